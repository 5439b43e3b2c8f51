/*
 * Runs the requested shortcut imports and then prunes the shortcut store, so that contact actions,
 * aliases and usages refer only to shortcut ids that are still present. run maps the source names
 * to import kinds and runs each import once. It then calls cleanupDatabase inside a single store
 * transaction and saves the time the run started. cleanupDatabase reads the set of current
 * shortcut idHash values once and uses it for all three orphan checks. Errors anywhere in run are
 * caught and logged instead of thrown.
 */
package io.branch.search.sesame_lite.internal

import app.search11.RankerHolder
import app.contacts.BoxTransactions
import app.contacts.DurationFormat
import app.search11.ShortcutImporter
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.kotlin.inValues
import io.objectbox.query.QueryBuilder
import java.util.concurrent.TimeUnit
import search.ShortcutConstants

/**
 * sources holds the raw source names; database supplies both the import calls and the store that
 * is cleaned.
 */
internal class Cleanup(
    private val sources: Array<String>,
    private val database: ShortcutImporter
) {

    companion object {
        /**
         * Removes deactivated shortcuts older than seven days and all entries whose shortcut no longer exists.
         */
        fun cleanupDatabase(database: ShortcutImporter) {
            val now = System.currentTimeMillis()
            // The cutoff is one week before now, for example 1,000,000,000 − 604,800,000 =
            // 395,200,000 ms.
            val sevenDaysBehind = now - TimeUnit.DAYS.toMillis(7)

            with(RankerHolder.ranker) {
                // Levels are compared by ordinal, so the message, including the formatted date, is
                // only built when logging is at DEBUG or a later level.
                if (level.ordinal >= Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Starting database cleanup, including removing deactivated entities older than ${DurationFormat.format(sevenDaysBehind)} [$sevenDaysBehind]"
                    )
                }
            }

            // The query is built against deactivatedOn with the cutoff and 0L, and use closes it
            // even if k throws.
            val oldUnrefreshedDeactivatedActionsCount = database.database.shortcutEntities.query()
                .apply {
                    F(ShortcutEntity_.deactivatedOn, sevenDaysBehind)
                    n(ShortcutEntity_.deactivatedOn, 0L)
                }
                .build()
                .use { it.k() }
            with(RankerHolder.ranker) {
                if (level.ordinal >= Level.DEBUG.ordinal) {
                    writer.debug("SSML-Importer", "Removed $oldUnrefreshedDeactivatedActionsCount deactivated ShortcutEntities")
                }
            }

            // get current hashes of actions
            val currentActionIds = database.database.shortcutEntities.query().build()
                .use { it.property(ShortcutEntity_.idHash).findStrings() }
                .toSet()

            // delete orphaned/stale actions
            val contactIds = database.database.contactActions.query().build()
                .use { it.property(ContactActions_.contactIdHash).findStrings() }
                .toMutableSet()
            // What remains are contact hashes with no matching shortcut, e.g. contacts {a, b, c}
            // with shortcuts {b} leave {a, c}.
            contactIds.removeAll(currentActionIds)
            val removedContactActionsCount = database.database.contactActions.query()
                .inValues(ContactActions_.contactIdHash, contactIds.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .use { it.k() }
            with(RankerHolder.ranker) {
                if (level.ordinal >= Level.DEBUG.ordinal) {
                    writer.debug("SSML-Importer", "Removed $removedContactActionsCount orphaned ContactActions")
                }
            }

            // delete orphaned/stale aliases
            val staleAliasesCount = database.database.searchAliases.query().build()
                .use {
                    // distinct keeps each alias hash only once in the array passed to inValues,
                    // and both queries compare case-sensitively.
                    it.property(SearchAlias_.idHash)
                        .distinct(QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .findStrings()
                }
                .toMutableList()
                .also { it.removeAll(currentActionIds) }
                .let {
                    database.database.searchAliases.query()
                        .inValues(SearchAlias_.idHash, it.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .build()
                        .use { query -> query.k() }
                }
            with(RankerHolder.ranker) {
                if (level.ordinal >= Level.DEBUG.ordinal) {
                    writer.debug("SSML-Importer", "Removed $staleAliasesCount orphaned SearchAliases")
                }
            }

            // delete orphaned/stale usages
            val staleUsagesCount = database.database.shortcutUsages.query().build()
                .use { it.property(ShortcutUsage_.idHash).findStrings() }
                .toMutableList()
                .also { usages ->
                    usages.removeAll {
                        // keep usages of existing shortcuts and of "search-more" entries
                        val shortcutId = it.substringBefore('/')
                        // A usage id counts as "shortcutId/…" and substringBefore returns the
                        // whole id when there is no slash, so "abc/3" is kept if "abc" exists and
                        // "search-more-x" is always kept.
                        currentActionIds.contains(shortcutId) || it.startsWith("search-more")
                    }
                }
                .let {
                    database.database.shortcutUsages.query()
                        .inValues(ShortcutUsage_.idHash, it.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .build()
                        .use { query -> query.k() }
                }
            with(RankerHolder.ranker) {
                if (level.ordinal >= Level.DEBUG.ordinal) {
                    writer.debug("SSML-Importer", "Removed $staleUsagesCount orphaned ShortcutUsages")
                }
            }
        }
    }

    suspend fun run() {
        runCatching {
            // now is captured before the imports, so the saved timestamp marks when the run
            // started, not when it finished.
            val now = System.currentTimeMillis()

            // map the requested sources to the import types that have to run
            val types = sources.mapNotNull {
                when {
                    // For example, ["link_a", "app_component", "link_b"] maps to ["app_component"]
                    // because toSet removes duplicates, so each import runs once, in first-seen
                    // order.
                    it == "app_component" || it.startsWith("link") -> "app_component"
                    it.startsWith(ShortcutConstants.CONTACT_PREFIX) -> ShortcutConstants.CONTACT_PREFIX
                    else -> null
                }
            }.toSet().toList()

            types.forEach {
                when (it) {
                    "app_component" -> {
                        database.pullStaticNavigations()
                        database.pullTemplates()
                    }
                    ShortcutConstants.CONTACT_PREFIX -> {
                        database.importContacts()
                    }
                }
            }

            // The cleanup runs only after the imports. The timestamp is saved only if every
            // earlier step finished without throwing.
            BoxTransactions.inTransaction(database.database.store) { cleanupDatabase(database) }
            database.store.saveTimestamp(now)
        }.onFailure { error ->
            with(RankerHolder.ranker) {
                // Any failure, from an import, the cleanup or saving the timestamp, ends up here,
                // and it is logged only when the level reaches ERROR.
                if (level.ordinal >= Level.ERROR.ordinal) {
                    writer.error("SSML-Importer", error)
                }
            }
        }
    }
}
