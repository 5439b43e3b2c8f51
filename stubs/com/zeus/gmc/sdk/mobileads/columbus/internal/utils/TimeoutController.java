// Stand-in for the Columbus ad SDK's load timeout: start() begins a load and, unless stop() ends it
// first, runs the timeout task after the given time. A load is loading from start() until it is
// stopped; it is finished once stopped. The task runs while the load is still unfinished, so that
// its own error report (which stops the controller) is not turned away.
package com.zeus.gmc.sdk.mobileads.columbus.internal.utils;

import android.os.Handler;
import android.os.Looper;

public class TimeoutController {
    private final Runnable onTimeout;
    private final String tag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loading && !finished) {
                onTimeout.run();
                stop();
            }
        }
    };
    private volatile boolean loading;
    private volatile boolean finished;

    public TimeoutController(Runnable onTimeout, String tag) {
        this.onTimeout = onTimeout;
        this.tag = tag;
    }

    public synchronized void start(long timeoutMillis) {
        handler.removeCallbacks(timeoutTask);
        loading = true;
        finished = false;
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    public synchronized void stop() {
        handler.removeCallbacks(timeoutTask);
        loading = false;
        finished = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isFinished() {
        return finished;
    }
}
