/*
 * Creates one HandlerScheduler for the main looper when the class initializes, and shares it
 * statically.
 */
package scheduler.handler;

import android.os.Handler;
import android.os.Looper;

public abstract class MainSchedulerHolder {
    public static final HandlerScheduler mainScheduler;

    static {
        Handler handler = new Handler(Looper.getMainLooper());
        mainScheduler = new HandlerScheduler(handler);
    }
}
