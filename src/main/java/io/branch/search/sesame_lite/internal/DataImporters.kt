/*
 * Replaces the locally cached Branch links and search aliases with freshly imported sets, and
 * holds small callable helpers for building shortcut entities. Each import maps incoming records
 * to cache entities, then clears and refills the matching box in one transaction. It logs counts
 * and elapsed time when the ranker's logger level ordinal is at least DEBUG, notifies the
 * repository, then may request garbage collection depending on a preference. Throwables are caught
 * and logged at ERROR instead of being rethrown. The companion object supplies no-op callbacks and
 * classes that forward per-package data to ShortcutImporter.buildShortcutEntities or test entities
 * by idHash.
 */
package io.branch.search.sesame_lite.internal

import android.content.pm.LauncherActivityInfo
import android.content.pm.ShortcutInfo
import android.os.UserHandle
import app.logging2.SearchAliasImportData
import app.logging2.ShortcutImportData
import app.shortcut.ShortcutTypes
import app.utils.CommonUtils
import app.search11.RankerHolder
import app.shortcuts.ShortcutImporter
import app.shortcuts.StoreRetry
import io.branch.search.sesame_lite.SesameLiteLogger
import kotlinx.coroutines.coroutineScope
import java.util.HashSet

class DataImporters {

    /**
     * Replaces every cached link with the given collection, so an empty collection leaves the link
     * box empty. Failures are only logged, so the caller cannot tell a failed import from a
     * successful one.
     */
    suspend fun importLinks(repository: ShortcutImporter, links: Collection<ShortcutImportData>) = coroutineScope<Unit> {
        try {
            val start = System.nanoTime()
            // The preference defaults to true when it was never written, so collection runs unless
            // the flag is explicitly set to false.
            val shouldGc = ShortcutImporter.getFeatureFlags(repository).prefs.getBoolean(SHOULD_GARBAGE_COLLECT_AFTER_IMPORT, true)
            RankerHolder.ranker.also { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug(TAG, "Received ${links.size} Branch links. Updating cache...")
                }
            }

            // Each import record becomes one CachedLink of type BRANCH_LINK; entityId is stored as
            // idHash and linkingJson as the deep link.
            val cachedLinks = links.map {
                CachedLink(
                    packageName = it.packageName,
                    type = ShortcutTypes.BRANCH_LINK,
                    idHash = it.entityId,
                    displayLabel = it.displayLabel,
                    description = it.description,
                    iconUri = it.iconUri,
                    score = it.score,
                    deepLink = it.linkingJson
                )
            }

            // Assigned inside the transaction lambda, so it holds the count before removal; for
            // example, 12 old links replaced by 5 new ones logs "Replaced 12 ... with 5".
            var linksReplaced = 0L
            val store = repository.db.store
            // Count, clear and refill run inside one StoreRetry.runInTx call, so they commit
            // together rather than as three separate writes.
            StoreRetry.runInTx(store) {
                linksReplaced = repository.db.linkBox.count()
                repository.db.linkBox.removeAll()
                repository.db.linkBox.put(cachedLinks)
            }

            // The elapsed time covers mapping and the transaction but not the refresh and
            // notification below.
            val end = System.nanoTime()
            RankerHolder.ranker.also { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug(TAG, "Replaced $linksReplaced old cached links with ${cachedLinks.size} new cached links (elapsed=${CommonUtils.formatDuration(end - start)})")
                }
            }

            // Runs only after the transaction has finished, so the refresh reads the new links; no
            // removed aliases are reported for a link import.
            ShortcutImporter.updateCachedLinks(repository, null)
            repository.notifyDataChanged(null, null)

