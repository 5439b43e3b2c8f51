/*
 * Runs a text search over stored shortcuts and returns ranked SearchResult objects. search()
 * splits the query into words and divides the requested types into searched shortcut types and
 * contact action types. Inside one store read call it narrows shortcuts by package, user serial
 * and type, loads their aliases, and matches every word against every alias with the strict or
 * loose matcher. Candidates are sorted by a CandidateComparator and deduplicated; depending on the
 * comparator's stage after each sort they are enriched with usage, entity and contact rows and
 * re-sorted. The top candidates become results with highlighted text and actions, and any failure
 * is logged and yields an empty array.
 */
package io.branch.search.sesame_lite.internal

import engine.CandidateComparator
import app.importer.SearchCandidate
import app.search11.SesameFrontEnd
import engine.callInReadTxWithRetry
import engine.formatElapsed
import app.search11.RankerHolder.ranker as logger
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import search.CONTACT_OWNER_TYPE
import search.DB_app_component
import search.MatchSpan
import search.SearchResult
import search.default_action_types
import search.default_contact_types
import search.isExact
import search.isIgnoredType
import search.matchLoose
import search.matchStrict
import search.recencyScore
import search.score
import search.splitWords

/**
 * Holds every input of one search; search() only reads these fields. A negative maxResultCount or
 * resultLimit means no cap, and a null types or pkgName falls back to defaults or no package
 * filter.
 */
