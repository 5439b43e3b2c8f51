/*
 * Writes each record to Android logcat at the matching priority, tagged with formatTag's
 * tag-and-thread string. Levels other than DEBUG, INFO, WARN and ERROR are dropped. Each helper
 * passes the throwable when there is one; otherwise it uses the two-argument call with a null
 * message replaced by an empty string.
 */
package io.branch.search.internal.logger.impl

import android.util.Log
import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2
import io.branch.search.logger.Level

internal class LogcatLogger : LogListener {

    @Suppress("ComplexMethod")
    override fun onEvent(message: LogRecord2) {
        when (message.level) {
            // formatTag reads the thread calling onEvent, and reading message on a lazy record
            // runs its provider here.
            Level.DEBUG -> logDebug(message.formatTag(), message.message, message.throwable)
            Level.INFO -> logInfo(message.formatTag(), message.message, message.throwable)
            Level.WARN -> logWarn(message.formatTag(), message.message, message.throwable)
            Level.ERROR -> logError(message.formatTag(), message.message, message.throwable)
            else -> Unit // purposely ignored
        }
    }

    fun logError(tag: String?, message: String?, throwable: Throwable?) {
        if (throwable != null) {
            Log.e(tag, message, throwable)
        } else {
            Log.e(tag, message.orEmpty())
        }
    }

    fun logInfo(tag: String?, message: String?, throwable: Throwable?) {
        if (throwable != null) {
            Log.i(tag, message, throwable)
        } else {
            Log.i(tag, message.orEmpty())
        }
    }

    fun logWarn(tag: String?, message: String?, throwable: Throwable?) {
        if (throwable != null) {
            Log.w(tag, message, throwable)
        } else {
            Log.w(tag, message.orEmpty())
        }
    }

    fun logDebug(tag: String?, message: String?, throwable: Throwable?) {
        if (throwable != null) {
            Log.d(tag, message, throwable)
        } else {
            Log.d(tag, message.orEmpty())
        }
    }
}
