/*
 * Unregisters each handle the SsmlFrontEnd holds (two app-ops mode listeners, a contacts content
 * observer and the dialer broadcast receiver) and nulls each field after its unregister call, so a
 * repeated call skips whatever is already gone. Any throwable is logged at ERROR level and
 * swallowed, and the call then yields Unit.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger.Level
import app.search11.RankerHolder
import app.shortcuts.SsmlFrontEnd

internal class RemoveListenersLambda(
    private val context: SsmlFrontEnd
) {
    suspend operator fun invoke(): Any? {
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= Level.DEBUG.ordinal) {
            logger.writer.debug("SSML-FrontEnd", "Removing listeners on thread=${Thread.currentThread()}")
        }

        // The steps run in sequence inside one try, so an exception stops the remaining
        // unregisters and leaves their fields set.
        return try {
            context.contactsListener?.let {
                context.appOpsManager.stopWatchingMode(it)
                context.contactsListener = null
            }

            context.contactsObserver?.let {
                context.contentResolver.unregisterContentObserver(it)
                context.contactsObserver = null
            }

            context.usageStatsListener?.let {
                context.appOpsManager.stopWatchingMode(it)
                context.usageStatsListener = null
            }

            context.dialerReceiver?.also {
                context.context.unregisterReceiver(it)
                context.dialerReceiver = null
            }
        } catch (e: Throwable) {
            val errorLogger = RankerHolder.ranker
            if (errorLogger.level.ordinal >= Level.ERROR.ordinal) {
                errorLogger.writer.error("SSML-FrontEnd", e)
            }
            Unit
        }
    }
}
