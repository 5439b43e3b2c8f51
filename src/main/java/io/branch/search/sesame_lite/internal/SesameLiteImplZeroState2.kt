/*
 * Builds the zero-state list of shortcut matches for the requested types, ranked without any query
 * text. zeroState normalises its arguments and splits the fallback entries, then runs
 * queryZeroState inside callInReadTx. queryZeroState fills results first from recent usages, then
 * from fallback packages, then from the remaining shortcuts by label. Throughout, it skips
 * "jailed" shortcuts whose view count has reached a limit. If every candidate was jailed, the loop
 * runs again with the jail lifted and sets a shared flag, and zeroState then launches
 * refreshZeroStateUsage on the IO dispatcher to clear and bump view counts.
 */
package io.branch.search.sesame_lite.internal

import app.search.data.DurationFormat
import app.search11.JoinedResult
import app.search.data.ReadTxRunner
import engine.RecencyComparator
import io.branch.search.internal.sqlite.SearchDatabase
import app.search11.RankerHolder
import app.host.DecodingHelper
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryBuilder.StringOrder
import io.objectbox.query.QueryCondition
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.MatchRange
import model.MatchUtils
import model.SearchConstants
import model.ShortcutMatch

/**
 * Returns at most maxResultCount matches: zero gives an empty array and a negative count means no
 * limit. Any Throwable raised while building the result is logged at error level and turns into an
 * empty array.
 */
