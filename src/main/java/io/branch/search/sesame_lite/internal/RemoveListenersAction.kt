/*
 * Unregisters the listeners held on the AppDatabase state (two app-ops watchers, a content
 * observer and a broadcast receiver), nulling each field afterwards so repeat calls skip it. Any
 * Throwable is logged at error level and swallowed.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger
import app.contacts.AppDatabase
import app.search11.RankerHolder

internal fun removeListenersAction(state: AppDatabase): Any? {
    val logger = RankerHolder.ranker
    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
        logger.writer.debug("SSML-FrontEnd", "Removing listeners on thread=${Thread.currentThread()}")
    }
    // The try value is its last expression: the dialer receiver just unregistered, or null if none
    // was set; after a caught failure it is Unit.
    return try {
        state.readContactsOpListener?.also {
            state.appOpsManager.stopWatchingMode(it)
            state.readContactsOpListener = null
        }
        state.contentObserver?.also {
            state.contentResolver.unregisterContentObserver(it)
            state.contentObserver = null
        }
        state.usageStatsOpListener?.also {
            state.appOpsManager.stopWatchingMode(it)
            state.usageStatsOpListener = null
        }
        state.dialerChangedReceiver?.also {
            state.context.unregisterReceiver(it)
            state.dialerChangedReceiver = null
        }
    } catch (e: Throwable) {
        val errorLogger = RankerHolder.ranker
        if (errorLogger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
            errorLogger.writer.error("SSML-FrontEnd", e)
        }
        Unit
    }
}
