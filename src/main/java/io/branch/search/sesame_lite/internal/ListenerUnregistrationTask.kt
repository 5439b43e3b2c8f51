/*
 * Removes each listener the front end holds, skipping null fields and setting each released field
 * to null. A second call therefore finds nothing to remove and only logs. All four removals share
 * one try, so an exception from one leaves the later listeners registered and their fields set. In
 * that case the error is logged and Unit is returned.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import app.search11.RankerHolder
import io.branch.search.sesame_lite.SesameLiteLogger

internal class ListenerUnregistrationTask(private val frontEnd: SesameFrontEnd) {

    fun run(): Any? {
        with(RankerHolder.ranker) {
            if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                writer.debug("SSML-FrontEnd", "Removing listeners on thread=${Thread.currentThread()}")
            }
        }

        // Without an error, the returned value is the result of the last block: the dialer
        // receiver, or null when none was held.
        return try {
            // Remove listeners.
            frontEnd.contactsListener?.let {
                frontEnd.appOps.stopWatchingMode(it)
                frontEnd.contactsListener = null
            }
            frontEnd.entityListener?.let {
                frontEnd.resolver.unregisterContentObserver(it)
                frontEnd.entityListener = null
            }
            frontEnd.usageListener?.let {
                frontEnd.appOps.stopWatchingMode(it)
                frontEnd.usageListener = null
            }
            frontEnd.dialerReceiver?.also {
                frontEnd.context.unregisterReceiver(it)
                frontEnd.dialerReceiver = null
            }
        } catch (e: Throwable) {
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    writer.error("SSML-FrontEnd", e)
                }
            }
            Unit
        }
    }
}