internal suspend fun CoroutineScope.zeroState(
    maxResultCount: Int,
    zeroStateTypes: Array<String>?,
    contactActionResultCount: Int,
    maxViewedClicked: Int,
    maxViewedNotClicked: Int,
    fallbacks: Array<String>,
    db: SearchDatabase,
    groupId: String?,
    userSerials: LongArray?
): Array<ShortcutMatch> {
    try {
        if (maxResultCount == 0) {
            return arrayOf()
        }

        // Example: -1 becomes Int.MAX_VALUE, so later "maxResultCount - entities.size" arithmetic
        // has no real cap.
        val actualMaxResultCount = if (maxResultCount < 0) {
            Int.MAX_VALUE
        } else {
            maxResultCount
        }

        // Without explicit types, zsTypes starts from defaultZeroStateTypes while actionTypes
        // starts from defaultContactActionTypes, so the two lists can come from different
        // defaults. Contact-action types and ids in defaultSearchMoreAppIds never select shortcuts
        // here.
        var zsTypes = (zeroStateTypes ?: SearchConstants.defaultZeroStateTypes)
            .filterNot { type ->
                SearchConstants.isContactActionType(type) ||
                        type in DecodingHelper.defaultSearchMoreAppIds
            }
            .toTypedArray()

        // Only contact-action types are kept; unless swapped in below, they only attach extra
        // ranges to contact results and do not pick shortcuts.
        var actionTypes = (zeroStateTypes ?: SearchConstants.defaultContactActionTypes)
            .filter { type ->
                SearchConstants.isContactActionType(type)
            }
            .toTypedArray()

        // If there are no zs types left but there are contact action types, then set zsTypes
        // to actionTypes, and unset actionTypes. This prevents returning empty from zeroState.
        if (zsTypes.isEmpty() && actionTypes.isNotEmpty()) {
            zsTypes = actionTypes
            actionTypes = emptyArray()
        }
        // Reached only when neither list had anything, so no shortcut type could match.
        if (zsTypes.isEmpty()) {
            return arrayOf()
        }
        // False only when app_component is the sole type; the flag is handed to RecencyComparator
        // when ordering usages.
        val containsNonComponentTypes = !(zsTypes.size == 1 && zsTypes[0] == "app_component")

        val actualActionResultCount = if (contactActionResultCount < 0) {
            Int.MAX_VALUE
        } else {
            contactActionResultCount
        }

        // A limit of zero or below turns that jail branch off entirely.
        val checkViewedClickedFilters = maxViewedClicked > 0
        val checkViewedNotClickedFilters = maxViewedNotClicked > 0


        // split out the typeData1 data
        val splitFallbacks = fallbacks.map { entry ->
            val splitIndex = entry.indexOf(':')
            // Text before the first colon is the package name; an entry without a colon is used
            // whole.
            when (splitIndex) {
                -1 -> entry
                else -> entry.substring(0, splitIndex)
            }
        }
        // Example: "com.a:x" gives "com.a" and "x"; "com.b" gives "com.b" and null; "com.c:" and
        // "com.c: " give "com.c" and null. Both lists keep the size and order of fallbacks, so
        // index i in one pairs with index i in the other.
        val splitTypeData = fallbacks.map { entry ->
            val splitIndex = entry.indexOf(':')
            when (splitIndex) {
                -1 -> null
                entry.lastIndex -> null
                else -> {
                    entry.substring(splitIndex + 1).takeUnless { it.isBlank() }
                }
            }
        }

        val hasFallbacks = fallbacks.isNotEmpty()
        // True only if every fallback carried non-blank type data; only then does the fallback
        // query also filter on typeData1.
        val fallbacksHasTypeData1 = fallbacks.isNotEmpty() && null !in splitTypeData

        // The debug text is built only when the logger's level ordinal is at least that of DEBUG.
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= Level.DEBUG.ordinal) {
            logger.writer.debug(
                "SSML-FrontEnd",
                "ZeroState: groupId=$groupId, " +
                        "zeroStateTypes=[${zsTypes.joinToString()}], " +
                        "contactActionTypes=[${actionTypes.joinToString()}], " +
                        "maxResultCount=$actualMaxResultCount, " +
                        "userSerials=${userSerials?.toList()}, " +
                        "maxViewed[clicked,unclicked]=[$maxViewedClicked,$maxViewedNotClicked], " +
                        "fallbacksCount=${fallbacks.size}"
            )
        }

        val start = System.nanoTime()
        // A mutable box so queryZeroState can report that it lifted the jail; the flag is read
        // after the transaction to decide on the usage refresh.
        val needsJailReset = Ref.BooleanRef()
        // Filled by queryZeroState with the idHash of each returned shortcut whose view count
        // should be bumped.
        val alteredUsages = ArrayList<String>()
        val result = ReadTxRunner.callInReadTx(db.db.store) {
            queryZeroState(
                checkViewedClickedFilters, checkViewedNotClickedFilters,
                maxViewedClicked, maxViewedNotClicked, needsJailReset,
                db, actualMaxResultCount, this@zeroState, hasFallbacks,
                splitFallbacks.toTypedArray(), splitTypeData.toTypedArray(),
                actionTypes, actualActionResultCount, groupId, alteredUsages,
                userSerials, zsTypes, containsNonComponentTypes,
                fallbacksHasTypeData1
            )
        }.toTypedArray()

        // A refresh is needed after a jail reset, or when view limits are active without a
        // groupId, since only then are alteredUsages collected. It is launched on Dispatchers.IO
        // and not awaited, so the returned array does not wait for the writes.
        if (needsJailReset.element || ((checkViewedNotClickedFilters || checkViewedClickedFilters) && groupId == null)) {
            launch(Dispatchers.IO) {
                refreshZeroStateUsage(
                    db,
                    needsJailReset.element,
                    checkViewedClickedFilters,
                    checkViewedNotClickedFilters,
                    alteredUsages
                )
            }
        }

        val elapsed = System.nanoTime() - start
        // Nanoseconds divided by 1e6 records the time in milliseconds.
        db.recordElapsed(elapsed / 1e6)

        if (logger.level.ordinal >= Level.DEBUG.ordinal) {
            logger.writer.debug(
                "SSML-FrontEnd",
                "ZeroState returning ${result.size} shortcuts: elapsed: ${DurationFormat.format(elapsed)}"
            )
        }
        return result

    } catch (t: Throwable) {
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= Level.ERROR.ordinal) {
            logger.writer.error("SSML-FrontEnd", t)
        }
        return arrayOf()
    }
}

/**
 * Orders two entities by the fallback index stored for their idHash. Both must be keys of the map
 * or the !! throws, which is why the caller filters to mapped entities first.
 */
