/*
 * Searches stored shortcuts for a query string. The class turns the caller's parameters into query
 * variants, shortcut types, contact action types and limits, then runs searchInTransaction inside
 * one read transaction of the object store. searchInTransaction narrows shortcuts by package, user
 * serial, type and active state, then narrows their search aliases, fuzzy-matches every query
 * variant against those aliases, and sorts and deduplicates the matches by shortcut id hash.
 * Usage, entity and default-parent rows are loaded only when the comparator's depth calls for
 * them, with a re-sort after each load. The best results become Shortcut objects with contact
 * actions and bold highlighting, capped at the requested count.
 */
package io.branch.search.sesame_lite.internal

import app.search11.Formats
import app.search11.RankerHolder
import app.search11.JoinedResult
import app.search11.ResultComparator
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import app.logging2.FuzzyMatch
import app.logging2.SearchMoreHelper
import app.logging2.Shortcut
import app.logging2.ShortcutTypes

/**
 * One search request. queryTypes holds the raw query text and queryTypes2 the optional list of
 * shortcut types. A negative maxResultCount or resultLimit means no limit, and a maxResultCount of
 * zero returns nothing. A matchLimit of exactly 2000 selects typo-tolerant matching, and
 * matchAnyPosition turns on start-position tracking in the matcher.
 */
