/*
 * Searches stored shortcuts by text and returns them ranked. search validates and normalizes the
 * request: it splits the query into terms, divides the requested types into query types and
 * contact action types, and treats negative counts as unlimited. It then calls collectShortcuts
 * inside frontEnd's store read transaction. collectShortcuts narrows shortcut rows, matches every
 * term against their search aliases, and ranks and deduplicates the matches with a
 * ShortcutComparator, adding usage and parent data between sorts. It then builds Shortcut objects
 * with bolded display text and optional contact actions, and any failure is logged and yields an
 * empty array.
 */
package io.branch.search.sesame_lite.internal

import app.utils.CommonUtils
import app.search11.JoinedResult
import app.search11.RankerHolder
import app.shortcuts.ShortcutComparator
import app.shortcuts.SsmlFrontEnd
import frontend.callInReadTxWithRetry
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import app.shortcut.SearchUtils
import app.logging2.Shortcut
import app.logging2.ShortcutAction
import app.logging2.ShortcutTypes
import app.util.AppUtils

/**
 * Main search logic for SSML
 */
internal class SesameLiteSearchLambda(
    private val query: String,
    private val maxResultCount: Int,
    private val types: Array<String>?,
    private val limit: Int,
    private val frontEnd: SsmlFrontEnd,
    private val packageName: String?,
    private val userSerials: LongArray?,
    private val matchMode: Long,
    private val prioritizeMatchIndex: Boolean,
) {
    /**
     * Returns an empty array for an empty query, a maxResultCount of zero, a query that splits
     * into no terms, or no searchable types. Any Throwable is caught here, so callers get an empty
     * array instead of an exception.
     */
    fun search(): Array<Shortcut> {
        return try {
            if (query.isEmpty() || maxResultCount == 0) return arrayOf()

            val queries = SearchUtils.splitQuery(query)
            if (queries.isEmpty()) return arrayOf()

            // Zero was rejected above, so only negatives reach here, e.g. -1 becomes
            // Int.MAX_VALUE, which later makes chunked produce a single chunk.
            val maxResultCount = if (maxResultCount < 0) Int.MAX_VALUE else maxResultCount
            // Contact action types and AppUtils.excludedTypes are removed. With types null, the
            // candidates come from ShortcutTypes.allTypes.
            var queryTypes = (types ?: ShortcutTypes.allTypes).mapNotNull { type ->
                if (ShortcutTypes.isContactActionType(type) || AppUtils.excludedTypes.contains(type)) null else type
            }.toTypedArray()
            // True only when exactly one type survives the filter and it is appComponent. The
            // value is passed to ShortcutComparator and into collectShortcuts.
            val isAppComponentQuery = queryTypes.size == 1 && queryTypes[0] == ShortcutTypes.appComponent
            // With types null, contact action types are drawn from ShortcutTypes.contactTypes
            // instead of allTypes. Otherwise they are picked out of the caller's types.
            var contactActionTypes = (types ?: ShortcutTypes.contactTypes).mapNotNull { type ->
                if (ShortcutTypes.isContactActionType(type)) type else null
            }.toTypedArray()
            // only contact action types were requested: search them as the query types
            if (queryTypes.isEmpty() && contactActionTypes.isNotEmpty()) {
                // After this swap contactActionTypes is empty, so collectShortcuts attaches no
                // drill-down actions to contacts.
                queryTypes = contactActionTypes
                contactActionTypes = arrayOf()
            }
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                RankerHolder.ranker.writer.debug(
                    "SSML-FrontEnd",
                    "Search: queries=[${queries.joinToString()}], pkgName=$packageName, queryTypes=[${queryTypes.joinToString()}], contactActionTypes=[${contactActionTypes.joinToString()}], prioritizeMatchIndex=$isAppComponentQuery maxResultCount=$maxResultCount, userSerials=${userSerials?.toList()}"
                )
            }
            if (queryTypes.isEmpty()) return arrayOf() // nothing for any types

            // A negative limit means unlimited. The value is passed to queryContactShortcuts and
            // SsmlFrontEnd.toShortcut, not used to cap result count.
            val resultLimit = if (limit < 0) Int.MAX_VALUE else limit

            val startNano = System.nanoTime()

            // The whole collection runs in one block, so every box query in collectShortcuts
            // shares the read transaction that callInReadTxWithRetry provides.
            val shortcuts = frontEnd.db.store.callInReadTxWithRetry {
                collectShortcuts(
                    frontEnd,
                    maxResultCount,
                    contactActionTypes,
                    resultLimit,
                    packageName,
                    userSerials,
                    queryTypes,
                    queries,
                    query,
                    isAppComponentQuery,
                    matchMode,
                    prioritizeMatchIndex
                )
            }.toTypedArray()

            val elapsedNano = System.nanoTime() - startNano
            // Nanoseconds become milliseconds, e.g. 2,500,000 ns records 2.5.
            frontEnd.recordSpinTime(elapsedNano / 1000000.0)

            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) RankerHolder.ranker.writer.debug(
                "SSML-FrontEnd",
                "Search returning ${shortcuts.size} shortcuts: elapsed: ${
                    CommonUtils.formatMillisPrecise(
                        elapsedNano
                    )
                }"
            )
            shortcuts
        } catch (t: Throwable) {
            // The error is logged only when the ranker level is at ERROR or above.
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                RankerHolder.ranker.writer.error("SSML-FrontEnd", t)
            }
            arrayOf()
        }
    }

    companion object {
        /**
         * Takes the already normalized parameters from search and returns at most maxResultCount
         * shortcuts. Entity and usage lookups always go by alias idHash.
         */
        private fun collectShortcuts(
            frontEnd: SsmlFrontEnd,
            maxResultCount: Int,
            contactActionTypes: Array<String>,
            resultLimit: Int,
            packageName: String?,
            userSerials: LongArray?,
            queryTypes: Array<String>,
            queries: Array<String>,
            query: String,
            isAppComponentQuery: Boolean,
            matchMode: Long,
            prioritizeMatchIndex: Boolean,
            ): ArrayList<Shortcut> {
            // get Shortcut id hashes for filter parameters (shallow index)
            val nowTimeMillis = System.currentTimeMillis() // call this only once
            // The first query only gathers the idHash strings of shortcut rows that pass the
            // package, user serial, type and deactivatedOn conditions. A blank or null packageName
            // and a null userSerials add no condition.
            val row = frontEnd.db.shortcutBox.query()
            if (!packageName.isNullOrBlank()) row.k(ShortcutEntity_.packageName, packageName, QueryBuilder.StringOrder.CASE_SENSITIVE)
            // -1 is appended to the caller's serials, e.g. [0, 10] becomes [0, 10, -1].
            if (userSerials != null) row.v(ShortcutEntity_.userSerial, userSerials + -1L)
            row.w(ShortcutEntity_.type, queryTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
            row.F(ShortcutEntity_.deactivatedOn, 0L)
            val rowHashes = row.build().use { it.property(ShortcutEntity_.idHash).findStrings() }

            // query SearchAlias index (deep index)
            val qb = frontEnd.db.searchAliasBox.query()
            // Only a single term shorter than three characters adds per-character conditions on
            // matchNormalized. For example, "ab" adds one for "a" and one for "b", while "abc" or
            // a two-term query adds none.
            if (queries.size == 1 && queries[0].length < 3) for (c in queries[0]) {
                qb.e(
                    SearchAlias_.matchNormalized,
                    c.toString(),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }
            // Aliases are tied to the rows found above by passing rowHashes against
            // SearchAlias_.idHash.
            qb.w(SearchAlias_.idHash, rowHashes, QueryBuilder.StringOrder.CASE_SENSITIVE)
            qb.z(SearchAlias_.baseScore)
            app.raldanex.N()
            // This uses the full query length, not a term's, e.g. "ab" passes 1 and "abc" passes
            // 0.
            qb.n(SearchAlias_.baseScore, if (query.length > 2) 0L else 1L)

            val aliases = qb.build().use { it.find() }

            val shortcutComparator = ShortcutComparator(isAppComponentQuery)
            var sortedShortcutInfos = ArrayList<JoinedResult>()

            // match each query term against the display and normalized alias text
            for (metric in queries) {
                // One buffer per term, reused across all aliases. matchTerm overwrites it on each
                // call, which is why a hit is copied before the next alias.
                val matchDataBuffer = IntArray(metric.length)
                // A one-slot buffer receives a start index only when prioritizeMatchIndex is set.
                // The empty array makes firstOrNull below fall back to -1.
                val firstStartBuffer = if (prioritizeMatchIndex) {
                    intArrayOf(-1)
                } else {
                    intArrayOf()
                }

                val shortcutInfos = ArrayList<JoinedResult>()
                for (alias in aliases) {
                    val shortcutInfo = try {
                        // Only matchMode 2000 selects matchTermAlt; every other value uses
                        // matchTerm.
                        val matchResult = if (matchMode == 2000L) {
                            SearchUtils.matchTermAlt(
                                metric,
                                alias.matchDisplay,
                                alias.matchNormalized,
                                matchDataBuffer,
                                firstStartBuffer
                            )
                        } else {
                            SearchUtils.matchTerm(
                                metric,
                                alias.matchDisplay,
                                alias.matchNormalized,
                                matchDataBuffer,
                                firstStartBuffer
                            )
                        }
                        if (matchResult) {
                            val matchData = matchDataBuffer.copyOf(metric.length)
                            val displayForScoring = alias.matchDisplay
                            val scoreStartIdx = firstStartBuffer.firstOrNull() ?: -1
                            // Scoring reads the live buffer, which still equals the copy in
                            // matchData at this point.
                            val score = SearchUtils.matchScore(displayForScoring, matchDataBuffer, scoreStartIdx)
                            val matchSubstring = SearchUtils.isSubstring(matchDataBuffer)
                            JoinedResult(
                                alias = alias,
                                matchData = matchData,
                                matchScore = score,
                                matchSubstring = matchSubstring
                            )
                        } else null

                    } catch (t: Throwable) {
                        // One alias failing to match is logged at WARN and skipped, and the
                        // remaining aliases are still tried.
                        if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) RankerHolder.ranker.writer.warn(
                            "SSML-FrontEnd",
                            "ERROR: matchTerm[$matchMode] failed on alias=$alias: ${t.message}"
                        )
                        null
                    }
                    if (shortcutInfo != null) shortcutInfos.add(shortcutInfo)
                }

                // Hits from all terms are pooled, so one alias can appear once per term that
                // matched it.
                sortedShortcutInfos.addAll(shortcutInfos)
            }

            // Sorting before dedup means the first entry kept for each idHash is the one the
            // comparator ranks highest. HashSet.add returns false for later duplicates, and
            // filterTo drops them.
            sortedShortcutInfos.sortWith(shortcutComparator)
            val sortedShortcutInfosHS = HashSet<String>()
            val uniqueShortcutInfos = sortedShortcutInfos.filterTo(ArrayList()) {
                sortedShortcutInfosHS.add(it.alias!!.idHash)
            }

            // annotate the matches with their usage, then with their parent group entities
            //  and the parents' usage, re-sorting after each step
            if (shortcutComparator.maxStep == 1) {
                sortedShortcutInfos = uniqueShortcutInfos
            } else {
                // The pooled list is refilled in place with the deduplicated matches, so later
                // steps annotate and sort only unique shortcuts.
                sortedShortcutInfos.clear()
                sortedShortcutInfos.addAll(uniqueShortcutInfos)
                shortcutComparator.recordStep(0)
                // hashList is also reused for the entity lookup below.
                val hashList = Array(sortedShortcutInfos.size) { idx ->
                    sortedShortcutInfos[idx].alias!!.idHash
                }
                frontEnd.db.shortcutUsageBox.query().w(
                    ShortcutUsage_.idHash,
                    hashList,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                ).build().use { usageQuery ->
                    val usageMap = usageQuery.find()
                    for (metric in sortedShortcutInfos) {
                        // Each match is found by a linear scan of the loaded usages. Matches with
                        // no usage row keep usage null and are retried per chunk at the end.
                        val usageSQL = usageMap.firstOrNull { it.idHash == metric.alias!!.idHash } ?: continue
                        metric.usage = usageSQL
                        // All time scores use the single nowTimeMillis, so every match is scored
                        // against the same moment.
                        metric.searchTimesScore = SearchUtils.timesScore(usageSQL.searchOpenTimes, nowTimeMillis)
                        metric.usageTimesScore = SearchUtils.timesScore(usageSQL.usageStatsTimes, nowTimeMillis)
                    }
                }
                sortedShortcutInfos.sortWith(shortcutComparator)

                if (shortcutComparator.maxStep > 3) {
                    shortcutComparator.recordStep(0)
                    frontEnd.db.shortcutBox.query().w(
                        ShortcutEntity_.idHash,
                        hashList,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    ).build().use {
                        val childInfoMap = it.find()
                        for (metric in sortedShortcutInfos) {
                            metric.entity = childInfoMap.firstOrNull { x -> x.idHash == metric.alias!!.idHash }
                        }
                    }
                    // Parent candidates are appComponent rows whose groupId is among the matches'
                    // group ids, with further conditions on isDefault and deactivatedOn; toSet
                    // drops repeated group ids. The block's last expression yields the parents'
                    // idHashes, which may repeat when matches share a parent.
                    val parentHashList = frontEnd.db.shortcutBox.query().k(ShortcutEntity_.type, ShortcutTypes.appComponent, QueryBuilder.StringOrder.CASE_SENSITIVE
                    ).i(ShortcutEntity_.isDefault).F(ShortcutEntity_.deactivatedOn, 0L).w(
                        ShortcutEntity_.groupId,
                        sortedShortcutInfos.mapNotNull { it.entity?.groupId }.toSet().toTypedArray(),
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    ).build().use {
                        val parentInfoMap = it.find()
                        for (metric in sortedShortcutInfos) {
                            // Each match takes the first parent returned with its groupId.
                            metric.parentEntity = parentInfoMap.firstOrNull { x -> x.groupId == metric.entity?.groupId }
                        }
                        sortedShortcutInfos.mapNotNull { x -> x.parentEntity?.idHash }.toTypedArray()
                    }

                    frontEnd.db.shortcutUsageBox.query().w(
                        ShortcutUsage_.idHash,
                        parentHashList,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    ).build().use { usageQuery ->
                        val parentUsageMap = usageQuery.find()
                        for (metric in sortedShortcutInfos) {
                            // Matches whose parent has no usage row, or that have no parent, keep
                            // parentUsage and the parent scores unset.
                            val parentUsageSQL = parentUsageMap.firstOrNull { it.idHash == metric.parentEntity?.idHash } ?: continue
                            metric.parentUsage = parentUsageSQL
                            metric.parentSearchTimesScore = SearchUtils.timesScore(parentUsageSQL.searchOpenTimes, nowTimeMillis)
                            metric.parentUsageTimesScore = SearchUtils.timesScore(parentUsageSQL.usageStatsTimes, nowTimeMillis)
                        }
                    }

                    sortedShortcutInfos.sortWith(shortcutComparator)
                    val resortSteps2 = shortcutComparator.maxStep
                    val collapseChangedSort = resortSteps2 > 4
                    if (collapseChangedSort) {
                        shortcutComparator.recordStep(0)
                    }
                }
            }

            //
            // walk the sorted matches in chunks of maxResultCount, fetching the missing entities
            //  and usages of each chunk in bulk, until enough results are collected.
            //
            val results = ArrayList<Shortcut>()
            // Matches are processed in chunks of maxResultCount, and entities and usages still
            // missing are fetched in bulk per chunk. Every match adds one result, so a full first
            // chunk already returns. For example, 12 matches with maxResultCount 5 return after
            // the first 5.
            for (rowShortcuts in sortedShortcutInfos.chunked(maxResultCount)) {
                val missingEntityHashes = rowShortcuts.mapNotNull { metric ->
                    if (metric.entity == null) metric.alias!!.idHash else null
                }.toTypedArray()
                frontEnd.db.shortcutBox.query().w(
                    ShortcutEntity_.idHash,
                    missingEntityHashes,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                ).build().use {
                    for (entity in it.find()) {
                        // After dedup each idHash belongs to one match, so firstOrNull finds its
                        // single owner.
                        rowShortcuts.firstOrNull { metric -> metric.alias!!.idHash == entity.idHash }?.entity = entity
                    }
                }
                val missingUsageHashes = rowShortcuts.mapNotNull { metric ->
                    if (metric.usage == null) metric.alias!!.idHash else null
                }.toTypedArray()
                frontEnd.db.shortcutUsageBox.query().w(
                    ShortcutUsage_.idHash,
                    missingUsageHashes,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                ).build().use {
                    for (usage in it.find()) {
                        rowShortcuts.firstOrNull { metric -> metric.alias!!.idHash == usage.idHash }?.usage = usage
                    }
                }

                // Every match reaching here needs its entity. The !! below throws otherwise, and
                // search turns that into an empty array.
                for (metric in rowShortcuts) {
                    // contact drill-down actions
                    val actions: Array<ShortcutAction>? =
                        if (contactActionTypes.isNotEmpty() && metric.entity!!.type == ShortcutTypes.contactType) {
                            // Drill-down actions are fetched only for contactType entities when
                            // contact action types remain.
                            frontEnd.queryContactShortcuts(metric.entity!!, contactActionTypes, resultLimit)
                        } else null

                    val entity = metric.entity!!
                    val alias = metric.alias!!
                    val matchData = metric.matchData

                    // wrap each matched character in bold, merging adjacent spans
                    val aliasDisplay =
                        if (alias.isAlternate) {
                            // Only alternate aliases get markup. matchData entries are positions
                            // in displayText, and negative entries are skipped. Entries are
                            // assumed ascending, since append needs idx not below lastIdx. For
                            // example, "Maps" with [0, 1] gives "<b>M</b><b>a</b>ps", and the
                            // replace merges it into "<b>Ma</b>ps".
                            val display = alias.displayText
                            buildString {
                                var lastIdx = 0
                                for (idx in matchData) {
                                    if (idx >= 0) {
                                        append(display, lastIdx, idx)
                                        append("<b>")
                                        lastIdx = idx + 1
                                        append(display, idx, lastIdx)
                                        append("</b>")
                                    }
                                }
                                append(display, lastIdx, display.length)
                            }.replace("</b><b>", "")
                        } else alias.displayText

                    // This is recomputed from the copied matchData, which holds the same values
                    // matchSubstring was computed from.
                    val mData = SearchUtils.isSubstring(matchData)

                    val mSearchTimesScore = metric.searchTimesScore
                    val mUsageTimesScore = metric.usageTimesScore

                    results.add(
                        Shortcut(
                            entity.shortcutId,
                            entity.groupId,
                            entity.type,
                            entity.packageName,
                            alias.displayText,
                            aliasDisplay,
                            metric.matchScore,
                            matchData,
                            mData,
                            mSearchTimesScore,
                            mUsageTimesScore,
                            SsmlFrontEnd.toShortcut(metric, resultLimit),
                            actions ?: arrayOf()
                        )
                    )
                    // The break ends this chunk and the check after the loop returns. Otherwise
                    // the next chunk is processed.
                    if (results.size >= maxResultCount) break
                }
                if (results.size >= maxResultCount) return results
            }
            return results
        }
    }
}
