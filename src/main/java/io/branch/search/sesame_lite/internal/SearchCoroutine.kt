/*
 * Runs one text search over stored shortcut aliases and returns the hits as an array of
 * SearchResult. invoke checks the input, splits queryTypes into shortcut types and contact action
 * types, times the search and turns any thrown error into an empty array. queryShortcuts does the
 * work inside the store's runInTx: it selects the aliases of matching shortcuts, matches every
 * query term against them, then sorts and drops duplicates per idHash. It loads usage, shortcut
 * and group-default data only as far as the sorter's tieDepth calls for, then builds at most max
 * results with highlighted text and actions.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE

import app.logging2.SearchMoreHelper

import model.APP_COMPONENT
import model.DEFAULT_CONTACT_ACTION_TYPES
import model.DEFAULT_SHORTCUT_TYPES
import model.SHORTCUT_TYPE_CONTACT
import model.SearchResult
import model.contactType
import model.isFullMatch
import model.matchLoose
import model.matchStrict
import model.recencyScore
import model.scoreMatch
import model.splitQuery

import core.DatabaseHolder
import app.search11.RankerHolder
import core.MatchSorter
import core.SearchMatch
import core.duration
import core.runInTx

/**
 * One search per instance. A maxResultCount of 0 returns nothing and a negative one means
 * unlimited; a negative pageSize also means unlimited. A matchMode of 2000L selects matchStrict
 * and any other value selects matchLoose. The constructor's prioritizeMatchIndex is read only when
 * the per-term match index set is seeded; invoke computes its own local flag for sorting.
 */