class SearchShortcutsCoroutine(
    private val queryTypes: String,
    private val maxResultCount: Int,
    private val queryTypes2: Array<String>?,
    private val resultLimit: Int,
    private val database: SesameFrontEnd,
    private val packageName: String?,
    private val userSerials: LongArray?,
    private val matchLimit: Long,
    private val matchAnyPosition: Boolean
) {
    /**
     * Never throws to the caller: any Throwable is logged at ERROR level when that level is
     * enabled, and an empty array is returned instead.
     */
    suspend fun search(): Array<Shortcut> {
        return try {
            // The return inside this expression leaves search itself, so a blank query, a zero
            // count or a query that yields no variants ends the search before any database access.
            val queryVariants = if (queryTypes.isEmpty() || maxResultCount == 0) {
                return emptyArray()
            } else FuzzyMatch.queryVariants(queryTypes).let { if (it.isEmpty()) return emptyArray() else it }
            // Zero was already handled above, so maxCount is at least 1 here, which the chunked
            // call in searchInTransaction needs.
            val maxCount = if (maxResultCount < 0) Int.MAX_VALUE else maxResultCount
            val types = queryTypes2 ?: ShortcutTypes.allTypes
            // Regular types are the caller's types, or all known types when none are given, minus
            // contact types and search-more app names.
            val requestedTypes = types.filter { !ShortcutTypes.isContactType(it) && !SearchMoreHelper.searchMoreAppNames.contains(it) }.toTypedArray()
            // For example, a caller list of just app_component enables match-index priority, while
            // app_component together with any other regular type does not.
            val prioritizeMatchIndex = requestedTypes.size == 1 && requestedTypes[0] == "app_component"
            // With no caller list, these come from ShortcutTypes.contactTypes. Otherwise they are
            // the contact entries of the caller's list.
            val requestedContactActionTypes = ((queryTypes2 ?: ShortcutTypes.contactTypes).filter { ShortcutTypes.isContactType(it) }).toTypedArray()
            // Without any regular types the contact action types are searched as query types instead.
            val queryTypes2 = if (requestedTypes.isEmpty() && requestedContactActionTypes.isNotEmpty()) {
                requestedContactActionTypes
            } else requestedTypes
            // The identity check shows which branch was taken. When contact types stand in as
            // query types, no contact actions are attached. Otherwise contact results can carry
            // actions of the requested contact types.
            val contactActionTypes = if (queryTypes2 === requestedTypes) requestedContactActionTypes else emptyArray()

            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= Level.DEBUG.ordinal) {
                logConfig.writer.debug(
                    "SSML-FrontEnd",
                    "Search: queries=[${queryVariants.joinToString()}], pkgName=$packageName, queryTypes=[${queryTypes2.joinToString()}], contactActionTypes=[${contactActionTypes.joinToString()}]," +
                        " prioritizeMatchIndex=$prioritizeMatchIndex maxResultCount=$maxCount, userSerials=${userSerials?.toList()}"
                )
            }

            // Checked after logging, so an empty type selection still shows up in the debug
            // output.
            if (queryTypes2.isEmpty()) return emptyArray()

            // This local shadows the field, so searchInTransaction gets Int.MAX_VALUE instead of a
            // negative value.
            val resultLimit = if (resultLimit < 0) Int.MAX_VALUE else resultLimit
            val startNanos = System.nanoTime()
            // All queries run in one read transaction and so see the same stored state. The
            // latency recorded below covers every query and all matching.
            val results = database.db.boxStore.callInReadTx {
                searchInTransaction(
                    database,
                    maxCount,
                    contactActionTypes,
                    resultLimit,
                    packageName,
                    userSerials,
                    queryTypes2,
                    queryVariants,
                    queryTypes,
                    prioritizeMatchIndex,
                    matchLimit,
                    matchAnyPosition
                )
            }.toTypedArray()
            val elapsedNanos = System.nanoTime() - startNanos
            database.recordLatency(elapsedNanos.toDouble())

            val resultLogConfig = RankerHolder.ranker
            if (resultLogConfig.level.ordinal >= Level.DEBUG.ordinal) {
                resultLogConfig.writer.debug(
                    "SSML-FrontEnd",
                    "Search returning ${results.size} shortcuts: elapsed: ${Formats.formatNanos(elapsedNanos)}"
                )
            }

            results
        } catch (e: Throwable) {
            val errorLogConfig = RankerHolder.ranker
            if (errorLogConfig.level.ordinal >= Level.ERROR.ordinal) {
                errorLogConfig.writer.error("SSML-FrontEnd", e)
            }
            emptyArray()
        }
    }

    companion object {
        /**
         * Here queryTypes are the shortcut types and queryTypes2 is the raw query text. An empty
         * requestedContactActionTypes turns off contact actions. maxCount must be at least 1.
         */
        fun searchInTransaction(
            db: SesameFrontEnd,
            maxCount: Int,
            requestedContactActionTypes: Array<String>,
            resultLimit: Int,
            packageName: String?,
            userSerials: LongArray?,
            queryTypes: Array<String>,
            queryVariants: Array<String>,
            queryTypes2: String,
            prioritizeMatchIndex: Boolean,
            matchLimit: Long,
            matchAnyPosition: Boolean
        ): ArrayList<Shortcut> {
            // Taken once so that every recency weight in this search uses the same reference time.
            val now = System.currentTimeMillis()

            val shortcutIdList = db.db.shortcutBox.query {
                if (packageName != null && !packageName.isBlank()) {
                    equal(ShortcutEntity_.packageName, packageName, QueryBuilder.StringOrder.CASE_SENSITIVE)
                }
                if (userSerials != null) {
                    // Appending -1 lets rows with serial -1 pass any serial filter. For example,
                    // [10] becomes [10, -1].
                    `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                }
                `in`(ShortcutEntity_.type, queryTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                // Only shortcuts whose deactivatedOn is negative are kept.
                less(ShortcutEntity_.deactivatedOn, 0L)
            }.use { it.property(ShortcutEntity_.idHash).findStrings() }

            val query = db.db.searchAliasBox.query {
                // Very short single queries must contain each of their characters.
                if (queryVariants.size == 1 && queryVariants[0].length < 3) {
                    for (char in queryVariants[0]) {
                        contains(SearchAlias_.matchNormalized, "$char", QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }
                }
                `in`(SearchAlias_.idHash, shortcutIdList, QueryBuilder.StringOrder.CASE_SENSITIVE)

                // Keeps aliases with no base score or with a score at or above a bound. The bound
                // depends on the raw query length: for "ab" it is 1, for "abc" it is 0.
                isNull(SearchAlias_.baseScore)
                or()
                val noNameMatch = queryTypes2.length > 2
                greaterOrEqual(SearchAlias_.baseScore, if (noNameMatch) 0L else 1L)
            }
            val aliases = query.use { it.find() }

            var jrs = mutableListOf<JoinedResult>()
            for (queryVariant in queryVariants) {
                val queryLength = queryVariant.length
                // alignment is reused for every alias of this variant and overwritten by each
                // match call, so a successful match copies it before the next alias.
                val alignment = IntArray(queryLength)
                // A single slot holding -1 lets the matcher report a start position. When the
                // array is empty, scoring falls back to -1 below.
                val position = if (matchAnyPosition) intArrayOf(-1) else intArrayOf()
                jrs.addAll(aliases.mapNotNull { alias ->
                    try {
                        // The exact value 2000 chooses typo-tolerant matching. Any other
                        // matchLimit uses plain subsequence matching.
                        val result = if (matchLimit == 2000L) {
                            FuzzyMatch.matchWithTypos(queryVariant, alias.matchDisplay, alias.matchNormalized, alignment, position)
                        } else {
                            FuzzyMatch.matchSubsequence(queryVariant, alias.matchDisplay, alias.matchNormalized, alignment, position)
                        }
                        if (result) {
                            val match = alignment.copyOf(queryLength)
                            val score = FuzzyMatch.scoreMatch(alias.matchDisplay, alignment, position.firstOrNull() ?: -1)
                            JoinedResult(alias, matches = match, matchScore = score, isSubstringMatch = FuzzyMatch.isContiguous(alignment))
                        } else null
                    } catch (e: Throwable) {
                        val logConfig = RankerHolder.ranker
                        if (logConfig.level.ordinal >= Level.WARN.ordinal) {
                            logConfig.writer.warn(
                                "SSML-FrontEnd",
                                "ERROR: matchTerm[$matchLimit] failed on alias=$alias: ${e.message}"
                            )
                        }
                        null
                    }
                })
            }

            val comparator = ResultComparator(prioritizeMatchIndex)
            jrs.sortWith(comparator)
            // Sorting comes first, so the filter keeps only the best-ranked result for each
            // shortcut id hash. For example, two variants matching the same alias leave just the
            // higher-ranked one.
            val filterKeys = hashSetOf<String>()
            val unique = jrs.filterTo(ArrayList()) { filterKeys.add(it.alias!!.idHash) }

            // Further data is only loaded when the comparator needed more criteria to order the results.
            if (comparator.depth == 1) {
                jrs = unique
            } else {
                jrs.clear()
                jrs.addAll(unique)
                // The depth is reset before each re-sort, so the value read afterwards reflects
                // only that sort.
                comparator.resetDepth(0)
                // Computed once and reused by the entity lookup below.
                val idHashes = Array(jrs.size) { jrs[it].alias!!.idHash }

                db.db.usageBox.query {
                    `in`(ShortcutUsage_.idHash, idHashes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                }.use { query ->
                    val usages = query.find()
                    for (jr in jrs) {
                        // A linear scan per result. A result with no usage row keeps its earlier
                        // recency scores.
                        val usage = usages.firstOrNull { it.idHash == jr.alias!!.idHash }
                        if (usage != null) {
                            jr.usage = usage
                            jr.searchTimesScore = FuzzyMatch.recencyWeight(usage.searchOpenTimes, now)
                            jr.usageTimesScore = FuzzyMatch.recencyWeight(usage.usageStatsTimes, now)
                        }
                    }
                }
                jrs.sortWith(comparator)

                // Only a depth above 3 after the usage-based sort brings in entities, default
                // parents and their usage.
                if (comparator.depth > 3) {
                    comparator.resetDepth(0)
                    db.db.shortcutBox.query {
                        `in`(ShortcutEntity_.idHash, idHashes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }.use { query ->
                        val entities = query.find()
                        for (jr in jrs) {
                            jr.entity = entities.firstOrNull { it.idHash == jr.alias!!.idHash }
                        }
                    }

                    // The parent is the active default app_component entity sharing the result's
                    // groupId. Results without an entity contribute no group id.
                    val defaultIdHashes = db.db.shortcutBox.query {
                        equal(ShortcutEntity_.type, "app_component", QueryBuilder.StringOrder.CASE_SENSITIVE)
                        equal(ShortcutEntity_.isDefault, true)
                        less(ShortcutEntity_.deactivatedOn, 0L)
                        val groupIds = jrs.mapNotNull { it.entity?.groupId }.distinct().toTypedArray()
                        `in`(ShortcutEntity_.groupId, groupIds, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }.use { query ->
                        val defaults = query.find()
                        for (jr in jrs) {
                            jr.parentEntity = defaults.firstOrNull { it.groupId == jr.entity?.groupId }
                        }
                        // Gives the parent id hashes, whose usage rows are loaded next.
                        jrs.mapNotNull { it.parentEntity?.idHash }.toTypedArray()
                    }

                    db.db.usageBox.query {
                        `in`(ShortcutUsage_.idHash, defaultIdHashes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    }.use { query ->
                        val usages = query.find()
                        for (jr in jrs) {
                            val usage = usages.firstOrNull { it.idHash == jr.parentEntity?.idHash }
                            if (usage != null) {
                                jr.parentUsage = usage
                                jr.parentSearchTimesScore = FuzzyMatch.recencyWeight(usage.searchOpenTimes, now)
                                jr.parentUsageTimesScore = FuzzyMatch.recencyWeight(usage.usageStatsTimes, now)
                            }
                        }
                    }
                    jrs.sortWith(comparator)
                    // A deeper comparison only resets the depth. No further data is loaded.
                    if (comparator.depth > 4) {
                        comparator.resetDepth(0)
                    }
                }
            }

            val shortcuts = ArrayList<Shortcut>()
            // Each result in a chunk adds one shortcut, so a full first chunk ends the method.
            // Entity and usage lookups stay limited to at most maxCount best results.
            for (chunk in jrs.chunked(maxCount)) {
                // Only results still lacking an entity are queried. For example, when the depth
                // was 1, none were loaded earlier.
                val missingShortcuts = chunk.mapNotNull { if (it.entity == null) it.alias!!.idHash else null }.toTypedArray()
                db.db.shortcutBox.query {
                    `in`(ShortcutEntity_.idHash, missingShortcuts, QueryBuilder.StringOrder.CASE_SENSITIVE)
                }.use { query ->
                    val entities = query.find()
                    for (entity in entities) {
                        val jr = chunk.firstOrNull { it.alias!!.idHash == entity.idHash }
                        if (jr != null) {
                            jr.entity = entity
                        }
                    }
                }

                // Usage rows attached here are not turned into recency scores, unlike the earlier
                // loads.
                val missingUsages = chunk.mapNotNull { if (it.usage == null) it.alias!!.idHash else null }.toTypedArray()
                db.db.usageBox.query {
                    `in`(ShortcutUsage_.idHash, missingUsages, QueryBuilder.StringOrder.CASE_SENSITIVE)
                }.use { query ->
                    val usages = query.find()
                    for (usage in usages) {
                        val jr = chunk.firstOrNull { it.alias!!.idHash == usage.idHash }
                        if (jr != null) {
                            jr.usage = usage
                        }
                    }
                }

                for (jr in chunk) {
                    // Contact actions are looked up only for contact-type entities and only when
                    // contact action types were requested, limited by resultLimit.
                    val actions = if (requestedContactActionTypes.isNotEmpty() &&
                        jr.entity!!.type == ShortcutTypes.contactType
                    ) {
                        db.contactActions(jr.entity!!, requestedContactActionTypes, resultLimit)
                    } else null
                    val shortcut = jr.entity!!
                    val alias = jr.alias!!
                    val match = jr.matches
                    // Wraps every matched character in bold tags and merges adjacent ones.
                    val highlighted = if (alias.isRemoteOrOverridden) {
                        buildString {
                            val text = alias.displayText
                            var start = 0
                            // For example, displayText "Maps" with matches [0, 1] builds
                            // "<b>M</b><b>a</b>ps", and the replace gives "<b>Ma</b>ps". Negative
                            // indices are skipped.
                            for (index in match) {
                                if (index >= 0) {
                                    append(text, start, index)
                                    append("<b>")
                                    start = index + 1
                                    append(text, index, start)
                                    append("</b>")
                                }
                            }
                            append(text, start, text.length)
                        }.replace("</b><b>", "", false)
                    } else alias.displayText
                    val contiguous = FuzzyMatch.isContiguous(match)
                    // The primary action is derived from the joined result, with resultLimit
                    // passed along.
                    val action = SesameFrontEnd.toShortcut(jr, resultLimit)
                    shortcuts.add(
                        Shortcut(
                            shortcut.id,
                            shortcut.groupId,
                            shortcut.type,
                            shortcut.packageName,
                            alias.displayText,
                            highlighted,
                            jr.matchScore,
                            match,
                            contiguous,
                            jr.searchTimesScore,
                            jr.usageTimesScore,
                            action,
                            actions ?: emptyArray()
                        )
                    )
                    // Stops as soon as the cap is reached, and the check after the loop returns at
                    // once.
                    if (shortcuts.size >= maxCount) {
                        break
                    }
                }
                if (shortcuts.size >= maxCount) {
                    return shortcuts
                }
            }
            return shortcuts
        }
    }
}
