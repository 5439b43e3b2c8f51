/*
 * Serves search and contact shortcuts from an ObjectBox-backed SesameDatabase and keeps the
 * listeners that watch contacts, app-op modes and the default dialer. Construction stores the
 * logger in RankerHolder and launches initDatabase on IO. initDatabase registers the listeners on
 * Main, and closeDatabase removes them on Main and then closes the store on IO. query reads rows
 * through a read transaction that is retried once, then hands each row to recordLaunch, which
 * writes usage inside a write transaction. contactActions joins a contact's ContactActions row
 * with its ShortcutUsage rows, and contactShortcut turns each requested action type into a
 * ShortcutAction using stored preferences. recordLatency writes into a 50-slot ring buffer whose
 * slot index is shared atomically between callers.
 */
package app.search11

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.ContactsContract
import android.telecom.TelecomManager
import androidx.camera.core.impl.utils.AspectRatioComparator
import androidx.camera.core.impl.utils.futures.MultiCallable
import androidx.core.net.toUri
import app.logging2.StandardIntent
import app.logging2.ShortcutInfo2
import app.logging2.LogHolder
import app.logging2.SearchMoreHelper
import app.logging2.Shortcut
import app.logging2.ShortcutAction
import app.logging2.ShortcutTypes
import app.util6.FloatingWindowUtils
import io.branch.search.sesame_lite.internal.syncContacts
import io.branch.search.internal.workflow.action.SesameLiteLogConfig
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.ContactActions
import io.branch.search.sesame_lite.internal.ContactActions_
import io.branch.search.sesame_lite.internal.DialerChangedReceiver
import io.branch.search.sesame_lite.internal.ReadContactsOpListener
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.branch.search.sesame_lite.internal.UsageStatsOpListener
import io.objectbox.BoxStore
import io.objectbox.kotlin.inValues
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The store and the preferences arrive as Lazy values, so neither is built until db or
 * prefsLazy.value is first read.
 */
