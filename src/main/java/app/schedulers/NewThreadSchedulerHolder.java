package app.schedulers;

import io.reactivex.internal.schedulers.p_2;

/**
 * Holds one shared instance, created once when this class initializes.
 */
public abstract class NewThreadSchedulerHolder {
    public static final p_2 instance;

    static {
        instance = new p_2();
    }
}
