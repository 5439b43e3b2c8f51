/*
 * Exposes the main-looper scheduler as mainThread, copied once when the class initializes. A null
 * value, or a failure while loading MainSchedulerHolder, is rethrown through
 * ExceptionHelper.wrapOrThrow during initialization.
 */
package scheduler.handler;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

public abstract class Schedulers {
    public static final HandlerScheduler mainThread;

    static {
        HandlerScheduler mainScheduler;
        try {
            mainScheduler = MainSchedulerHolder.mainScheduler;
            Objects.requireNonNull(mainScheduler, "Scheduler Callable returned null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        mainThread = mainScheduler;
    }
}
