/*
 * A coroutine exception handler whose handleException discards every exception it is given. It
 * registers under CoroutineExceptionHandler.Key.
 */
package coroutines.handler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.Nullable;

public final class NoOpExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The constructor sets this to the instance itself.
     */
    @Nullable
    private volatile Object _preHandler;

    public NoOpExceptionHandler() {
        // Passing the key lets lookups of CoroutineExceptionHandler.Key in a coroutine context
        // find this element.
        super(CoroutineExceptionHandler.Key);
        this._preHandler = this;
    }

    // Ignores every exception.
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }
}
