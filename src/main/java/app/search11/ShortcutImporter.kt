/*
 * Imports device contacts and launcher app shortcuts as searchable shortcut entities with search
 * aliases, and merges fresh entities into the ObjectBox shortcut store. pullContacts reads contact
 * Data rows and groups them by contact. It turns each group into a ShortcutEntity, a
 * ContactActions record and a list of aliases, maps stored lookup keys to current ones, and passes
 * everything to ContactMergeTask through runWithRetry on the box store. mergeEntities reconciles a
 * new entity list with stored entities: matched stored records take the new data, unmatched new
 * ones are appended, and unmatched stored ones are stamped as deactivated. addShortcutEntities
 * fills caller-owned lists from ShortcutInfo items, which callers can then merge. The database and
 * preferences are reached lazily, and each logging call is gated on the ranker's level.
 */
package app.search11

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.text.TextUtils
import androidx.camera.camera2.internal.MultiComparator
import androidx.camera.video.ContactMergeTask
import app.logging2.ShortcutTypes
import app.util6.FloatingWindowUtils
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.BlankLabelFilter
import io.branch.search.sesame_lite.internal.CachedAlias
import io.branch.search.sesame_lite.internal.ContactActions
import io.branch.search.sesame_lite.internal.ContactIconUpdater
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.objectbox.query.QueryBuilder
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.booking.ItemComparator
import app.core.CommonUtils.runWithRetry

/**
 * Holds the services and lazy handles shared by every import path; no method writes a field of its
 * own, so each call builds its working lists afresh and state lives only in the database.
 */
