package app.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A Handler on one shared background thread, started on first use, for work that must leave the
 * caller's thread (MamlProcessMonitor posts its reports here).
 */
public final class HandlerHolder {
    private static HandlerThread thread;
    private static Handler handler;

    public static synchronized HandlerThread getHandlerThread() {
        if (thread == null) {
            thread = new HandlerThread("HandlerHolder");
            thread.start();
        }
        return thread;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getHandlerThread().getLooper());
        }
        return handler;
    }
}
