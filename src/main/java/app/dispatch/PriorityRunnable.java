/*
 * Wraps a Runnable and sets the running thread's Android priority before delegating; the
 * constructor used picks the mode.
 */
package app.dispatch;

import app.network2.NetworkMonitor;

public final class PriorityRunnable implements Runnable {
    public final Runnable delegate;
    public final int mode;

    public PriorityRunnable(Runnable delegate) {
        this.mode = 1;
        this.delegate = delegate;
    }

    public PriorityRunnable(NamedThreadFactory threadFactory, Runnable delegate) {
        this.mode = 0;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Runnable runnable = this.delegate;
                // Mode 0, from the thread-factory constructor, returns the calling thread to the
                // default priority 0 and only writes it when it differs.
                if (android.os.Process.getThreadPriority(0) != 0) {
                    android.os.Process.setThreadPriority(0);
                }
                // A throwable from the task is caught here, so run returns normally.
                try {
                    runnable.run();
                    return;
                } catch (Throwable throwable) {
                    NetworkMonitor monitor = NetworkMonitor.getInstance();
                    throwable.toString();
                    monitor.getClass();
                    return;
                }
            default:
                // Mode 1 sets priority -3; on Android's scale lower numbers are favored over the
                // default 0.
                android.os.Process.setThreadPriority(-3);
                this.delegate.run();
        }
    }
}
