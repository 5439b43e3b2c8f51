/*
 * Prunes the ObjectBox store behind the importer and re-imports shortcut sources. refresh maps the
 * requested types to import jobs and runs them, then runs cleanup under runWithRetry and records
 * the refresh start time. cleanup first deletes shortcuts deactivated over a week ago. It then
 * reads the remaining shortcut id hashes and deletes contact actions, search aliases and usages
 * whose hash is not among them.
 */
package io.branch.search.sesame_lite.internal

import common.ShortcutType
import app.search11.RankerHolder
import app.search11.ShortcutImporter
import core.toHumanDateTime
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.runWithRetry

internal class DatabaseCleaner(private val types: Array<String>, private val importer: ShortcutImporter) {
    fun cleanup() {

        // 86400 × 7 × 1000 = 604,800,000 ms, so this is one week before now.
        val oneWeekAgo = System.currentTimeMillis() - (86400L * 7L * 1000L)
        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Importer", "Starting database cleanup, including removing deactivated entities older than ${oneWeekAgo.toHumanDateTime()} [$oneWeekAgo]")
            }
        }
        // A deactivatedOn of zero marks a shortcut that is still active. The notEqual clause keeps
        // those shortcuts out of the delete even though 0 is below the cutoff.
        val shortcutsCleanupQuery = importer.database.shortcuts().query().run {
            less(ShortcutEntity_.deactivatedOn, oneWeekAgo)
            notEqual(ShortcutEntity_.deactivatedOn, 0L)
            build()
        }
        val deactivatedCount = shortcutsCleanupQuery.use { it.remove() }
        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Importer", "Removed $deactivatedCount deactivated ShortcutEntities")
            }
        }

        // This is read after the removal above, so the hashes of shortcuts just deleted no longer
        // count and their dependents become orphans in the steps below.
        val activeShortcutsIds = importer.database.shortcuts().query().build().use {
            it.property(ShortcutEntity_.idHash).findStrings().toSet()
        }

        // This yields every contact hash minus those with a live shortcut, and duplicates collapse
        // in the set; for example, hashes {a, a, b} with shortcut hashes {b} leave {a}.
        val contactIds = importer.database.contacts().query().build().use {
            it.property(ContactActions_.contactIdHash).findStrings()
        }.toMutableSet()
        contactIds.removeAll(activeShortcutsIds)
        val actionsCleanupQuery = importer.database.contacts().query().run {
            `in`(ContactActions_.contactIdHash, contactIds.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            build()
        }
        val orphanedContactActions = actionsCleanupQuery.use { it.remove() }
        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Importer", "Removed $orphanedContactActions orphaned ContactActions")
            }
        }


        // distinct keeps repeated hashes out of the in clause, and removeAll then drops every hash
        // still backed by a shortcut.
        val orphanedSearchAliasIds = importer.database.searchAlias().query().build().use {
            it.property(SearchAlias_.idHash).distinct(QueryBuilder.StringOrder.CASE_SENSITIVE).findStrings()
        }.toMutableList().apply { removeAll(activeShortcutsIds) }
        val searchCleanupQuery = importer.database.searchAlias().query().run {
            `in`(SearchAlias_.idHash, orphanedSearchAliasIds.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            build()
        }
        val orphanedSearchAliases = searchCleanupQuery.use { it.remove() }
        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Importer", "Removed $orphanedSearchAliases orphaned SearchAliases")
            }
        }

        val allUsageIds = importer.database.shortcutUsage().query().build().use {
            it.property(ShortcutUsage_.idHash).findStrings()
        }.toMutableList().apply { removeAll { id -> id in activeShortcutsIds } }
        val usageCleanupQuery = importer.database.shortcutUsage().query().run {
            `in`(ShortcutUsage_.idHash, allUsageIds.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            build()
        }
        val orphanedUsages = usageCleanupQuery.use { it.remove() }
        RankerHolder.ranker.let { logger ->
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Importer", "Removed $orphanedUsages orphaned ShortcutUsages")
            }
        }

    }

    /**
     * Errors other than cancellation are logged and swallowed, and in that case the refresh time
     * is not saved.
     */
    suspend fun refresh() {
        try {
            val startTime = System.currentTimeMillis()
            // Collapses the requested types into at most two jobs. APP_COMPONENT and any
            // LINK-prefixed type become APP_COMPONENT, CONTACT-prefixed types become CONTACT, and
            // others are dropped, so a LINK type plus APP_COMPONENT runs the app import once.
            val refreshTypes = types.mapNotNull {
                when {
                    it == ShortcutType.APP_COMPONENT || it.startsWith(ShortcutType.LINK) -> ShortcutType.APP_COMPONENT
                    it.startsWith(ShortcutType.CONTACT) -> ShortcutType.CONTACT
                    else -> null
                }
            }.distinct()

            (0 until refreshTypes.size).forEach {
                when (refreshTypes[it]) {
                    ShortcutType.APP_COMPONENT -> {
                        // Both importers are constructed on the IO dispatcher, one after the
                        // other.
                        withContext(Dispatchers.IO) { SettingsShortcutImporter(importer) }
                        withContext(Dispatchers.IO) { SearchMoreImporter(importer) }
                    }
                    ShortcutType.CONTACT -> {
                        importer.pullContacts()
                    }
                }
            }

            // Cleanup runs after the imports so orphans are judged against the freshly imported
            // shortcuts. The saved time is when refresh started, not when it finished.
            runWithRetry(importer.databaseLazy.value.boxStore) { cleanup() }
            importer.store.saveRefreshTime(startTime)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    logger.writer.error("SSML-Importer", e)
                }
            }
        }
    }

}
