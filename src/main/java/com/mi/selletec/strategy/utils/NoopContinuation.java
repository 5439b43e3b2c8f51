/*
 * Gives Java code a Kotlin Continuation to pass as the final argument of a suspend call whose
 * outcome is not needed.
 */
package com.mi.selletec.strategy.utils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class NoopContinuation implements Continuation {
    public final EmptyCoroutineContext context;

    public NoopContinuation(EmptyCoroutineContext emptyCoroutineContext) {
        this.context = emptyCoroutineContext;
    }

    /**
     * Ignores the result, so a failure delivered here is silently dropped.
     */
    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(final Object result) {
    }

    @Override // kotlin.coroutines.Continuation
    public final CoroutineContext getContext() {
        return this.context;
    }
}
