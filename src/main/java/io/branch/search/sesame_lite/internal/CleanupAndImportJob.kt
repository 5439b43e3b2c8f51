/*
 * Imports the data sources that were asked for, then prunes the database and records when the
 * import started. Each source name is mapped to an import kind. Any "link..." source becomes
 * "app_component", and distinct() makes sure each kind runs only once. After the imports,
 * cleanupDatabase runs inside a single transaction. It deletes shortcuts that were deactivated
 * more than seven days ago, and then deletes contact actions, aliases and usages whose id hash no
 * longer matches a shortcut. Any throwable is caught and logged. When that happens, lastImport is
 * left unchanged.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ml.DbConstants
import app.search11.RankerHolder
import io.branch.search.sesame_lite.internal.DataImporters
import app.screentime.TimeFormatter
import app.dispatch5.runInTransaction

/**
 * Imports the requested data sources and prunes stale entities afterwards.
 */
internal class CleanupAndImportJob(
    private val sources: Array<String>,
    private val dataImporters: DataImporters
) {

    suspend fun run() {
        try {
            // The time is captured before any import runs, so the lastImport value written later
            // is the moment the job started.
            val now = System.currentTimeMillis()

            sources
                .mapNotNull {
                    when {
                        // Example: the sources ["link_a", "app_component", "link_b"] all map to
                        // "app_component", and distinct() collapses them into a single sync pass.
                        it == "app_component" || it.startsWith("link") -> "app_component"
                        // Sources matching neither rule become null, and mapNotNull drops them
                        // without any effect.
                        it.startsWith(DbConstants.SEARCH_MORE) -> DbConstants.SEARCH_MORE
                        else -> null
                    }
                }
                .distinct()
                .forEach {
                    when (it) {
                        "app_component" -> {
                            // Static navigations are pulled first and SyncStoreJob runs second.
                            // Each call suspends until it finishes, so the two never overlap.
                            withContext(Dispatchers.IO) {
                                pullStaticNavigations(dataImporters)
                            }
                            withContext(Dispatchers.IO) {
                                io.branch.search.sesame_lite.internal.SyncStoreJob().run()
                            }
                        }
                        DbConstants.SEARCH_MORE -> {
                            dataImporters.refreshSearchMore()
                        }
                    }
                }

            // Cleanup runs after every import has finished, so newly imported shortcuts count as
            // existing when orphans are computed.
            dataImporters.database().boxStore().runInTransaction {
                cleanupDatabase(dataImporters)
            }

            // This is reached only if no import or cleanup step threw.
            dataImporters.lastImport.update(now)
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            // The error is written only when the ranker's configured level ordinal is at least
            // ERROR's.
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-Importer", t)
            }
        }
    }

    /**
     * Cleans up database by discarding old deactivated and orphaned entities.
     */
    private fun cleanupDatabase(dataImporters: DataImporters) {
        val now = System.currentTimeMillis()
        // Seven days in milliseconds: 60*60*24*7*1000 = 604,800,000.
        val maxAgeOfDeactivated = 60 * 60 * 24 * 7 * 1000L

        val startLogger = RankerHolder.ranker
        if (startLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            // The log shows the cutoff both formatted and as raw milliseconds.
            startLogger.writer.debug(
                "SSML-Importer",
                "Starting database cleanup, including removing deactivated entities older than " +
                    "${TimeFormatter.format(now - maxAgeOfDeactivated)} [${now - maxAgeOfDeactivated}]"
            )
        }
        // First prune old deactivated ShortcutEntities
        dataImporters.database().shortcutEntityBox().query()
            .less(ShortcutEntity_.deactivatedOn, now - maxAgeOfDeactivated)
            .notEqual(ShortcutEntity_.deactivatedOn, 0L)
            .build().use { query ->
                val pruneCount = query.remove()
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $pruneCount deactivated ShortcutEntities")
                }
            }

        // Fetch all shortcuts (and deactivated ones as well)
        val shortcutIds = dataImporters.database().shortcutEntityBox().query().build().use { query ->
            query.property(ShortcutEntity_.idHash).findStrings()
        }.toSet()

        // Prune ContactActions pointing at non-existing shortcuts
        val orphanedContactActionIds = dataImporters.database().contactActionsBox().query()
            .build().use {
                // Each contactIdHash is compared against shortcut idHash values. The set removes
                // duplicate hashes before the subtraction.
                it.property(ContactActions_.contactIdHash).findStrings()
            }.toMutableSet().apply {
                // What is left are hashes with no matching shortcut. These become the
                // case-sensitive delete filter below.
                removeAll(shortcutIds)
            }
        dataImporters.database().contactActionsBox().query()
            .`in`(
                ContactActions_.contactIdHash,
                orphanedContactActionIds.toTypedArray(),
                QueryBuilder.StringOrder.CASE_SENSITIVE
            )
            .build().use { query ->
                val pruneCount = query.remove()
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $pruneCount orphaned ContactActions")
                }
            }

        // Prune SearchAliases pointing at non-existing shortcuts
        val orphanedSearchAliasIds = dataImporters.database().searchAliasBox().query()
            .build().use { query ->
                query.property(SearchAlias_.idHash)
                    .distinct(QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .findStrings()
            }.toMutableList().apply {
                // The query already returns distinct alias ids, so each orphaned id appears only
                // once in the filter array.
                removeAll(shortcutIds)
            }.toTypedArray()
        dataImporters.database().searchAliasBox().query()
            .`in`(SearchAlias_.idHash, orphanedSearchAliasIds, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { query ->
                val pruneCount = query.remove()
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $pruneCount orphaned SearchAliases")
                }
            }

        // Prune ShortcutUsages pointing at non-existing shortcuts, keeping search-more usages
        val orphanedUsageIds = dataImporters.database().shortcutUsageBox().query()
            .build().use { query ->
                query.property(ShortcutUsage_.idHash).findStrings()
            }.toMutableList().apply {
                // A usage id is compared by its text before the first '/'. For example, "abc/42"
                // is kept when "abc" is a shortcut id, and an id with no '/' is compared whole.
                // Ids starting with "search-more" are always kept.
                removeAll { shortcutIds.contains(it.substringBefore('/')) || it.startsWith("search-more") }
            }.toTypedArray()

        // Only the usage ids left in the array, the orphans, are deleted, using exact
        // case-sensitive matching.
        dataImporters.database().shortcutUsageBox().query()
            .`in`(ShortcutUsage_.idHash, orphanedUsageIds, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { query ->
                val pruneCount = query.remove()
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $pruneCount orphaned ShortcutUsages")
                }
            }
    }
}
