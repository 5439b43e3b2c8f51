/*
 * Serves as a coroutine exception handler whose mode picks the reaction: a debug log with the
 * stack trace, an error log, or a thread-dependent rethrow or warning.
 */
package com.mi.globalminusscreen.service.screentime.base

import android.os.Looper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import util.AppLog

class CoroutineErrorHandler(
    key: CoroutineContext.Key<*>,
    val mode: Int
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        when (mode) {
            0 -> AppLog.d("BaseViewModel", "handle failure: " + throwable.stackTraceToString())
            1 -> AppLog.e("StickerVM", "Coroutine error", throwable)
            else -> {
                // Any mode other than 0 or 1 rethrows only on the main looper's thread and logs a
                // warning on every other thread.
                if (Thread.currentThread() == Looper.getMainLooper().thread) throw throwable
                else AppLog.w("UncaughtException", throwable.message, throwable)
            }
        }
    }
}
