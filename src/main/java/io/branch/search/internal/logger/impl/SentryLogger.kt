/*
 * Reports log records to Sentry as LoggerException events, gated by settings read from a
 * ConfigProvider installed through the companion. Without a provider or config, reporting is on
 * and the threshold is ERROR. A record with a throwable is reported with it. If there is no
 * throwable, or that capture returns a null id, the message is reported instead. A placeholder
 * exception is sent when there is no message or that capture also returns null.
 */
package io.branch.search.internal.logger.impl

import io.branch.search.internal.ConfigProvider
import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2
import io.branch.search.logger.Level
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.protocol.SentryId

internal class SentryLogger : LogListener {

    companion object {

        private var options: ConfigProvider? = null

        /** Install the Sentry configuration */
        @JvmStatic
        fun install(settings: ConfigProvider?) {
            options = settings
        }

        private val isEnabled: Boolean
            get() = currentOptions?.currentConfig?.sentryLoggingEnabled ?: true

        private fun getMinLevel(): Level {
            return currentOptions?.currentConfig?.sentryLoggingLevel ?: Level.ERROR
        }

        private val currentOptions: ConfigProvider?
            get() = options
    }

    @Suppress("TooGenericExceptionCaught")
    override fun onEvent(message: LogRecord2) {
        if (!isEnabled) {
            return
        }

        // Enum comparison follows declaration order in Level.
        if (message.level >= getMinLevel()) {
            if (message.throwable != null) {
                val toReport = LoggerException(message.message, message.throwable)
                val sentryId = Sentry.getCurrentHub().captureException(toReport, Hint())
                if (sentryId != null)
                    return
            }

            var sendMessageEvent: SentryId? = null
            if (message.message != null) {
                val e = LoggerException(message.message, null)
                sendMessageEvent = Sentry.getCurrentHub().captureException(e, Hint())
            }
            if (sendMessageEvent == null) {
                val e = LoggerException("Error reported but no exception or message", null)
                Sentry.getCurrentHub().captureException(e, Hint())
            }
        }
    }
}