internal class SearchCoroutine(
    private val queryText: String,
    private val maxResultCount: Int,
    private val queryTypes: Array<String>?,
    private val pageSize: Int,
    private val db: DatabaseHolder,
    private val packageName: String?,
    private val userSerials: LongArray?,
    private val matchMode: Long,
    private val prioritizeMatchIndex: Boolean
) {

    /**
     * Every failure, including one thrown inside the transaction, is logged at ERROR and returns
     * an empty array rather than propagating.
     */
    suspend operator fun invoke(): Array<SearchResult> {
        return try {

            if (queryText.isEmpty() || maxResultCount == 0) return arrayOf()

            val queries = queryText.splitQuery()
            // splitQuery can yield no terms even for non-empty text, so this check is separate
            // from the one above.
            if (queries.isEmpty()) return arrayOf()

            val max = if (maxResultCount < 0) Int.MAX_VALUE else maxResultCount

            // A null queryTypes falls back to the defaults. Contact types and search-more app
            // names are removed, so the shortcut filter only sees plain shortcut types.
            var shortcutTypes = queryTypes ?: DEFAULT_SHORTCUT_TYPES
            shortcutTypes = shortcutTypes
                .mapNotNull {
                    // Contact types and search-more app types never go into the shortcut
                    // type filter.
                    if (it.contactType() || it in SearchMoreHelper.searchMoreAppNames) null
                    else it
                }
                .toTypedArray()

            // This local shadows the constructor property and is passed to queryShortcuts as
            // sortByMatchIndex. It is true only when the only remaining type is APP_COMPONENT.
            val prioritizeMatchIndex = shortcutTypes.size == 1 && shortcutTypes[0] == APP_COMPONENT

            // Keeps only the contact types, taken from queryTypes or from the contact action
            // defaults.
            var contactActionTypes = queryTypes ?: DEFAULT_CONTACT_ACTION_TYPES
            contactActionTypes = contactActionTypes
                .mapNotNull {
                    if (!it.contactType()) null
                    else it
                }
                .toTypedArray()

            // Asking only for contact types makes them the shortcut types and disables contact
            // actions. For example, queryTypes of [a contact type] gives shortcutTypes=[that type]
            // and contactActionTypes=[].
            if (shortcutTypes.isEmpty() && contactActionTypes.isNotEmpty()) {
                shortcutTypes = contactActionTypes
                contactActionTypes = arrayOf()
            }

            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-FrontEnd",
                    "Search: " +
                        "queries=[${queries.joinToString()}], " +
                        "pkgName=$packageName, " +
                        "queryTypes=[${shortcutTypes.joinToString()}], " +
                        "contactActionTypes=[${contactActionTypes.joinToString()}], " +
                        "prioritizeMatchIndex=$prioritizeMatchIndex " +
                        "maxResultCount=$max, " +
                        "userSerials=${userSerials?.toTypedArray()?.contentToString()}"
                )
            }

            // Checked after logging, so a request with no usable types is still logged before
            // returning empty.
            if (shortcutTypes.isEmpty()) return arrayOf()

            val pages = if (pageSize < 0) Int.MAX_VALUE else pageSize

            val t1 = System.nanoTime()
            val list = db.database.store.runInTx {
                queryShortcuts(queries, shortcutTypes, contactActionTypes, prioritizeMatchIndex, max, pages)
            }
            val res = list.toTypedArray()
            val t2 = System.nanoTime()
            val dur = t2 - t1
            // Nanoseconds are converted to milliseconds; for example, 2,500,000 ns is recorded as
            // 2.5.
            db.recordSearchTime(dur.toDouble() / 1000000.0)

            val doneLogger = RankerHolder.ranker
            if (doneLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                doneLogger.writer.debug(
                    "SSML-FrontEnd",
                    "Search returning ${res.size} shortcuts: elapsed: ${dur.duration()}"
                )
            }

            return res
        } catch (e: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-FrontEnd", e)
            }
            arrayOf()
        }
    }

    private fun queryShortcuts(
        queries: Array<String>,
        shortcutTypes: Array<String>,
        contactActionTypes: Array<String>,
        sortByMatchIndex: Boolean,
        max: Int,
        pages: Int
    ): ArrayList<SearchResult> {

        // A single timestamp is taken so every recency score in this search uses the same "now".
        val tNow = System.currentTimeMillis()

        // Id hashes of the active shortcuts the aliases may point to
        val haystackIdHashes = db.database.shortcutBox.query().apply {
            if (!packageName.isNullOrBlank()) {
                k(ShortcutEntity_.packageName, packageName, CASE_SENSITIVE)
            }
            if (userSerials != null) {
                // The given serials are extended by -1L before being used as a condition.
                v(ShortcutEntity_.userSerial, userSerials + -1L)
            }
            w(ShortcutEntity_.type, shortcutTypes, CASE_SENSITIVE)
            F(ShortcutEntity_.deactivatedOn, 0L)
        }.build().use { it.property(ShortcutEntity_.idHash).findStrings() }

        val aliasList = db.database.searchAliasBox.query().apply {
            // For a single term of one or two characters, one condition is added per character of
            // that term.
            if (queries.size == 1 && queries[0].length < 3) {
                queries[0].forEach {
                    e(SearchAlias_.matchNormalized, it.toString(), CASE_SENSITIVE)
                }
            }
            w(SearchAlias_.idHash, haystackIdHashes, CASE_SENSITIVE)
            z(SearchAlias_.baseScore)
            N()
            // The threshold uses the whole queryText length and not the split terms: 0L above two
            // characters, otherwise 1L.
            n(SearchAlias_.baseScore, if (queryText.length > 2) 0L else 1L)
        }.build().use { it.find() }

        val results = ArrayList<SearchMatch>()

        queries.forEach { term ->
            val matchIndex = IntArray(term.length)
            val matchIndexSet = if (prioritizeMatchIndex) intArrayOf(-1) else intArrayOf()

            // One alias can match several terms, so results may hold several entries for the same
            // alias or shortcut until distinctBy runs.
            results += aliasList.mapNotNull { alias ->
                try {
                    val matched = when (matchMode) {
                        2000L -> matchStrict(
                            term, alias.matchNormalized, alias.matchTokens, matchIndex, matchIndexSet
                        )
                        else -> matchLoose(
                            term, alias.matchNormalized, alias.matchTokens, matchIndex, matchIndexSet
                        )
                    }

                    if (!matched) {
                        null
                    } else {
                        SearchMatch(
                            alias = alias,
                            matchIndex = matchIndex.copyOf(),
                            matchScore = alias.matchNormalized
                                .scoreMatch(matchIndex, matchIndexSet.firstOrNull() ?: -1),
                            fullMatch = matchIndex.isFullMatch()
                        )
                    }
                } catch (e: Throwable) {
                    val logger = RankerHolder.ranker
                    if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                        logger.writer.warn(
                            "SSML-FrontEnd",
                            "ERROR: matchTerm[$matchMode] failed on alias=$alias: ${e.message}"
                        )
                    }

                    null
                }
            }
        }

        val sorter = MatchSorter(sortByMatchIndex)
        results.sortWith(sorter)

        // Runs after sorting, so the first and best-ranked match of each shortcut idHash is kept.
        val matchedResults = results.distinctBy { it.alias!!.idHash }

        val matches: List<SearchMatch>
        // The value the sorter leaves in tieDepth decides how much extra data is loaded. At 1 the
        // deduplicated order is used as is; otherwise usage is attached and the list is sorted
        // again.
        if (sorter.tieDepth == 1) {
            matches = matchedResults
        } else {
            // The deduplicated matches are copied back into results so that the loops below update
            // and re-sort the same list that matches refers to.
            results.clear()
            results.addAll(matchedResults)
            matches = results

            // Attach usage stats of the matched shortcuts and sort again
            sorter.tieDepth = 0
            val idHashes = Array(results.size) { results[it].alias!!.idHash }

            db.database.shortcutUsageBox.query().w(ShortcutUsage_.idHash, idHashes, CASE_SENSITIVE)
                .build()
                .use { query ->
                    val usageList = query.find()
                    for (match in results) {
                        val usage = usageList.firstOrNull { it.idHash == match.alias!!.idHash }
                        if (usage != null) {
                            match.usage = usage
                            match.lastUsedScore = recencyScore(usage.lastUsed, tNow)
                            match.dateAddedScore = recencyScore(usage.dateAdded, tNow)
                        }
                    }
                }
            results.sortWith(sorter)

            // A depth above 3 loads each match's shortcut, its group's default APP_COMPONENT entry
            // and that entry's usage, then sorts a third time.
            if (sorter.tieDepth > 3) {
                // Attach the shortcuts, their group's default app component and its usage, then sort again
                sorter.tieDepth = 0

                db.database.shortcutBox.query().w(ShortcutEntity_.idHash, idHashes, CASE_SENSITIVE)
                    .build()
                    .use { query ->
                        val shortcutList = query.find()
                        for (match in results) {
                            match.shortcut = shortcutList.firstOrNull { it.idHash == match.alias!!.idHash }
                        }
                    }

                val groupQuery = db.database.shortcutBox.query()
                groupQuery.k(ShortcutEntity_.type, APP_COMPONENT, CASE_SENSITIVE)
                groupQuery.i(ShortcutEntity_.isDefault)
                groupQuery.F(ShortcutEntity_.deactivatedOn, 0L)
                // toSet removes repeated groups before they are used in the query condition.
                val groupIds = results.mapNotNull { it.shortcut?.groupId }.toSet().toTypedArray()
                groupQuery.w(ShortcutEntity_.groupId, groupIds, CASE_SENSITIVE)

                val groupIdHashes = groupQuery.build().use { query ->
                    val defaults = query.find()
                    for (match in results) {
                        match.groupDefault = defaults.firstOrNull { it.groupId == match.shortcut?.groupId }
                    }
                    results.mapNotNull { it.groupDefault?.idHash }.toTypedArray()
                }

                db.database.shortcutUsageBox.query().w(ShortcutUsage_.idHash, groupIdHashes, CASE_SENSITIVE)
                    .build()
                    .use { query ->
                        val usageList = query.find()
                        for (match in results) {
                            val usage = usageList.firstOrNull { it.idHash == match.groupDefault?.idHash }
                            if (usage != null) {
                                match.groupUsage = usage
                                match.groupLastUsedScore = recencyScore(usage.lastUsed, tNow)
                                match.groupDateAddedScore = recencyScore(usage.dateAdded, tNow)
                            }
                        }
                    }
                results.sortWith(sorter)

                if (sorter.tieDepth > 4) {
                    sorter.tieDepth = 0
                }
            }
        }

        return ArrayList<SearchResult>().apply {

            // Each match adds exactly one result, so the first chunk of max matches fills the list
            // and the loop breaks after it.
            for (chunk in matches.chunked(max)) {

                // Only matches without a loaded shortcut are queried; those filled in during the
                // tie-break above are not fetched again.
                val ids = chunk.mapNotNull {
                    when {
                        it.shortcut == null -> it.alias!!.idHash
                        else -> null
                    }
                }.toTypedArray()

                db.database.shortcutBox.query().w(ShortcutEntity_.idHash, ids, CASE_SENSITIVE)
                    .build()
                    .use { query ->
                        query.find().forEach { shortcut ->
                            chunk.firstOrNull { match ->
                                match.alias!!.idHash == shortcut.idHash
                            }?.let { match ->
                                match.shortcut = shortcut
                            }
                        }
                    }

                // Likewise, usage is fetched only for matches that did not get it during the first
                // tie-break.
                val usageIds = chunk.mapNotNull {
                    when {
                        it.usage == null -> it.alias!!.idHash
                        else -> null
                    }
                }.toTypedArray()

                db.database.shortcutUsageBox.query().w(ShortcutUsage_.idHash, usageIds, CASE_SENSITIVE)
                    .build()
                    .use { query ->
                        query.find().forEach { usage ->
                            chunk.firstOrNull { match ->
                                match.alias!!.idHash == usage.idHash
                            }?.let { match ->
                                match.usage = usage
                            }
                        }
                    }

                for (match in chunk) {

                    // Contact actions are built only when contact action types remain and the
                    // shortcut is of SHORTCUT_TYPE_CONTACT. Every match in the chunk must have a
                    // shortcut here, or the `!!` throws.
                    val doActions = when {
                        contactActionTypes.isEmpty() -> false
                        else -> match.shortcut!!.type == SHORTCUT_TYPE_CONTACT
                    }

                    val dynamicActions = when {
                        doActions -> db.contactActions(match.shortcut!!, contactActionTypes, pages)
                        else -> null
                    }

                    val shortcut = match.shortcut!!
                    val alias = match.alias!!
                    val matchIndex = match.matchIndex
                    // Each non-negative matchIndex entry wraps one character in bold tags, and
                    // adjacent tags are merged afterwards. For "Maps" with [0, 1], the text
                    // becomes "<b>M</b><b>a</b>ps" and then "<b>Ma</b>ps". The non-negative
                    // entries must be ascending, or append gets a start past its end.
                    val text = if (alias.isHighlightable) {
                        val sb = StringBuilder()
                        alias.text.let { text ->
                            var l = 0
                            matchIndex.forEach { i ->
                                if (i >= 0) {
                                    sb.append(text, l, i)
                                    sb.append("<b>")
                                    l = i + 1
                                    sb.append(text, i, l)
                                    sb.append("</b>")
                                }
                            }

                            sb.append(text, l, text.length).toString().replace("</b><b>", "")
                        }
                    } else {
                        alias.text
                    }

                    this += SearchResult(
                        shortcut.packageName,
                        shortcut.groupId,
                        shortcut.type,
                        shortcut.deepLink,
                        alias.text,
                        text,
                        match.matchScore,
                        matchIndex,
                        matchIndex.isFullMatch(),
                        match.lastUsedScore,
                        match.dateAddedScore,
                        DatabaseHolder.mainAction(match, pages),
                        dynamicActions ?: arrayOf()
                    )

                    // Stops as soon as max results are collected; the outer check ends the chunk
                    // loop too.
                    if (size >= max) break
                }

                if (size >= max) break
            }
        }
    }

}
