/*
 * Creates the shared SingleScheduler once, during class initialization, and exposes it as
 * INSTANCE.
 */
package app.schedulers;

import io.reactivex.internal.schedulers.SingleScheduler;

public abstract class SingleSchedulerHolder {
    public static final SingleScheduler INSTANCE;

    static {
        INSTANCE = new SingleScheduler();
    }
}