class ShortcutImporter internal constructor(
    val context: Context,
    internal val databaseLazy: Lazy<SesameDatabase>,
    val prefsLazy: Lazy<SsmlPreferences>,
    val linkHelper: SettingsPackages,
    val userManager: UserManager,
    val contentResolver: ContentResolver,
    val packageManager: PackageManager,
    val launcherApps: LauncherApps,
    val store: AppUsageUpdater,
) {

    /** Re-imports for the given types after a permission change; contacts are the one pull held here. */
    suspend fun fetch(types: Array<String>) {
        // Matching is by prefix, so any entry that starts with the contact type string triggers
        // exactly one contacts pull, however many such entries the array holds; every other type
        // is ignored here.
        if (types.any { it.startsWith(ShortcutTypes.contactType) }) pullContacts()
    }

    /**
     * Works in three phases: read and group Data rows, build entities, actions and aliases, then
     * map lookup keys and merge. A Throwable thrown in any phase is caught at the end and only
     * logged, so the steps after the failure point (merge, GC, final log) are skipped and the
     * caller sees no exception.
     */
    suspend fun pullContacts() {
        // Defaults to true when the preference is absent, so an explicit GC request follows the
        // merge unless it is turned off.
        val invokeGC = prefsLazy.value.getBoolean("invoke_garbage_collector", true)
        // Read once and reused by every later branch; without the permission the lists stay empty,
        // but the merge still runs and is told getContactsPermission=false.
        val getContactsPermission =
            context.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED
        // These comparators set the order of each contact's phone and email arrays further down,
        // so the first element of each array follows their ordering.
        val contactNamePrimarySort = MultiComparator(17)
        val contactNameSecondarySort = MultiComparator(18)
        // The contact action icons are refreshed on the IO dispatcher before the contacts pull
        // starts.
        withContext(Dispatchers.IO, ContactIconUpdater(this))
        // Holds one JoinedContact per contact id in first-seen order; it is a list searched
        // linearly for every row.
        val contactShortcutsMap = arrayListOf<JoinedContact>()

        try {
            // Each log call in this class is gated the same way: the message is written only when
            // the ranker's level ordinal is at or above that of the message's level.
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                RankerHolder.ranker.writer.debug(
                    "SSML-Importer",
                    "Starting Contacts DB pull: hasContactsPermission=$getContactsPermission"
                )
            }
            // Start of the total elapsed time that is logged after the merge.
            val start = System.nanoTime()
            // Without READ_CONTACTS no provider query is made and the list stays empty.
            if (!getContactsPermission) {
                contactShortcutsMap.clear()
            } else {

                val whatsPkg = "com.whatsapp"
                // Probes whether any activity in that package resolves a conversation intent; the
                // result later decides whether that app's profile rows are kept.
                val hasWA = app.kotlin.collections.SearchHelpers.resolveActivity(
                    context, whatsPkg, FloatingWindowUtils.createWhatsAppIntent("fake_convo_id")
                ) != null

                // The same probe for a mail intent with no package restriction; when nothing
                // handles mail, email rows are dropped.
                val hasEM = app.kotlin.collections.SearchHelpers.resolveActivity(
                    context, null, FloatingWindowUtils.createMailIntent("tester@example.com")
                ) != null

                val projectionCF: Array<String> = arrayOf(
                    ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                    ContactsContract.Data.LOOKUP_KEY,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.PHOTO_URI,
                    ContactsContract.Data.IS_PRIMARY,
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                )
                // Only rows with a display name and lookup key whose MIME type is one of the four
                // values bound in order from selectionCFA are returned, sorted by display name, so
                // JoinedContact records are created in name order.
                val selectionCF = """
                    ${ContactsContract.Data.DISPLAY_NAME} IS NOT NULL AND
                    ${ContactsContract.Data.LOOKUP_KEY} IS NOT NULL
                     AND
                    (${ContactsContract.Data.MIMETYPE} = ? OR
                     ${ContactsContract.Data.MIMETYPE} = ? OR
                     ${ContactsContract.Data.MIMETYPE} = ? OR
                     ${ContactsContract.Data.MIMETYPE} = ?)
                    """.trimIndent()
                val selectionCFA = arrayOf(
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                    "vnd.android.cursor.item/vnd.com.whatsapp.profile",
                )
                // A null cursor means nothing is collected; use closes the cursor even if the loop
                // throws.
                contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projectionCF,
                    selectionCF,
                    selectionCFA,
                    ContactsContract.Contacts.DISPLAY_NAME,
                )?.use { cursor ->
                    val cdContactId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID)
                    val cdLookupKey = cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY)
                    val cdDisplayName = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)
                    val cdPhotoUri = cursor.getColumnIndex(ContactsContract.Data.PHOTO_URI)
                    val cdDataIsPrimary = cursor.getColumnIndex(ContactsContract.Data.IS_PRIMARY)
                    val cdDataMimeType = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
                    // NUMBER and NORMALIZED_NUMBER are the generic DATA1 and DATA4 columns, so for
                    // name, email and profile rows these indexes read those kinds' own first and
                    // fourth data fields.
                    val cdDataData1 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    val cdDataData4 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)

                    while (cursor.moveToNext()) {
                        // Rows with no contact id cannot be grouped and are skipped.
                        if (cursor.isNull(cdContactId)) {
                            continue
                        }

                        val contactId = cursor.getLong(cdContactId)

                        // Rows lacking a lookup key, display name or MIME type are skipped with
                        // continue; the photo, primary flag and data columns may stay null.
                        val lookupKey: String = (if (cursor.isNull(cdLookupKey)) {
                            null
                        } else {
                            cursor.getString(cdLookupKey)
                        }) ?: continue

                        val displayName: String = (if (cursor.isNull(cdDisplayName)) {
                            null
                        } else {
                            cursor.getString(cdDisplayName)
                        }) ?: continue

                        val photoUri = if (cursor.isNull(cdPhotoUri)) {
                            null
                        } else {
                            cursor.getString(cdPhotoUri)
                        }
                        val dataMimeType: String = (if (cursor.isNull(cdDataMimeType)) {
                            null
                        } else {
                            cursor.getString(cdDataMimeType)
                        }) ?: continue

                        // Kept as a string and parsed later with toIntOrNull, so a non-numeric
                        // value counts as not equal to 0.
                        val dataIsPrimary: String? = if (cursor.isNull(cdDataIsPrimary)) {
                            null
                        } else {
                            cursor.getString(cdDataIsPrimary)
                        }
                        // Trimming turns a whitespace-only value into an empty string, which the
                        // isNullOrEmpty checks below then skip.
                        val dataData1: String? = (if (cursor.isNull(cdDataData1)) {
                            null
                        } else {
                            cursor.getString(cdDataData1)
                        })?.trim()
                        val dataData4: String? = (if (cursor.isNull(cdDataData4)) {
                            null
                        } else {
                            cursor.getString(cdDataData4)
                        })?.trim()

                        // Profile and email rows are kept only when the matching probe above found
                        // a handler; name and phone rows are always kept.
                        val isVisible = when (dataMimeType) {
                            "vnd.android.cursor.item/vnd.com.whatsapp.profile" -> hasWA
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> hasEM
                            else -> true
                        }

                        if (!isVisible) continue

                        // The first kept row for a contact fixes its lookupKey, displayName and
                        // photoUri; later rows for the same id only add name, phone, email or
                        // profile data.
                        val rec = contactShortcutsMap.find { nr -> nr.contactId == contactId } ?: run {
                            val newRec = JoinedContact(
                                contactId = contactId,
                                lookupKey = lookupKey,
                                displayName = displayName,
                                photoUri = photoUri
                            )
                            contactShortcutsMap.add(newRec)
                            newRec
                        }

                        when (dataMimeType) {
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                                // For a StructuredName row DATA1 is the structured display name;
                                // when a contact has several such rows, the last one read wins.
                                rec.nameTypeData = dataData1
                            }

                            // A phone, email or WhatsApp row with empty data adds nothing, but the
                            // contact's JoinedContact was already created above.
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> if (dataData1.isNullOrEmpty()) {
                                null
                            } else {
                                val isPrim = dataIsPrimary != null && 0 == dataIsPrimary.toIntOrNull()
                                // normalized falls back to the trimmed display number when
                                // NORMALIZED_NUMBER is null, so every phone has a key to
                                // deduplicate on.
                                val pn = PhoneNumber(
                                    isDefault = !isPrim,
                                    normalized = dataData4 ?: dataData1,
                                    display = dataData1,
                                )
                                // Phones are deduplicated by normalized form. Example: rows "+1
                                // 555 0100" and "5550100" that both normalize to "+15550100"
                                // become one entry, whose display is the longer string "+1 555
                                // 0100" and which is default if either row was.
                                val existingPN = rec.phones.find { pn_ -> pn_.normalized == pn.normalized }
                                if (null == existingPN) {
                                    rec.phones.add(pn)
                                } else {
                                    existingPN.display =
                                        if (pn.display.length > existingPN.display.length) pn.display else existingPN.display
                                    existingPN.isDefault = existingPN.isDefault || pn.isDefault
                                }
                            }

                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> if (dataData1.isNullOrEmpty()) {
                                null
                            } else {
                                val isPrim = dataIsPrimary != null && 0 == dataIsPrimary.toIntOrNull()
                                val ea = EmailAddress(
                                    isDefault = !isPrim, address = dataData1
                                )
                                // Emails are not deduplicated; two rows with the same address give
                                // two entries.
                                rec.email.add(ea)
                            }

                            "vnd.android.cursor.item/vnd.com.whatsapp.profile" -> if (dataData1.isNullOrEmpty()) {
                                null
                            } else {
                                // The suffix is stripped from DATA1; a later profile row for the
                                // same contact overwrites the value.
                                rec.whatsAppNumber = dataData1.replace("@s.whatsapp.net", "")
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            }

            // The count before filtering, kept only for the log message.
            val collectedCount = contactShortcutsMap.size
            // BlankLabelFilter is the removal predicate; the log below reports every record it
            // drops as a no-name contact.
            contactShortcutsMap.removeAll(BlankLabelFilter)
            val keptCount = contactShortcutsMap.size
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                RankerHolder.ranker.writer.debug(
                    "SSML-Importer",
                    "Collected $keptCount database contacts (dropped ${collectedCount - keptCount} no-name contacts)"
                )
            }

            // The current process's user serial is embedded in each contact id and stored as
            // userSerial, so the same lookup key under another serial yields a different id and
            // idHash.
            val systemUserHandle = Process.myUserHandle()
            val systemUserSerial = context.getSystemService(UserManager::class.java)
                .getSerialNumberForUser(systemUserHandle)
            val systemSerialStr: String = systemUserSerial.toString(radix = 10)
            val newShortcuts = arrayListOf<ShortcutEntity>()
            val newActions = arrayListOf<ContactActions>()
            val newAliases = arrayListOf<SearchAlias>()

            // Without the permission no entities, actions or aliases are built, leaving the merge
            // with empty lists.
            if (!getContactsPermission) {
                newShortcuts.clear()
                newActions.clear()
                newAliases.clear()
            } else {
                contactShortcutsMap.forEach { nr ->

                    nr.phones.sortWith(contactNamePrimarySort)
                    val phoneDisplays: Array<String>? =
                        nr.phones.map { pn -> pn.display }.toTypedArray().takeIf { it.isNotEmpty() }
                    val phoneNumbers: Array<String>? =
                        nr.phones.map { pn -> pn.normalized }.toTypedArray().takeIf { it.isNotEmpty() }
                    nr.email.sortWith(contactNameSecondarySort)
                    val emailAddresses: Array<String>? =
                        nr.email.map { ea -> ea.address }.toTypedArray().takeIf { it.isNotEmpty() }

                    val idData = Uri.Builder()
                        .scheme("disco")
                        .authority("com.android.contacts")
                        .appendPath(systemSerialStr)
                        .appendEncodedPath(ShortcutTypes.contactType)
                        .appendPath(nr.lookupKey)
                        .build().toString()
                    // The hash of the id string is the key that ties the entity to its
                    // ContactActions and aliases.
                    val idHash = Formats.hashString(idData)
                    val dynLauncherLabel = linkHelper.contactsPackage
                    // Tapping the shortcut opens the contact through its lookup URI in a new task.
                    val contactUri: Uri = ContactsContract.Contacts.getLookupUri(nr.contactId, nr.lookupKey)
                    val actionIntent: Intent = Intent(Intent.ACTION_VIEW, contactUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val intentUri = Formats.intentToUri(actionIntent)
                    // typeData2 keeps the decimal contact id; the lookup-key mapping below reads
                    // it back from stored entities.
                    val knownContactId = nr.contactId.toString(radix = 10)
                    val shortcutEntity = ShortcutEntity(
                        id = idData,
                        idHash = idHash,
                        groupId = idData,
                        type = ShortcutTypes.contactType,
                        userSerial = systemUserSerial,
                        packageName = dynLauncherLabel,
                        component = null,
                        isDefault = true,
                        displayLabel = nr.displayName,
                        iconUri = nr.photoUri,
                        intentUri = intentUri,
                        typeData1 = nr.lookupKey,
                        typeData2 = knownContactId,
                    )
                    newShortcuts.add(shortcutEntity)

                    // Pairs the contact's phone, email and profile data with its shortcut through
                    // idHash; each array is null when the contact has none of that kind.
                    newActions.add(
                        ContactActions(
                            0L,
                            shortcutEntity.idHash,
                            phoneDisplays,
                            phoneNumbers,
                            emailAddresses,
                            nr.whatsAppNumber
                        )
                    )

                    // The result becomes the alias score. Example: phones and emails but no
                    // profile number gives encodeFlags(true, false, true) = 0b101 = 5.
                    val flags = encodeFlags(
                        phoneDisplays != null && phoneDisplays.isNotEmpty(),
                        !nr.whatsAppNumber.isNullOrEmpty(),
                        emailAddresses != null && emailAddresses.isNotEmpty()
                    )
                    val searchAliases = SearchAliasFactory.buildAliases(
                        idHash = shortcutEntity.idHash,
                        searchTime = SearchAlias.SRC_AUTO_GEN,
                        matchDisplay = shortcutEntity.displayLabel,
                        score = flags
                    )
                    newAliases.addAll(searchAliases)
                }
            }

            // Maps lookup keys stored in the database to the contacts' current lookup keys
            val lookupKeyMap = HashMap<String, String?>()
            if (getContactsPermission) {
                if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    RankerHolder.ranker.writer.debug(
                        "SSML-Importer",
                        "Creating lookupKey map for existing contacts..."
                    )
                }
                val mapStart = System.nanoTime()
                var dbLookups = 0
                // The distinct typeData1 values, which are stored lookup keys, across all stored
                // contact entities.
                val existingLookupKeys: Array<String> = databaseLazy.value.shortcutBox.query()
                    .equal(ShortcutEntity_.type, ShortcutTypes.contactType, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .use { query -> query.property(ShortcutEntity_.typeData1).unique().findStrings() }
                val lookupKeyPairs = ArrayList<Pair<String, String?>>(existingLookupKeys.size)
                for (lookupKey in existingLookupKeys) {
                    // A stored key that also appears among the freshly built entities maps to
                    // itself without a provider query.
                    var currentLookupKey: String? = newShortcuts.firstOrNull { entity ->
                        entity.type == ShortcutTypes.contactType && entity.typeData1 == lookupKey
                    }?.typeData1
                    // Otherwise the stored id (typeData2) and key form a lookup URI, and its
                    // lookup column gives the contact's current key, which may differ. A missing
                    // or non-numeric id becomes 0, and when no row comes back the key maps to
                    // null.
                    if (currentLookupKey == null) {
                        dbLookups++
                        val storedContactId: String? = databaseLazy.value.shortcutBox.query()
                            .equal(ShortcutEntity_.type, ShortcutTypes.contactType, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            .equal(ShortcutEntity_.typeData1, lookupKey, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            .build()
                            .use { query -> query.property(ShortcutEntity_.typeData2).findString() }
                        val contactId = storedContactId?.toLongOrNull() ?: 0L
                        val lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey)
                        contentResolver.query(lookupUri, arrayOf("lookup"), null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                currentLookupKey = if (cursor.isNull(0)) null else cursor.getString(0)
                            }
                        }
                    }
                    // Each stored key yields one pair; the pairs are gathered first and put into
                    // lookupKeyMap in a single call.
                    lookupKeyPairs.add(Pair(lookupKey, currentLookupKey))
                }
                lookupKeyMap.putAll(lookupKeyPairs)
                val mapElapsed = System.nanoTime() - mapStart
                if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    RankerHolder.ranker.writer.debug(
                        "SSML-Importer",
                        "Finished creating lookupKey map after $dbLookups DB lookups for ${lookupKeyMap.size} lookupKeys (elapsed=${Formats.formatNanos(mapElapsed)})"
                    )
                }
            }

            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                RankerHolder.ranker.writer.debug(
                    "SSML-Importer",
                    "Merging ${newShortcuts.size} contact shortcut entities: db.count=${databaseLazy.value.shortcutBox.count()}"
                )
            }
            // The merge of entities, actions and aliases runs as ContactMergeTask through
            // runWithRetry on the box store, with the lookup-key map and the permission flag.
            runWithRetry(
                databaseLazy.value.boxStore,
                ContactMergeTask(this, newShortcuts, lookupKeyMap, getContactsPermission, newActions, newAliases, 2)
            )
            // Requested only after a merge that did not throw.
            if (invokeGC) Runtime.getRuntime().gc()
            val end = System.nanoTime()
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                RankerHolder.ranker.writer.debug(
                    "SSML-Importer",
                    "Finished merging ${newShortcuts.size} contact shortcut data: DB.count=${databaseLazy.value.shortcutBox.count()} (elapsed=${Formats.formatNanos(end - start)})"
                )
            }
        } catch (x: Throwable) {
            // Errors anywhere in the pull end up here and are only logged, never rethrown.
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                RankerHolder.ranker.writer.error("SSML-Importer", x)
            }
        }
    }

    /** Whether this app is the system's default dialer. */
    fun isDefaultDialer(): Boolean =
        context.getSystemService(TelecomManager::class.java)?.defaultDialerPackage == context.packageName

    /**
     * Loads the string resource resId and formats it with localizedLabel as the first argument and
     * dynLauncherLabel as the second. Direction comes from the first configured locale; in a
     * right-to-left locale the whole format string is wrapped before formatting.
     */
    fun formatLabel(localizedLabel: CharSequence, resId: Int, dynLauncherLabel: String): String {

        // Only the first entry of the configuration's locale list decides the text direction.
        val localeNow = context.resources.configuration.locales[0]

        val textDirection = androidx.core.text.BidiFormatter.getInstance(TextUtils.getLayoutDirectionFromLocale(localeNow) == android.util.LayoutDirection.RTL)

        // The resource string is wrapped for right-to-left text only in a right-to-left context.
        val localeFormat = context.getString(resId).let { str ->
            if (!textDirection.isRtlContext) str else str?.let { s -> textDirection.unicodeWrap(s, androidx.core.text.TextDirectionHeuristicsCompat.RTL).toString() }
        }

        // A resource that needs more than two format arguments makes String.format throw here.
        return String.format(localeFormat!!, localizedLabel, dynLauncherLabel)
    }

    /**
     * Runs CacheImportTask inside one box-store transaction and hands it the start timestamp;
     * unlike updateCachedLinks this method writes no log entry after the transaction.
     */
    internal fun updateCachedAliases(
        removalCandidates: ArrayList<CachedAlias>?,
        packageNames: Array<String>?,
    ) {
        if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            RankerHolder.ranker.writer.debug(
                "SSML-Importer", "Starting update of cached aliases to SearchAliases"
            )
        }
        val start = System.nanoTime()
        databaseLazy.value.boxStore.runInTx(CacheImportTask(this, removalCandidates, packageNames, start))
    }

    /**
     * Runs TaskDispatcher in one box-store transaction, then, only when DEBUG logging is on,
     * counts the stored navigation-link shortcuts for the log.
     */
    fun updateCachedLinks(links: Array<String?>) {
        val level = SesameLiteLogger.Level.DEBUG
        if (RankerHolder.ranker.level.ordinal >= level.ordinal) {
            RankerHolder.ranker.writer.debug("SSML-Importer", "Starting update of cached links to shortcuts")
        }
        val start = System.nanoTime()
        databaseLazy.value.boxStore.runInTx(TaskDispatcher(1, this, links))
        val end = System.nanoTime()
        if (RankerHolder.ranker.level.ordinal >= level.ordinal) {
            // This count query is built and run only when the log line will be written.
            val activeCount = databaseLazy.value.shortcutBox.query()
                .equal(ShortcutEntity_.type, ShortcutTypes.branchNavigationLinkType, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .use { query -> query.count() }
            RankerHolder.ranker.writer.debug(
                "SSML-Importer",
                "Finished update & merge of cached links to $activeCount active Branch manual shortcuts: db.count=${databaseLazy.value.shortcutBox.count()}; (elapsed=${Formats.formatNanos(end - start)})"
            )
        }
    }

    /**
     * Result order is matched stored entities, then unmatched new entities, then unmatched stored
     * entities. A stored entity matches a new one first by equal idHash. Failing that, when both are
     * contacts and READ_CONTACTS is granted, its typeData1 is mapped through outMapIdHash and a new
     * contact entity with that typeData1 is sought. Each new entity appears at most once.
     */
    fun mergeEntities(
        newShortcuts: List<ShortcutEntity>,
        dbExistingEntries: List<ShortcutEntity>,
        outMapIdHash: HashMap<String, String?>,
        revisedIdHash: HashMap<String, String>?
    ): ArrayList<ShortcutEntity> {
        // The input lists are copied into LinkedLists, so removals leave the caller's lists alone,
        // but the entity objects are shared and may be changed in place. Any Throwable yields an
        // empty list.
        try {
            // Maps each matched stored idHash to its new entity's idHash; it is copied into
            // revisedIdHash at the end.
            val mappings = HashMap<String, String>()
            val allMergedShortcuts = ArrayList<ShortcutEntity>()
            val applicableSearchQueries = LinkedList(newShortcuts)
            // inactiveRecordTracker collects new idHashes that were consumed by a match;
            // preservedRecordTracker collects matched stored idHashes.
            val inactiveRecordTracker = HashSet<String>()
            val dbUpdateStagingList = LinkedList(dbExistingEntries)
            val preservedRecordTracker = HashSet<String>()

            val contactsUpdatePermitted: Boolean =
                context.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED
            dbUpdateStagingList.forEach { fetchedRecord ->
                val matchingQuery = applicableSearchQueries.firstOrNull { q ->
                    (fetchedRecord.idHash == q.idHash)
                }

                var matchingQueryByNormalizedKey: ShortcutEntity? = null
                var hasResetDefaultFlags = false
                if (
                    matchingQuery == null
                    && fetchedRecord.type == ShortcutTypes.contactType
                    && contactsUpdatePermitted
                ) {
                    val contactRecord = run {
                        if (fetchedRecord.type == ShortcutTypes.contactType) {
                            fetchedRecord
                        } else {
                            dbUpdateStagingList.find { v ->
                                (v.groupId == fetchedRecord.groupId) && (v.type == ShortcutTypes.contactType)
                            }
                        }
                    }
                    // Set whenever this branch runs, even if no new entity is then found; it only
                    // takes effect for matched records.
                    hasResetDefaultFlags = contactRecord != null
                    matchingQueryByNormalizedKey = contactRecord?.let {
                        it.typeData1?.let { contactsNormalizationKey ->

                            val contactIdStr = outMapIdHash[contactsNormalizationKey]

                            contactIdStr?.let { contactId ->
                                applicableSearchQueries.find { sel ->
                                    sel.type == ShortcutTypes.contactType && sel.typeData1 == contactId
                                }
                            }
                        }
                    }
                }

                if (matchingQuery != null || matchingQueryByNormalizedKey != null) {
                    // The new entity's idHash is recorded against the stored idHash for
                    // revisedIdHash.
                    mappings[fetchedRecord.idHash] = (matchingQuery ?: matchingQueryByNormalizedKey!!).idHash
                    // An entity matched through the lookup key map is replaced by
                    // ShortcutEntity.copyOf(fetchedRecord) before merging. An entity matched by equal
                    // idHash is updated in place.
                    val shortcutMerged = if (hasResetDefaultFlags) {
                        (ShortcutEntity.copyOf(fetchedRecord))
                    } else (fetchedRecord)

                    // The merged record takes the new entity's data and its deactivatedOn value.
                    shortcutMerged.copyFrom(matchingQuery ?: matchingQueryByNormalizedKey!!)
                    shortcutMerged.deactivatedOn = ((matchingQuery ?: matchingQueryByNormalizedKey!!)).deactivatedOn
                    allMergedShortcuts.add(shortcutMerged)
                    preservedRecordTracker.add(fetchedRecord.idHash)
                    inactiveRecordTracker.add((matchingQuery ?: matchingQueryByNormalizedKey!!).idHash)
                }
            }

            // Only new entities that matched nothing remain, and they are appended after the
            // merged ones.
            applicableSearchQueries.removeAll { it.idHash in inactiveRecordTracker }
            allMergedShortcuts.addAll(applicableSearchQueries)

            // Only stored entities that matched nothing remain.
            dbUpdateStagingList.removeAll { it.idHash in preservedRecordTracker }
            val currentTimestamp = System.currentTimeMillis()
            // Every unmatched stored entity gets clearDefault() called on it, whether or not it was stamped.
            dbUpdateStagingList.forEach { retainedRecord ->
                // Entries that were not matched are stamped with the current time
                if (retainedRecord.deactivatedOn == -1L) {
                    // A value of -1 marks an active record; an existing stamp is left alone, so
                    // the time of first deactivation survives later merges.
                    retainedRecord.deactivatedOn = currentTimestamp
                }
                retainedRecord.clearDefault()
            }
            allMergedShortcuts.addAll(dbUpdateStagingList)

            // When revisedIdHash is null the id mappings are discarded.
            revisedIdHash?.putAll(mappings)

            return allMergedShortcuts
        } catch (x: Throwable) {
            // On failure the caller receives an empty list, not the inputs.
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                RankerHolder.ranker.writer.error(
                    "SSML-Importer", x
                )
            }
            return ArrayList()
        }
    }

    /**
     * With an empty lookup-key map and no id mapping, stored entities can match only by equal
     * idHash.
     */
    fun mergeShortcuts(
        aheadOfTimeBuilds: List<ShortcutEntity>, dbExistingEntries: List<ShortcutEntity>
    ) = mergeEntities(aheadOfTimeBuilds, dbExistingEntries, HashMap(), null)

    /**
     * Appends one entity and its aliases per usable shortcut to the caller's lists; all ids and
     * icon URIs carry the serial number of the given user.
     */
    fun addShortcutEntities(
        sourcePackageName: String,
        user: UserHandle,
        dynLauncherLabel: String,
        activities: List<ShortcutInfo>,
        aheadOfTimeBuilds: MutableList<ShortcutEntity>,
        aliasesSearch: MutableList<SearchAlias>
    ) {
        val userManager = userManager
        val serialNumber: Long = userManager.getSerialNumberForUser(user)
        val userSerial = serialNumber.toString(radix = 10)
        val activitiesSorted = ArrayList<ShortcutInfo>(activities)
        // After sorting, the item at index 0 is the one marked isDefault.
        if (activitiesSorted.size > 1) {
            activitiesSorted.sortWith(ItemComparator(3))
        }
        activitiesSorted.forEachIndexed { index, info ->
            if (info.isEnabled) {
                val cmp = info.activity!!.flattenToShortString()
                // The short label is preferred and the long label is the fallback; a shortcut with
                // neither is skipped.
                val shortcutTitle: CharSequence? = info.shortLabel ?: info.longLabel
                if (shortcutTitle != null) {
                    val type = shortcutTitle.toString()

                    val idData = Uri.Builder().scheme("disco").authority(sourcePackageName)
                        .appendPath(userSerial)
                        .appendEncodedPath(ShortcutTypes.shortcutInfoLinkType).appendPath(cmp)
                        .appendPath(info.id).build().toString()
                    // Launches the shortcut through the deep-shortcut category with its id as an
                    // extra, resetting the task if needed.
                    val intent: Intent =
                        Intent(Intent.ACTION_MAIN).addCategory("com.android.launcher3.DEEP_SHORTCUT")
                            .setComponent(info.activity)
                            .setPackage(info.`package`)
                            .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            )
                            .putExtra("shortcut_id", info.id)
                    // Example: package "p", id "s1" and serial 10 give deepShortcutIcon:p/s1#10.
                    val extractedIconUri = Uri.Builder().scheme("deepShortcutIcon").encodedOpaquePart(
                        ComponentName(sourcePackageName, info.id).flattenToShortString()
                    ).encodedFragment(userSerial).build()
                    val idHash = Formats.hashString(idData)
                    // groupId is the package, so every shortcut of an app shares one group; the
                    // pinned state, dynamic state and rank are stored as strings in typeData2 to
                    // typeData4.
                    val shortcutEntity = (ShortcutEntity(
                        id = idData, idHash = idHash, groupId = sourcePackageName,
                        type = ShortcutTypes.shortcutInfoLinkType, userSerial = serialNumber,
                        packageName = sourcePackageName, component = cmp,
                        isDefault = index == 0, displayLabel = type,
                        iconUri = extractedIconUri.toString(),
                        intentUri = intent.toUri(Intent.URI_INTENT_SCHEME),
                        typeData1 = info.id, typeData2 = info.isPinned.toString(),
                        typeData3 = info.isDynamic.toString(),
                        typeData4 = info.rank.toString(
                            radix = 10,
                        )
                    ))

                    // In the format, the first argument is dynLauncherLabel and the second is displayLabel
                    // of the entity.
                    val localizedDisplay = formatLabel(dynLauncherLabel, R.string.matchDisplayFormat, shortcutEntity.displayLabel)

                    // No score is passed here, unlike the contact aliases.
                    val searchAliases = SearchAliasFactory.buildAliases(
                        idHash = shortcutEntity.idHash,
                        searchTime = SearchAlias.SRC_AUTO_GEN,
                        matchDisplay = localizedDisplay
                    )
                    aheadOfTimeBuilds.add(
                        shortcutEntity
                    )
                    aliasesSearch.addAll(searchAliases)
                }
            }
        }
    }

    companion object {

        /**
         * Maps three booleans to a rank from 0 to 7 that is not a plain bitmask: two flags always
         * outrank one, and within equal counts the first outranks the second, which outranks the
         * third. For example, the first alone gives 3 while the second and third together give 4.
         */
        fun encodeFlags(hasWhatsapp: Boolean, hasLocalized: Boolean, hasSynonyms: Boolean): Int {
            return when {
                hasWhatsapp && hasSynonyms && hasLocalized -> 0b111
                hasWhatsapp && hasLocalized -> 0b110
                hasWhatsapp && hasSynonyms -> 0b101
                hasSynonyms && hasLocalized -> 0b100
                hasWhatsapp -> 0b11
                hasLocalized -> 0b10
                hasSynonyms -> 0b1
                else -> 0b0
            }
        }
    }
}
