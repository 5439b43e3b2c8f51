/*
 * Replaces all cached links with rows built from the given Branch links, each tagged with
 * LinkDefaults.SOURCE, inside one transaction. It then refreshes the cached links and after that
 * the cached aliases, passing null to both. Unlike the alias updater, it takes no snapshot of the
 * old rows and computes no diff. Failures are caught and logged at ERROR level.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger
import model.BranchLink
import model.LinkDefaults
import util.formatDuration
import app.search11.RankerHolder.ranker as logger
import util.runInTransaction

/**
 * This class updates the cache with a list of Branch links.
 * BranchLinks are converted to CachedLinks and then ingested into persistence.
 */
internal class CacheLinksUpdater(
    private val importers: DataImporters,
    private val links: Collection<BranchLink>
) {

    fun update() {
        try {
            val time = System.nanoTime()
            val conf = importers.config.prefs
            val invokeGc = conf.getBoolean("invoke_garbage_collector", true)

            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-Importer",
                    "Received ${links.size} Branch links. Updating cache..."
                )
            }

            // The fields are copied as they are, with no trimming, and every row gets id 0L.
            val cachedLinks: List<CachedLink> = links.map { link ->
                CachedLink(
                    0L,
                    link.packageName,
                    LinkDefaults.SOURCE,
                    link.title,
                    link.description,
                    link.iconUrl,
                    link.deepLink,
                    link.webLink,
                    link.rank
                )
            }

            // Replace all cached links in a single transaction
            var numDeleted = 0L
            importers.db.store.runInTransaction {
                // The count is read inside the transaction, so it reflects the rows being removed.
                numDeleted = importers.db.cachedLinkBox.count()
                importers.db.cachedLinkBox.removeAll()
                importers.db.cachedLinkBox.put(cachedLinks)
            }

            val elapsed = System.nanoTime() - time
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-Importer",
                    "Replaced $numDeleted old cached links with ${cachedLinks.size} new cached links " +
                        "(elapsed=${formatDuration(elapsed)})"
                )
            }

            // A null argument here, whereas ShortcutRemovalTask passes a single package name.
            importers.updateCachedLinks(null)

            // The aliases are refreshed after the links, with both arguments null.
            importers.updateCachedAliases(null, null)

            // Trigger cleanup if enabled.
            if (invokeGc) {
                Runtime.getRuntime().gc()
            }
        } catch (e: Throwable) {
            // The exception is swallowed, so callers get no sign of the failure.
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-Importer", e)
            }
        }
    }
}
