/*
 * Coroutine exception handler that, when a coroutine in its context fails without being caught,
 * writes the throwable's full stack trace to the debug log under the "BaseViewModel" tag and does
 * not rethrow it.
 */
package com.mi.globalminusscreen.service.screentime.base;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util5.AppLogger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.ExceptionsKt;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class BaseViewModelExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Coroutines look the handler up by CoroutineExceptionHandler.Key, so the key passed here
     * decides whether this element is found.
     */
    public BaseViewModelExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        MethodRecorder.i(3040);
        AppLogger.debug("BaseViewModel", "handle failure: ".concat(ExceptionsKt.stackTraceToString(th)));
        MethodRecorder.o(3040);
    }
}
