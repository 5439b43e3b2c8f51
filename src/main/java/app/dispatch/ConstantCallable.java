/*
 * Callable that returns one of the shared scheduler holder singletons, picked by the int given at
 * construction.
 */
package app.dispatch;

import app.schedulers.ComputationSchedulerHolder;
import app.schedulers.IoSchedulerHolder;
import app.schedulers.NewThreadSchedulerHolder;
import app.schedulers.SingleSchedulerHolder;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable {
    public final int kind;

    @Override
    public final Object call() {
        // Kind 1 gives computation, 2 io and 3 single, while 0 throws; every other value,
        // negatives included, falls to the new-thread holder, so kind 7 returns
        // NewThreadSchedulerHolder.INSTANCE.
        switch(this.kind) {
            case 0:
                throw new IllegalStateException("this should never be called");
            case 1:
                return ComputationSchedulerHolder.INSTANCE;
            case 2:
                return IoSchedulerHolder.INSTANCE;
            case 3:
                return SingleSchedulerHolder.INSTANCE;
            default:
                return NewThreadSchedulerHolder.INSTANCE;
        }
    }

    public ConstantCallable(int state) {
        this.kind = state;
    }
}
