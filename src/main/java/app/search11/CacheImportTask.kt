/*
 * Rebuilds search aliases from the cached aliases stored in the database, as a background
 * Runnable. It loads CachedAlias rows, limited to the given packages when some are given, and
 * sorts them. Each row then passes through two lookups that append SearchAlias objects to one
 * batch, and the batch is written in a single call. If removal candidates are present, they are
 * expanded the same way, and the stored aliases that match them are deleted. Any Throwable is
 * logged at error level and not rethrown.
 */
package app.search11

import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.branch.search.sesame_lite.internal.CachedAlias
import io.branch.search.sesame_lite.internal.CachedAlias_
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.SearchAlias_
import io.objectbox.query.QueryBuilder
import app.booking.ItemComparator
import app.util7.AppUtils

/**
 * A null or empty packageNames loads every cached alias, and a null or empty removalCandidates
 * skips the deletion pass. startNanos is subtracted from System.nanoTime() at the end, so it must
 * come from that same clock.
 */
internal class CacheImportTask(
    val owner: ShortcutImporter,
    val removalCandidates: ArrayList<CachedAlias>?,
    val packageNames: Array<String>?,
    val startNanos: Long
) : Runnable {

    override fun run() {
        try {
            importCache()
        } catch (e: Throwable) {
            RankerHolder.ranker.let { log ->
                if (log.level.ordinal >= Level.ERROR.ordinal) {
                    log.writer.error("SSML-Importer", e)
                }
            }
        }
    }

    private fun importCache() {
        val db = owner.databaseLazy.value
        val tempAliases = ArrayList<SearchAlias>()

        // load the cached aliases, limited to the given packages if any
        val builder = db.cachedAliasBox.query()

        // An empty array is treated like null, so no filter is added. Package names are matched
        // case-sensitively.
        packageNames?.takeIf { it.isNotEmpty() }?.let {
            builder.`in`(CachedAlias_.packageName, it, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }

        // use() closes the query once find() returns, and only the sorted list is kept.
        val caches = builder.build().use { it.find() }.sortedWith(ItemComparator(4))
        RankerHolder.ranker.let { log ->
            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug(
                    "SSML-Importer",
                    "Loaded ${caches.size} cached aliases for ${packageNames?.size?.toString() ?: "all"} packages"
                )
            }
        }

        val cachedAliasAccumulator = io.branch.search.sesame_lite.internal.AliasLookupLambda(owner)
        val aliasGroupAccumulator = io.branch.search.sesame_lite.internal.GroupAliasLookup(owner)

        for (c in caches) {
            // The group lookup needs the group ids from the first lookup's result, so the two
            // calls must run in this order. Both append to tempAliases.
            cachedAliasAccumulator(c, tempAliases).let { aliasGroupAccumulator(c, it.map { ca -> ca.groupId }.toTypedArray(), tempAliases) }
        }

        RankerHolder.ranker.let { log ->
            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug(
                    "SSML-Importer",
                    "Created ${tempAliases.size} new aliases from the ${caches.size} loaded cached aliases"
                )
            }
        }

        // The whole batch is written once, after every cached alias has been expanded.
        AppUtils.updateAliases(db.searchAliasBox, tempAliases)

        // remove the aliases that the removal candidates had produced before
        removalCandidates?.takeIf { it.isNotEmpty() }?.let {
            // This list is kept apart from tempAliases, so the aliases rebuilt from candidates are
            // used only as delete keys.
            val hashAccumulator = ArrayList<SearchAlias>()
            for (c in it) {
                cachedAliasAccumulator(c, hashAccumulator).let { cachedAliases -> aliasGroupAccumulator(c, cachedAliases.map { ca -> ca.groupId }.toTypedArray(), hashAccumulator) }
            }

            // the query conditions hold placeholder values that are set per alias below
            val toDelete = db.searchAliasBox.query().apply {
                equal(SearchAlias_.idHash, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
                equal(SearchAlias_.matchDisplay, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
                between(SearchAlias_.source, -1, 1)
            }.build().let {
                val to = ArrayList<SearchAlias>()
                it.use { q ->
                    for (a in hashAccumulator) {
                        q.setParameter(SearchAlias_.idHash, a.idHash)
                        val source = SearchAlias_.source
                        // For a source of 5 the window runs from 4 to 6 inclusive, which replaces
                        // the -1..1 placeholder.
                        val low = a.source - 1
                        val high = a.source + 1
                        q.setParameters(source, low, high)
                        q.setParameter(SearchAlias_.matchDisplay, a.matchDisplay)
                        // Rows from each key are collected without de-duplication.
                        to.addAll(q.find())
                    }
                    to.toMutableList()
                }
            }

            RankerHolder.ranker.let { log ->
                if (log.level.ordinal >= Level.DEBUG.ordinal) {
                    log.writer.debug("SSML-Importer", "Delete ${toDelete.size} cache aliases leftovers")
                }
            }

            // delete the leftovers
            db.searchAliasBox.remove(toDelete)
        }

        val finished = System.nanoTime()
        RankerHolder.ranker.let { log ->
            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug(
                    "SSML-Importer",
                    "Finished update & merge of cached ${db.cachedAliasBox.count()} " +
                        "SearchAliases: " +
                        "db.aliasCount=${db.searchAliasBox.count()}; " +
                        "(elapsed=${Formats.formatNanosShort(finished - startNanos)})"
                )
            }
        }

    }
}
