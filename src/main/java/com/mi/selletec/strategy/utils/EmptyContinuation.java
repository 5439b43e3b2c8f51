/*
 * A Kotlin coroutine continuation that discards whatever it is resumed with and reports the
 * context given to its constructor.
 */
package com.mi.selletec.strategy.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    /**
     * Returned by getContext and never reassigned after construction.
     */
    public final EmptyCoroutineContext context;
    public EmptyContinuation(EmptyCoroutineContext context) {
        this.context = context;
    }

    // The result is ignored.
    @Override
    public final void resumeWith(Object result) {
    }
}
