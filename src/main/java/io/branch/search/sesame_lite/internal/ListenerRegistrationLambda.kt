/*
 * Registers the front end's system listeners after first running listener removal on the main
 * thread. It adds a contacts app-op watcher, a contacts observer when READ_CONTACTS is held, a
 * usage stats app-op watcher when that access is missing, and a default dialer change receiver.
 * Each registered object is stored in a field on the front end. Any throwable stops the remaining
 * registrations and is logged at error level.
 */
package io.branch.search.sesame_lite.internal

import android.Manifest.permission.READ_CONTACTS
import android.app.AppOpsManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract.Data
import android.telecom.TelecomManager
import app.importer.ContactsUpdater
import app.search11.RankerHolder
import app.importer.NavUtils
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListenerRegistrationLambda(private val impl: SesameFrontEnd) {

    suspend operator fun invoke() {
        try {
            // The removal runs on Dispatchers.Main and finishes before any registration below
            // starts.
            withContext(Dispatchers.Main) {
                RemoveListenersLambda(impl).invoke()
            }

            val debugLogger = RankerHolder.ranker
            if (debugLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                debugLogger.writer.debug(
                    "SSML-FrontEnd",
                    "Registering listeners in thread=${Thread.currentThread()}"
                )
            }

            // then setup the read_contacts listener always.
            ReadContactsOpListener(impl.scope, impl).also {
                val opName = AppOpsManager.OPSTR_READ_CONTACTS

                // A null package name makes startWatchingMode watch the op for all packages, not
                // just this app.
                impl.appOpsManager.startWatchingMode(opName, null, it)
                impl.readContactsListener = it
            }

            // then we setup the contacts observer.
            if (impl.context.checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // The observer is registered only while READ_CONTACTS is granted. Passing true as
                // notifyForDescendants means changes to URIs below the contacts data URI also
                // reach it.
                ContactsUpdater(impl.scope, impl.prefsLazy.value, impl.workerConfig).also {
                    impl.contentResolver.registerContentObserver(
                        Data.CONTENT_URI,
                        true,
                        it
                    )

                    impl.contactsObserver = it
                }
            }

            // setup the usage stats listener.
            if (!NavUtils.hasUsageStatsPermission(impl.context)) {
                // Registered only when usage stats access is missing. When access is already held,
                // no watcher is added and the field keeps its earlier value.
                UsageStatsOpListener(impl.scope, impl).also {
                    val opName = AppOpsManager.OPSTR_GET_USAGE_STATS
                    impl.appOpsManager.startWatchingMode(opName, null, it)
                    impl.usageStatsListener = it
                }
            }

            // finally, register the default dialer changed listener.
            DialerChangedReceiver(impl.scope, impl).also { receiver ->
                val intentFilter = IntentFilter(TelecomManager.ACTION_DEFAULT_DIALER_CHANGED)
                // The three-argument call is used only above API 33 (TIRAMISU). On API 33 itself,
                // for example, the two-argument registerReceiver runs.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    impl.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    impl.context.registerReceiver(receiver, intentFilter)
                }

                impl.dialerReceiver = receiver
            }
        } catch (e: Throwable) {
            // Registrations made before the failing step stay in place and their fields stay set.
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-FrontEnd", e)
            }
        }
    }
}
