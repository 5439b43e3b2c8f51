/*
 * Refreshes app and contact data, then removes database entries that no longer belong to any
 * shortcut entity. run turns the input names into a list of import kinds with no repeats and calls
 * the matching import methods on the ShortcutImporter. It then runs cleanup through
 * runInTransaction on the entities' box store and saves the start time last. cleanup builds one
 * set of live ShortcutEntity id hashes and uses it to find orphaned contact actions, search
 * aliases and usages.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import ol.SesameConstants
import app.search11.RankerHolder
import app.search11.ShortcutImporter
import app.importer.runInTransaction
import app.importer.toPrintable

/**
 * Imports the data types named by [inputs], then removes stale and orphaned entities from the database
 * and records when the run started.
 */
internal class DataCleanupTask(
    private val inputs: Array<String>,
    private val dataStore: ShortcutImporter
) {

    suspend fun run() {
        try {
            // Taken before the imports, so the saved import time marks when the run started, not
            // when it ended.
            val startMs = System.currentTimeMillis()

            // Every name that is "app_component" or starts with "link" maps to the same kind, and
            // distinct drops the repeats, so ["link_a", "app_component"] becomes ["app_component"]
            // and apps are imported once. Names that match neither rule are dropped.
            val keepData = inputs.mapNotNull { input ->
                if (input == "app_component" || input.startsWith("link")) {
                    "app_component"
                } else if (input.startsWith(SesameConstants.CONTACT_TYPE)) {
                    SesameConstants.CONTACT_TYPE
                } else {
                    null
                }
            }.distinct()

            keepData.forEach { table ->
                when (table) {
                    "app_component" -> {
                        dataStore.pullStaticNavigations()
                        dataStore.importApps()
                    }
                    SesameConstants.CONTACT_TYPE -> {
                        dataStore.importContacts()
                    }
                }
            }

            // Cleanup runs after the imports, so newly imported entities count as live and their
            // contact actions, aliases and usages are kept.
            runInTransaction(dataStore.entities.boxStore) { cleanup(dataStore) }

            // Skipped if any import or the cleanup throws, because control jumps to the catch
            // below.
            dataStore.settings.saveImportTime(startMs)
        } catch (error: Throwable) {
            // The error is written only when the logger level's ordinal is at least that of ERROR,
            // and it is never rethrown.
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    logger.writer.error("SSML-Importer", error)
                }
            }
        }
    }

    companion object {
        /**
         * Removes deactivated ShortcutEntities older than a week, then every ContactActions, SearchAlias and
         * ShortcutUsage entry that no longer belongs to a ShortcutEntity.
         */
        fun cleanup(dataStore: ShortcutImporter) {
            // One week back
            val threshold = System.currentTimeMillis() - 604800000L
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so the threshold lies exactly seven
                    // days before now. It is logged both formatted and raw.
                    logger.writer.debug("SSML-Importer", "Starting database cleanup, including removing deactivated entities older than ${threshold.toPrintable()} [$threshold]")
                }
            }

            // 1. Remove old deactivated ShortCutEntities
            val removedDeactivated = dataStore.entities.shortcutEntities.query().apply {
                F(ShortcutEntity_.deactivatedOn, threshold)
                n(ShortcutEntity_.deactivatedOn, 0L)
            }.build().use { it.remove() }
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $removedDeactivated deactivated ShortcutEntities")
                }
            }

            // 2. Remove ContactActions that don't have ShortCutEntities possibly attached to a contact
            val validContacts = dataStore.entities.shortcutEntities.query().build().use {
                // Collected after step 1, so the hashes of entities removed there are already gone
                // and their dependents count as orphans below. Steps 2, 3 and 4 all use this same
                // set.
                it.property(ShortcutEntity_.idHash).findStrings().toSet()
            }
            val removableContactIds = dataStore.entities.contactActions.query().build().use {
                // Contact id hashes are compared directly against ShortcutEntity id hashes.
                // Whatever is left after removeAll has no matching entity.
                it.property(ContactActions_.contactIdHash).findStrings().toMutableSet()
            }.apply {
                this.removeAll(validContacts)
            }
            val removedContactActions = dataStore.entities.contactActions.query().apply {
                `in`(ContactActions_.contactIdHash, removableContactIds.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            }.build().use { it.remove() }
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $removedContactActions orphaned ContactActions")
                }
            }

            // 3. Remove SearchAlias that don't have ShortCutEntities
            val removableAliasIds = dataStore.entities.searchAliases.query().build().use {
                it.property(SearchAlias_.idHash).distinct(QueryBuilder.StringOrder.CASE_SENSITIVE).findStrings().toMutableList()
            }.apply {
                this.removeAll(validContacts)
            }
            val removedAliasUsage = dataStore.entities.searchAliases.query().apply {
                `in`(SearchAlias_.idHash, removableAliasIds.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            }.build().use { it.remove() }
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $removedAliasUsage orphaned SearchAliases")
                }
            }

            // 4. Remove ShortcutUsages that don't have ShortCutEntities, keeping "search-more" usages
            val removable = dataStore.entities.shortcutUsages.query().build().use {
                it.property(ShortcutUsage_.idHash).findStrings().toMutableList()
            }.apply {
                this.removeAll {
                    // substringBefore returns the whole string when there is no '/'. So "abc/123"
                    // is kept when "abc" is a live id hash, and a hash with no '/' is checked
                    // whole. Any hash starting with "search-more" is always kept.
                    validContacts.contains(it.substringBefore('/')) || it.startsWith("search-more")
                }
            }
            val removedShortcutUsages = dataStore.entities.shortcutUsages.query().apply {
                `in`(ShortcutUsage_.idHash, removable.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            }.build().use { it.remove() }
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Importer", "Removed $removedShortcutUsages orphaned ShortcutUsages")
                }
            }
        }
    }
}
