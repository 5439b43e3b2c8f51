package app.schedulers;

import io.reactivex.internal.schedulers.i;

/**
 * Holds one shared instance, created once when this class initializes.
 */
public abstract class IoSchedulerHolder {
    public static final i instance;

    static {
        instance = new i();
    }
}