private fun HashMap<String, Int>.compareByRank(e1: ShortcutEntity, e2: ShortcutEntity): Int {
    val e1Rank = this[e1.idHash]!!
    val e2Rank = this[e2.idHash]!!
    return e1Rank.compareTo(e2Rank)
}

/**
 * Loops at most twice: first with jailed shortcuts excluded, then, only if that pass found nothing
 * but jailed candidates, again with needsJailReset set and no jail. entities and usages accumulate
 * across the three filling steps, and each step's limit is the number of slots still free.
 */
private fun queryZeroState(
    checkViewedClickedFilters: Boolean,
    checkViewedNotClickedFilters: Boolean,
    maxViewedClicked: Int,
    maxViewedNotClicked: Int,
    needsJailReset: Ref.BooleanRef,
    db: SearchDatabase,
    maxResultCount: Int,
    coroutineScope: CoroutineScope,
    hasFallbacks: Boolean,
    fallbacks: Array<String>,
    fallbackTypeData: Array<String?>,
    contactActionTypes: Array<String>,
    actualActionResultCount: Int,
    groupId: String?,
    alteredUsages: ArrayList<String>,
    userSerials: LongArray?,
    zsTypes: Array<String>,
    containsNonComponentTypes: Boolean,
    fallbacksHasTypeData1: Boolean
): ArrayList<ShortcutMatch> {

    val currentTime = System.currentTimeMillis()
    val entities = ArrayList<ShortcutEntity>()
    val usages = ArrayList<ShortcutUsage>()
    var needsToBeRequeried = false

    while (true) {
        // A second pass starts over so nothing from the jailed pass is kept.
        if (needsToBeRequeried) {
            entities.clear()
            usages.clear()
        }

        // A usage is jailed when its view count reached the limit for its branch: maxViewedClicked
        // when maxSearchTime is positive, maxViewedNotClicked otherwise. Example with limits 3 and
        // 5: viewedCount 4 with maxSearchTime 10 is jailed; viewedCount 4 with maxSearchTime 0 is
        // not.
        val viewedCountConditions: QueryCondition<ShortcutUsage>? = when {
            checkViewedClickedFilters && checkViewedNotClickedFilters -> (
                // The Searched branch.
                ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong())
                    .and(ShortcutUsage_.maxSearchTime.greater(0L))
                ).or(
                // The Other branch.
                ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedNotClicked.toLong())
                    .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
            )
            checkViewedClickedFilters -> ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong())
                .and(ShortcutUsage_.maxSearchTime.greater(0L))
            checkViewedNotClickedFilters -> ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedNotClicked.toLong())
                .and(ShortcutUsage_.maxSearchTime.lessOrEqual(0L))
            else -> null
        }

        // On the reset pass the set is empty, so nothing is skipped.
        val jailedHashes: Set<String> = when {
            needsJailReset.element || viewedCountConditions == null -> emptySet()
            else -> {
                db.db.usageBox.query(viewedCountConditions).use { query ->
                    query.property(ShortcutUsage_.idHash).findStrings()
                }.toSet()
            }
        }

        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= Level.DEBUG.ordinal) {
            logger.writer.debug(
                "SSML-FrontEnd",
                "Found ${jailedHashes.size} jailed ID hashes [needsJailReset=${needsJailReset.element}, needsToBeRequeried=$needsToBeRequeried]"
            )
        }

        // Active shortcuts of the zero state types.
        val activeIdHashes = db.db.shortcutBox.query {
            // A null or blank groupId applies no group filter.
            if (!groupId.isNullOrBlank()) {
                equal(ShortcutEntity_.groupId, groupId, StringOrder.CASE_SENSITIVE)
            }
            if (userSerials != null) {
                // -1 is always appended to the serials, so rows with userSerial -1 pass alongside
                // the given users.
                `in`(ShortcutEntity_.userSerial, userSerials + -1L)
            }
            // Only rows whose deactivatedOn is 0 count as active.
            equal(ShortcutEntity_.deactivatedOn, 0L)
            `in`(ShortcutEntity_.type, zsTypes, StringOrder.CASE_SENSITIVE)
        }.use { query -> query.property(ShortcutEntity_.idHash).findStrings().toList() }

        // maxType1ResultCount is the upper bound of "not enough results yet", and thus is
        // the amount of results we expect maximum.
        val maxType1ResultCount = maxResultCount - entities.size

        // Conditions are ANDed by default and or() joins only the two time conditions around it. A
        // usage must therefore belong to an active id and have a positive usage or search time.
        // removeAll strips the jailed usages and reports whether any were removed.
        val (foundUsages, anyUsagesJailed) = db.db.usageBox.query {
            `in`(ShortcutUsage_.idHash, activeIdHashes.toTypedArray(), StringOrder.CASE_SENSITIVE)
            greater(ShortcutUsage_.maxUsageTime, 0L)
            or()
            greater(ShortcutUsage_.maxSearchTime, 0L)
        }.use { query ->
            val found = query.find()
            found to found.removeAll { usage -> usage.idHash in jailedHashes }
        }

        // take caps the usage results at the free slots, which is all of maxResultCount on each
        // pass because the lists were cleared.
        usages.addAll(
            foundUsages.sortedWith(RecencyComparator(containsNonComponentTypes, currentTime))
                .take(maxType1ResultCount)
        )

        val sortedUsageIdHashes = usages.map { usage -> usage.idHash }.toTypedArray()

        // Fetch the entities of the sorted usages, keeping the order of the usages.
        val entitiesByIdHash = db.db.shortcutBox.query {
            `in`(ShortcutEntity_.idHash, sortedUsageIdHashes, StringOrder.CASE_SENSITIVE)
        }.use { query -> query.find() }.associateBy { entity -> entity.idHash }

        // Mapping over the sorted hashes keeps recency order; a usage whose entity is not found is
        // dropped.
        entities.addAll(sortedUsageIdHashes.mapNotNull { idHash -> entitiesByIdHash[idHash] })

        // These are the slots left for fallbacks; zero or less skips the fallback query.
        val type2ResultCount = maxResultCount - entities.size

        val anyFallbacksJailed: Boolean
        if (type2ResultCount > 0 && hasFallbacks) {
            val result = db.db.shortcutBox.query {
                if (!groupId.isNullOrBlank()) {
                    equal(ShortcutEntity_.groupId, groupId, StringOrder.CASE_SENSITIVE)
                }
                if (userSerials != null) {
                    `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                }
                equal(ShortcutEntity_.deactivatedOn, 0L)
                `in`(ShortcutEntity_.type, zsTypes, StringOrder.CASE_SENSITIVE)
                // Shortcuts already chosen are excluded, one notEqual condition each.
                entities.forEach { shortcutEntity ->
                    notEqual(ShortcutEntity_.idHash, shortcutEntity.idHash, StringOrder.CASE_SENSITIVE)
                }
                `in`(ShortcutEntity_.packageName, fallbacks, StringOrder.CASE_SENSITIVE)
                if (fallbacksHasTypeData1) {
                    // Each row's typeData1 must then equal one of the fallback type-data strings,
                    // in any pairing with the package.
                    `in`(ShortcutEntity_.typeData1, fallbackTypeData, StringOrder.CASE_SENSITIVE)
                }
            }.use { query -> query.find() }

            // Jailed fallback matches are removed, and the flag records whether any were.
            anyFallbacksJailed = result.removeAll { shortcutEntity -> shortcutEntity.idHash in jailedHashes }

            if (result.size > 0) {
                val packageNamesForFinalSort = HashMap<String, Int>()
                // Each match gets the index of its fallback entry, or none. app_component rows
                // need a fallback with the same package and no type data. App intent types need
                // the same package and an equal typeData1. Other types never get an index and are
                // dropped below. Example: fallbacks ["a", "b:x"] give an app_component in "a" rank
                // 0 and an app intent in "b" with typeData1 "x" rank 1. An app_component in "b"
                // gets no rank.
                for (shortcutEntity in result) {
                    if (shortcutEntity.type == "app_component") {
                        // Try to find a perfect match.
                        for (index in fallbacks.indices) {
                            if (fallbacks[index] == shortcutEntity.packageName && fallbackTypeData[index] == null) {
                                packageNamesForFinalSort[shortcutEntity.idHash] = index
                                break
                            }
                        }
                    } else if (shortcutEntity.type in SearchConstants.appIntentTypes) {
                        for (index in fallbacks.indices) {
                            if (fallbacks[index] == shortcutEntity.packageName &&
                                fallbackTypeData[index] == shortcutEntity.typeData1
                            ) {
                                packageNamesForFinalSort[shortcutEntity.idHash] = index
                                break
                            }
                        }
                    }
                }
                // the results will have to be sorted in the order that they are requested in the fallbacks.
                val sortedPackageNames = result.filter { packageNamesForFinalSort.containsKey(it.idHash) }
                // Fallback matches are added without a count limit; the output loop below stops at
                // maxResultCount.
                entities.addAll(sortedPackageNames.sortedWith(packageNamesForFinalSort::compareByRank))
            }
        } else {
            anyFallbacksJailed = false
        }

        // The first test is true when fallbacks added at least one entity. The else branch is
        // taken only when fallbacks added nothing, some fallback match was jailed, and the jail is
        // still on.
        if (maxResultCount - entities.size < type2ResultCount || !anyFallbacksJailed || needsJailReset.element) {
            var anyShortcutsJailed = false
            // If We have not hit our max result count
            if (maxResultCount - entities.size > 0) {
                db.db.shortcutBox.query {
                    if (!groupId.isNullOrBlank()) {
                        equal(ShortcutEntity_.groupId, groupId, StringOrder.CASE_SENSITIVE)
                    }
                    if (userSerials != null) {
                        `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                    }
                    equal(ShortcutEntity_.deactivatedOn, 0L)
                    entities.forEach { shortcutEntity ->
                        notEqual(ShortcutEntity_.idHash, shortcutEntity.idHash, StringOrder.CASE_SENSITIVE)
                    }
                    `in`(ShortcutEntity_.type, zsTypes, StringOrder.CASE_SENSITIVE)
                    // Remaining shortcuts come in ascending display-label order.
                    order(ShortcutEntity_.displayLabel, 0)
                }.use { query ->
                    val lazyEntities = query.findLazy()
                    for (index in 0 until lazyEntities.size) {
                        val shortcutEntity: ShortcutEntity? = lazyEntities[index]
                        if (shortcutEntity != null) {
                            // Go through the results looking for jailed shortcuts.
                            if (shortcutEntity.idHash in jailedHashes) {
                                anyShortcutsJailed = true
                            } else {
                                entities.add(shortcutEntity)
                                if (entities.size >= maxResultCount) {
                                    break
                                }
                            }
                        }
                    }
                }
            }

            val anyJailed = anyUsagesJailed || anyFallbacksJailed || anyShortcutsJailed
            // The loop stops when something was found, nothing was jailed, or this was already the
            // reset pass. That last case bounds the loop to two passes.
            if (entities.size != 0 || !anyJailed || needsJailReset.element) {
                needsToBeRequeried = false
            } else {
                // Everything was jailed: query again without the jail.
                needsJailReset.element = true
                needsToBeRequeried = true
            }
        } else {
            // The fallbacks only found jailed shortcuts: query again without the jail.
            needsJailReset.element = true
            needsToBeRequeried = true
        }

        if (!needsToBeRequeried) {
            // Each entity is paired with the first usage of the same idHash, if any. Entries
            // without a usage keep JoinedResult's default scores.
            val resultsWithUsages = entities.map { entity ->
                JoinedResult(
                    entity = entity,
                    usage = usages.firstOrNull { usage -> usage.idHash == entity.idHash }
                ).apply {
                    if (usage != null) {
                        searchTimesScore = MatchUtils.timeScore(usage!!.maxSearchTime, currentTime)
                        usageTimesScore = MatchUtils.timeScore(usage!!.maxUsageTime, currentTime)
                    }
                }
            }

            // Aliases are sorted by source descending, so distinctBy keeps the highest-source
            // alias for each targetIdHash.
            val searchAliases = db.db.searchAliasBox.query {
                `in`(
                    SearchAlias_.idHash,
                    resultsWithUsages.map { it.entity!!.idHash }.toTypedArray(),
                    StringOrder.CASE_SENSITIVE
                )
                order(SearchAlias_.source, QueryBuilder.DESCENDING)
            }.use { query -> query.find() }.distinctBy { alias -> alias.targetIdHash }

            val shortcuts = ArrayList<ShortcutMatch>()
            for (joinedEntity in resultsWithUsages) {
                // Only contact entities get extra ranges, and only when contact-action types were
                // requested; actualActionResultCount is passed as their limit.
                val crossProfilesIntoActions = if (
                    contactActionTypes.isNotEmpty() && joinedEntity.entity!!.type == SearchConstants.contactType
                ) {
                    db.extraRanges(joinedEntity.entity!!, contactActionTypes, actualActionResultCount)
                } else {
                    null
                }
                // With a groupId no alias is used, so the entity's display label is shown.
                joinedEntity.alias = when {
                    groupId != null -> null
                    else -> searchAliases.first { alias -> alias.targetIdHash == joinedEntity.entity!!.idHash }
                }
                val entity = joinedEntity.entity!!
                val alias = joinedEntity.alias
                // An alias label, when present, fills both label fields. The match carries score
                // 0.0, an empty IntArray and the usage-based time scores.
                shortcuts.add(
                    ShortcutMatch(
                        entity.shortcutId,
                        entity.groupId,
                        entity.type,
                        entity.packageName,
                        alias?.label ?: entity.displayLabel,
                        alias?.label ?: entity.displayLabel,
                        0.0,
                        IntArray(0),
                        false,
                        joinedEntity.searchTimesScore,
                        joinedEntity.usageTimesScore,
                        SearchDatabase.primaryRange(joinedEntity, actualActionResultCount),
                        crossProfilesIntoActions ?: emptyArray<MatchRange>()
                    )
                )
                // Only ungrouped results of types other than app_component have their view count
                // bumped by the later refresh.
                if (groupId == null && joinedEntity.entity!!.type != "app_component") {
                    alteredUsages += joinedEntity.entity!!.idHash
                }
                // This cap also trims any fallback overflow, since the fallback step added matches
                // without counting.
                if (shortcuts.size >= maxResultCount) {
                    break
                }
            }
            return shortcuts
        }
    }
}


