/*
 * Builds the zero-state result list, the shortcuts shown before any query is typed, from the
 * ObjectBox boxes in AppDatabase. Shortcuts with recorded usage come first, ranked by
 * UsageComparator. Any free slots are then filled from the requested fallback packages, and after
 * that by other matching shortcuts in displayLabel order. Usages viewed past the maxViewed
 * thresholds are "jailed" and skipped. If jailing leaves nothing, a second pass runs with jailing
 * off. The collected entities become SearchResult objects with aliases and actions, a usage update
 * runs on Dispatchers.IO, latency is recorded, and any Throwable caught here yields an empty
 * array.
 */
package io.branch.search.sesame_lite.internal

import androidx.camera.core.impl.utils.CommonUtils
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.kotlin.inValues
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryCondition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import io.branch.search.SearchAction
import search.SearchResult
import search.ShortcutConstants
import search.recencyScore
import app.contacts.AppDatabase
import app.contacts.ShortcutCandidate
import app.contacts.UsageComparator
import app.contacts.callInReadTxWithRetry
import app.contacts.formatDuration
import app.contacts.sesameLogger

/**
 * A negative _maxResultCount or maxActionCount means no limit. maxViewedCount_clicked and
 * maxViewedCount_unclicked enable jailing only when positive. Each fallbackTypes entry is
 * "packageName" or "packageName:typeData1".
 */
