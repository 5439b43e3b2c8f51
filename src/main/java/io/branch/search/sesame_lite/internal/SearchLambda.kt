/*
 * Runs a text search over stored shortcuts and returns ranked ShortcutMatch results. invoke
 * validates and normalizes the parameters, splits the requested types into query types and contact
 * action types, then runs queryShortcuts inside a callInReadTxWithRetry block on the database
 * store, timing and logging the call. queryShortcuts narrows shortcut entities by package, serial
 * and type, loads the candidate search aliases, matches each search term against them, and keeps
 * only the best-sorted match per shortcut id. Depending on the AliasComparator's stage it joins
 * usage, full shortcut and parent data between sorts, then fills the remaining gaps chunk by chunk
 * and builds results with highlighted values.
 */
package io.branch.search.sesame_lite.internal

import app.search.data.AliasComparator
import app.search.data.DurationFormat
import app.search11.JoinedResult
import app.search.data.SearchDatabase2
import app.search11.RankerHolder
import data.callInReadTxWithRetry
import app.host.DecodingHelper
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import match.MatchUtils
import match.SearchConstants
import match.ShortcutMatch

/**
 * Holds one search request: construct it with the raw parameters, then call it as a function to
 * run the search. A negative maxResultCount or pageSize means no limit, a null types array selects
 * the defaults from SearchConstants, and a null or blank packageName or a null userSerials skips
 * that filter.
 */
