/*
 * Builds an array of SearchResult entries for the given types from the ObjectBox store held by the
 * SesameFrontEnd repository. invoke splits the requested types into shortcut types and contact
 * types, and parses the fallback package entries. Inside one callInReadTxWithRetry block it fills
 * the result slots in three tiers: shortcuts ranked by recorded usage, then the listed fallback
 * packages in list order, then the remaining shortcuts sorted by display label. Shortcuts whose
 * usage rows pass the viewed-count thresholds are jailed and skipped. The loop makes a second pass
 * with the jail lifted when jailed entries left the first pass with no results or blocked every
 * fallback. Afterwards a ViewCountUpdater may be launched on the caller's scope, and the spin time
 * is recorded.
 */
package io.branch.search.sesame_lite.internal

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import ol.IntentParser
import ol.SearchResult
import ol.SesameConstants
import app.importer.CoroutineRunner
import app.importer.DateFormatHolder
import app.search11.RankerHolder
import app.importer.SearchCandidate
import app.search11.SesameFrontEnd
import app.importer.UsageRecencyFilter

/**
 * All request settings are fixed at construction, and invoke keeps its working state in locals. A
 * count limit below zero means no limit. A maxResultCount of zero yields an empty array. A null
 * zeroStateTypes falls back to the SesameConstants defaults.
 */