internal suspend fun zeroState(
    _maxResultCount: Int,
    shortcutTypes: Array<String>?,
    maxActionCount: Int,
    maxViewedCount_clicked: Int,
    maxViewedCount_unclicked: Int,
    fallbackTypes: Array<String>,
    db: AppDatabase,
    groupId: String?,
    userSerials: LongArray?
): Array<SearchResult> = coroutineScope {
    try {
        // Zero returns before any type filtering or database access, because no slot could ever be
        // filled.
        if (_maxResultCount == 0) return@coroutineScope emptyArray<SearchResult>()

        // A negative value such as -1 becomes Int.MAX_VALUE, so differences like maxResultCount -
        // appShortcuts.size below never go negative.
        val maxResultCount = if (_maxResultCount < 0) {
            Int.MAX_VALUE
        } else {
            _maxResultCount
        }

        // With no shortcutTypes, the entity types and the contact action types come from two
        // different default lists. Contact action types and excluded types never select entities
        // here.
        var zeroStateTypes = (shortcutTypes ?: ShortcutConstants.DEFAULT_ZERO_STATE_TYPES).mapNotNull {
            it.takeUnless { type ->
                ShortcutConstants.isContactActionType(type) || type in CommonUtils.EXCLUDED_ZERO_STATE_TYPES
            }
        }.toTypedArray()

        // These types don't select shortcuts; they only fetch per-contact actions at the
        // result-building step.
        var contactActionTypes = (shortcutTypes ?: ShortcutConstants.DEFAULT_CONTACT_ACTION_TYPES).mapNotNull {
            it.takeIf { type -> ShortcutConstants.isContactActionType(type) }
        }.toTypedArray()

        // only contact actions were requested: treat them as the zero state types
        if (zeroStateTypes.isEmpty() && contactActionTypes.isNotEmpty()) {
            // For example, shortcutTypes of only contact action types leaves zeroStateTypes empty,
            // so those types select entities instead, and no extra contact actions are attached.
            zeroStateTypes = contactActionTypes
            contactActionTypes = emptyArray()
        }

        // Nothing can match once both lists are empty, so the transaction is skipped.
        if (zeroStateTypes.isEmpty()) return@coroutineScope emptyArray<SearchResult>()

        // False only when APP_COMPONENT is the single requested type; UsageComparator receives
        // this flag.
        val filterAppComponents = !(
            zeroStateTypes.size == 1 && zeroStateTypes[0] == ShortcutConstants.APP_COMPONENT
            )
        val actionLimit = if (maxActionCount < 0) {
            Int.MAX_VALUE
        } else {
            maxActionCount
        }

        // Each flag turns on one half of the jail condition built in the loop.
        val doClickedOnlySearch = (maxViewedCount_clicked > 0)
        val doUnclickedOnlySearch = (maxViewedCount_unclicked > 0)

        // parse fallbacks of the form "packageName[:typeData1]"
        val colonIndexes = Array(fallbackTypes.size) { index ->
            fallbackTypes[index].indexOf(':')
        }
        // Text before the first colon is the package. For example, "com.a:x" gives "com.a" and
        // "com.a" stays "com.a".
        val fallbackPackageNames = Array(fallbackTypes.size) { index ->
            val indexOfColon = colonIndexes[index]
            if (indexOfColon == -1) {
                fallbackTypes[index]
            } else {
                fallbackTypes[index].substring(0, indexOfColon)
            }
        }

        // Text after the colon, or null when there is no colon or it is blank. For example,
        // "com.a:" and "com.a" both give null.
        val fallbackTypeData1 = Array(fallbackTypes.size) { index ->
            val indexOfColon = colonIndexes[index]
            if (indexOfColon != -1) {
                fallbackTypes[index]
                    .substring(indexOfColon + 1)
                    .takeUnless { it.isBlank() }
            } else {
                null
            }
        }

        // True whenever at least one fallback entry was given.
        val searchAppsForFallbacks = (fallbackPackageNames.isNotEmpty())
        // The typeData1 filter applies only if every entry has typeData1; one bare package entry
        // drops that filter for all entries, since it would otherwise exclude that package's
        // shortcuts.
        val searchContactsForFallbacks = (
            fallbackTypeData1.isNotEmpty()
                && null !in fallbackTypeData1
            )

        val logger = sesameLogger
        // The enum ordinal comparison logs only when the configured level is DEBUG or more
        // verbose.
        if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            logger.writer.debug(
                "SSML-FrontEnd",
                "ZeroState: groupId=$groupId, zeroStateTypes=[${zeroStateTypes.joinToString()}]" +
                    ", contactActionTypes=[${contactActionTypes.joinToString()}]" +
                    ", maxResultCount=$maxResultCount, userSerials=${userSerials?.contentToString()}" +
                    ", maxViewed[clicked,unclicked]=[$maxViewedCount_clicked,$maxViewedCount_unclicked]" +
                    ", fallbacksCount=${fallbackPackageNames.size}"
            )
        }

        // Timing starts before the transaction, so the recorded latency includes all queries,
        // retries and result building.
        val nanoStart = System.nanoTime()
        // Set to true once jailing must be ignored; the loop reads it, and updateZeroStateUsage
        // receives it afterwards.
        var needsJailReset = false
        // ID hashes of the returned shortcuts that are not app components
        val fallbackResourceNames = arrayListOf<String>()

        // All reads run inside the block passed to callInReadTxWithRetry, whose return value is
        // the SearchResult list.
        val results = db.boxes.store.callInReadTxWithRetry {
            // One timestamp is used for sorting and for every recency score, so all candidates are
            // judged at the same instant.
            val resultTime = System.currentTimeMillis()

            val appShortcuts = ArrayList<ShortcutEntity>()
            val zeroStateShortcuts = ArrayList<ShortcutUsage>()
            var needsToBeRequeried = false
            // Runs at most twice: the second pass sets needsJailReset, which empties jailedHashes
            // and forces the exit test at 312 to stop.
            do {
                // Drops the first pass's partial results so the jail-free pass starts empty.
                if (needsToBeRequeried) {
                    appShortcuts.clear()
                    zeroStateShortcuts.clear()
                }

                // With both thresholds set, say clicked=5 and unclicked=3: a usage with
                // maxSearchTime 0 and viewedCount 3 is jailed, while one with maxSearchTime > 0
                // and viewedCount 4 is not.
                val queryCondition: QueryCondition<ShortcutUsage>? = when {
                    doClickedOnlySearch && doUnclickedOnlySearch -> {
                        ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedCount_clicked.toLong())
                            .and(ShortcutUsage_.maxSearchTime.greater(0L))
                            .or(
                                ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedCount_unclicked.toLong())
                                    .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
                            )
                    }
                    doClickedOnlySearch -> {
                        ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedCount_clicked.toLong())
                            .and(ShortcutUsage_.maxSearchTime.greater(0L))
                    }
                    doUnclickedOnlySearch -> {
                        ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedCount_unclicked.toLong())
                            .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
                    }
                    else -> null
                }

                // usages that have been viewed too often are jailed
                val jailedHashes: Set<String> = if (!needsJailReset && queryCondition != null) {
                    // Only the idHash column is read; use closes the query before the set is
                    // built.
                    db.boxes.usageBox.query(queryCondition).build().use {
                        it.property(ShortcutUsage_.idHash).findStrings()
                    }.toSet()
                } else {
                    emptySet()
                }

                val foundLogger = sesameLogger
                if (foundLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    foundLogger.writer.debug(
                        "SSML-FrontEnd",
                        "Found ${jailedHashes.size} jailed ID hashes [needsJailReset=$needsJailReset" +
                            ", needsToBeRequeried=$needsToBeRequeried]"
                    )
                }

                // Candidate hashes are filtered by group, by user serial with -1L appended (so
                // entities stored with serial -1 also match), by deactivatedOn not equal to 0, and
                // by the requested types.
                val queryableHashes = db.boxes.shortcutBox.query {
                    if (!groupId.isNullOrBlank()) {
                        equal(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }
                    if (userSerials != null) {
                        inValues(ShortcutEntity_.userSerial, userSerials + -1L)
                    }
                    notEqual(ShortcutEntity_.deactivatedOn, 0L)
                    inValues(ShortcutEntity_.type, zeroStateTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                }.use { it.property(ShortcutEntity_.idHash).findStrings() }.toList()

                // appShortcuts is empty at this point on every pass, so this equals
                // maxResultCount.
                val neededAppResults = maxResultCount - appShortcuts.size

                // take apps based on maxViewed* and maxSearch*
                var removedJailedUsages = false
                // Usages for the candidate hashes that have a positive usage or search time.
                val validUsages = db.boxes.usageBox.query {
                    inValues(ShortcutUsage_.idHash, queryableHashes.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                    greater(ShortcutUsage_.maxUsageTime, 0L)
                    or()
                    greater(ShortcutUsage_.maxSearchTime, 0L)
                }.use { query ->
                    val found = query.find()
                    // removeAll returns true if any jailed usage was dropped; the requery decision
                    // at 311 uses this flag.
                    removedJailedUsages = found.removeAll { usage -> usage.idHash in jailedHashes }
                    found
                }

                // Takes the top usages by UsageComparator at resultTime, up to the free slots.
                zeroStateShortcuts.addAll(
                    validUsages.sortedWith(UsageComparator(filterAppComponents, resultTime))
                        .take(neededAppResults)
                )

                // fetch all shortcuts for the usages
                val fetchHashes = zeroStateShortcuts
                    .map { it.idHash }
                    .toTypedArray()

                // Entities are keyed by idHash and read back in fetchHashes order, which restores
                // the comparator order and drops usages whose entity is gone.
                val appEntities = db.boxes.shortcutBox.query {
                    inValues(ShortcutEntity_.idHash, fetchHashes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                }.use { it.find() }.associateBy { it.idHash }

                // put them back in order
                appShortcuts.addAll(fetchHashes.mapNotNull { appEntities[it] })

                // Slots still free after the usage-ranked shortcuts.
                val neededAppFallbackResults = maxResultCount - appShortcuts.size
                var removedJailedFallbacks = false
                // Searches the fallback packages only when slots remain and fallbacks were given.
                if (neededAppFallbackResults > 0 && searchAppsForFallbacks) {
                    val fallbackShortcuts = db.boxes.shortcutBox.query {
                        if (!groupId.isNullOrBlank()) {
                            equal(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        }
                        if (userSerials != null) {
                            inValues(ShortcutEntity_.userSerial, userSerials + -1L)
                        }
                        notEqual(ShortcutEntity_.deactivatedOn, 0L)
                        inValues(ShortcutEntity_.type, zeroStateTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)

                        // exclude apps that have already been collected
                        for (shortcut in appShortcuts) {
                            // One notEqual condition per collected shortcut, so the fallback query
                            // cannot return the same shortcut twice.
                            notEqual(ShortcutEntity_.idHash, shortcut.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        }

                        inValues(ShortcutEntity_.packageName, fallbackPackageNames, QueryBuilder.StringOrder.CASE_SENSITIVE)

                        if (searchContactsForFallbacks) {
                            // The cast holds because searchContactsForFallbacks is true only when
                            // no entry is null.
                            @Suppress("UNCHECKED_CAST")
                            inValues(
                                ShortcutEntity_.typeData1,
                                fallbackTypeData1 as Array<String>,
                                QueryBuilder.StringOrder.CASE_SENSITIVE
                            )
                        }
                    }.use { it.find() }

                    // Jailed fallbacks are dropped; the flag feeds the branch at 278.
                    removedJailedFallbacks = fallbackShortcuts.removeAll { shortcut -> shortcut.idHash in jailedHashes }

                    if (fallbackShortcuts.size > 0) {
                        // index of the fallback each shortcut matches, used for ordering
                        val queryableIndexes = HashMap<String, Int>()
                        for (shortcut in fallbackShortcuts) {
                            // An app component matches only a bare package entry, and the first
                            // match wins. For example, with ["a:x", "a"], the component of package
                            // a gets index 1.
                            if (shortcut.type == ShortcutConstants.APP_COMPONENT) {
                                for (index in fallbackPackageNames.indices) {
                                    if (fallbackPackageNames[index] == shortcut.packageName && fallbackTypeData1[index] == null) {
                                        queryableIndexes[shortcut.idHash] = index
                                        break
                                    }
                                }
                            } else if (shortcut.type in ShortcutConstants.FALLBACK_TYPES) {
                                // must match packageName & typeData1
                                for (index in fallbackPackageNames.indices) {
                                    // Other fallback types must match both package and typeData1
                                    // of the same entry.
                                    if (fallbackPackageNames[index] == shortcut.packageName &&
                                        fallbackTypeData1[index] == shortcut.typeData1
                                    ) {
                                        queryableIndexes[shortcut.idHash] = index
                                        break
                                    }
                                }
                            }
                        }

                        // Shortcuts that match no entry are dropped. The filter ensures
                        // compareByIndex finds an index for every compared hash, and the remaining
                        // shortcuts follow the order of the fallback entries.
                        appShortcuts.addAll(
                            fallbackShortcuts
                                .filter { it.idHash in queryableIndexes }
                                .sortedWith { first, second -> compareByIndex(queryableIndexes, first, second) }
                        )
                    }
                }

                // The else branch is taken only when the fallback step added nothing, removed
                // jailed fallbacks and this is the first pass; the loop then retries at once
                // without jailing.
                if (maxResultCount - appShortcuts.size < neededAppFallbackResults || !removedJailedFallbacks || needsJailReset) {
                    var skippedJailed = false
                    // Label-ordered filling happens only while slots remain.
                    if (maxResultCount - appShortcuts.size > 0) {
                        // fill the remaining slots ordered by label
                        db.boxes.shortcutBox.query {
                            if (!groupId.isNullOrBlank()) {
                                equal(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            }
                            if (userSerials != null) {
                                inValues(ShortcutEntity_.userSerial, userSerials + -1L)
                            }
                            notEqual(ShortcutEntity_.deactivatedOn, 0L)
                            for (shortcut in appShortcuts) {
                                notEqual(ShortcutEntity_.idHash, shortcut.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            }
                            inValues(ShortcutEntity_.type, zeroStateTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            // Order is by displayLabel; findLazy loads entities on access, so the
                            // loop reads only as many as it needs.
                            order(ShortcutEntity_.displayLabel)
                        }.use { query ->
                            val lazyShortcuts = query.findLazy()
                            for (index in 0 until lazyShortcuts.size) {
                                // Null entries from the lazy list are skipped.
                                val entity = lazyShortcuts[index] ?: continue
                                if (entity.idHash in jailedHashes) {
                                    skippedJailed = true
                                } else {
                                    appShortcuts.add(entity)
                                    if (appShortcuts.size >= maxResultCount) {
                                        break
                                    }
                                }
                            }
                        }
                    }

                    // Records whether any step hid a jailed shortcut on this pass.
                    val foundJailed = removedJailedUsages || removedJailedFallbacks || skippedJailed
                    // A second pass runs only when nothing was collected and jailing hid
                    // something; otherwise the current result stands.
                    if (appShortcuts.size != 0 || !foundJailed || needsJailReset) {
                        needsToBeRequeried = false
                    } else {
                        needsJailReset = true
                        needsToBeRequeried = true
                    }
                } else {
                    // Forces the jail-free pass.
                    needsJailReset = true
                    needsToBeRequeried = true
                }
            } while (needsToBeRequeried)

            // consult the usage info where we have it
            val fromApps = appShortcuts.map { entity ->
                val usage = zeroStateShortcuts.find {
                    it.idHash == entity.idHash
                }

                // Usage is null for fallback and label-filled entities, so their recency scores
                // keep ShortcutCandidate's defaults.
                ShortcutCandidate(entity = entity, usage = usage).apply {
                    if (this.usage != null) {
                        searchRecency = recencyScore(this.usage!!.maxSearchTime, resultTime)
                        usageRecency = recencyScore(this.usage!!.maxUsageTime, resultTime)
                    }
                }
            }

            // Sorting by source in descending order before distinctBy keeps, for each hash, the
            // alias with the highest source.
            val aliases = db.boxes.searchAliasBox.query {
                inValues(
                    SearchAlias_.idHash,
                    fromApps.map { it.entity!!.idHash }.toTypedArray(),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                order(SearchAlias_.source, QueryBuilder.DESCENDING)
            }.use { it.find() }.distinctBy { it.idHash }

            val shortcuts = ArrayList<SearchResult>()
            for (candidate in fromApps) {
                // Actions are fetched only for CONTACT_TYPE entities, and only when contact action
                // types remain after the swap at 56.
                val searchActions: Array<SearchAction>? = if (contactActionTypes.isNotEmpty()) {
                    if (candidate.entity!!.type == ShortcutConstants.CONTACT_TYPE) {
                        db.contactActions(candidate.entity!!, contactActionTypes, actionLimit)
                    } else {
                        null
                    }
                } else {
                    null
                }

                // Aliases are attached only when no groupId is given; with a groupId, each result
                // uses its displayLabel.
                candidate.alias = if (groupId == null) {
                    aliases.first { it.idHash == candidate.entity!!.idHash }
                } else {
                    null
                }

                val entity = candidate.entity!!
                val alias = candidate.alias
                // The alias, when present, replaces displayLabel in both label fields.
                shortcuts.add(
                    SearchResult(
                        entity.shortcutId,
                        entity.groupId,
                        entity.type,
                        entity.packageName,
                        alias?.alias ?: entity.displayLabel,
                        alias?.alias ?: entity.displayLabel,
                        0.0,
                        IntArray(0),
                        false,
                        candidate.searchRecency,
                        candidate.usageRecency,
                        db.primaryAction(candidate, actionLimit),
                        searchActions ?: emptyArray()
                    )
                )

                // Hashes of non-app-component results, collected only without a groupId, are
                // passed to updateZeroStateUsage.
                if (groupId == null && candidate.entity!!.type != ShortcutConstants.APP_COMPONENT) {
                    fallbackResourceNames.add(candidate.entity!!.idHash)
                }

                // Stops building once the cap is reached.
                if (shortcuts.size >= maxResultCount) {
                    break
                }
            }
            shortcuts
        }

        val resultArray = results.toTypedArray()

        // && binds tighter than ||, so this reads needsJailReset || (thresholds set && groupId ==
        // null). coroutineScope waits for this launched job before returning.
        if (needsJailReset || (doClickedOnlySearch || doUnclickedOnlySearch) && groupId == null) {
            launch(Dispatchers.IO) {
                db.updateZeroStateUsage(
                    needsJailReset,
                    doClickedOnlySearch,
                    doUnclickedOnlySearch,
                    fallbackResourceNames
                )
            }
        }

        val elapsedNanos = System.nanoTime() - nanoStart
        // Nanoseconds divided by 1E06 give milliseconds as a Double; for example, 2_500_000 ns
        // gives 2.5.
        db.recordZeroStateLatency(elapsedNanos / 1E06)

        val doneLogger = sesameLogger
        if (doneLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            doneLogger.writer.debug(
                "SSML-FrontEnd",
                "ZeroState returning ${resultArray.size} shortcuts: elapsed: ${formatDuration(elapsedNanos)}"
            )
        }

        resultArray
    } catch (e: Throwable) {
        // Errors are logged only at ERROR level or more verbose, and the caller gets an empty
        // array instead of an exception.
        val logger = sesameLogger
        if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
            logger.writer.error("SSML-FrontEnd", e)
        }
        emptyArray<SearchResult>()
    }
}

// local helper for deterministic ordering based on the provided `indexes` map
fun compareByIndex(
    indexes: HashMap<String, Int>,
    a: ShortcutEntity,
    b: ShortcutEntity
) = indexes[a.idHash]!!.compareTo(indexes[b.idHash]!!)
