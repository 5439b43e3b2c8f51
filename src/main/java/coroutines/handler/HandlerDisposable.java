/*
 * Ties a runnable to its owning context so that dispose() takes that runnable off the owner's
 * handler through removeCallbacks.
 */
package coroutines.handler;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerDisposable implements DisposableHandle {

    public final IoCoroutineContext owner;
    public final Runnable runnable;

    public HandlerDisposable(IoCoroutineContext owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        owner.handler.removeCallbacks(runnable);
    }
}
