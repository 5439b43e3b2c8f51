/*
 * Small task classes each wrap one SesameFrontEnd operation behind a run method, so a caller can
 * build one with a front end and invoke it later. The permission tasks read the current permission
 * only to log it, then re-register listeners and delete shortcuts. The cleanup tasks unregister
 * listeners, refresh usage data or checkpoint the database, and each catches and logs its failures
 * instead of throwing. Every log line goes through RankerHolder.ranker and is written only when
 * the logger's level ordinal is at least the message's level.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import android.content.pm.PackageManager
import app.search11.RankerHolder
import common.PermissionChecks
import io.branch.search.sesame_lite.SesameLiteLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.EntityTypes

/** Unregisters every op listener, content observer and receiver that is still registered. */
internal class RemoveListeners(private val impl: SesameFrontEnd) {
    fun run() {
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            logger.writer.debug("SSML-FrontEnd", "Removing listeners on thread=${Thread.currentThread()}")
        }

        // Each block nulls its field after unregistering, so a repeated run skips it. One try
        // covers all four, so a throw in an earlier block skips the blocks after it.
        try {
            impl.contactsOpListener?.let {
                impl.appOps.stopWatchingMode(it)
                impl.contactsOpListener = null
            }

            impl.contactObserver?.let {
                impl.contentResolver.unregisterContentObserver(it)
                impl.contactObserver = null
            }

            impl.usageStatsOpListener?.let {
                impl.appOps.stopWatchingMode(it)
                impl.usageStatsOpListener = null
            }

            impl.dialerReceiver?.let {
                impl.context.unregisterReceiver(it)
                impl.dialerReceiver = null
            }
        } catch (e: Throwable) {
            val errorLogger = RankerHolder.ranker
            if (errorLogger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                errorLogger.writer.error("SSML-FrontEnd", e)
            }
        }
    }
}

internal class PermissionOpChanged(
    private val impl: SesameFrontEnd,
    private val opName: String,
    private val packageName: String
) {
    suspend fun run() {
        // The check is always usage stats, whatever opName says, and the result feeds only the
        // debug line.
        val nowHasPermission = PermissionChecks.hasUsageStats(impl.context).also {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-FrontEnd", "Op changed: '$opName' for $packageName: nowHasPermission=$it")
            }
        }

        // Listeners are registered again after the op changes, before any shortcuts are deleted.
        impl.registerListeners()
        // Null is passed here, where the contacts task passes an array with only CONTACTS.
        impl.deleteShortcuts(null)
    }
}

internal class ContactsPermissionChanged(
    private val impl: SesameFrontEnd,
    private val opName: String,
    private val packageName: String
) {
    suspend fun run() {
        val nowHasPermission =
            (impl.context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                .also {
                    val logger = RankerHolder.ranker
                    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug("SSML-FrontEnd", "Op changed: '$opName' for $packageName: nowHasPermission=$it")
                    }
                }

        impl.registerListeners()
        // Only contact shortcuts are dropped when the contacts permission changes.
        impl.deleteShortcuts(arrayOf(EntityTypes.CONTACTS))
    }
}

/**
 * run suspends until importData returns.
 */
internal class ServiceStartBlock(private val impl: SesameFrontEnd) {
    suspend fun run() {
        impl.importData()
    }
}

/** Closes the database, refreshes usage data and resets the usage timestamp; failures are only logged. */
internal class UsageStateUpdateContinuation(private val impl: SesameFrontEnd) {
    suspend fun run() {
        try {
            // Separate inner tries let refreshUsage run even when closeDatabase throws.
            try {
                impl.closeDatabase()
            } catch (e: Throwable) {
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                    logger.writer.warn("SSML-FrontEnd", e.message.toString())
                }
            }

            try {
                impl.db.refreshUsage()
            } catch (e: Throwable) {
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                    logger.writer.warn("SSML-FrontEnd", e.message.toString())
                }
            }

            // The timestamp is reset to -1 whether or not the steps above succeeded. A failure
            // here reaches the outer catch.
            impl.prefsLazy.value.putLong("app_usage_state_last_updated", -1L)
        } catch (e: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                logger.writer.warn("SSML-FrontEnd", e.message.toString())
            }
        }
    }
}

internal class LaunchScopeBlock(private val impl: SesameFrontEnd) {
    /**
     * The returned Job lets the caller cancel or join the checkpoint, which runs in the given
     * scope.
     */
    fun run(scope: CoroutineScope): Job =
        scope.launch { FrontEndTask().run() }

    /**
     * This is an inner class so that it can reach impl from the enclosing block.
     */
    inner class FrontEndTask {
        fun run() {
            try {
                // A failed checkpoint is logged at ERROR level and is not rethrown.
                impl.db.checkpoint()
            } catch (e: Throwable) {
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    logger.writer.error("SSML-FrontEnd", e)
                }
            }
        }
    }
}
