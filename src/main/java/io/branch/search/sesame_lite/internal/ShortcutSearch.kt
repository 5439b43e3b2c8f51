/*
 * Searches stored shortcuts for a typed query by fuzzy-matching its terms against search aliases
 * held in ObjectBox, and returns ranked Expression results. search() checks its inputs, splits the
 * requested types into shortcut types and contact action types, then calls queryShortcutTypes
 * inside callInReadTxWithRetry, timing the call and turning any failure into an empty array.
 * queryShortcutTypes narrows entities by package, user serial and type, loads their aliases, and
 * matches each query term against each alias. It then sorts and de-duplicates the candidates and,
 * step by step, attaches usage, entity and default-app data, re-sorting with the same comparator
 * as long as its maxStep allows. Finally it builds Expression objects with highlighted alias text
 * in batches until maxResultCount is reached.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SearchMatchers.FuzzyMatcher
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryBuilder.StringOrder
import shortcut.Context2
import io.branch.workfloworchestration.core.Expression
import shortcut.SearchDefaults
import shortcut.StringBuilderAppender
import util.callInReadTxWithRetry
import util.formatElapsed
import app.search11.RankerHolder.ranker as logger

class ShortcutSearch(
    private val query: String,
    private val maxResultCount: Int,

    // filterTypes
    private val types: Array<String>?,
    private val limit: Int,
    private val impl: SesameFrontEnd,
    private val pkgName: String?,
    private val userSerials: LongArray?,
    private val matchMode: Long,
    private val prioritize: Boolean,
) {
    /**
     * Returns an empty array, never throws, for an empty query, a maxResultCount of zero, a query
     * that splits into no terms, no usable filter types, or any Throwable raised on the way.
     */
    fun search(): Array<Expression> {
        try {
            if (query.isEmpty()) return emptyArray()
            if (maxResultCount == 0) return emptyArray()

            val queries = FuzzyMatcher.split(query)

            if (queries.isEmpty()) return emptyArray()
            // A negative count means no cap, so -1 becomes Int.MAX_VALUE; zero was already handled
            // above.
            val maxResultCount = if (maxResultCount >= 0) maxResultCount else Int.MAX_VALUE

            // Shortcut types are the requested types, or the default query types when none are
            // given, minus every action type and every type StringBuilderAppender lists as
            // unsupported.
            val shortcutTypes = (types ?: SearchDefaults.DEFAULT_QUERY_TYPES)
                .mapNotNull {
                    it.takeIf {
                        !SearchDefaults.isActionType(it)
                    }?.takeIf {
                        it !in StringBuilderAppender.unsupportedTypes
                    }
                }
                .toTypedArray()

            // True only when exactly one shortcut type is left and it is the app component type;
            // the comparator receives it.
            val prioritizeMatchIndex =
                shortcutTypes.size == 1 && shortcutTypes[0] == SearchDefaults.APP_COMPONENT

            // Action types come from the requested types, or the default action types when none
            // are given. For types = [an action type], shortcutTypes is empty, so the pair becomes
            // ([that action type], []): the action types are searched as shortcut types and no
            // contact actions are queried.
            val (filterTypes, queryActionTypes) = (types ?: SearchDefaults.DEFAULT_ACTION_TYPES)
                .mapNotNull {
                    it.takeIf { SearchDefaults.isActionType(it) }
                }
                .toTypedArray()
                .let {
                    // no shortcut types requested: search the action types as shortcuts, without actions
                    if (shortcutTypes.isEmpty() && it.isNotEmpty()) {
                        return@let it to arrayOf<String>()
                    }
                    shortcutTypes to it
                }

            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-FrontEnd",
                    "Search: " +
                            "queries=[${queries.joinToString()}], " +
                            "pkgName=$pkgName, " +
                            "queryTypes=[${filterTypes.joinToString()}], " +
                            "contactActionTypes=[${queryActionTypes.joinToString()}], " +
                            "prioritizeMatchIndex=$prioritizeMatchIndex " +
                            "maxResultCount=${maxResultCount}, " +
                            "userSerials=${userSerials?.joinToString() ?: "null"}"
                )
            }

            // Reached when every requested type was removed by the filters above.
            if (filterTypes.isEmpty()) {
                // no type matched or unavailable
                return emptyArray()
            }

            // As with the count, a negative limit means no limit.
            val limit = if (limit >= 0) limit else Int.MAX_VALUE

            val searchStart = System.nanoTime()
            // All queries for one search run in this one callInReadTxWithRetry block, and the list
            // it returns becomes the result array.
            val results = impl.db.store.callInReadTxWithRetry {
                // search shortcuts
                queryShortcutTypes(
                    impl = impl,
                    maxResultCount = maxResultCount,
                    filterShortcutTypes = filterTypes,
                    limit = limit,
                    prioritizeMatchIndex = prioritizeMatchIndex,
                    pkgName = pkgName,
                    matchMode = matchMode,
                    queries = queries,
                    query = query,
                    userSerials = userSerials,
                    contactActionTypes = queryActionTypes,
                    trackMatchIndex = prioritize,
                )
            }.toTypedArray()

            val searchEnd = System.nanoTime()

            val elapsed = (searchEnd - searchStart)
            // The elapsed nanoseconds are passed on as milliseconds: 2,500,000 ns becomes 2.5.
            SesameFrontEnd.addSpinSample(impl, elapsed.toDouble() / 1e6)
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-FrontEnd",
                    "Search returning ${results.size} shortcuts: elapsed: ${formatElapsed(elapsed)}"
                )
            }
            return results
        } catch (t: Throwable) {
            // The error is logged only when the logger level is at least ERROR; the caller still
            // gets an empty array.
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-FrontEnd", t)
            }
            return emptyArray()
        }
    }

    private companion object {
        /**
         * Results are capped at maxResultCount, while limit is only handed to the action lookups.
         */
        fun queryShortcutTypes(
            impl: SesameFrontEnd,
            maxResultCount: Int,
            filterShortcutTypes: Array<String>,
            limit: Int,
            prioritizeMatchIndex: Boolean,
            pkgName: String?,
            userSerials: LongArray?,
            queries: Array<String>,
            query: String,
            matchMode: Long,
            contactActionTypes: Array<String>,
            trackMatchIndex: Boolean,
        ): ArrayList<Expression> {
            // Read once, so every timesScore call in this search measures against the same moment.
            val now = System.currentTimeMillis()

            val shortcutQuery = impl.db.shortcutEntityBox.query().apply {
                // A null or blank package name applies no package filter.
                if (!pkgName.isNullOrBlank()) {
                    equal(
                        ShortcutEntity_.packageName, pkgName!!,
                        QueryBuilder.StringOrder.CASE_SENSITIVE,
                    )
                }

                userSerials?.let {
                    // -1 is added to the given serials, so entities stored with serial -1 match
                    // for any user list; a null list applies no user filter.
                    `in`(ShortcutEntity_.userSerial, it + (-1L))
                }

                `in`(
                    ShortcutEntity_.type,
                    filterShortcutTypes,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )

                F(ShortcutEntity_.deactivatedOn, 0L)
            }.build()

            // Only the idHash strings of matching entities are loaded; they restrict the alias
            // query below.
            val haystackIdHashes = shortcutQuery.use {
                it.property(ShortcutEntity_.idHash).findStrings()
            }

            val aliasQuery = impl.db.searchAliasBox.query().apply {
                // special case, super short term search
                if (queries.size == 1 && queries[0].length < 3) {
                    queries[0].forEach { char ->
                        contains(
                            SearchAlias_.matchNormalized,
                            "$char",
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }
                }

                // Only aliases belonging to the shortcuts found above are considered.
                `in`(
                    SearchAlias_.idHash,
                    haystackIdHashes,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )

                z(SearchAlias_.baseScore)
                N()
                // The value passed here depends on the whole query length: "abc" gives 0L, and
                // "ab" gives 1L.
                n(SearchAlias_.baseScore, if (query.length > 2) 0L else 1L)
            }.build()

            val aliases = aliasQuery.use { it.find() }

            // Each term is matched against every alias, and the hits are appended to one list. An
            // alias that matches several terms appears once per term until the distinct step
            // below.
            val resultCandidates = queries.fold(ArrayList<SesameFrontEnd.JoinedResult>()) { acc, term ->
                val matchPositions = IntArray(term.length)
                // With trackMatchIndex the matcher gets one slot starting at -1; otherwise the
                // array is empty, and firstOrNull gives null, which is passed to score as -1.
                val separatorPositions = if (trackMatchIndex) intArrayOf(-1) else IntArray(0)
                val results = aliases.mapNotNull { alias ->
                    try {
                        // matchMode 2000 selects matchPrioritized; every other value uses match.
                        // Both branches build the result in the same way.
                        if (matchMode == 2000L) {
                            if (FuzzyMatcher.matchPrioritized(
                                    term, alias.normalizedText(), alias.aliasTokens(),
                                    matchPositions, separatorPositions
                                )
                            ) {
                                SesameFrontEnd.JoinedResult(
                                    alias = alias,
                                    matches = matchPositions.sliceArray(term.indices),
                                    matchScore = FuzzyMatcher.score(
                                        alias.normalizedText(),
                                        matchPositions,
                                        separatorPositions.firstOrNull() ?: -1
                                    ),
                                    isSubstring = FuzzyMatcher.isSubstring(matchPositions),
                                )
                            } else null
                        } else {
                            if (FuzzyMatcher.match(
                                    term, alias.normalizedText(), alias.aliasTokens(),
                                    matchPositions, separatorPositions
                                )
                            ) {
                                SesameFrontEnd.JoinedResult(
                                    alias = alias,
                                    matches = matchPositions.sliceArray(term.indices),
                                    matchScore = FuzzyMatcher.score(
                                        alias.normalizedText(),
                                        matchPositions,
                                        separatorPositions.firstOrNull() ?: -1
                                    ),
                                    isSubstring = FuzzyMatcher.isSubstring(matchPositions),
                                )
                            } else null
                        }
                    } catch (t: Throwable) {
                        // A failure on one alias is logged at WARN level and only drops that
                        // alias; matching goes on.
                        if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                            logger.writer.warn(
                                "SSML-FrontEnd",
                                "ERROR: matchTerm[$matchMode] " +
                                        "failed on alias=$alias: ${t.message}"
                            )
                        }
                        null
                    }
                }
                acc.apply { addAll(results) }
            }

            // sort by match
            val comp = SesameFrontEnd.JoinedResultComparator(prioritizeMatchIndex)
            // Candidates are sorted before de-duplication, so the distinct step keeps the
            // best-ranked hit for each shortcut.
            resultCandidates.sortWith { o1, o2 -> comp.compare(o1, o2) }

            // distinct
            val resultCandidatesDistinct = mutableListOf<SesameFrontEnd.JoinedResult>().apply {
                // Set.add returns false for an idHash already seen, so later, lower-ranked aliases
                // of the same shortcut are dropped. Two aliases of one shortcut give one result.
                val resultSet = mutableSetOf<String>()
                resultCandidates.forEach { j ->
                    if (resultSet.add(j.alias!!.idHash())) {
                        add(j)
                    }
                }
            }

            // When comp.maxStep is 1 after the first sort, the distinct list is used as it is and
            // no usage or entity data is attached here.
            val resultCandidatesFinal = if (comp.maxStep == 1) {
                resultCandidatesDistinct
            } else {
                // The original list is refilled with the distinct candidates and sorted again in
                // place below.
                resultCandidates.clear()
                resultCandidates.addAll(resultCandidatesDistinct)

                // updateMaxStep(0) is called before each further sort, once the data that sort
                // uses has been attached.
                comp.updateMaxStep(0)

                // attach usage stats
                val shortcutUsageHashes = resultCandidates.map { it.alias!!.idHash() }.toTypedArray()

                // One query loads usage rows for every candidate; each candidate then takes the
                // first row with the same idHash.
                impl.db.shortcutUsageBox.query()
                    .`in`(ShortcutUsage_.idHash, shortcutUsageHashes, StringOrder.CASE_SENSITIVE)
                    .build()
                    .use { query ->
                        val usages = query.find()
                        resultCandidates.forEach { j ->
                            usages
                                .firstOrNull { it.idHash() == j.alias!!.idHash() }
                                ?.also { usage ->
                                    j.usage = usage
                                    // Both scores come from FuzzyMatcher.timesScore and use the
                                    // shared now as reference time.
                                    j.searchTimesScore = FuzzyMatcher
                                        .timesScore(usage.lastSearch(), now)
                                    j.usageTimesScore = FuzzyMatcher
                                        .timesScore(usage.lastUsage(), now)
                                }
                        }
                    }

                // update sorting
                resultCandidates.sortWith { o1, o2 -> comp.compare(o1, o2) }
                // Entity and default-app data are loaded only when the comparator's maxStep is
                // above 3 after the usage sort.
                if (comp.maxStep > 3) {
                    comp.updateMaxStep(0)

                    // attach entity details
                    impl.db.shortcutEntityBox.query()
                        .`in`(ShortcutEntity_.idHash, shortcutUsageHashes, StringOrder.CASE_SENSITIVE)
                        .build()
                        .use { query ->
                            val results = query.find()
                            // Candidates with no matching entity row keep a null entity here; the
                            // batch step below retries them.
                            resultCandidates.forEach { d ->
                                d.entity = results.firstOrNull { it.idHash() == d.alias!!.idHash() }
                            }
                        }

                    // query default apps
                    val parentUsages = impl.db.shortcutEntityBox.query()
                        .apply {
                            // The parent is the default, active app component entity whose groupId
                            // is one of the candidates' package names.
                            equal(
                                ShortcutEntity_.type,
                                SearchDefaults.APP_COMPONENT,
                                StringOrder.CASE_SENSITIVE
                            )
                            i(ShortcutEntity_.isDefault)
                            F(ShortcutEntity_.deactivatedOn, 0L)
                            `in`(
                                ShortcutEntity_.groupId,
                                resultCandidates
                                    .mapNotNull { it.entity?.packageName() }
                                    .toSet().toTypedArray(),
                                StringOrder.CASE_SENSITIVE
                            )
                        }
                        .build()
                        .use {

                            // attach entity details to resultCandidates
                            it.find().also { entities ->
                                resultCandidates.forEach { d ->
                                    d.parentEntity = entities
                                        .firstOrNull {
                                            // A parent is linked by comparing its packageName with
                                            // the candidate entity's packageName, and a candidate
                                            // without an entity finds no parent.
                                            it.packageName() == d.entity?.packageName()
                                        }
                                }
                            }

                            // This block yields the parents' idHash values, which parentUsages
                            // holds and which the next query uses as its filter.
                            resultCandidates.mapNotNull {
                                it.parentEntity?.idHash()
                            }.toTypedArray()
                        }

                    // attach usage stats
                    impl.db.shortcutUsageBox.query()
                        .`in`(
                            ShortcutUsage_.idHash,
                            parentUsages,
                            StringOrder.CASE_SENSITIVE
                        )
                        .build()
                        .use { query ->
                            val usages = query.find()
                            // Parent usage and its time scores are set only for candidates whose
                            // parent has a usage row.
                            resultCandidates.forEach { d ->
                                usages.firstOrNull {
                                    it.idHash() == d.parentEntity?.idHash()
                                }?.also { u ->
                                    d.parentUsage = u
                                    d.parentSearchTimesScore = FuzzyMatcher
                                        .timesScore(u.lastSearch(), now)
                                    d.parentUsageTimesScore = FuzzyMatcher
                                        .timesScore(u.lastUsage(), now)
                                }
                            }
                        }

                    // update sorting
                    resultCandidates.sortWith { o1, o2 ->
                        comp.compare(o1, o2)
                    }
                    // After the parent sort, updateMaxStep(0) is called again only when maxStep is
                    // above 4.
                    if (comp.maxStep > 4) {
                        comp.updateMaxStep(0)
                    }
                }

                resultCandidates
            }

            // ======================================================
            // at this point, we have a sorted list of our results

            val shortcuts = ArrayList<Expression>()
            // Candidates are processed in chunks of maxResultCount, so with an uncapped count
            // everything is one batch. The loop stops as soon as enough results are built.
            for (batch in resultCandidatesFinal.chunked(maxResultCount)) {
                // attach entity details to the batch
                val entityHashes = batch.mapNotNull {
                    // Only candidates still missing an entity are looked up, so rows attached
                    // earlier are not loaded again.
                    if (it.entity == null) it.alias!!.idHash()
                    else null
                }.toTypedArray()
                impl.db.shortcutEntityBox.query().apply {
                    `in`(
                        ShortcutEntity_.idHash,
                        entityHashes, StringOrder.CASE_SENSITIVE,
                    )
                }.build().use {
                    // After de-duplication each idHash belongs to one candidate, so firstOrNull
                    // finds the right one.
                    it.find().forEach { entity ->
                        batch
                            .firstOrNull { j ->
                                j.alias!!.idHash() == entity.idHash()
                            }?.also { j ->
                                j.entity = entity
                            }
                    }
                }

                // attach usage details to the batch
                val usageHashes = batch.mapNotNull {
                    // Usage is likewise loaded only for candidates still missing it. Unlike the
                    // earlier pass, no time scores are computed here.
                    if (it.usage == null) it.alias!!.idHash()
                    else null
                }.toTypedArray()
                impl.db.shortcutUsageBox.query().apply {
                    `in`(
                        ShortcutUsage_.idHash,
                        usageHashes, StringOrder.CASE_SENSITIVE,
                    )
                }.build().use {
                    it.find().forEach { usage ->
                        batch
                            .firstOrNull { j ->
                                j.alias!!.idHash() == usage.idHash()
                            }?.also { j ->
                                j.usage = usage
                            }
                    }
                }

                // Each candidate is expected to have both an entity and an alias by this point.
                for (d in batch) {
                    val actions: Array<Context2>? =
                        if (contactActionTypes.isNotEmpty() &&
                            d.entity!!.type() == SearchDefaults.CONTACT_TYPE
                        ) {
                            // Contact actions are loaded only for contact entities, and only when
                            // contact action types were requested.
                            SesameFrontEnd.queryActions(impl, d.entity!!, contactActionTypes, limit)
                        } else null

                    val entity = d.entity!!
                    val alias = d.alias!!

                    // wrap matched characters in <b> tags, merging adjacent ones
                    val highlighted = if (alias.highlightMatches()) {
                        val text = alias.text()
                        buildString {
                            var last = 0
                            for (index in d.matches) {
                                if (index >= 0) {
                                    append(text, last, index)
                                    append("<b>")
                                    last = index + 1
                                    append(text, index, last)
                                    append("</b>")
                                }
                            }
                            // Appends whatever text follows the last highlighted character.
                            append(text, last, text.length)
                        }.replace("</b><b>", "")
                    } else {
                        alias.text()
                    }

                    shortcuts.add(
                        Expression(
                            entity.shortcutId(),
                            entity.packageName(),
                            entity.type(),
                            entity.label(),
                            alias.text(),
                            highlighted,
                            d.matchScore,
                            d.matches,
                            FuzzyMatcher.isSubstring(d.matches),
                            d.searchTimesScore,
                            d.usageTimesScore,
                            SesameFrontEnd.defaultAction(d, limit),
                            actions ?: emptyArray(),
                        )
                    )
                    // The inner break and the outer return together stop the search at exactly
                    // maxResultCount results, even inside a batch.
                    if (shortcuts.size >= maxResultCount) {
                        break
                    }
                }
                if (shortcuts.size >= maxResultCount) {
                    return shortcuts
                }
            }
            // Reached when there are fewer candidates than maxResultCount; every candidate was
            // turned into a result.
            return shortcuts
        }
    }
}