            if (shouldGc) Runtime.getRuntime().gc()
        } catch (t: Throwable) {
            RankerHolder.ranker.also { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    logger.writer.error(TAG, t)
                }
            }
        }
    }

    suspend fun importAliases(repository: ShortcutImporter, aliases: Collection<SearchAliasImportData>) = coroutineScope<Unit> {
        try {
            val start = System.nanoTime()
            val shouldGc = ShortcutImporter.getFeatureFlags(repository).prefs.getBoolean(SHOULD_GARBAGE_COLLECT_AFTER_IMPORT, true)
            RankerHolder.ranker.also { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug(TAG, "Received ${aliases.size} Search Aliases. Updating cache...")
                }
            }

            // Read before the transaction clears the box, because it is needed afterwards to work
            // out which aliases this import dropped.
            val existingAliases = repository.db.aliasBox.all

            // Blank or whitespace-only packageName and displayOverride values become null, so ""
            // and "  " are stored alike; component and matchAlias are trimmed but kept even when
            // empty.
            val cachedAliases = aliases.map {
                CachedAlias(
                    packageName = it.packageName?.trim()?.ifEmpty { null },
                    component = it.component.trim(),
                    displayOverride = it.displayOverride?.trim()?.ifEmpty { null },
                    matchAlias = it.matchAlias.trim(),
                    sourcePriority = it.sourcePriority
                )
            }

            var aliasesReplaced = 0L
            val store = repository.db.store
            // Unlike importLinks, this transaction goes straight through store.runInTx.
            store.runInTx {
                aliasesReplaced = repository.db.aliasBox.count()
                repository.db.aliasBox.removeAll()
                repository.db.aliasBox.put(cachedAliases)
            }

            val end = System.nanoTime()
            RankerHolder.ranker.also { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug(TAG, "Replaced $aliasesReplaced old cached aliases with ${cachedAliases.size} new cached aliases (elapsed=${CommonUtils.formatDuration(end - start)})")
                }
            }

            // Aliases that were cached before but are not part of the new import
            val removedAliases = existingAliases.filter { existingAlias ->
                cachedAliases.none {
                    // New values are compared after trimming, so an old alias differing only in
                    // whitespace or only in sourcePriority counts as removed. Each existing alias
                    // scans the whole new list, so cost grows with the product of both sizes.
                    it.packageName == existingAlias.packageName && it.component == existingAlias.component &&
                            it.displayOverride == existingAlias.displayOverride &&
                            it.matchAlias == existingAlias.matchAlias &&
                            it.sourcePriority == existingAlias.sourcePriority
                }
            }

            // Passes the dropped aliases so listeners can react to entries that vanished, not just
            // to new ones.
            repository.notifyDataChanged(removedAliases, null)

            if (shouldGc) Runtime.getRuntime().gc()
        } catch (t: Throwable) {
            RankerHolder.ranker.also { logger ->
                if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    logger.writer.error(TAG, t)
                }
            }
        }
    }

    companion object {
        private const val TAG = "SSML-Importer"

        /**
         * This string is the preference key read before each import.
         */
        private const val SHOULD_GARBAGE_COLLECT_AFTER_IMPORT = "invoke_garbage_collector"

        /**
         * These lambdas ignore all three arguments and can be passed wherever such a callback is
         * required.
         */
        @JvmField
        val NoOpCallback: (pkg: String, shortcuts: List<ShortcutInfo>, aliases: List<CachedAlias>) -> Unit = { _, _, _ -> }

        @JvmField
        val NoOpLabelCallback: (pkg: String, componentShortcuts: List<ShortcutInfo>, sourceAliases: List<CachedAlias>) -> Unit = { _, _, _ -> }

        @JvmField
        val NoOpMapCallback: (packageIdsWithLabels: Map<String, String>, componentShortcuts: List<ShortcutInfo>, sourceAliases: List<CachedAlias>) -> Unit = { _, _, _ -> }

        /**
         * Combines the shortcut list captured at construction with the label and additions
         * supplied at call time, then forwards all of them for one package and user.
         */
        internal class ShortcutUpdateCallback(private val repository: ShortcutImporter, private val packageName: String, private val user: UserHandle, private val shortcuts: List<ShortcutInfo>) : (String, List<ShortcutInfo>, List<CachedAlias>) -> Unit {
            override fun invoke(label: String, addShortcuts: List<ShortcutInfo>, addAliases: List<CachedAlias>) {
                ShortcutImporter.buildShortcutEntities(repository, packageName, user, label, shortcuts, addShortcuts, addAliases)
            }
        }

        /**
         * Behaves the same as ShortcutUpdateCallback.
         */
        internal class ShortcutUpdateAction(private val repository: ShortcutImporter, private val packageName: String, private val user: UserHandle, private val shortcuts: List<ShortcutInfo>) : (String, List<ShortcutInfo>, List<CachedAlias>) -> Unit {
            override fun invoke(label: String, addShortcuts: List<ShortcutInfo>, addAliases: List<CachedAlias>) {
                ShortcutImporter.buildShortcutEntities(repository, packageName, user, label, shortcuts, addShortcuts, addAliases)
            }
        }

        @Suppress("MemberVisibilityCanBePrivate")
        internal class ShortcutIdPredicate(private val ids: HashSet<String>) : (ShortcutEntity) -> Boolean {
            override fun invoke(shortcut: ShortcutEntity) = ids.contains(shortcut.idHash)
        }

        @Suppress("MemberVisibilityCanBePrivate")
        internal class ShortcutIdFilter(private val ids: HashSet<String>) : (ShortcutEntity) -> Boolean {
            override fun invoke(shortcut: ShortcutEntity) = ids.contains(shortcut.idHash)
        }

        /**
         * Builds entities for several packages at once from a package-to-label map.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        internal class PackageShortcutsUpdater(private val shortcuts: List<ShortcutInfo>, private val activities: List<Pair<LauncherActivityInfo, String>>, private val repository: ShortcutImporter, private val user: UserHandle) : (Map<String, String>, List<ShortcutInfo>, List<CachedAlias>) -> Unit {
            override fun invoke(packageLabels: Map<String, String>, newShortcuts: List<ShortcutInfo>, newAliases: List<CachedAlias>) {
                // Shortcuts and activities are grouped by package name so each package can be
                // matched with its label and shortcuts.
                val groupedShortcutsInfo = shortcuts.groupBy { it.getPackage() }
                val groupedActivitiesInfo = activities.groupBy { it.first.componentName.packageName }

                // Only packages that have an activity are visited; a package missing a label or
                // shortcuts is skipped, and newShortcuts and newAliases go unchanged to every
                // package built.
                groupedActivitiesInfo.forEach {
                    val packageId = it.key

                    val packageLabel = packageLabels[packageId] ?: return@forEach
                    val packageShortcuts = groupedShortcutsInfo[packageId] ?: return@forEach

                    ShortcutImporter.buildShortcutEntities(repository, packageId, user, packageLabel, packageShortcuts, newShortcuts, newAliases)
                }
            }
        }
    }
}
