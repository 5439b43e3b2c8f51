/*
 * Creates the single shared IoScheduler once, during class initialization.
 */
package app.schedulers;

import io.reactivex.internal.schedulers.IoScheduler;

public abstract class IoSchedulerHolder {
    public static final IoScheduler INSTANCE;

    static {
        INSTANCE = new IoScheduler();
    }
}