class SearchSuspendLambda(
    private val query: String,
    private val maxResultCount: Int,
    private val types: Array<String>?,
    private val resultLimit: Int,
    private val db: SesameFrontEnd,
    private val pkgName: String?,
    private val userSerials: LongArray?,
    private val matchMode: Long,
    private val prioritizeMatchIndex: Boolean
) {
    /**
     * Never throws to the caller: every Throwable raised here, including inside the transaction,
     * ends in the catch at the bottom and returns an empty array.
     */
    suspend fun search(): Array<SearchResult> {
        try {
            // An empty query or a requested count of zero returns before any database work.
            if (query.isEmpty() || maxResultCount == 0) return arrayOf()
            val words: Array<String> = splitWords(query)
            if (words.isEmpty()) return arrayOf()
            val maxCount =
                if (maxResultCount < 0) Int.MAX_VALUE else maxResultCount
            // Types are split in two. Those not ignored and not in PushAndAttestationHelpers.searchMoreTemplateTypes are searched as shortcut
            // types, while ignored types become contact action types. A null types uses the
            // defaults for each list.
            var contactTypes: Array<String> =
                (types ?: default_contact_types).map {
                    if (isIgnoredType(it) || it in com.fasterxml.jackson.annotation.PushAndAttestationHelpers.searchMoreTemplateTypes) null else it
                }.filterNotNull().toTypedArray()
            // True only when exactly one shortcut type remains and it is DB_app_component; the
            // flag is handed to CandidateComparator and changes how candidates are ordered.
            val isAppComponent =
                contactTypes.size == 1 && contactTypes[0] == DB_app_component
            var contactActionTypes: Array<String> =
                (types ?: default_action_types).map {
                    if (isIgnoredType(it)) it else null
                }.filterNotNull().toTypedArray()
            // When every requested type is ignored, those types are searched as shortcut types
            // instead and no contact actions are queried. For example, types = [X] with
            // isIgnoredType(X) true ends as contactTypes = [X] and contactActionTypes = [].
            if (contactTypes.isEmpty() && contactActionTypes.isNotEmpty()) {
                contactTypes = contactActionTypes
                contactActionTypes = arrayOf()
            }
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-FrontEnd",
                    "Search: queries=[${words.joinToString()}], pkgName=${pkgName}, " +
                            "queryTypes=[${contactTypes.joinToString()}], " +
                            "contactActionTypes=[${contactActionTypes.joinToString()}], " +
                            "prioritizeMatchIndex=${isAppComponent} maxResultCount=${maxCount}, " +
                            "userSerials=${userSerials?.toList()}"
                )
            }
            // Checked after logging so that the resolved, empty type lists still appear in the
            // debug log.
            if (contactTypes.isEmpty()) return arrayOf()
            // The cap passed to queryContactActions and primaryAction; it is separate from
            // maxCount, which caps the number of results.
            val limit = if (resultLimit < 0) Int.MAX_VALUE else resultLimit
            // The timer starts here, so the recorded spin time covers only the database work and
            // result building, not the type setup.
            val t = System.nanoTime()

            var r: Array<SearchResult>
            val pt4 = db.database.store

            // Every query below runs in this block, and the list it returns becomes the result
            // array.
            r = pt4.callInReadTxWithRetry {

                // One wall-clock reference taken per search, so every recencyScore call compares
                // usage times against the same moment.
                val t1 = System.currentTimeMillis()
                val qb0 = db.database.shortcutBox.query()
                if (!pkgName.isNullOrBlank()) {
                    qb0.k(
                        ShortcutEntity_.packageName, pkgName, QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                }
                if (userSerials != null) {
                    // The caller's serials are passed with -1 appended, so the array always has
                    // one more element than userSerials.
                    qb0.v(ShortcutEntity_.userSerial, userSerials + -1L)
                }
                qb0.w(ShortcutEntity_.type, contactTypes, QueryBuilder.StringOrder.CASE_SENSITIVE)
                qb0.F(ShortcutEntity_.deactivatedOn, 0)
                // The idHash strings of the matching shortcuts are what later link aliases, usage
                // rows and entities; this variable is reassigned several times below.
                var shortcutHashes: Array<String> =
                    qb0.build()
                        .use { q -> q.property(ShortcutEntity_.idHash).findStrings() }

                val qb1 = db.database.searchAliasBox.query()
                // Only a single word shorter than three characters adds these per-character
                // conditions; longer or multi-word queries skip them.
                if (words.size == 1 && words[0].length < 3) {
                    words[0].forEach {
                        qb1.e(
                            SearchAlias_.matchNormalized, "$it",
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }
                }
                qb1.w(
                    SearchAlias_.idHash,
                    shortcutHashes,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                qb1.z(SearchAlias_.baseScore)
                qb1.N()
                // The value passed here is 0 for a query longer than two characters and 1
                // otherwise.
                qb1.n(SearchAlias_.baseScore, if (query.length > 2) 0 else 1)
                val aliases = qb1.build()
                    .use { q -> q.find() }
                val results = mutableListOf<SearchCandidate>()

                words.forEach { term ->
                    val matchIndexes = IntArray(term.length)
                    // With prioritizeMatchIndex the matcher gets a one-element slot starting at
                    // -1; otherwise it gets an empty array, and score then receives -1 through
                    // firstOrNull.
                    val reportedLength = if (prioritizeMatchIndex) intArrayOf(-1) else IntArray(0)
                    results.addAll(mutableListOf<SearchCandidate>().also { allCandidates ->

                        aliases.forEach { alias ->
                            try {
                                // A matchMode of 2000 selects matchLoose; every other value
                                // selects matchStrict.
                                val isMatch = when (matchMode) {
                                    2000L -> matchLoose(
                                        term, alias.normalizedText, alias.matchKey,
                                        matchIndexes, reportedLength
                                    )
                                    else -> matchStrict(
                                        term, alias.normalizedText, alias.matchKey,
                                        matchIndexes, reportedLength
                                    )
                                }
                                if (isMatch) {
                                    allCandidates.add(
                                        SearchCandidate(
                                            alias,
                                            matchIndexes = matchIndexes.copyOf(term.length),
                                            score = score(
                                                alias.normalizedText,
                                                matchIndexes,
                                                reportedLength.firstOrNull() ?: -1
                                            ),
                                            isExact(matchIndexes)
                                        )
                                    )
                                }
                            } catch (e: Throwable) {
                                if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                                    logger.writer.warn(
                                        "SSML-FrontEnd",
                                        "ERROR: matchTerm[$matchMode] failed on alias=$alias: ${e.message}"
                                    )
                                }
                            }
                        }
                    })
                }
                val copr = CandidateComparator(isAppComponent)
                results.sortWith(copr)
                val uniq = mutableSetOf<String>()
                // Keeps only the first candidate per idHash in sorted order, so when several words
                // or aliases hit the same shortcut, the best-ranked one survives.
                val uniqes = results.map { if (uniq.add(it.alias!!.idHash)) it else null }
                    .filterNotNull()
                // Both branches put the deduplicated list back into results; only the second goes
                // on to load usage and re-sort.
                if (copr.stage == 1) {
                    results.clear()
                    results.addAll(uniqes)
                } else {
                    results.clear()
                    results.addAll(uniqes)
                    copr.setStage(0)

                    // The deduplicated hashes are kept in shortcutHashes so the entity lookup
                    // below can reuse them.
                    shortcutHashes = results.map { it.alias!!.idHash }.toTypedArray()
                    val qb2 = db.database.shortcutUsageBox.query()
                    qb2.w(
                        ShortcutUsage_.idHash,
                        shortcutHashes,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                    val shortcutUsages = qb2.build().use { it.find() }

                    // Each candidate takes the first usage row with its idHash; candidates with no
                    // row keep their default usage and scores.
                    results.forEach { result ->
                        shortcutUsages
                            .firstOrNull { usage -> usage.idHash == result.alias!!.idHash }
                            ?.also { usage ->
                                result.usage = usage
                                result.searchOpenScore =
                                    recencyScore(usage.searchOpenTimes, t1)
                                result.usageStatsScore =
                                    recencyScore(usage.usageStatsTimes, t1)
                            }
                    }

                    results.sortWith(copr)
                    // Entity, contact entity and contact usage rows are loaded only when the
                    // comparator's stage after the usage-based sort is above 3.
                    if (copr.stage > 3) {
                        copr.setStage(0)

                        val qb3 = db.database.shortcutBox.query()
                        qb3.w(
                            ShortcutEntity_.idHash, shortcutHashes,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                        val shortcutEntities = qb3.build().use { it.find() }
                        results.forEach { result ->
                            shortcutEntities
                                .firstOrNull { entity -> entity.idHash == result.alias!!.idHash }
                                ?.also { entity -> result.entity = entity }
                        }

                        val qb4 = db.database.shortcutBox.query()
                        qb4.k(ShortcutEntity_.type, DB_app_component, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        qb4.i(ShortcutEntity_.isDefault)
                        qb4.F(ShortcutEntity_.deactivatedOn, 0)
                        // Distinct non-null group ids of the candidates' entities; candidates
                        // without an entity contribute nothing.
                        val contactGroupIds = results
                            .map { it.entity?.groupId }
                            .filterNotNull()
                            .distinct()
                            .toTypedArray()
                        qb4.w(
                            ShortcutEntity_.groupId, contactGroupIds,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                        val contactEntities = qb4.build().use { it.find() }

                        // A candidate gets the first loaded entity whose groupId equals its own
                        // entity's groupId; candidates without a match keep contactEntity unset.
                        results.forEach { result ->
                            contactEntities
                                .firstOrNull { entity -> entity.groupId == result.entity?.groupId }
                                ?.also { entity -> result.contactEntity = entity }
                        }
                        // Only candidates that received a contact entity supply a hash here, so
                        // contact scores stay unset for the rest.
                        val contactHashes = results
                            .map { it.contactEntity?.idHash }
                            .filterNotNull()
                            .toTypedArray()
                        val qb5 = db.database.shortcutUsageBox.query()
                        qb5.w(
                            ShortcutUsage_.idHash,
                            contactHashes,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                        val contactUsages = qb5.build().use { it.find() }

                        results.forEach { result ->
                            contactUsages
                                .firstOrNull { usage -> usage.idHash == result.contactEntity?.idHash }
                                ?.also { usage ->
                                    result.contactUsage = usage
                                    result.contactOpenScore =
                                        recencyScore(usage.searchOpenTimes, t1)
                                    result.contactUsageScore =
                                        recencyScore(usage.usageStatsTimes, t1)
                                }
                        }

                        results.sortWith(copr)
                        if (copr.stage > 4)
                            copr.setStage(0)
                    }
                }

                val finalResults = mutableListOf<SearchResult>()
                // Each candidate adds exactly one result, so the first full chunk already reaches
                // maxCount and ends the loop. For example, with maxCount 5 and 12 candidates the
                // chunks are 5, 5 and 2, and only the first is processed.
                for (sublist in results.chunked(maxCount)) {
                    // Entities are loaded only for candidates that did not already receive one in
                    // the stage-driven branch above.
                    shortcutHashes = sublist
                        .map {
                            if (it.entity == null) it.alias!!.idHash else null
                        }.filterNotNull().toTypedArray()
                    val qb6 = db.database.shortcutBox.query()
                    qb6.w(
                        ShortcutEntity_.idHash, shortcutHashes,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                    val chunkEntities = qb6.build().use { it.find() }

                    chunkEntities
                        .forEach { entity ->

                            sublist.firstOrNull { item -> item.alias!!.idHash == entity.idHash }
                                ?.also { result ->
                                    result.entity = entity
                                }
                        }

                    // Likewise, usage rows are loaded only for candidates still without one.
                    shortcutHashes = sublist
                        .map {
                            if (it.usage == null) it.alias!!.idHash else null
                        }
                        .filterNotNull().toTypedArray()
                    val qb7 = db.database.shortcutUsageBox.query()
                    qb7.w(
                        ShortcutUsage_.idHash,
                        shortcutHashes,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                    val chunkUsages = qb7.build().use { it.find() }

                    chunkUsages
                        .forEach { usage ->
                            sublist.firstOrNull { item -> item.alias!!.idHash == usage.idHash }
                                ?.also { result ->
                                    result.usage = usage
                                }
                        }

                    for (candidate in sublist) {
                        val contactActions: Array<MatchSpan>? =
                            if (contactActionTypes.isNotEmpty() && candidate.entity!!.type == CONTACT_OWNER_TYPE)
                                db.queryContactActions(
                                    candidate.entity!!,
                                    contactActionTypes, limit
                                )
                            else null
                        val entity = candidate.entity!!
                        val alias = candidate.alias!!
                        // Wrap each matched character in <b> tags, then merge adjacent tags
                        val highlightedText = if (alias.isHighlightable) {
                            // Assumes the match indexes are ascending; a -1 entry marks an
                            // unmatched character and is skipped. For text "Maps" with indexes [0,
                            // 1] this builds "<b>M</b><b>a</b>ps", which the replace turns into
                            // "<b>Ma</b>ps".
                            buildString {
                                val text = alias.displayText
                                var start = 0
                                for (index in candidate.matchIndexes) {
                                    if (index >= 0) {
                                        append(text, start, index)
                                        append("<b>")
                                        start = index + 1
                                        append(text, index, start)
                                        append("</b>")
                                    }
                                }
                                // Appends whatever follows the last highlighted character, or the
                                // whole text when nothing matched.
                                append(text, start, text.length)
                            }.replace("</b><b>", "")
                        } else alias.displayText
                        finalResults.add(
                            SearchResult(
                                entity.id, entity.groupId, entity.type, entity.packageName,
                                alias.displayText,
                                highlightedText,
                                candidate.score,
                                candidate.matchIndexes,
                                isExact(candidate.matchIndexes),
                                candidate.searchOpenScore,
                                candidate.usageStatsScore,
                                SesameFrontEnd.primaryAction(candidate, limit),
                                contactActions ?: arrayOf()
                            )
                        )
                        // Stops once maxCount results exist; the check after the inner loop then
                        // ends the chunk loop too.
                        if (finalResults.size >= maxCount) break
                    }
                    if (finalResults.size >= maxCount) break
                }
                finalResults
            }.toTypedArray()
            // Elapsed nanoseconds are converted to milliseconds for recordSpinTime; for example,
            // 2,500,000 ns is recorded as 2.5.
            val e = System.nanoTime() - t
            db.recordSpinTime(e / 1_000_000.0)
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-FrontEnd",
                    "Search returning ${r.size} shortcuts: " +
                            "elapsed: ${formatElapsed(e)}"
                )
            }
            return r
        } catch (e: Throwable) {
            // The error is logged only when the logger level allows ERROR, but the empty array is
            // returned in every case.
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-FrontEnd", e)
            }
            return arrayOf()
        }
    }
}
