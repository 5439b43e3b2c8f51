/*
 * Shared frame-monitoring state: per-activity-class stats, the active lifecycle listener guarded
 * by a static lock, and a handler from HandlerHolder.
 */
package frame;

import android.os.Handler;

import java.util.HashMap;

import app.thread.HandlerHolder;

public final class FrameCollector {
    public final long timeout;

    public static final Object lock = new Object();
    public final HashMap statsByActivity = new HashMap();
    public FrameLifecycleListener listener;
    public final Handler handler = HandlerHolder.getHandler();

    public FrameCollector() {
        this.timeout = 10000000000L;
    }
}
