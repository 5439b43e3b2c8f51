/*
 * Replaces the whole cached-alias table with trimmed copies of the given search aliases, then
 * passes the old aliases that were dropped or changed to DataImporters.updateCachedAliases. The
 * old rows are read first, the new rows are swapped in inside one store transaction, and old and
 * new are compared only after the swap. Any Throwable is caught and logged, so update() does not
 * rethrow.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.SearchAlias
import util.formatDuration
import app.search11.RankerHolder.ranker as logger

/**
 * This class updates the cache with a list of search aliases.
 * Search Aliases are converted to CachedAliases and then ingested into persistence.
 */
internal class CacheAliasesUpdater(
    private val importers: DataImporters,
    private val aliases: Collection<SearchAlias>
) {

    fun update() {
        try {
            val time = System.nanoTime()
            val conf = importers.config.prefs
            // The default is true, so garbage collection runs unless the preference is set to
            // false.
            val invokeGc = conf.getBoolean("invoke_garbage_collector", true)

            // The message is built only when the logger's level ordinal is at least DEBUG's.
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-Importer",
                    "Received ${aliases.size} Search Aliases. Updating cache..."
                )
            }

            // This snapshot must be taken before removeAll, because the diff below needs the rows
            // that the transaction deletes.
            val cachedAliases = importers.db.cachedAliasBox.all

            // Blank package names and shortcuts become null, so " " and null compare equal later;
            // for example " " trims to "" and then becomes null.
            val cachedAliasesNew = aliases.map { alias ->
                CachedAlias(
                    0L,
                    alias.alias.trim(),
                    alias.packageName?.trim()?.ifEmpty { null },
                    alias.intent.trim(),
                    alias.shortcut?.trim()?.ifEmpty { null },
                    alias.query
                )
            }

            // Replace all cached aliases in a single transaction
            var numDeleted = 0L
            importers.db.store.runInTx {
                // The count is taken inside the transaction, so it matches the rows that removeAll
                // deletes.
                numDeleted = importers.db.cachedAliasBox.count()
                importers.db.cachedAliasBox.removeAll()
                importers.db.cachedAliasBox.put(cachedAliasesNew)
            }

            val elapsed = System.nanoTime() - time
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-Importer",
                    "Replaced $numDeleted old cached aliases with ${cachedAliasesNew.size} new cached " +
                        "aliases (elapsed=${formatDuration(elapsed)})"
                )
            }

            // Old aliases that have no identical entry among the new ones
            val cachedAliasesUpdate = cachedAliases.filter { cachedAlias ->
                !cachedAliasesNew.any {
                    // The ids are not compared, because every new row has id 0L. An old alias
                    // stays out of the update list only if all five fields match one new alias.
                    it.alias == cachedAlias.alias &&
                        it.intent == cachedAlias.intent &&
                        it.packageName == cachedAlias.packageName &&
                        it.shortcut == cachedAlias.shortcut &&
                        it.query == cachedAlias.query
                }
            }

            // The second argument is null here, whereas ShortcutRemovalTask passes a package
            // array.
            importers.updateCachedAliases(cachedAliasesUpdate, null)

            // Trigger cleanup if enabled.
            if (invokeGc) {
                Runtime.getRuntime().gc()
            }
        } catch (e: Throwable) {
            // Errors are only logged; the cache keeps whatever the transaction left.
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-Importer", e)
            }
        }
    }
}
