/*
 * Refreshes local shortcut data for a set of named sources, then prunes stale and orphaned records
 * from the ObjectBox store. run() turns the source names into distinct import jobs, runs them one
 * after another, then runs cleanDatabase inside StoreRetry and records the start time as the
 * import time. Any failure skips the remaining steps and the saved import time, and is only
 * logged. cleanDatabase first builds the set of surviving shortcut idHash values, then removes
 * contact actions, aliases and usages that point to no shortcut in that set.
 */
package io.branch.search.sesame_lite.internal

import app.logging2.ShortcutTypes
import app.utils.CommonUtils
import app.search11.RankerHolder
import app.search11.ShortcutImporter
import app.shortcuts.StoreRetry
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportSources(private val sources: Array<String>, private val sesame: ShortcutImporter) {

    /**
     * Run the import. Errors are logged, not thrown.
     */
    suspend fun run() {
        try {
            val started = System.currentTimeMillis()
            // Maps each source to a job key: "app_component" and any "link…" source both become
            // "app_component", contact-prefixed sources become the contact type, and anything else
            // is dropped; distinct() makes ["app_component", "link_a"] run the app-component work
            // once.
            val sourcesToClear = sources
                .mapNotNull {
                    when {
                        it == "app_component" -> "app_component"
                        it.startsWith("link") -> "app_component"
                        it.startsWith(ShortcutTypes.contactType) -> ShortcutTypes.contactType
                        else -> null
                    }
                }
                .distinct()
            sourcesToClear.forEach {
                when (it) {
                    "app_component" -> {
                        // Both app-component steps run on the IO dispatcher, one after the other.
                        withContext(Dispatchers.IO) { pullStaticNavigations(sesame) }
                        withContext(Dispatchers.IO) { searchMore(sesame) }
                    }
                    ShortcutTypes.contactType -> sesame.importContacts()
                    else -> {}
                }
            }
            StoreRetry.runWithRetry(sesame.boxStore.store) { cleanDatabase(sesame) }
            // Reached only if every import and the cleanup finished without throwing, and it
            // stores the time taken before the imports began.
            sesame.dataStore.saveImportTime(started)
        } catch (e: Throwable) {
            // Errors are written only when the ranker's log level ordinal is at least ERROR's;
            // nothing is rethrown.
            RankerHolder.ranker.let {
                if (it.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    it.writer.error("SSML-Importer", e)
                }
            }
        }
    }

    private fun cleanDatabase(sesame: ShortcutImporter) {
        // Cutoff of seven days, i.e. 604,800,000 ms, before the current time.
        val inDays = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
        RankerHolder.ranker.let {
            if (it.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                it.writer.debug(
                    "SSML-Importer",
                    "Starting database cleanup, including removing deactivated entities older than " +
                        "${CommonUtils.formatTimestamp(inDays)} [$inDays]"
                )
            }
        }
        val shortcutBox = sesame.boxStore.shortcutBox
        val shortcutsRemoved = shortcutBox.query().run {
            F(ShortcutEntity_.deactivatedOn, inDays)
            n(ShortcutEntity_.deactivatedOn, 0L)
            build().use { it.remove() }
        }
        RankerHolder.ranker.let {
            if (it.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                it.writer.debug("SSML-Importer", "Removed $shortcutsRemoved deactivated ShortcutEntities")
            }
        }
        // The idHash of every shortcut still stored after the removal above; the three orphan
        // sweeps below keep only records whose hash is in this set.
        val entities = shortcutBox.query().build().use { it.property(ShortcutEntity_.idHash).findStrings() }.toHashSet()

        // remove contact actions without an associated shortcut
        val contactActions = sesame.boxStore.contactActionsBox.query().build()
            .use { it.property(ContactActions_.contactIdHash).findStrings().toMutableSet() }
        // What remains are contact hashes with no matching shortcut.
        contactActions -= entities
        val contactActionsRemoved = sesame.boxStore.contactActionsBox.query()
            .w(ContactActions_.contactIdHash, contactActions.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { it.remove() }
        RankerHolder.ranker.let {
            if (it.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                it.writer.debug("SSML-Importer", "Removed $contactActionsRemoved orphaned ContactActions")
            }
        }

        // remove aliases without an associated shortcut
        val aliases = sesame.boxStore.searchAliasBox.query().build()
            .use {
                // Distinct values avoid sending the same hash to the delete query more than once.
                it.property(SearchAlias_.idHash)
                    .distinct(QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .findStrings()
                    .toMutableList()
            }
        aliases -= entities
        val aliasesRemoved = sesame.boxStore.searchAliasBox.query()
            .w(SearchAlias_.idHash, aliases.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { it.remove() }
        RankerHolder.ranker.let {
            if (it.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                it.writer.debug("SSML-Importer", "Removed $aliasesRemoved orphaned SearchAliases")
            }
        }

        // remove usage without an associated shortcut
        val usages = sesame.boxStore.shortcutUsageBox.query().build()
            .use { it.property(ShortcutUsage_.idHash).findStrings().toMutableList() }
        // A usage is kept when the part of its idHash before the first '/' names a stored
        // shortcut, e.g. "abc/7" survives if "abc" is in entities, or when it starts with
        // "search-more"; an id with no '/' is matched whole.
        usages.removeAll { it.substringBefore('/') in entities || it.startsWith("search-more") }
        val usagesRemoved = sesame.boxStore.shortcutUsageBox.query()
            .w(ShortcutUsage_.idHash, usages.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { it.remove() }
        RankerHolder.ranker.let {
            if (it.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                it.writer.debug("SSML-Importer", "Removed $usagesRemoved orphaned ShortcutUsages")
            }
        }
    }
}