internal class ZeroStateFunction(
    private val maxResultCount: Int,
    private val zeroStateTypes: Array<String>?,
    private val maxContactResultCount: Int,
    private val maxViewedClicked: Int,
    private val maxViewedUnclicked: Int,
    private val typeDataPairs: Array<String>,
    private val repository: SesameFrontEnd,
    private val groupId: String?,
    private val userSerials: LongArray?
)  {

    /**
     * Called as instance(scope). The scope is used only to launch the view-count update, so the
     * results are returned without waiting for it. Any Throwable from the whole body is logged and
     * turns into an empty array.
     */
    suspend operator fun invoke(scope: CoroutineScope): Array<SearchResult> {
        return try {
            val maxResultCount = maxResultCount
            // Zero asks for nothing. A negative count, such as -1, becomes Int.MAX_VALUE, so the
            // take and size checks below never cut the list.
            if (maxResultCount == 0) return emptyArray()
            val actualMaxResultCount = if (maxResultCount < 0) {
                Int.MAX_VALUE
            } else {
                maxResultCount
            }
            // Set once jailed shortcuts have to be let through again; the query loop below
            // runs a second pass with the jail lifted when jailed shortcuts kept it from
            // finding any results.
            var needsJailReset = false
            val shortcutIdsToResetViewCounts = mutableListOf<String>()
            // Contact types and the types in PushAndAttestationHelpers.searchMoreTemplateTypes are kept out of the shortcut query.
            var shortcutTypes = (zeroStateTypes ?: SesameConstants.defaultZeroStateTypes)
                .mapNotNull { element ->
                    if (SesameConstants.isContactType(element) || element in PushAndAttestationHelpers.searchMoreTemplateTypes) {
                        null
                    } else {
                        element
                    }
                }
                .toTypedArray()
            // Contact types come from zeroStateTypes when it is given, otherwise from the default
            // contact list. For example, a zeroStateTypes holding one contact type and one other
            // type puts the first here and the second in shortcutTypes.
            var contactTypes = (zeroStateTypes ?: SesameConstants.defaultContactTypes)
                .mapNotNull { element ->
                    if (SesameConstants.isContactType(element)) {
                        element
                    } else {
                        null
                    }
                }
                .toTypedArray()
            // When only contact types were requested, they are searched as ordinary shortcut types
            // and contactTypes is emptied, so no contact actions are queried for them below.
            if (shortcutTypes.isEmpty() && contactTypes.isNotEmpty()) {
                shortcutTypes = contactTypes
                contactTypes = emptyArray()
            }
            // If no acceptable types of things are to be searched, we can bail early:
            if (shortcutTypes.isEmpty()) return emptyArray()

            // False only when the single searched type is app_component. The value is handed to
            // UsageRecencyFilter, the comparator that orders the usage rows.
            val hasNonAppComponent = (shortcutTypes.size != 1 || shortcutTypes[0] != "app_component")
            // Negative means unlimited, as with maxResultCount.
            val maxContactResultCount = if (maxContactResultCount < 0) {
                Int.MAX_VALUE
            } else {
                maxContactResultCount
            }
            // Handle user-specified maxViewedClicked/maxViewedUnclicked constraints:
            val useWhitelist = maxViewedClicked > 0
            val useBlacklist = maxViewedUnclicked > 0
            // Each entry is "packageName" or "packageName:typeData1".
            val (initialTypes, initialDisplayNames, initialValues) = run {
                // initialTypes holds the colon position of each entry, or -1 when it has none. For
                // example, "pkgA:x" gives 4, display name "pkgA" and value "x", while "pkgA" gives
                // -1, "pkgA" and null.
                val initialTypes = Array(typeDataPairs.size) { i -> typeDataPairs[i].indexOf(':') }
                val initialDisplayNames = Array(initialTypes.size) { i2 ->
                    val colonIndex = initialTypes[i2]
                    if (colonIndex == -1) {
                        typeDataPairs[i2]
                    } else {
                        typeDataPairs[i2].substring(0, colonIndex)
                    }
                }
                val initialValues = arrayOfNulls<String>(initialTypes.size)
                for (m in initialValues.indices) {
                    var nextValue: String?
                    val colonIndex = initialTypes[m]
                    nextValue = if (colonIndex == -1) {
                        null
                    } else {
                        typeDataPairs[m].substring(colonIndex + 1)
                    }
                    // A blank part after the colon, as in "pkgA: ", counts as no value, so such an
                    // entry matches the same way as a bare package name.
                    if (nextValue != null && nextValue.isBlank()) {
                        nextValue = null
                    }
                    initialValues[m] = nextValue
                }
                Triple(initialTypes, initialDisplayNames, initialValues)
            }
            // hasValues holds only when every entry carries a non-blank value. Only then does the
            // fallback query also filter on typeData1; mixed entries are told apart later, when
            // fallbacks are ranked.
            val hasFallbacks = initialDisplayNames.isNotEmpty()
            val hasValues = initialValues.isNotEmpty() && !initialValues.contains(null)

            // The log line is built only when the logger level is DEBUG or more verbose, compared
            // by ordinal.
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                RankerHolder.ranker.writer.debug(
                    "SSML-FrontEnd",
                    "ZeroState: groupId=$groupId, zeroStateTypes=[${shortcutTypes.joinToString()}], " +
                        "contactActionTypes=[${contactTypes.joinToString()}], maxResultCount=$actualMaxResultCount, " +
                        "userSerials=${userSerials?.joinToString()}, " +
                        "maxViewed[clicked,unclicked]=[$maxViewedClicked,$maxViewedUnclicked], " +
                        "fallbacksCount=${initialDisplayNames.size}"
                )
            }
            // The elapsed time covers the read block and the launch below, and it is recorded even
            // when the result is empty.
            val queryStarted = System.nanoTime()
            val store = repository.database.store
            // The whole lookup runs in the block given to CoroutineRunner.callInReadTxWithRetry
            // with this store, and the list that block returns becomes zeroStateResults.
            val zeroStateResults: List<SearchResult> = CoroutineRunner.callInReadTxWithRetry(store) {
                val now = System.currentTimeMillis()
                val resultsFull = mutableListOf<ShortcutEntity>()
                val collectedUsages = mutableListOf<ShortcutUsage>()
                val searchResults = ArrayList<SearchResult>()
                var needsToBeRequeried = false
                // The loop runs at most twice: a second pass is requested only while
                // needsJailReset is still false, and every such request sets it to true.
                while (true) {
                    // A second pass starts from scratch, so entries found while the jail was in
                    // force are not kept.
                    if (needsToBeRequeried) {
                        resultsFull.clear()
                        collectedUsages.clear()
                    }
                    // Shortcuts viewed at least the configured number of times are jailed.
                    val viewedCountUsageCondition = if (useWhitelist && useBlacklist) {
                        ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong())
                            .and(ShortcutUsage_.maxSearchTime.greater(0L))
                            .or(ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedUnclicked.toLong())
                                .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
                            )
                    } else if (useWhitelist) {
                        ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong())
                            .and(ShortcutUsage_.maxSearchTime.greater(0L))
                    } else if (useBlacklist) {
                        ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedUnclicked.toLong())
                            .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
                    } else {
                        null
                    }
                    // When no rule is set or the jail has been lifted, the set is empty, so
                    // jailedIds filters nothing out in this pass.
                    val jailedIds: Set<String> = if (needsJailReset || viewedCountUsageCondition == null) {
                        emptySet()
                    } else {
                        repository.database.usageBox.query(viewedCountUsageCondition).build().use { fetchedJailedIds ->
                            fetchedJailedIds.property(ShortcutUsage_.idHash).findStrings()
                        }.toSet()
                    }
                    if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        RankerHolder.ranker.writer.debug(
                            "SSML-FrontEnd",
                            "Found ${jailedIds.size} jailed ID hashes [needsJailReset=$needsJailReset, needsToBeRequeried=$needsToBeRequeried]"
                        )
                    }
                    // Collects the ids of active shortcuts (deactivatedOn 0) of the searched
                    // types, limited to the group when one is set.
                    val searchableIds: List<String> = repository.database.shortcutBox.query().run {
                        if (!(groupId == null || groupId.isBlank())) {
                            equal(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        }
                        if (!(userSerials == null)) {
                            // -1 is appended to the serials, so shortcuts stored with userSerial
                            // -1 match whatever list of users is given.
                            `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                        }
                        equal(ShortcutEntity_.deactivatedOn, 0L)
                        `in`(ShortcutEntity_.type, shortcutTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        build().use { searchableIds ->
                            searchableIds.property(ShortcutEntity_.idHash).findStrings().toList()
                        }
                    }
                    // resultsFull is empty at this point in every pass, so this equals
                    // actualMaxResultCount.
                    val usageQueryLimit = actualMaxResultCount - resultsFull.size
                    // The or() joins the maxUsageTime and maxSearchTime conditions on either side
                    // of it. This limits the rows to searchable shortcuts with some recorded usage
                    // time or search time.
                    val topUsages: MutableList<ShortcutUsage> = repository.database.usageBox.query().run {
                        `in`(ShortcutUsage_.idHash, searchableIds.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                        greater(ShortcutUsage_.maxUsageTime, 0L)
                        or()
                        greater(ShortcutUsage_.maxSearchTime, 0L)
                        build().use { it.find() }
                    }
                    // True when at least one used shortcut was jailed; this feeds the decision to
                    // retry without the jail.
                    val hasAnyJailedShortcuts = topUsages.removeAll { shortcutUsage -> jailedIds.contains(shortcutUsage.idHash) }
                    collectedUsages.addAll(
                        topUsages.sortedWith(UsageRecencyFilter(hasNonAppComponent, now)).take(usageQueryLimit)
                    )
                    // The entities are fetched in one query and then put back into the order of
                    // topUsageIds, which keeps the recency ranking. Ids with no entity are
                    // dropped.
                    val topUsageIds = collectedUsages.map { it.idHash }.toTypedArray()
                    val topUsageEntities = repository.database.shortcutBox.query().run {
                        `in`(ShortcutEntity_.idHash, topUsageIds, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        build().use { it.find() }
                    }.associateBy { it.idHash }
                        .let { map ->
                            topUsageIds.mapNotNull { map[it] }
                        }
                    resultsFull.addAll(topUsageEntities.toMutableList())

                    // Slots left after the usage tier. The fallback tier runs only when some slots
                    // remain and fallback entries exist.
                    val usageQueryLimit2 = actualMaxResultCount - resultsFull.size
                    val fallbackQueryHasStuff: Boolean
                    if (usageQueryLimit2 > 0 && hasFallbacks) {
                        fallbackQueryHasStuff = repository.database.shortcutBox.query().run {
                            if (!(groupId == null || groupId.isBlank())) {
                                equal(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            }
                            if (!(userSerials == null)) {
                                `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                            }
                            equal(ShortcutEntity_.deactivatedOn, 0L)
                            `in`(ShortcutEntity_.type, shortcutTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            // Each shortcut already taken gets its own notEqual condition, so the
                            // fallback tier never repeats one.
                            for (shortcutEntity in resultsFull) {
                                notEqual(ShortcutEntity_.idHash, shortcutEntity.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            }
                            `in`(ShortcutEntity_.packageName, initialDisplayNames, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            if (hasValues) {
                                `in`(ShortcutEntity_.typeData1, initialValues, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            }
                            val query = build()
                            val mapToPriorityFallbacks: MutableList<ShortcutEntity> = query.use { cursor -> cursor.find() }
                            // True when a jailed shortcut was among the fallbacks. This, not
                            // whether any fallbacks were found, is what fallbackQueryHasStuff
                            // holds.
                            val listCheckJailed = mapToPriorityFallbacks.removeAll { shortcutEntity -> jailedIds.contains(shortcutEntity.idHash) }
                            if (mapToPriorityFallbacks.size > 0) {
                                // Position of the matching fallback entry, used as sort order.
                                val map2 = HashMap<String, Int>()
                                // Only app_component shortcuts and types in
                                // SesameConstants.typeDataTypes get a position. An app_component
                                // matches the first entry with its package and no value; the
                                // others match the first entry with the same package and
                                // typeData1. For example, entries ["pkgA", "pkgB:x"] give position
                                // 0 to the app_component of pkgA and position 1 to the pkgB
                                // shortcut whose typeData1 is x.
                                mapToPriorityFallbacks.forEach { shortcutEntity ->
                                    if (shortcutEntity.type == "app_component") {
                                        for (i in initialTypes.indices) {
                                            if (initialDisplayNames[i] == shortcutEntity.packageName && initialValues[i] == null) {
                                                map2[shortcutEntity.idHash] = i
                                                break
                                            }
                                        }
                                        return@forEach
                                    }
                                    if (shortcutEntity.type in SesameConstants.typeDataTypes) {
                                        for (i in initialTypes.indices) {
                                            if (initialDisplayNames[i] == shortcutEntity.packageName &&
                                                initialValues[i] == shortcutEntity.typeData1) {
                                                map2[shortcutEntity.idHash] = i
                                                break
                                            }
                                        }
                                        return@forEach
                                    }
                                }
                                // Shortcuts without a position are dropped, so the map lookups in
                                // the comparator always find a value. The sort puts the fallbacks
                                // in the order of typeDataPairs.
                                val filtered = mapToPriorityFallbacks.filter { map2.containsKey(it.idHash) }
                                val sortedFilter = filtered.sortedWith(Comparator { shortcutEntity, shortcutEntity2 ->
                                    map2[shortcutEntity.idHash]!!.compareTo(map2[shortcutEntity2.idHash]!!)
                                })

                                resultsFull.addAll(sortedFilter)
                            }
                            listCheckJailed
                        }
                    } else {
                        fallbackQueryHasStuff = false
                    }

                    val isHasJailResult: Boolean

                    // The first test is true when the fallback tier added something. When all
                    // three tests are false, the fallback tier added nothing, some fallback was
                    // jailed, and this is the first pass, so the else branch below retries without
                    // the jail.
                    if (actualMaxResultCount - resultsFull.size < usageQueryLimit2
                        || !fallbackQueryHasStuff || needsJailReset) {
                        // With slots left, the remaining matching shortcuts fill them in ascending
                        // displayLabel order, skipping jailed ones. The result tells whether any
                        // jailed shortcut was seen.
                        isHasJailResult = if (actualMaxResultCount - resultsFull.size > 0) {
                            repository.database.shortcutBox.query().run {
                                if (!(groupId == null || groupId.isBlank())) {
                                    equal(ShortcutEntity_.groupId, if (groupId == null) "" else groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                                }
                                if (!(userSerials == null)) {
                                    `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                                }
                                equal(ShortcutEntity_.deactivatedOn, 0L)
                                for (shortcutEntity in resultsFull) {
                                    notEqual(ShortcutEntity_.idHash, shortcutEntity.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE)
                                }
                                `in`(ShortcutEntity_.type, shortcutTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                                order(ShortcutEntity_.displayLabel, 0)
                                val query = build()
                                query.use {
                                    // The lazy list loads entities only when they are read, so the
                                    // loop stops reading once the slots are full.
                                    val lazyList = query.findLazy()
                                    var foundJailed = false
                                    for (i in 0 until lazyList.size) {
                                        val shortcutEntity = lazyList[i]
                                        if (shortcutEntity != null) {
                                            if (jailedIds.contains(shortcutEntity.idHash)) {
                                                foundJailed = true
                                            } else {
                                                resultsFull.add(shortcutEntity)
                                                if (resultsFull.size >= actualMaxResultCount) {
                                                    break
                                                }
                                            }
                                        }
                                    }
                                    foundJailed
                                }
                            }
                        } else {
                            false
                        }
                        // A pass that produced nothing while any tier met a jailed shortcut is
                        // rerun once with the jail lifted. Otherwise the loop ends with what it
                        // has.
                        val orHasJailShortcut = hasAnyJailedShortcuts || fallbackQueryHasStuff || isHasJailResult
                        if (resultsFull.size == 0 && orHasJailShortcut && !needsJailReset) {
                            needsJailReset = true
                            needsToBeRequeried = true
                        } else {
                            needsToBeRequeried = false
                        }
                    } else {
                        needsJailReset = true
                        needsToBeRequeried = true
                    }

                    if (!needsToBeRequeried) {

                        // Each shortcut is paired with its usage row by idHash. A shortcut with no
                        // matching row keeps a null usage, and its scores are not set below.
                        val searchCandidates = resultsFull.map {
                            SearchCandidate(
                                null,
                                it,
                                collectedUsages.firstOrNull { shortcutUsage -> shortcutUsage.idHash == it.idHash },
                                null,
                                0.0,
                                false
                            )
                        }

                        for (searchCandidate in searchCandidates) {
                            val shortcutUsage = searchCandidate.usage
                            if (shortcutUsage != null) {
                                // Both scores come from IntentParser.recencyScore at the same now:
                                // one from the search open times and one from the usage stats
                                // times.
                                searchCandidate.searchScore = IntentParser.recencyScore(shortcutUsage.searchOpenTimes, now)
                                searchCandidate.usageScore = IntentParser.recencyScore(searchCandidate.usage!!.usageStatsTimes, now)
                            }
                        }

                        // Aliases for all candidates come from one query ordered by source with
                        // flag 1, which ObjectBox treats as descending. distinctBy then keeps the
                        // first alias, so the one with the highest source, for each shortcut.
                        val aliases = repository.database.searchAliasBox.query().run {
                            `in`(SearchAlias_.idHash, searchCandidates.map { it.entity!!.idHash }.toTypedArray(),
                                QueryBuilder.StringOrder.CASE_SENSITIVE)
                            order(SearchAlias_.source, 1)
                            build().use { it.find() }
                        }.distinctBy { it.idHash }

                        for (sc in searchCandidates) {
                            // Contact actions are fetched only for entries of
                            // SesameConstants.contactType, and only when contact types remain
                            // after the swap above.
                            val contactActions = if (contactTypes.isNotEmpty() && sc.entity!!.type == SesameConstants.contactType) {
                                SesameFrontEnd.queryContactActions(
                                    repository,
                                    sc.entity!!,
                                    contactTypes,
                                    maxContactResultCount
                                )
                            } else {
                                null
                            }
                            // Aliases apply only when there is no group. first throws when a
                            // shortcut has no alias, and the outer catch then returns an empty
                            // array.
                            sc.alias = if (groupId == null) {
                                aliases.first { it.idHash == sc.entity!!.idHash }
                            } else {
                                null
                            }
                            val alias = sc.alias
                            // The alias label, when present, replaces the shortcut's label in both
                            // label fields.
                            searchResults.add(
                                SearchResult(
                                    sc.entity!!.id,
                                    sc.entity!!.groupId,
                                    sc.entity!!.type,
                                    sc.entity!!.packageName,
                                    alias?.displayLabel ?: sc.entity!!.displayLabel,
                                    alias?.displayLabel ?: sc.entity!!.displayLabel,
                                    0.0,
                                    intArrayOf(),
                                    false,
                                    sc.searchScore,
                                    sc.usageScore,
                                    SesameFrontEnd.buildResult(sc, maxContactResultCount),
                                    contactActions ?: emptyArray()
                                )
                            )
                            // Shortcuts other than app_component that are returned without a group
                            // are collected for ViewCountUpdater.
                            if (groupId == null && sc.entity!!.type != "app_component") {
                                shortcutIdsToResetViewCounts.add(sc.entity!!.idHash)
                            }
                            // Stops the candidate loop once the limit is reached; the break after
                            // it then leaves the retry loop.
                            if (searchResults.size >= actualMaxResultCount) {
                                break
                            }
                        }
                        break
                    }
                }
                searchResults
            }
            val strToArray: Array<SearchResult> = zeroStateResults.toTypedArray()
            // && binds tighter than ||, so the update runs after any jail reset, or when a jail
            // rule is on and no group was given. It runs on Dispatchers.IO in the caller's scope,
            // receiving the jail flags and the collected ids.
            if (needsJailReset || (useWhitelist || useBlacklist) && groupId == null) {
                scope.launch(Dispatchers.IO) {
                    ViewCountUpdater(repository, needsJailReset, useWhitelist, useBlacklist, shortcutIdsToResetViewCounts)
                }
            }
            val recordNanos = System.nanoTime() - queryStarted
            // Nanoseconds become milliseconds as a Double; for example, 2_500_000 ns becomes 2.5.
            SesameFrontEnd.recordSpinTime(repository, recordNanos / 1_000_000.0)
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                val spinTimeStr = DateFormatHolder.formatElapsed(recordNanos)
                RankerHolder.ranker.writer.debug(
                    "SSML-FrontEnd",
                    "ZeroState returning ${strToArray.size} shortcuts: elapsed: $spinTimeStr"
                )
            }
            strToArray
        } catch (th: Throwable) {
            // Errors are written only when the logger level allows ERROR, and the empty array is
            // returned either way.
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                RankerHolder.ranker.writer.error("SSML-FrontEnd", th)
            }
            emptyArray()
        }
    }
}
