/*
 * Adapts a Function0 action to Runnable, in one of two modes fixed by the constructor used. The
 * two-argument constructor sets mode 0, and the one-argument constructor sets mode 1.
 */
package app.search.config;

import app.util4.Logger2;
import kotlin.jvm.functions.Function0;

public final class SafeRunnable implements Runnable {

    /** 0: run the action and log any failure; otherwise run it directly. */
    public final int mode;

    public final Function0 action;

    public SafeRunnable(Function0 action) {
        this.mode = 1;
        this.action = action;
    }

    public SafeRunnable(AsyncTracer tracer, Function0 action) {
        this.mode = 0;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Throwable error = null;
                // Catching Throwable also stops Errors, so nothing the action throws leaves run()
                // in mode 0.
                try {
                    this.action.invoke();
                } catch (Throwable throwable) {
                    error = throwable;
                }
                if (error != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        // A throwable with no message still produces a log line under the
                        // TracerHandlerThread tag.
                        message = "Unknown error occurred";
                    }
                    Logger2.d("TracerHandlerThread", message);
                    return;
                }
                return;
            default:
                // Anything the action throws here passes to whichever thread or executor runs this
                // Runnable. In both modes the action's return value is ignored.
                this.action.invoke();
                return;
        }
    }
}
