/*
 * Replaces every stored Branch navigation link with the given import and then refreshes in-memory
 * state. run reads the garbage-collector preference and maps each ShortcutImportData to a
 * CachedLink tagged with the Branch navigation link type. It then swaps the box contents inside
 * one database transaction, logs the counts and elapsed time, and calls the importer's cached-link
 * and cached-alias update methods. Any Throwable is logged at error level and swallowed, so
 * callers never see a failure.
 */
package io.branch.search.sesame_lite.internal

import app.logging2.ShortcutImportData
import app.logging2.ShortcutTypes
import app.search11.Formats
import app.search11.RankerHolder
import app.search11.ShortcutImporter
import io.branch.search.sesame_lite.SesameLiteLogger

internal class BranchLinksImportTask(
    private val cacheManager: ShortcutImporter,
    private val links: Collection<ShortcutImportData>
) {

    fun run() {
        try {
            val startTime = System.nanoTime()
            // The preference defaults to true when unset, so the GC call at the end runs unless it
            // was explicitly set to false.
            val gc = cacheManager.prefsLazy.value.getBoolean("invoke_garbage_collector", true)
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug("SSML-Importer", "Received ${links.size} Branch links. Updating cache...")
                }
            }

            // Convert importDataList to CachedLinks.
            val importedCachedLinks = links.map { link ->
                CachedLink(
                    entityId = link.entityId,
                    type = ShortcutTypes.branchNavigationLinkType,
                    packageName = link.packageName,
                    displayLabel = link.displayLabel,
                    description = link.description,
                    score = link.score,
                    iconUri = link.iconUri,
                    linkingJson = link.linkingJson
                )
            }

            // Replace all Branch links.
            var oldSize = 0L
            // Count, removeAll and put run in one ObjectBox transaction, so readers never observe
            // the empty box between removal and insertion. An exception from put aborts the
            // transaction and leaves the previous links in place. oldSize lives outside the block
            // because the block returns nothing.
            cacheManager.databaseLazy.value.boxStore.runInTx {
                // Replace the cache in the local database.
                oldSize = cacheManager.databaseLazy.value.cachedLinkBox.count()
                cacheManager.databaseLazy.value.cachedLinkBox.removeAll()
                cacheManager.databaseLazy.value.cachedLinkBox.put(importedCachedLinks)
            }
            // The elapsed time covers the mapping and the transaction, but not the in-memory
            // updates that follow.
            val elapsed = System.nanoTime() - startTime
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Replaced $oldSize old cached links with ${importedCachedLinks.size} " +
                                "new cached links (elapsed=${Formats.formatNanosShort(elapsed)})"
                    )
                }
            }

            // Update the in-memory preload.
            cacheManager.updateCachedLinks(arrayOf())

            // Update the in-memory aliases.
            cacheManager.updateCachedAliases(null, null)

            // If needed, run the GC.
            if (gc) {
                Runtime.getRuntime().gc()
            }
        } catch (e: Throwable) {
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    writer.error("SSML-Importer", e)
                }
            }
        }
    }
}
