/*
 * Re-registers the front end's change listeners. It first runs the unregistration task on the main
 * thread. Then, on the calling thread, it starts an app-ops watcher for read-contacts and, only
 * when READ_CONTACTS is granted, a contacts content observer. It adds an app-ops watcher for usage
 * stats when context.k() returns false, and a receiver for default-dialer changes. Each listener
 * is stored in its front-end field right after registration, and the unregistration task reads
 * those fields to remove it. Any Throwable is logged at error level and not rethrown.
 */
package io.branch.search.sesame_lite.internal

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import android.telecom.TelecomManager
import app.search11.ContactsObserver
import app.search11.SesameFrontEnd
import app.search11.RankerHolder
import io.branch.search.sesame_lite.SesameLiteLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ListenerRegistrationTask(private val frontEnd: SesameFrontEnd) {

    suspend fun run() {
        // Every field is set right after its own registration. A failure part-way therefore leaves
        // the earlier listeners recorded, so a later unregistration can still remove them.
        try {
            // First remove on the main thread, then register again in the calling thread.
            withContext(Dispatchers.Main) { ListenerUnregistrationTask(frontEnd).run() }

            // Now register again, in the caller thread.
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug("SSML-FrontEnd", "Registering listeners in thread=${Thread.currentThread()}")
                }
            }

            // Register the read contacts appops listener.
            val readContactsListener = ReadContactsOpListener(frontEnd.scope, frontEnd)
            frontEnd.appOps.startWatchingMode(
                AppOpsManager.OPSTR_READ_CONTACTS,
                null,
                readContactsListener
            )
            frontEnd.contactsListener = readContactsListener

            // If we have read contacts permission, register the observer.
            if (frontEnd.context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                val observer = ContactsObserver(frontEnd.scope, frontEnd.prefsLazy.value, frontEnd.dialerSource)
                // With notifyForDescendants set to true, changes to URIs below the Data content
                // URI also reach the observer.
                frontEnd.resolver.registerContentObserver(ContactsContract.Data.CONTENT_URI, true, observer)
                frontEnd.entityListener = observer
            }

            // Register usage stats listener.
            if (!frontEnd.context.k()) {
                val usageListener = UsageStatsOpListener(frontEnd.scope, frontEnd)
                frontEnd.appOps.startWatchingMode(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    null,
                    usageListener
                )
                frontEnd.usageListener = usageListener
            }

            // Register the dialer changed listener.
            val receiver = DialerChangedReceiver(frontEnd.scope, frontEnd)
            val filter = IntentFilter(TelecomManager.ACTION_DEFAULT_DIALER_CHANGED)
            // Above API 33 the receiver is registered as not exported; lower levels use the
            // overload without flags.
            if (Build.VERSION.SDK_INT > 33) {
                frontEnd.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                frontEnd.context.registerReceiver(receiver, filter)
            }
            frontEnd.dialerReceiver = receiver
        } catch (e: Throwable) {
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    writer.error("SSML-FrontEnd", e)
                }
            }
        }
    }
}