/**
 * This is the write side of the jail, run in the coroutine zeroState launches after its read
 * transaction.
 */
private fun refreshZeroStateUsage(
    db: SearchDatabase,
    needsJailReset: Boolean,
    checkViewedClickedFilters: Boolean,
    checkViewedNotClickedFilters: Boolean,
    alteredUsages: ArrayList<String>
) {
    val usageBox = db.db.usageBox
    // Every usage in the box is set to viewedCount 0, not only the jailed ones, so all shortcuts
    // become eligible again.
    if (needsJailReset) {
        // Everything was jailed: let the shortcuts be shown again.
        val jailedUsages = usageBox.all
        jailedUsages.forEach { usage -> usage.viewedCount = 0 }
        usageBox.put(jailedUsages)
    }
    // This runs after the reset, so a shortcut returned by a reset pass ends with viewedCount 1.
    // Example: with maxViewedClicked 3, a searched shortcut returned by three ungrouped zero
    // states reaches 3 and is jailed on the fourth call.
    if ((checkViewedClickedFilters || checkViewedNotClickedFilters) && alteredUsages.isNotEmpty()) {
        // Count this zero state as one more view of the returned shortcuts.
        val viewedUsages = usageBox.query {
            `in`(ShortcutUsage_.idHash, alteredUsages.toTypedArray(), StringOrder.CASE_SENSITIVE)
        }.use { query -> query.find() }
        viewedUsages.forEach { usage -> usage.viewedCount++ }
        usageBox.put(viewedUsages)
    }
}
