package app.schedulers;

import io.reactivex.internal.schedulers.j_2;

/**
 * Holds one shared instance, created once when this class initializes.
 */
public abstract class SingleSchedulerHolder {
    public static final j_2 instance;

    static {
        instance = new j_2();
    }
}
