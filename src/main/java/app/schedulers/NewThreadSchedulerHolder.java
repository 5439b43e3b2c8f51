/*
 * Keeps one NewThreadScheduler, built once when the class initializes and shared through INSTANCE.
 */
package app.schedulers;

import io.reactivex.internal.schedulers.NewThreadScheduler;

public abstract class NewThreadSchedulerHolder {
    public static final NewThreadScheduler INSTANCE;

    static {
        INSTANCE = new NewThreadScheduler();
    }
}
