/*
 * Ranks and returns the shortcuts to show before any query is typed, for the caller's type, group,
 * user and fallback-package filters. `fetch` turns its constructor settings into query inputs and
 * runs `queryShortcuts` through `CommonUtils.callWithRetry`. It then starts a background
 * `updateViewCounts` task and records how long the work took. `queryShortcuts` fills a list in up
 * to three ObjectBox passes (ranked usages, then `packageComponents` fallbacks, then the rest by
 * label), while skipping "jailed" shortcuts that have been viewed too often. If the jail empties
 * the result, it runs once more without the jail. The `needsJailReset` field carries that decision
 * from `queryShortcuts` back to `fetch`.
 */
package io.branch.search.sesame_lite.internal

import app.search11.Formats
import app.search11.JoinedResult
import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import frontend.ShortcutRankComparator
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging2.FuzzyMatch
import app.logging2.SearchMoreHelper
import app.logging2.Shortcut
import app.logging2.ShortcutTypes
import app.core.CommonUtils

/**
 * Holds one request's settings; the only mutable state is `needsJailReset`, which `fetch` clears
 * before each query run.
 */
class ZeroStateShortcutFetcher(
    private val maxResultCount: Int,
    private val zeroStateTypes: Array<String>?,
    private val resultLimit: Int,
    private val maxViewedClicked: Int,
    private val maxViewedUnclicked: Int,
    private val packageComponents: Array<String>,
    private val repository: SesameFrontEnd,
    private val groupId: String?,
    private val userSerials: LongArray?
) {
    // set once jailed shortcuts had to be let through, so their jail gets reset afterwards
    private var needsJailReset = false

    /**
     * Any throwable from the filtering, the queries or the logging is logged at ERROR level and
     * turned into an empty array, so callers never see an exception from here.
     */
    suspend fun fetch(scope: CoroutineScope): Array<Shortcut> = try {
        if (maxResultCount == 0) {
            arrayOf()
        } else {
            // A negative `maxResultCount` means no limit, so -1 becomes Int.MAX_VALUE while 5
            // stays 5.
            val n = if (maxResultCount < 0) Int.MAX_VALUE else maxResultCount
            // there are 3 situations that can happen here, either no passed in zero state types... (handled by the default ShortcutTypes.ZERO_STATE_TYPES)
            // or there's only contacts... or there's both contacts and app types...
            var specificZeroStateTypes = (zeroStateTypes ?: ShortcutTypes.ZERO_STATE_TYPES).filter {
                // contact types and special types are not queried here
                !ShortcutTypes.isContact(it) && !SearchMoreHelper.SPECIAL_TYPES.contains(it)
            }.toTypedArray()
            var contactZeroStateTypes =
                (zeroStateTypes ?: ShortcutTypes.CONTACT_ZERO_STATE_TYPES).filter {
                    // only contact types are okay in here
                    return@filter ShortcutTypes.isContact(it)
                }.toTypedArray()

            // If only contact types were requested, they become the main query types, and no
            // contact actions are extracted later because `contactZeroStateTypes` is then empty.
            if (specificZeroStateTypes.isEmpty() && contactZeroStateTypes.isNotEmpty()) {
                specificZeroStateTypes = contactZeroStateTypes
                contactZeroStateTypes = arrayOf()
            }

            // bail out! There shouldn't be any and there aren't any normal results...
            if (specificZeroStateTypes.isEmpty()) {
                arrayOf()
            } else {
                // True only for a single APPLICATION type; `queryShortcuts` passes its negation to
                // `ShortcutRankComparator`.
                val onlyAppResults = specificZeroStateTypes.size == 1 && specificZeroStateTypes[0] == ShortcutTypes.APPLICATION
                val normalTypesFilterResultCount = n
                val prioritizeClicked = maxViewedClicked > 0
                val prioritizeUnclicked = maxViewedUnclicked > 0
                val limitActions = if (resultLimit < 0) Int.MAX_VALUE else resultLimit

                // Each fallback entry is "package" or "package:component", split at the first
                // colon. For example, ["com.a", "com.b:Main", "com.c:"] gives package names
                // ["com.a", "com.b", "com.c"] and component names [null, "Main", null], because a
                // blank component also counts as none.
                val splittedIndices = IntArray(packageComponents.size) {
                    packageComponents[it].indexOf(":")
                }
                val plainPackageNames = Array(packageComponents.size) {
                    if (splittedIndices[it] == -1) packageComponents[it]
                    else packageComponents[it].substring(0, splittedIndices[it])
                }
                val plainComponentNames = Array(packageComponents.size) {
                    val index = splittedIndices[it]
                    if (index != -1) packageComponents[it].substring(index + 1).ifBlank { null }
                    else null
                }

                // Fallback lookups run only when at least one package component was passed in.
                val applyContactDdl = packageComponents.isNotEmpty()

                // Component filtering in the fallback query is applied only when every entry has a
                // component; one bare package name, as in the example above, turns it off for all
                // entries.
                val processComponents = packageComponents.isNotEmpty() && !plainComponentNames.contains(null)

                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                    logger.writer.debug(
                        "SSML-FrontEnd",
                        "ZeroState: groupId=$groupId, " +
                                "zeroStateTypes=[${specificZeroStateTypes.joinToString()}], " +
                                "contactActionTypes=[${contactZeroStateTypes.joinToString()}], " +
                                "maxResultCount=$n, " +
                                "userSerials=${userSerials?.toList()}, " +
                                "maxViewed[clicked,unclicked]=[$maxViewedClicked,$maxViewedUnclicked], " +
                                "fallbacksCount=${packageComponents.size}"
                    )
                }

                val startTick = System.nanoTime()

                // `queryShortcuts` sets this to true when it must drop the jail, and the check
                // after the query reads it.
                needsJailReset = false
                val viewedIdHashes = ArrayList<String>()

                // `viewedIdHashes` is filled inside `queryShortcuts` with the non-app results that
                // were returned, and it is handed to `updateViewCounts` below.
                val shortcuts = CommonUtils.callWithRetry(repository.boxes.store) {
                    queryShortcuts(
                        prioritizeClicked,
                        prioritizeUnclicked,
                        maxViewedClicked,
                        maxViewedUnclicked,
                        repository,
                        normalTypesFilterResultCount,
                        specificZeroStateTypes,
                        contactZeroStateTypes,
                        limitActions,
                        groupId,
                        userSerials,
                        plainPackageNames,
                        plainComponentNames,
                        applyContactDdl,
                        onlyAppResults,
                        processComponents,
                        viewedIdHashes
                    )
                }.toTypedArray()

                // View counts are handed to `updateViewCounts` only for ungrouped requests that
                // use a view limit, or whenever the jail had to be dropped; the work runs on the
                // IO dispatcher in the caller's scope, so `fetch` returns without waiting for it.
                if (needsJailReset || ((prioritizeClicked || prioritizeUnclicked) && groupId == null)) {
                    scope.launch(Dispatchers.IO) {
                        updateViewCounts(repository, needsJailReset, prioritizeClicked, prioritizeUnclicked, viewedIdHashes)
                    }
                }

                val endTick = System.nanoTime()
                // Passed in nanoseconds; recordLatency stores 2_500_000 ns as 2.5 ms.
                repository.recordLatency((endTick - startTick).toDouble())

                if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                    logger.writer.debug(
                        "SSML-FrontEnd",
                        "ZeroState returning ${shortcuts.size} shortcuts: elapsed: ${Formats.formatNanos(endTick - startTick)}"
                    )
                }

                shortcuts
            }
        }
    } catch (t: Throwable) {
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= Level.ERROR.ordinal) {
            logger.writer.error("SSML-FrontEnd", t)
        }
        // Empty result on any failure, which matches the result for `maxResultCount` == 0 and for
        // no usable types.
        arrayOf()
    }

    /**
     * The loop below runs at most twice. A pass with `needsJailReset` false can set it to true and
     * repeat. A pass with it already true always takes the branch at the stop check and exits. A
     * shortcut is "jailed" when its usage row reaches the view limit: `viewedCount` >=
     * `maxViewedClicked` with `maxSearchTime` > 0, or `viewedCount` >= `maxViewedUnclicked` with
     * `maxSearchTime` <= 0.
     */
    private fun queryShortcuts(
        prioritizeClicked: Boolean,
        prioritizeUnclicked: Boolean,
        maxViewedClicked: Int,
        maxViewedUnclicked: Int,
        compositeRepository: SesameFrontEnd,
        normalTypesFilterResultCount: Int,
        specificZeroStateTypes: Array<String>,
        contactZeroStateTypes: Array<String>,
        limitActions: Int,
        groupId: String?,
        userSerials: LongArray?,
        plainPackageNames: Array<String>,
        plainComponentNames: Array<String?>,
        applyContactDdl: Boolean,
        onlyAppResults: Boolean,
        processComponents: Boolean,
        viewedIdHashes: ArrayList<String>,
    ): ArrayList<Shortcut> {
        // One timestamp is shared by the ranking comparator and the time scores, so every result
        // is scored against the same moment.
        val checkTime = System.currentTimeMillis()
        var shortcutEntities = ArrayList<ShortcutEntity>()
        var shortcutUsages = ArrayList<ShortcutUsage>()
        var calledWithJailFix = false
        do {
            // A repeat pass rebuilds the whole list with the jail off, so results from the first
            // pass are dropped.
            if (calledWithJailFix) {
                shortcutEntities.clear()
                shortcutUsages.clear()
            }
            // Null when neither view limit is positive, and then nothing is jailed.
            val queryCriteria = when {
                // BOTH PRIORITIES
                prioritizeClicked && prioritizeUnclicked -> {
                    ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong())
                        .and(ShortcutUsage_.maxSearchTime.greater(0L))
                        .or(
                            ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedUnclicked.toLong())
                                .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
                        )
                }
                prioritizeClicked -> {
                    ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong())
                        .and(ShortcutUsage_.maxSearchTime.greater(0L))
                }
                prioritizeUnclicked -> {
                    ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedUnclicked.toLong())
                        .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
                }
                else -> null
            }

            // Once the jail is being reset, the set is empty, so previously jailed shortcuts count
            // as normal.
            val partiallyMatchingHashes = if (needsJailReset || queryCriteria == null) emptySet<String>() else {
                compositeRepository.boxes.usageBox.query(queryCriteria).build().use {
                    it.property(ShortcutUsage_.idHash).findStrings()
                }.toSet()
            }

            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-FrontEnd",
                    "Found ${partiallyMatchingHashes.size} jailed ID hashes [needsJailReset=$needsJailReset, needsToBeRequeried=$calledWithJailFix]"
                )
            }

            // These base filters (group, user serials, active only, requested types) are repeated
            // in the fallback query and the label query below, so a change to one should be made
            // in all three.
            val sb = compositeRepository.boxes.shortcutBox.query()
            if (!groupId.isNullOrBlank()) {
                sb.j(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            }
            if (userSerials != null) {
                // -1 is always appended, so entities stored with serial -1 also match whatever
                // serials are requested.
                sb.`in`(ShortcutEntity_.userSerial, userSerials + -1L)
            }

            sb.equal(ShortcutEntity_.deactivatedOn, 0L)

            sb.`in`(ShortcutEntity_.type, specificZeroStateTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)

            val matchingIds = sb.build().use {
                it.property(ShortcutEntity_.idHash)
                    .findStrings()
                    .toList()
            }

            // Slots left in the result; on each pass it equals the full count, because the list
            // starts empty.
            val limitByPrevious = normalTypesFilterResultCount - shortcutEntities.size

            val usageQb = compositeRepository.boxes.usageBox.query()
            usageQb.`in`(
                ShortcutUsage_.idHash,
                matchingIds.toTypedArray(),
                QueryBuilder.StringOrder.CASE_SENSITIVE
            )
            usageQb.p(ShortcutUsage_.maxUsageTime, 0L)
            usageQb.or()
            usageQb.p(ShortcutUsage_.maxSearchTime, 0L)
            // Usage rows for the matching shortcuts are ranked by `ShortcutRankComparator`, jailed
            // ones are left out, and at most `limitByPrevious` are kept; the returned flag records
            // whether any were left out for being jailed.
            val hasSlowResults = usageQb.build().use { q ->
                val usages = q.find()
                // Jailed usages are reported here and kept out of the ranked list below.
                val anyJailed = usages.any { partiallyMatchingHashes.contains(it.idHash) }
                shortcutUsages.addAll(
                    usages
                        .filter { !partiallyMatchingHashes.contains(it.idHash) }
                        .sortedWith(ShortcutRankComparator(!onlyAppResults, checkTime))
                        .take(limitByPrevious)
                )
                anyJailed
            }

            val entityBox = compositeRepository.boxes.shortcutBox
            // top results +----------------------------------------------------------------

            val usageIdHashes = shortcutUsages.map { it.idHash }.toTypedArray()

            val rawEntities = entityBox
                .query()
                .`in`(
                    ShortcutEntity_.idHash,
                    usageIdHashes,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                .build()
                .use { it.find() }

            // The entity query does not keep the ranked order, so entities are reordered to follow
            // `usageIdHashes`; a usage whose entity is missing is dropped.
            val restoredOrder = rawEntities.associateBy { it.idHash }.let { map ->
                usageIdHashes.mapNotNull {
                    map[it]
                }
            }

            shortcutEntities.addAll(restoredOrder)
            // end of top results +----------------------------------------------------------------

            val localExtraLimit = normalTypesFilterResultCount - shortcutEntities.size
            // Fallback pass: active shortcuts of the requested types from the passed-in packages
            // that are not already in the list, optionally narrowed by component. Its flag reports
            // whether any result was jailed, but jailed results here are still added.
            val hasSecondLookup = if (localExtraLimit > 0 && applyContactDdl) {
                entityBox.query().also {
                    if (!groupId.isNullOrBlank()) {
                        it.j(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }
                    if (userSerials != null) {
                        it.`in`(ShortcutEntity_.userSerial, userSerials + -1L)
                    }

                    it.equal(ShortcutEntity_.deactivatedOn, 0L)

                    it.`in`(ShortcutEntity_.type, specificZeroStateTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)

                    shortcutEntities.forEach { e ->
                        it.notEqual(ShortcutEntity_.idHash, e.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }

                    it.`in`(ShortcutEntity_.packageName, plainPackageNames, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    // The cast is only reached when `processComponents` is true, which means no
                    // entry of `plainComponentNames` is null.
                    if (processComponents) {
                        @Suppress("UNCHECKED_CAST")
                        it.`in`(ShortcutEntity_.typeData1, plainComponentNames as Array<String>, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }
                }.build().use {
                    val ddlResults = it.find()
                    val inDdl = ddlResults.any { entity ->
                        partiallyMatchingHashes.contains(entity.idHash)
                    }
                    if (ddlResults.isNotEmpty()) {
                        // map each fallback result to the index of the package component it matches
                        val indicesMap = ddlResults.mapNotNull { entity ->
                            when (entity.type) {
                                // An application matches only a fallback entry with the same
                                // package and no component. An OS-associated type matches an entry
                                // whose package and component both equal its `packageName` and
                                // `typeData1`. Other types are dropped, and the first fitting
                                // entry wins.
                                ShortcutTypes.APPLICATION -> {
                                    // apps only match fallbacks without a component
                                    val fittingIndex = plainPackageNames.indices.firstOrNull { index ->
                                        plainPackageNames[index] == entity.packageName && plainComponentNames[index] == null
                                    }
                                    if (fittingIndex == null) {
                                        null
                                    } else {
                                        entity.idHash to fittingIndex
                                    }
                                }
                                in ShortcutTypes.OS_ASSOCIATED_RELATIONSHIP_TYPES -> {
                                    val fittingIndex = plainPackageNames.indices.firstOrNull { index ->
                                        plainPackageNames[index] == entity.packageName && plainComponentNames[index] == entity.typeData1
                                    }
                                    if (fittingIndex == null) {
                                        null
                                    } else {
                                        entity.idHash to fittingIndex
                                    }
                                }
                                else -> null
                            }
                        }.toMap()

                        // Matched fallbacks are added in the order of the `packageComponents`
                        // entries they matched, with no cap, so the list can go past the limit
                        // until the final loop trims it.
                        shortcutEntities.addAll(ddlResults.filter { entity -> indicesMap.contains(entity.idHash) }
                            .sortedBy { entity -> indicesMap[entity.idHash] })
                    }
                    inDdl
                }
            } else {
                false
            }

            // The else branch runs only when the fallback pass added nothing, found jailed
            // entries, and the jail is still active; it then forces a repeat pass with the jail
            // off.
            if (normalTypesFilterResultCount - shortcutEntities.size < localExtraLimit ||
                !hasSecondLookup || needsJailReset
            ) {
                // Last pass: fill any remaining slots from all active shortcuts of the requested
                // types, ordered by display label and read lazily, skipping the jailed ones and
                // stopping as soon as the list is full.
                val hadAnyJailed = if (normalTypesFilterResultCount - shortcutEntities.size > 0) {
                    // we still didn't find enough with the exclude hashes, lets see if any views match...
                    entityBox.query().also {
                        if (!groupId.isNullOrBlank()) {
                            it.j(ShortcutEntity_.groupId, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        }
                        if (userSerials != null) {
                            it.`in`(ShortcutEntity_.userSerial, userSerials + -1L)
                        }

                        it.equal(ShortcutEntity_.deactivatedOn, 0L)

                        shortcutEntities.forEach { e ->
                            it.notEqual(ShortcutEntity_.idHash, e.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        }

                        it.`in`(ShortcutEntity_.type, specificZeroStateTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)

                        it.order(ShortcutEntity_.displayLabel)
                    }.build().use { q ->
                        var hadAnyJailed = false
                        val boxs = q.findLazy()
                        for (i in 0 until boxs.size) {
                            val bi = boxs[i] ?: continue
                            if (partiallyMatchingHashes.contains(bi.idHash)) hadAnyJailed = true
                            else {
                                shortcutEntities.add(bi)
                                if (shortcutEntities.size >= normalTypesFilterResultCount) {
                                    break
                                }
                            }
                        }
                        hadAnyJailed
                    }
                } else {
                    false
                }

                // Any jailed shortcut seen in any of the three passes.
                val anyJailed = hasSlowResults || hasSecondLookup || hadAnyJailed
                // The loop stops when something was found, when nothing was jailed, or when this
                // was already the jail-free pass. For example, if every candidate was jailed, the
                // list is empty and `anyJailed` is true, so the second pass runs.
                if (shortcutEntities.size != 0 || !anyJailed || needsJailReset) {
                    calledWithJailFix = false
                    continue
                }
                // Read by `fetch` after the query, so `updateViewCounts` is told that the jail was
                // bypassed.
                needsJailReset = true
            } else {
                needsJailReset = true
            }
            calledWithJailFix = true
        } while (calledWithJailFix)

        // build and enrich
        val enriched = shortcutEntities.map { s ->
            JoinedResult(
                entity = s,
                usage = shortcutUsages.firstOrNull { it.idHash == s.idHash }
            ).also { jr ->
                if (jr.usage != null) {
                    // Only results ranked from usage rows get time scores; fallback and
                    // label-ordered results keep the `JoinedResult` defaults.
                    jr.searchTimesScore = FuzzyMatch.scoreTimes(jr.usage!!.searchOpenTimes, checkTime)
                    jr.usageTimesScore = FuzzyMatch.scoreTimes(jr.usage!!.usageStatsTimes, checkTime)
                }
            }
        }

        // find aliases + filter
        val responseHashes = enriched.map { it.entity!!.idHash }.toTypedArray()

        // we order by source, so we know the derivative order of results for each synonym
        val aliases = compositeRepository.boxes.searchAliasBox.query().also {
            // Sorting by source in descending order puts the highest source first for each
            // `idHash`, and the dedupe below keeps only that row.
            it.`in`(
                SearchAlias_.idHash,
                responseHashes,
                QueryBuilder.StringOrder.CASE_SENSITIVE
            ).order(SearchAlias_.source, QueryBuilder.DESCENDING)
        }.build().use {
            it.find()
        }
            // truncate each alias to the first 1 unique (sequentially ordered) result
            .let { list ->
                val ids = mutableSetOf<String>()
                // `ids.add` returns false for a hash already seen, so each shortcut keeps exactly
                // one alias.
                val truncated = mutableListOf<SearchAlias>()
                list.forEach {
                    if (ids.add(it.idHash)) truncated.add(it)
                }
                truncated
            }

        val shortcuts = ArrayList<Shortcut>()
        for (e in enriched) {
            // only API_META shortcuts have custom actions
            val customActions =
                if (contactZeroStateTypes.isNotEmpty() && e.entity!!.type == ShortcutTypes.API_META) {
                    // Custom actions are extracted only for API_META shortcuts and only when
                    // contact action types were requested, limited by `limitActions`.
                    compositeRepository.extractCustomActions(e.entity!!, contactZeroStateTypes, limitActions)
                } else null

            // For ungrouped requests every result needs an alias row: `first` throws when none
            // exists, and `fetch` then returns an empty array.
            val alias = if (groupId == null) {
                aliases.first { it.idHash == e.entity!!.idHash }
            } else null

            e.alias = alias

            val returnedResult = Shortcut(
                e.entity!!.rowGroupId,
                e.entity!!.displayLabel,
                e.entity!!.type,
                e.entity!!.packageName,
                alias?.displayText ?: e.entity!!.displayName,
                alias?.displayText ?: e.entity!!.displayName,
                0.0,
                IntArray(0),
                false,
                e.searchTimesScore,
                e.usageTimesScore,
                SesameFrontEnd.extractSearchScore(e, limitActions),
                customActions ?: emptyArray(),
            )
            shortcuts.add(returnedResult)

            // Only ungrouped, non-application results are recorded as viewed for the later
            // view-count update.
            if (groupId == null) {
                if (e.entity!!.type != ShortcutTypes.APPLICATION) {
                    viewedIdHashes.add(e.entity!!.idHash)
                }
            }

            // This cap applies the result limit, because the fallback pass can leave more than
            // `normalTypesFilterResultCount` entities in the list.
            if (shortcuts.size >= normalTypesFilterResultCount) {
                break
            }
        }
        return shortcuts
    }
}
