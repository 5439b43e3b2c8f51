package io.branch.search.sesame_lite.internal

import common.SearchConstants
import core.DbTransactions
import core.DurationFormatter
import core.ImportTask
import app.search11.RankerHolder
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.PropertyQuery
import io.objectbox.query.QueryBuilder

internal class StartupImporter(
    private val names: Array<String>,
    private val sesameLite: ImportTask
) {

    /**
     * Runs each needed import at most once, then the orphan cleanup, then records the import time.
     */
    suspend fun run() {
        try {
            val startTime = System.currentTimeMillis()

            // map the given names to the entity boxes that need an import,
            // so that each import runs only once, e.g. for many links of the app_component box
            names
                .mapNotNull { name ->
                    when {
                        name == "app_component" || name.startsWith("link") -> "app_component"
                        // Any name matching neither rule is dropped and triggers no import.
                        name.startsWith(SearchConstants.SEARCH_ACTIONS) -> SearchConstants.SEARCH_ACTIONS
                        else -> null
                    }
                }
                .distinct().forEach { entityBoxName ->
                    if (entityBoxName == "app_component") {
                        // the static navigations are pulled first, then the data import runs
                        sesameLite.pullStaticNavigations()
                        sesameLite.importDataFor()
                    } else if (entityBoxName == SearchConstants.SEARCH_ACTIONS) {
                        sesameLite.importSearchActions()
                    }
                }

            // we remove orphans in a transaction
            DbTransactions.runInTransaction(sesameLite.database().boxStore()) {
                cleanupDatabase(sesameLite)
            }

            // Set to the time before the imports began, and only when nothing above threw, so a
            // failed run leaves the previous value.
            sesameLite.lastImport.set(startTime)
        } catch (t: Throwable) {
            // Every failure, including in the cleanup, is logged at ERROR and swallowed, so run
            // never throws.
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-Importer", t)
            }
        }
    }

    companion object {

        /**
         * Removes deactivated [ShortcutEntity] entries older than seven days, as well as
         * [ContactActions], [SearchAlias] and [ShortcutUsage] entries without a matching [ShortcutEntity].
         *
         * The id hashes are read with the [PropertyQuery] api.
         */
        fun cleanupDatabase(sesameLite: ImportTask) {
            val now = System.currentTimeMillis()

            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an Int before it is
            // widened for the Long subtraction.
            val inactiveCutoff = now - (7 * 24 * 60 * 60 * 1000) // 7 days ago

            logDebug {
                StringBuilder()
                    .append("Starting database cleanup, including removing deactivated entities older than ")
                    .append("${DurationFormatter.format(inactiveCutoff)} [$inactiveCutoff]")
                    .toString()
            }

            sesameLite.database().shortcutEntityBox().query().run {
                less(ShortcutEntity_.deactivatedOn, inactiveCutoff)
                // A deactivatedOn of 0 also passes the less-than check, so this keeps those
                // entries from being removed.
                notEqual(ShortcutEntity_.deactivatedOn, 0L)
                val k = build().use { it.remove() }

                logDebug {
                    "Removed $k deactivated ShortcutEntities"
                }
            }

            // Read after the removal above, so orphans of the shortcuts just removed are cleaned
            // in this same run.
            val idHashes = sesameLite.database()
                .shortcutEntityBox()
                .query()
                .build()
                .use { query -> query.property(ShortcutEntity_.idHash).findStrings().toSet() }

            // remove all ContactActions entities where we don't have a ShortcutEntity
            val cids = sesameLite.database()
                .contactActionsBox()
                .query()
                .build()
                .use { query -> query.property(ContactActions_.contactIdHash).findStrings().toMutableSet() }
                .apply { removeAll(idHashes) }
                .toTypedArray()

            sesameLite.database().contactActionsBox().query().run {
                `in`(ContactActions_.contactIdHash, cids, QueryBuilder.StringOrder.CASE_SENSITIVE)
                val k = build().use { query -> query.remove() }
                logDebug {
                    "Removed $k orphaned ContactActions"
                }
            }

            // remove all SearchAlias entities where we don't have a ShortcutEntity
            val aliasCids = sesameLite.database()
                .searchAliasBox()
                .query()
                .build()
                .use { query ->
                    query.property(SearchAlias_.idHash)
                        .distinct(QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .findStrings()
                        .toMutableList()
                }
                .apply { removeAll(idHashes) }
                .toTypedArray()

            sesameLite.database().searchAliasBox().query().run {
                `in`(SearchAlias_.idHash, aliasCids, QueryBuilder.StringOrder.CASE_SENSITIVE)
                val k = build().use { query -> query.remove() }
                logDebug {
                    "Removed $k orphaned SearchAliases"
                }
            }

            // remove all ShortcutUsage entities where we don't have a ShortcutEntity
            val cids1 = sesameLite.database()
                .shortcutUsageBox()
                .query()
                .build()
                .use { query -> query.property(ShortcutUsage_.idHash).findStrings().toMutableList() }
                .apply {
                    // keep usages whose shortcut still exists, as well as search-more usages
                    removeAll { idHash ->
                        idHash.substringAfterLast('/') in idHashes || idHash.startsWith("search-more")
                    }
                }
                .toTypedArray()

            sesameLite.database().shortcutUsageBox().query().run {
                `in`(ShortcutUsage_.idHash, cids1, QueryBuilder.StringOrder.CASE_SENSITIVE)

                val k = build().use { query -> query.remove() }
                logDebug {
                    "Removed $k orphaned ShortcutUsages"
                }
            }
        }

        private inline fun logDebug(message: () -> String) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                // The message lambda only runs when the level's ordinal is at or above DEBUG, so
                // disabled logging costs no string building.
                logger.writer.debug("SSML-Importer", message())
            }
        }
    }
}