class SearchLambda(
    private val query: String,
    private val maxResultCount: Int,
    private val types: Array<String>?,
    private val pageSize: Int,
    private val database: SearchDatabase2,
    private val packageName: String?,
    private val userSerials: LongArray?,
    private val matchMode: Long,
    private val prioritizeMatchIndex: Boolean
) {

    operator fun invoke(): Array<ShortcutMatch> {
        // Any Throwable from the steps below, including one raised inside the transaction, is
        // caught, logged at ERROR level, and turned into the empty array returned at the end.
        try {
            // Short-circuit for invalid queries.
            if (query.isEmpty() || maxResultCount == 0) return emptyArray()

            // Short-circuit for empty search terms.
            val searchTerms = MatchUtils.tokenize(query)
            // If the tokenized query has no terms, the matching loop would have nothing to run, so
            // return early.
            if (searchTerms.isEmpty()) return emptyArray()

            // Get real param values.
            val maxResult = if (maxResultCount < 0) Int.MAX_VALUE else maxResultCount

            // Query types, without the skippable ones and the excluded app ids.
            val types1 = (types ?: SearchConstants.DEFAULT_TYPES)
                .filterNot {
                    // Skippable types are the ones collected as contact action types below, so
                    // they are removed from the query types here, together with the types listed
                    // in DecodingHelper.defaultSearchMoreAppIds.
                    SearchConstants.isSkippable(it) ||
                        it in DecodingHelper.defaultSearchMoreAppIds
                }
                .toTypedArray()
            // True only when exactly one query type remains and it is app_component. This value
            // goes to queryShortcuts as preferMatches for the AliasComparator, separately from the
            // constructor's prioritizeMatchIndex flag.
            val prioritizeMatchIndex1 = types1.size == 1 &&
                types1[0] == "app_component"

            // Contact action types.
            val contactTypes = (types ?: SearchConstants.DEFAULT_CONTACT_TYPES)
                .filter { SearchConstants.isSkippable(it) }
                .toTypedArray()

            // Without query types, the contact action types are searched as query types.
            val types2 = if (types1.isEmpty() && contactTypes.isNotEmpty()) {
                // Example: types = [x] with x skippable gives types1 empty and contactTypes [x],
                // so x is searched as a query type and no contact ranges are built.
                val t = contactTypes
                val ct = emptyArray<String>()
                Pair(t, ct)
            } else {
                // Otherwise query and contact types stay separate; an empty contactTypes later
                // turns off buildContactRanges.
                val t = types1
                val ct = contactTypes
                Pair(t, ct)
            }

            // RankerHolder.ranker serves as the logger here; the message string is built only when
            // its level ordinal is at or past DEBUG.
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                    logger.writer.debug(
                        "SSML-FrontEnd",
                        "Search: queries=[${searchTerms.joinToString()}], " +
                            "pkgName=$packageName, " +
                            "queryTypes=[${types2.first.joinToString()}], " +
                            "contactActionTypes=[${types2.second.joinToString()}], " +
                            "prioritizeMatchIndex=$prioritizeMatchIndex1" +
                            " maxResultCount=$maxResult, " +
                            "userSerials=${userSerials?.joinToString()}"
                    )
                }
            }

            // This also covers the case where every type was filtered out and there were no
            // contact types either.
            if (types2.first.isEmpty()) {
                // We need at least one query type in the search array.
                return emptyArray()
            }

            // A negative page size means no limit.
            val pageSize1 = if (pageSize < 0) Int.MAX_VALUE else pageSize

            // Timing starts after validation, so early returns are never recorded.
            val start = System.nanoTime()

            // Every box query in queryShortcuts runs inside this one block on the store, and the
            // list the block returns becomes result.
            val result = database.boxes.store.callInReadTxWithRetry {
                // Arguments are positional: contact types come before the page size, query types
                // after userSerials, the derived flag is passed as preferMatches and the
                // constructor flag last as prioritizeMatchIndex.
                queryShortcuts(
                    database,
                    maxResult,
                    types2.second,
                    pageSize1,
                    packageName,
                    userSerials,
                    types2.first,
                    searchTerms,
                    query,
                    prioritizeMatchIndex1,
                    matchMode,
                    prioritizeMatchIndex
                )
            }

            val resultArray = result.toTypedArray()

            val end = System.nanoTime()
            val elapsedTime = end - start
            // Nanoseconds are divided by 1_000_000.0 to record milliseconds, e.g. 2_500_000 ns is
            // recorded as 2.5 ms.
            SearchDatabase2.recordQueryTime(database, elapsedTime / 1_000_000.0)

            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                    // DurationFormat.format receives the raw nanosecond value, not the
                    // milliseconds recorded above.
                    logger.writer.debug(
                        "SSML-FrontEnd",
                        "Search returning ${resultArray.size} shortcuts: " +
                            "elapsed: ${DurationFormat.format(elapsedTime)}"
                    )
                }
            }

            return resultArray
        } catch (e: Throwable) {
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= Level.ERROR.ordinal) {
                    logger.writer.error("SSML-FrontEnd", e)
                }
            }
        }
        return emptyArray()
    }

    companion object {

        /**
         * Expects maxResultCount to be positive, because it is used as the size for chunked, which
         * rejects zero or negative sizes; invoke turns negatives into Int.MAX_VALUE and returns
         * early on zero.
         */
        fun queryShortcuts(
            database: SearchDatabase2,
            maxResultCount: Int,
            contactActionTypes: Array<String>,
            pageSize: Int,
            packageName: String?,
            userSerials: LongArray?,
            queryTypes: Array<String>,
            queries: Array<String>,
            fullQuery: String,
            preferMatches: Boolean,
            matchMode: Long,
            prioritizeMatchIndex: Boolean
        ): ArrayList<ShortcutMatch> {

            // One timestamp shared by every decayScore call, so all usage scores in this search
            // decay against the same moment.
            val queryTime = System.currentTimeMillis()

            // Get shortcut IDs for shortcuts that match the pkg/serial/type filters from the query.
            val shortcutIds: Array<String> =
                database.boxes.shortcutEntityBox.query {
                    // A null or blank package name skips this block.
                    if (!packageName.isNullOrBlank()) {
                        k(
                            ShortcutEntity_.packageName,
                            packageName,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }
                    if (userSerials != null) {
                        // The serial array is extended by one element, -1L, before it is passed;
                        // e.g. [0, 10] becomes [0, 10, -1].
                        v(
                            ShortcutEntity_.userSerial,
                            userSerials + -1L
                        )
                    }
                    w(
                        ShortcutEntity_.type,
                        queryTypes,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                    F(
                        ShortcutEntity_.deactivatedOn,
                        0L
                    )
                }.use { it.property(ShortcutEntity_.idHash).b() }

            // Candidate aliases are loaded once and reused for every search term below.
            val searchAliases: List<SearchAlias> = database.boxes.searchAliasBox.query {

                // For a single short query term, add a condition per character of it.
                if (queries.size == 1 && queries[0].length < 3) {
                    // Example: a single term "ab" loops twice, once with "a" and once with "b"; a
                    // term of three or more characters, or several terms, skips this loop.
                    for (char in queries[0]) {
                        e(
                            SearchAlias_.matchNormalized,
                            "$char",
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }
                }

                // Only aliases of the shortcuts found above.
                w(
                    SearchAlias_.idHash,
                    shortcutIds,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                val baseScore = SearchAlias_.baseScore
                z(baseScore)
                N()
                // The second argument depends on the full query length: "abc" passes 0L, "ab"
                // passes 1L.
                n(
                    baseScore,
                    if (fullQuery.length > 2) 0L else 1L
                )
                // Execute.
            }.use { it.f() }

            // Match every search term against the candidate aliases.
            val allMatches = mutableListOf<JoinedResult>()
            for (token in queries) {
                // One buffer per term, sized to the term length and reused across aliases. It is
                // copied into each JoinedResult, and scoreMatch and isSubstringMatch read it
                // before the next alias overwrites it.
                val matchIndices = IntArray(token.length)
                // With prioritizeMatchIndex the match functions get a one-slot array starting at
                // -1; otherwise an empty array, and the score then falls back to -1 through
                // firstOrNull.
                val matchIndex = if (prioritizeMatchIndex) intArrayOf(-1) else intArrayOf()
                val result = searchAliases.mapNotNull { alias ->
                    try {
                        // matchMode 2000L selects matchStrict; every other value uses matchLoose.
                        if (when (matchMode) {
                                2000L -> MatchUtils.matchStrict(
                                    token,
                                    alias.matchNormalized,
                                    alias.matchTokens,
                                    matchIndices,
                                    matchIndex
                                )
                                else -> MatchUtils.matchLoose(
                                    token,
                                    alias.matchNormalized,
                                    alias.matchTokens,
                                    matchIndices,
                                    matchIndex
                                )
                            }
                        ) {
                            JoinedResult(
                                shortcut = null,
                                alias = alias,
                                usage = null,
                                matches = matchIndices.copyOf(),
                                matchScore = MatchUtils.scoreMatch(
                                    alias.matchNormalized,
                                    matchIndices,
                                    matchIndex.firstOrNull() ?: -1
                                ),
                                isSubstringMatch = MatchUtils.isSubstringMatch(matchIndices)
                            )
                        } else {
                            // Aliases that do not match this term are dropped by mapNotNull.
                            null
                        }
                    } catch (e: Throwable) {
                        // A failure on one alias is logged at WARN and only that alias is skipped;
                        // the rest of the term's matches are still collected.
                        RankerHolder.ranker.let { logger ->
                            if (logger.level.ordinal >= Level.WARN.ordinal) {
                                logger.writer.warn(
                                    "SSML-FrontEnd",
                                    "ERROR: matchTerm[$matchMode] failed on alias=$alias: ${e.message}"
                                )
                            }
                        }
                        null
                    }
                }
                // Results of all terms are pooled, so one shortcut can appear several times, once
                // per matching term or alias.
                allMatches.addAll(result)
            }

            // Sort in stages; the comparator's stage tells how much more data has to be joined.
            val sorter = AliasComparator(preferMatches)

            // Sort step 1: By scores, before any usage data.
            allMatches.sortWith(sorter)

            // Run through the now-sorted result and collect uniques, discarding duplicates.
            val uniques = mutableSetOf<String>()
            val uniqueValues = mutableListOf<JoinedResult>()
            // Because allMatches is already sorted, the first entry per shortcutId ranks highest
            // and later duplicates fail uniques.add. Example: two terms both matching an alias of
            // shortcut X yield two entries, and only the earlier one is kept.
            for (matchOrShortcutz in allMatches) {
                // Every JoinedResult built above has a non-null alias, so this !! cannot fail.
                val shortcutId = matchOrShortcutz.alias!!.shortcutId
                if (uniques.add(shortcutId)) {
                    uniqueValues.add(matchOrShortcutz)
                }
            }

            // At stage 1 nothing more is joined: the deduplicated list keeps its order, and usage
            // and shortcut data are filled in per chunk at the end.
            if (sorter.stage == 1) {
                allMatches.clear()
                allMatches.addAll(uniqueValues)
            } else {

                // Replace the unique values.
                allMatches.clear()
                allMatches.addAll(uniqueValues)
                sorter.advanceStage(0)
                // These ids of the deduplicated matches drive both the usage lookup and, at later
                // stages, the full shortcut lookup.
                val allIds = uniqueValues.map { it.alias!!.shortcutId }.toTypedArray()

                // Sort step 2: Add usage data to the mix.
                database.boxes.shortcutUsageBox.query {
                    w(
                        ShortcutUsage_.idHash,
                        allIds,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                }.use { q ->
                    val usages = q.f()
                    for (jr in allMatches) {
                        // Usage rows are found by a linear scan per match; a match without a row
                        // keeps a null usage and its two scores are not set here.
                        jr.usage = usages.firstOrNull { it.idHash == jr.alias!!.shortcutId }
                        jr.usage?.let {
                            // Both scores are computed from the usage row's timestamps against
                            // queryTime.
                            jr.searchTimesScore = MatchUtils.decayScore(it.lastSearchTime, queryTime)
                            jr.usageTimesScore = MatchUtils.decayScore(it.lastUsedTime, queryTime)
                        }
                    }
                }

                // Sort again.
                allMatches.sortWith(sorter)

                // Sort step 3: Add full shortcut data to the mix.
                if (sorter.stage > 3) {
                    // Reached only when the comparator's stage is above 3 after the usage sort;
                    // otherwise shortcut data is filled in per chunk at the end.
                    sorter.advanceStage(0)

                    // Hit up the shortcut entities for full data.
                    database.boxes.shortcutEntityBox.query {
                        w(
                            ShortcutEntity_.idHash,
                            allIds,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }.use { q ->
                        val shortcutz = q.f()
                        for (jr in allMatches) {
                            // A shortcut that is not found leaves jr.shortcut null, and the final
                            // loop tries to fill it again.
                            jr.shortcut = shortcutz.firstOrNull { it.idHash == jr.alias!!.shortcutId }
                        }
                    }

                    // Get parent entities
                    val parentIds = database.boxes.shortcutEntityBox.query {
                        k(
                            ShortcutEntity_.type,
                            "app_component",
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                        i(ShortcutEntity_.isDefault)
                        F(ShortcutEntity_.deactivatedOn, 0L)
                        // The group id array holds each distinct groupId of the matches that have
                        // an attached shortcut.
                        w(
                            ShortcutEntity_.groupId,
                            allMatches.mapNotNull { it.shortcut?.groupId }.distinct().toTypedArray(),
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }.use { q ->
                        val parentEntuties = q.f()
                        for (jr in allMatches) {
                            // Each match gets the first parent with the same group id, or null
                            // when its shortcut is missing or no parent shares its group.
                            jr.parentShortcut =
                                parentEntuties.firstOrNull { it.groupId == jr.shortcut?.groupId }
                        }
                        // This array of parent idHash values is the value of use and so becomes
                        // parentIds; matches sharing a parent put its id in more than once.
                        allMatches.mapNotNull { it.parentShortcut?.idHash }.toTypedArray()
                    }

                    // Sort step 4: usage data for parent entities.
                    database.boxes.shortcutUsageBox.query {
                        w(
                            ShortcutUsage_.idHash,
                            parentIds,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }.use { q ->
                        val usages = q.f()
                        for (jr in allMatches) {
                            jr.parentUsage =
                                usages.firstOrNull { it.idHash == jr.parentShortcut?.idHash }
                            // Parent scores are set only when a parent usage row exists, computed
                            // like the match's own scores against queryTime.
                            jr.parentUsage?.let {
                                jr.parentSearchTimesScore =
                                    MatchUtils.decayScore(it.lastSearchTime, queryTime)
                                jr.parentUsageTimesScore =
                                    MatchUtils.decayScore(it.lastUsedTime, queryTime)
                            }
                        }
                    }

                    // Sort step 5: with the parent usage data.
                    allMatches.sortWith(sorter)
                    // After the parent sort the stage is advanced once more only if it is above 4.
                    if (sorter.stage > 4) {
                        sorter.advanceStage(0)
                    }
                }
            }

            // Finally, fill in missing data chunk by chunk and build the results.
            val result = ArrayList<ShortcutMatch>()
            if (allMatches.isNotEmpty()) {
                // Each entry adds exactly one result, so the first chunk either holds
                // maxResultCount entries and returns inside it, or is the only chunk; the extra
                // lookups are thus limited to maxResultCount ids. Example: 12 matches with
                // maxResultCount 5 load data for the first 5 only.
                for (l in allMatches.chunked(maxResultCount)) {
                    // Only matches still lacking shortcut data are queried: all of them at stage
                    // 1, and only the ones not found when stage 3 ran.
                    val sio = l.mapNotNull { if (it.shortcut == null) it.alias!!.shortcutId else null }.toTypedArray()

                    database.boxes.shortcutEntityBox.query {
                        w(ShortcutEntity_.idHash, sio, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }.use { q ->
                        q.f().forEach { ent ->
                            l.firstOrNull { it.alias!!.shortcutId == ent.idHash }
                                ?.let {
                                    it.shortcut = ent
                                }
                        }
                    }

                    // Same for the matches still without usage data.
                    val sio2 = l.mapNotNull {
                        // Usage is fetched for matches that the usage step skipped or found no row
                        // for.
                        if (it.usage == null) it.alias!!.shortcutId else null
                    }.toTypedArray()

                    database.boxes.shortcutUsageBox.query {
                        w(
                            ShortcutUsage_.idHash,
                            sio2,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }.use { q ->
                        q.f().forEach { usoj ->
                            l.firstOrNull { it.alias!!.shortcutId == usoj.idHash }
                                ?.let {
                                    it.usage = usoj
                                }
                        }
                    }

                    for (i in l) {
                        // A match whose shortcut was found in neither lookup throws here; the
                        // exception leaves queryShortcuts and invoke then returns an empty array.
                        val e = i.shortcut!!
                        // Contact ranges are built only when contact action types remain and the
                        // entity has SearchConstants.CONTACT_TYPE; otherwise contactMatchRanges is
                        // an empty array.
                        val r = if (contactActionTypes.isNotEmpty()
                            && e.type == SearchConstants.CONTACT_TYPE
                        ) {
                            SearchDatabase2.buildContactRanges(
                                database,
                                e,
                                contactActionTypes,
                                pageSize
                            )
                        } else {
                            null
                        }
                        // Value, highlighting and match indices come from this entry's alias
                        // match, and cardinality carries its matchScore.
                        result.add(
                            ShortcutMatch(
                                shortcutId = e.shortcutId,
                                groupId = e.groupId,
                                type = e.type,
                                packageName = e.packageName,
                                value = i.alias!!.value,
                                highlightedValue = wrapHighlightedMatches(i.alias!!, i.matches),
                                cardinality = i.matchScore,
                                matchIndices = i.matches,
                                isSubstringMatch = i.isSubstringMatch,
                                searchTimesScore = i.searchTimesScore,
                                usageTimesScore = i.usageTimesScore,
                                matchRanges = SearchDatabase2.buildMatchRange(i, pageSize),
                                contactMatchRanges = r ?: emptyArray()
                            )
                        )
                        // Returning as soon as the limit is reached stops any further chunk from
                        // being queried.
                        if (result.size >= maxResultCount) {
                            return result
                        }
                    }
                    if (result.size >= maxResultCount) {
                        break
                    }
                }
            }

            // Empty when no alias matched any term.
            return result
        }
    }
}

// Wraps every matched character in <b></b>, merging adjacent tags.
private fun wrapHighlightedMatches(alias: SearchAlias, matches: IntArray): String {
    // Indices must be ascending and within value's length: each append copies from the end of the
    // previous match up to index, and an index below startIndex makes that append throw.
    return if (alias.highlighted) {
        return with(StringBuilder()) {
            val value = alias.value
            var startIndex = 0
            for (index in matches) {
                // Negative entries are skipped and emit no tag.
                if (index < 0) continue
                append(value, startIndex, index)
                append("<b>")
                append(value, index, index + 1)
                append("</b>")
                startIndex = index + 1
            }
            append(value, startIndex, value.length)
            // Example: value "Maps" with matches [0, 1] first becomes <b>M</b><b>a</b>ps, and the
            // replace merges it into <b>Ma</b>ps.
            toString().replace("</b><b>", "")
        }
    } else {
        // Aliases not marked highlighted return their value unchanged, ignoring the matches.
        alias.value
    }
}