class SesameFrontEnd internal constructor(
    val scope: CoroutineScope,
    val context: Context,
    logger: SesameLiteLogConfig,
    val prefsLazy: Lazy<SsmlPreferences>,
    val defaults: SettingsPackages,
    internal val boxesLazy: Lazy<SesameDatabase>,
    val dialerSource: ShortcutImporter,
    val dataSource: AppUsageUpdater,
    val appOps: AppOpsManager,
    val resolver: ContentResolver
) : LogHolder {
    /**
     * Each of these four fields stays null until the Main block of initDatabase runs.
     * closeDatabase sets them back to null, so a repeated close finds nothing left to unregister.
     */
    var dialerReceiver: DialerChangedReceiver? = null
    var usageListener: UsageStatsOpListener? = null
    var contactsListener: ReadContactsOpListener? = null
    internal var entityListener: ContactsObserver? = null

    init {
        // The logger is set before the launch, so any error logged from the database paths finds
        // RankerHolder.ranker already assigned.
        RankerHolder.ranker = logger
        // The launch is asynchronous, so the constructor returns before any observer, watcher or
        // receiver is registered.
        scope.launch(Dispatchers.IO) {
            initDatabase()
        }
    }

    // Ring buffer of the last 50 latencies in milliseconds, -1.0 marks an empty slot
    val latencies = DoubleArray(50) { -1.0 }
    /**
     * Index of the next latency slot to write. recordLatency advances it modulo 50, so it cycles 0
     * to 49.
     */
    val spinIndex = AtomicInteger(0)

    /**
     * The first read forces boxesLazy, which builds the database on whatever thread touches it
     * first.
     */
    internal val db: SesameDatabase get() = boxesLazy.value

    suspend fun initDatabase() {
        // Registration happens on the same Main dispatcher that closeDatabase uses for removal, so
        // these fields are written and cleared from one thread.
        withContext(Dispatchers.Main) {
            val observer = ContactsObserver(scope, prefsLazy.value, dialerSource)
            // With notifyForDescendants set to true, a change to any URI under
            // Contacts.CONTENT_URI reaches the observer, not only a change to the root URI.
            resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer)
            entityListener = observer
            val readContactsListener = ReadContactsOpListener(this@SesameFrontEnd)
            // The listener is called when the READ_CONTACTS app-op mode changes for this app's own
            // package.
            appOps.startWatchingMode(AppOpsManager.OPSTR_READ_CONTACTS, context.packageName, readContactsListener)
            contactsListener = readContactsListener
            val usageStatsListener = UsageStatsOpListener(this@SesameFrontEnd)
            appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.packageName, usageStatsListener)
            usageListener = usageStatsListener
            val receiver = DialerChangedReceiver(this@SesameFrontEnd)
            // Listens only for ACTION_DEFAULT_DIALER_CHANGED broadcasts.
            context.registerReceiver(receiver, IntentFilter(TelecomManager.ACTION_DEFAULT_DIALER_CHANGED))
            dialerReceiver = receiver
        }
    }

    suspend fun closeDatabase() {
        val logger = RankerHolder.ranker
        // The message is written only when the configured level's ordinal is at least the ordinal
        // of DEBUG.
        if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            logger.writer.debug("SSML-FrontEnd", "Closing database and removing listeners")
        }
        withContext(Dispatchers.Main) {
            // Each listener is removed only if it was set and is then cleared, so a partial or
            // repeated close does no harm.
            contactsListener?.let { appOps.stopWatchingMode(it) }
            contactsListener = null
            usageListener?.let { appOps.stopWatchingMode(it) }
            usageListener = null
            dialerReceiver?.let { context.unregisterReceiver(it) }
            dialerReceiver = null
            entityListener?.let { resolver.unregisterContentObserver(it) }
            entityListener = null
        }
        // This block starts only after the Main block returns, so every listener is removed before
        // boxStore.close runs.
        withContext(Dispatchers.IO) {
            db.boxStore.close()
        }
    }

    /** The importer of the contacts, which DialerChangedReceiver asks whether this app is the default dialer. */
    fun getImportHelper(context: Context): ShortcutImporter = dialerSource

    /** Suggested apps and links for the zero-state timed request; no zero-state store stands here, so none. */
    suspend fun fetchZeroStateShortcuts(
        maxResultCount: Int, zeroStateTypes: Array<String>?, resultLimit: Int, maxViewedClicked: Int,
        maxViewedUnclicked: Int, packageComponents: Array<String>
    ): Array<Shortcut> = emptyArray()

    /** Deletes every object of the store (DialerChangedReceiver, once this app is no longer the default dialer). */
    fun deleteAll(context: Context) {
        // removeAllObjects clears every box in the store, not only the shortcut entities.
        db.boxStore.removeAllObjects()
    }

    /**
     * Returns true when the read yields at least one entity. Any exception, including a failure of
     * the retried read, is logged at ERROR and leads to false.
     */
    suspend fun query(sk: String, limit: Long): Boolean {
        var found = false
        try {
            // The read result is cast to List<ShortcutEntity> without a check.
            val entityList: List<ShortcutEntity> = db.boxStore.withRetry(MultiCallable(this, sk, limit, 1)) as List<ShortcutEntity>
            for (entity in entityList) {
                // Launches are recorded one after another, and each one gets its own write
                // transaction.
                recordLaunch(entity.idHash)
            }
            found = entityList.isNotEmpty()
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-FrontEnd", t)
            }
        }
        return found
    }

    suspend fun recordLaunch(idHash: String): Boolean {
        // UsageRecordTask receives this holder and sets it, so the method returns false unless the
        // task marks a launch.
        val launched = Ref.BooleanRef()
        try {
            // The same permission flag decides whether syncContacts runs first and is also passed
            // into the transaction task.
            val hasPermission = app.importer.NavUtils.hasUsageStatsPermission(context)
            if (hasPermission) {
                syncContacts(this)
            }
            // The timestamp is taken once, before the transaction starts.
            val now = System.currentTimeMillis()
            db.boxStore.runInTx(UsageRecordTask(idHash, this, now, hasPermission, launched))
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-FrontEnd", t)
            }
        }
        return launched.element
    }

    fun contactActions(entity: ShortcutEntity, actionTypes: Array<String>, historyLimit: Int): Array<ShortcutAction> {
        // Looks for an exact, case-sensitive match on the contact's idHash. When no ContactActions
        // row exists, the result is an empty array.
        val actions: ContactActions = db.contactActionsBox.query {
            equal(ContactActions_.contactIdHash, entity.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.use { it.findFirst() } ?: return emptyArray()
        // Builds usage keys in the form hash/type. For example, contactIdHash h1 with types A and
        // B gives h1/A and h1/B.
        val usageIds = actionTypes.map { actions.contactIdHash + "/" + it }.toTypedArray()
        val usages = db.usageBox.query {
            inValues(ShortcutUsage_.idHash, usageIds, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.use { it.find() }
        // Types are ordered by AspectRatioComparator over the fetched usages. mapNotNull drops
        // every type for which contactShortcut returns null.
        return actionTypes.sortedWith(AspectRatioComparator(usages)).mapNotNull { actionType ->
            val usage = usages.firstOrNull { it.idHash.endsWith(actionType) }
            contactShortcut(prefsLazy.value, entity, actions, usage, actionType, historyLimit)
        }.toTypedArray()
    }

    private fun contactShortcut(
        prefs: SsmlPreferences,
        contactEntity: ShortcutEntity,
        actions: ContactActions,
        usage: ShortcutUsage?,
        actionType: String,
        historyLimit: Int
    ): ShortcutAction? {
        // Every branch below assigns packageName, iconUri, label, intent and component, or else
        // returns null.
        val sharedPreferences = prefs.prefs
        val packageName: String
        val iconUri: String?
        val label: String
        val intent: Intent
        val component: String?
        if (actionType == ShortcutTypes.contactDialType) {
            // The number from normalizedNumbers takes priority over displayNumbers. Without either, no
            // dial shortcut is offered.
            val number = actions.normalizedNumbers?.firstOrNull() ?: actions.displayNumbers?.firstOrNull() ?: return null
            // Resolution order is the stored preference, then the prefs default, then
            // defaults.contactsPackage when both are null.
            packageName = sharedPreferences.getString("contact_actions_dialer_package", prefs.defaultDialerPackage)
                ?: defaults.contactsPackage
            // A missing icon preference falls back to the prefs default, which may itself be null.
            iconUri = sharedPreferences.getString("contact_actions_dialer_icon_uri", prefs.defaultDialerIconUri)
            label = context.getString(R.string.ssml_contact_action_dial, contactEntity.displayLabel)
            intent = FloatingWindowUtils.createDialIntent(number)
            // The component has no default, so without a stored value the ShortcutAction gets a
            // null ComponentName.
            component = sharedPreferences.getString("contact_actions_dialer_component", null)
        } else if (actionType == ShortcutTypes.contactSmsType) {
            // An SMS shortcut follows the same number priority and package fallback as dial.
            val number = actions.normalizedNumbers?.firstOrNull() ?: actions.displayNumbers?.firstOrNull() ?: return null
            packageName = sharedPreferences.getString("contact_actions_sms_package", prefs.defaultSmsPackage)
                ?: defaults.contactsPackage
            iconUri = sharedPreferences.getString("contact_actions_sms_icon_uri", prefs.defaultSmsIconUri)
            label = context.getString(R.string.ssml_contact_action_sms, contactEntity.displayLabel)
            intent = FloatingWindowUtils.createSmsIntent(number)
            component = sharedPreferences.getString("contact_actions_sms_component", null)
        } else if (actionType == ShortcutTypes.contactEmailType) {
            // An email shortcut is offered only when at least one email address exists.
            val address = actions.emailAddresses?.firstOrNull() ?: return null
            packageName = sharedPreferences.getString("contact_actions_email_package", prefs.defaultEmailPackage)
                ?: defaults.contactsPackage
            iconUri = sharedPreferences.getString("contact_actions_email_icon_uri", prefs.defaultEmailIconUri)
            label = context.getString(R.string.ssml_contact_action_email, contactEntity.displayLabel)
            intent = FloatingWindowUtils.createMailIntent(address)
            component = sharedPreferences.getString("contact_actions_email_component", null)
        } else if (actionType == ShortcutTypes.contactWhatsappType) {
            // WhatsApp has a fixed package name and no default icon, and it needs whatsAppNumber
            // to be set.
            val number = actions.whatsAppNumber ?: return null
            iconUri = sharedPreferences.getString("contact_actions_whatsapp_icon_uri", null)
            label = context.getString(R.string.ssml_contact_action_whatsapp, contactEntity.displayLabel)
            intent = FloatingWindowUtils.createWhatsAppIntent(number)
            component = sharedPreferences.getString("contact_actions_whatsapp_component", null)
            packageName = "com.whatsapp"
        } else {
            // Any action type outside the four handled ones yields no shortcut.
            return null
        }
        // A null or blank icon URI gives a null icon rather than a parsed empty Uri.
        val icon = if (!iconUri.isNullOrBlank()) Uri.parse(iconUri) else null
        // takeLast keeps the newest historyLimit entries. For example, five open times with a
        // limit of 3 keep the last three. A negative limit makes takeLast throw.
        val launchTimes = usage?.searchOpenTimes?.takeLast(historyLimit)?.toLongArray() ?: LongArray(0)
        val usageTimes = usage?.usageStatsTimes?.takeLast(historyLimit)?.toLongArray() ?: LongArray(0)
        val contactIdHash = actions.contactIdHash
        // The id uses the same hash/type form as the usage keys built in contactActions.
        val id = "$contactIdHash/$actionType"
        return ShortcutAction(
            contactEntity.id,
            contactEntity.groupId,
            component?.let { ComponentName.unflattenFromString(it) },
            packageName,
            contactEntity.userSerial,
            actionType,
            label,
            icon,
            launchTimes,
            usageTimes,
            StandardIntent(intent.toUri(Intent.URI_INTENT_SCHEME), id)
        )
    }

    /**
     * Converts nanoseconds to milliseconds before storing. For example, 2,500,000 ns is stored as
     * 2.5.
     */
    fun recordLatency(nanos: Double) {
        var spins = 50
        var index: Int
        while (true) {
            index = spinIndex.get()
            // A successful compareAndSet gives this caller the slot and moves the index past it.
            // Each failure means another thread advanced it, so the value is read again.
            if (spinIndex.compareAndSet(index, (index + 1) % 50)) {
                break
            }
            // spins starts at 50, so the loop stops after the 51st failed compareAndSet and keeps
            // the last index it read.
            if (spins-- <= 0) {
                break
            }
        }
        // Checks that the chosen slot lies within the 50-element buffer before writing to it.
        if (index >= 0 && index < latencies.size) {
            latencies[index] = nanos / 1E06
            return
        }
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
            logger.writer.error("SSML-FrontEnd", "Spinlock fail $index, max spins $spins")
        }
    }

    // Runs the read once more after clearing stale read transactions; the first failure is rethrown
    private inline fun <T> BoxStore.withRetry(callable: Callable<T>): T {
        // Only the first failure is kept. A second failure is still counted, but the exception
        // that gets rethrown is the first one.
        var exception: Throwable? = null
        var attempts = 0
        while (true) {
            try {
                return callInReadTx(callable)
            } catch (t: Throwable) {
                if (exception == null) {
                    exception = t
                }
                attempts++
                try {
                    // These cleanup calls run between the two attempts. If cleanup itself fails,
                    // the error is logged and the loop still retries.
                    cleanStaleReadTransactions()
                    closeThreadResources()
                } catch (clean: Throwable) {
                    val logger = RankerHolder.ranker
                    if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                        logger.writer.error("SSML-retry", clean)
                    }
                }
                // Trace: the first failure sets attempts to 1 and the loop tries again. A second
                // failure sets attempts to 2, and the first exception is thrown.
                if (attempts > 1) {
                    throw exception
                }
            }
        }
    }

    companion object {
        /**
         * record.entity must be non-null, or the !! throws a NullPointerException.
         */
        internal fun toShortcut(record: JoinedResult, historyLimit: Int): ShortcutAction {
            val entity = record.entity!!
            val usage = record.usage
            // Link-type entities become a ShortcutInfo2 that reads typeData1 as a String. Every
            // other type becomes a StandardIntent built from intentUri.
            val action: SearchMoreHelper = if (entity.type == ShortcutTypes.shortcutInfoLinkType) {
                ShortcutInfo2(
                    entity.packageName,
                    entity.component?.let { ComponentName.unflattenFromString(it) },
                    entity.typeData1 as String,
                    entity.userSerial,
                    entity.typeData3?.toBooleanStrictOrNull() ?: true,
                    entity.idHash
                )
            } else {
                StandardIntent(entity.intentUri, entity.idHash)
            }
            return ShortcutAction(
                entity.id,
                entity.groupId,
                entity.component?.let { ComponentName.unflattenFromString(it) },
                entity.packageName,
                entity.userSerial,
                entity.type,
                entity.displayLabel,
                entity.iconUri?.toUri(),
                (usage?.searchOpenTimes ?: LongArray(0)).takeLast(historyLimit).toLongArray(),
                (usage?.usageStatsTimes ?: LongArray(0)).takeLast(historyLimit).toLongArray(),
                action
            )
        }
    }
}
