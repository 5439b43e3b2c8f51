/*
 * Holds one ComputationScheduler, created when this class first initializes and shared through
 * INSTANCE.
 */
package app.schedulers;

public abstract class ComputationSchedulerHolder {
    public static final io.reactivex.internal.schedulers.ComputationScheduler INSTANCE;

    static {
        INSTANCE = new io.reactivex.internal.schedulers.ComputationScheduler();
    }
}
