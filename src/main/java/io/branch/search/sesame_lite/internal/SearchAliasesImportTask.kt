/*
 * Replaces every stored search alias with the imported ones, then pushes a merged list to the
 * importer's in-memory preload. run snapshots the existing aliases, normalizes each import into a
 * CachedAlias, swaps the box contents in one transaction, and logs counts and elapsed time. From
 * the snapshot it keeps only aliases that no imported alias equals on all five fields, and passes
 * those to updateCachedAliases. For example, an old alias that differs from an import only in
 * sourcePriority, 1 versus 2, is kept. Any Throwable is logged and swallowed.
 */
package io.branch.search.sesame_lite.internal

import app.logging2.SearchAliasImportData
import app.search11.Formats
import app.search11.RankerHolder
import app.search11.ShortcutImporter
import io.branch.search.sesame_lite.SesameLiteLogger

internal class SearchAliasesImportTask(
    private val cacheManager: ShortcutImporter,
    private val aliases: Collection<SearchAliasImportData>
) {

    fun run() {
        try {
            val startTime = System.nanoTime()
            // Defaults to true, so the GC call runs unless the preference was set to false.
            val gc = cacheManager.prefsLazy.value.getBoolean("invoke_garbage_collector", true)
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug("SSML-Importer", "Received ${aliases.size} Search Aliases. Updating cache...")
                }
            }

            // First, load the existing cached aliases.
            val dbAliases = cacheManager.databaseLazy.value.cachedAliasBox.all

            // Now convert importDataList to CachedAlias.
            val importedCachedAliases = aliases.map { dao ->
                val ca = CachedAlias(
                    packageName = dao.packageName.trim(),
                    component = dao.component?.trim()?.takeIf { it.isNotEmpty() },
                    displayOverride = dao.displayOverride?.trim()?.takeIf { it.isNotEmpty() },
                    matchAlias = dao.matchAlias.trim(),
                    sourcePriority = dao.sourcePriority
                )
                ca
            }

            // Replace all stored search aliases.
            var oldSize = 0L
            // The count, removal and insert commit together, or roll back together if put throws.
            cacheManager.databaseLazy.value.boxStore.runInTx {
                // Replace the cache in the local database.
                oldSize = cacheManager.databaseLazy.value.cachedAliasBox.count()
                cacheManager.databaseLazy.value.cachedAliasBox.removeAll()
                cacheManager.databaseLazy.value.cachedAliasBox.put(importedCachedAliases)
            }
            // The elapsed time excludes the merge and the in-memory update that follow.
            val elapsed = System.nanoTime() - startTime
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Replaced $oldSize old cached aliases with ${importedCachedAliases.size} " +
                                "new cached aliases (elapsed=${Formats.formatNanosShort(elapsed)})"
                    )
                }
            }

            // Keep the old cached aliases that are not among the new imported aliases.
            val mergedCachedAliases = dbAliases.filter { old ->
                importedCachedAliases.none { new ->
                    old.packageName == new.packageName &&
                            old.component == new.component &&
                            old.displayOverride == new.displayOverride &&
                            old.matchAlias == new.matchAlias &&
                            old.sourcePriority == new.sourcePriority
                }
            }

            // Update the in-memory preload.
            cacheManager.updateCachedAliases(ArrayList(mergedCachedAliases), null)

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
