/*
 * Runs one of several kinds of background work from a single Runnable. It picks the branch from
 * taskType and casts target and argument to whatever that branch needs, so a caller must pair each
 * task code with matching object types or the casts throw ClassCastException. The alias merge
 * reuses row ids from stored aliases that match exactly and deletes the rest. The shortcut import
 * goes through each user profile, turns cached links of packages that have active app component
 * shortcuts into navigation shortcuts plus aliases, and merges them with the stored ones. The
 * other branches rethrow a fragment strict-mode violation, start an SDK and then a startup task,
 * load an ad, or push the overlay's blur state to its host.
 */
package app.search11

import app.util7.AppUtils.Companion.updateAliases
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.UserManager
import android.util.Log
import androidx.fragment.app.strictmode.Violation
import app.overlay.OverlayCallback
import com.mi.globalminusscreen.device.DeviceBlurBlendAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.personalassistant.device.BlurState
import app.delegate.FinderAppDelegate
import app.delegate.SearchStartupTask
import executor.ThreadPoolTaskExecutor
import app.finder3.FinderSdkManager
import app.homeheader.HomeHeaderBlur
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.CachedLink_
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.SearchAlias_
import app.utils.CommonUtils
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.objectbox.query.QueryBuilder.StringOrder
import app.util4.Logger2
import miuix.core.util.j_2
import newsfeed.ads.SolraNiaManager
import org.json.JSONArray
import overlay2.AssistantOverlayWindow
import app.logging2.ShortcutTypes
import app.logging2.FuzzyMatch
import io.objectbox.Box
import app.util.AppUtils

/**
 * A Runnable that dispatches to one of several tasks depending on [taskType].
 */
class TaskDispatcher(
    val taskType: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Any taskType outside the five constants falls to the overlay branch, so an unknown code
     * needs an AssistantOverlayWindow target and a Bundle argument.
     */
    override fun run() {
        when (taskType) {
            TASK_MERGE_ALIASES -> mergeAliases()
            TASK_IMPORT_SHORTCUTS -> importShortcuts()
            TASK_FRAGMENT_STRICT_MODE_FAILURE -> fragmentStrictModeFailure()
            TASK_EXECUTE_STARTUP_TASK -> executeStartupTask()
            TASK_LOAD_NEWS_FEED_AD -> loadSolraNia()
            else -> overlayWindowTask()
        }
    }

    /**
     * Merge the list of aliases passed as argument into the target search alias store
     */
    private fun mergeAliases() {
        // Both casts are unchecked because of type erasure, so a list of the wrong element type
        // only fails later, when its elements are read.
        val store = target as Box<SearchAlias>
        val newAliases = argument as ArrayList<SearchAlias>

        // query the existing graph; the parameters are set per alias below
        val existingAliases = store.query().apply {
            equal(SearchAlias_.idHash, "", StringOrder.CASE_SENSITIVE)
            between(SearchAlias_.source, -1L, 1L)
        }.build().use { existingAliasesQ ->
            // find any aliases that match by idHash and by source -1, source, +1
            newAliases.flatMap { alias ->
                existingAliasesQ.setParameter(SearchAlias_.idHash, alias.idHash)
                // Example: for a new alias with source 5 this finds stored rows with the same
                // idHash and source 4, 5 or 6. The results for all new aliases are concatenated,
                // and distinctBy rowId drops rows found for more than one of them.
                existingAliasesQ.setParameters(SearchAlias_.source, alias.source - 1L, alias.source + 1L)
                existingAliasesQ.find()
            }.distinctBy { it.rowId }.toMutableList()
        }

        // reuse the id of a matching existing alias for each new alias
        newAliases.forEach { newAlias ->
            existingAliases.firstOrNull {
                // Reuse needs the exact source and matchDisplay, so a row found only through the
                // neighbouring sources is never reused and is deleted below.
                it.idHash == newAlias.idHash && it.source == newAlias.source && it.matchDisplay == newAlias.matchDisplay
            }?.let { existingAlias ->
                newAlias.rowId = existingAlias.rowId
                // Removing the matched row stops a second new alias from claiming the same rowId
                // and leaves only unclaimed rows in the list.
                existingAliases.remove(existingAlias)
            }
        }

        // remove the aliases that were not re-used, then store the new alias graph
        store.remove(existingAliases)
        // Removal runs before put, so only rows that no new alias claimed are deleted, and each
        // reused rowId makes put update that row in place.
        store.put(newAliases)
    }

    /**
     * Process the app states and import any missing shortcuts for each user profile
     */
    private fun importShortcuts() {
        val importer = target as ShortcutImporter
        val database = importer.databaseLazy
        // One serial number for each profile returned by userProfiles, so the userSerial column of
        // stored shortcuts can be matched per profile.
        val serials = importer.context.getSystemService(UserManager::class.java).userProfiles.map {
            importer.userManager.getSerialNumberForUser(it)
        }
        // A null argument becomes an empty array, which importForUser reads as no package filter,
        // so every package is considered.
        val packages = argument as Array<String>? ?: arrayOf()

        // Errors are caught per profile, so one profile's failure is logged at ERROR level and the
        // remaining serials are still imported.
        serials.forEach { serial ->
            try {
                // The database is read through the lazy value inside the try, so a failure while
                // obtaining it is caught and logged like an import error.
                importForUser(importer, database.value as SesameDatabase, serial, packages)
            } catch (t: Throwable) {
                with(RankerHolder.ranker) {
                    if (level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                        writer.error("SSML-Importer", t)
                    }
                }
            }
        }
    }

    /**
     * Imports one profile. It reads the active default app_component shortcuts, collects the
     * cached links of their packages, and turns each link whose JSON yields a resolvable activity
     * intent into a navigation shortcut with aliases. It then merges those with the stored
     * navigation shortcuts.
     */
    private fun importForUser(importer: ShortcutImporter, database: SesameDatabase, serial: Long, packages: Array<String>) {
        // Process "app_component" type shortcuts
        // retrieve the existing app component shortcuts for that user
        val existingShortcuts = database.shortcutBox.query().apply {
            equal(ShortcutEntity_.type, "app_component", StringOrder.CASE_SENSITIVE)
            // Active shortcuts keep deactivatedOn at -1; deactivated ones hold a positive timestamp.
            less(ShortcutEntity_.deactivatedOn, 0L)
            equal(ShortcutEntity_.isDefault, true)
            equal(ShortcutEntity_.userSerial, serial)
            if (packages.isNotEmpty()) {
                `in`(ShortcutEntity_.packageName, packages, StringOrder.CASE_SENSITIVE)
            }
        }.build().use {
            it.find()
        }
        // next, extract all package names
        val packageNames = existingShortcuts.map {
            it.packageName
        }.toSet().toTypedArray()

        // using the package names, find any cached link records with their linkage JSON
        val cachedLinks = database.cachedLinkBox.query().apply {
            `in`(CachedLink_.packageName, packageNames, StringOrder.CASE_SENSITIVE)
        }.build().use {
            it.find()
        }

        with(RankerHolder.ranker) {
            if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                writer.debug(
                    "SSML-Importer",
                    "Found ${packageNames.size} installed packages for user $serial, and ${cachedLinks.size} matching cached links " +
                        "(of ${database.cachedLinkBox.count()})"
                )
            }
        }

        val shortcuts = ArrayList<ShortcutEntity>()
        val aliases = ArrayList<SearchAlias>()

        // Links are joined to shortcuts by package name. If two existing shortcuts share a
        // package, each of that package's links is processed once per shortcut, which gives one
        // entity per pair.
        existingShortcuts.forEach { existingShortcut ->
            cachedLinks.filter { cachedLink ->
                cachedLink.packageName == existingShortcut.packageName
            }.forEach { link ->
                // try to find an intent in this link's JSON that resolves to an activity
                val validUri: String? = try {
                    val arr = JSONArray(link.linkingJson)
                    var resolvedUri: String? = null
                    // The first entry that turns into a view intent the package manager can
                    // resolve wins. Entries that are not objects, give no intent, or resolve to no
                    // activity are skipped.
                    for (i in 0 until arr.length()) {
                        val firstObj = arr.optJSONObject(i) ?: continue
                        val intent = FuzzyMatch.toViewIntent(firstObj) ?: continue
                        if (importer.packageManager.resolveActivity(intent, 0) == null) {
                            continue
                        }
                        // The intent: scheme form keeps the whole intent in one string, so it can
                        // be parsed back with Intent.parseUri.
                        resolvedUri = intent.toUri(Intent.URI_INTENT_SCHEME)
                        break
                    }
                    resolvedUri
                } catch (t: Throwable) {
                    with(RankerHolder.ranker) {
                        if (level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                            writer.warn("SSML-Importer", "ERROR: Unable to parse linkage: id=${link.entityId}\nERROR: ${t.message}")
                        }
                    }
                    // Invalid JSON, or anything thrown while resolving, gives null, so this link
                    // is only skipped with a warning instead of ending the profile's import.
                    null
                }
                // A null or empty URI goes to the else branch, which only logs a warning at WARN
                // level.
                if (validUri != null && validUri.isNotEmpty()) {
                    // create a new shortcut entity using this linkage
                    val type = ShortcutTypes.branchNavigationLinkType
                    val uri = Uri.Builder().scheme("disco")
                        .authority(link.packageName)
                        .appendPath(serial.toString(10))
                        .appendEncodedPath(type)
                        .appendPath(link.entityId)
                        .build().toString()
                    // The entity copies the link's package, label, icon, score and JSON along with
                    // the resolved URI.
                    val shortcut = ShortcutEntity(
                        0L, uri, CommonUtils.hash(uri), link.packageName, type, serial,
                        link.packageName, null, false, link.displayLabel, link.iconUri, validUri, 0L,
                        link.score.toString(), link.linkingJson, null, null
                    )
                    // The alias text combines the existing app shortcut's label with the link
                    // label through the matchDisplayFormat string resource.
                    val displayLabel = importer.formatLabel(existingShortcut.displayLabel,
                        R.string.matchDisplayFormat, shortcut.displayLabel)
                    val shortcutAliases = SearchAliasFactory.buildAliases(shortcut.idHash, SearchAlias.SRC_AUTO_GEN, displayLabel)
                    shortcuts.add(shortcut)
                    aliases.addAll(shortcutAliases)
                } else {
                    with(RankerHolder.ranker) {
                        if (level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                            writer.warn("SSML-Importer", "WARN: could not validate link ${link.entityId} from ${link.linkingJson}")
                        }
                    }
                }
            }
        }

        with(RankerHolder.ranker) {
            if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                writer.debug("SSML-Importer", "Generated ${shortcuts.size} shortcuts and ${aliases.size} aliases. Starting merge...")
            }
        }

        // All stored navigation shortcuts of this profile, active or not, limited to the requested
        // packages when any are given, form the base for the merge.
        val existingAssociations = database.shortcutBox.query().apply {
            equal(ShortcutEntity_.type, ShortcutTypes.branchNavigationLinkType, StringOrder.CASE_SENSITIVE)
            equal(ShortcutEntity_.userSerial, serial)
            if (packages.isNotEmpty()) {
                `in`(ShortcutEntity_.packageName, packages, StringOrder.CASE_SENSITIVE)
            }
        }.build().use { it.find() }

        val mergedShortcuts = importer.mergeShortcuts(shortcuts, existingAssociations)

        // Nothing is written when the merge returns an empty list, and in that case the generated
        // aliases are not stored either.
        if (mergedShortcuts.isNotEmpty()) {
            database.shortcutBox.put(mergedShortcuts)
            updateAliases(database.searchAliasBox, aliases)
        }

        with(RankerHolder.ranker) {
            if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                writer.debug(
                    "SSML-Importer",
                    "Merged ${existingAssociations.size} existing shortcuts with ${shortcuts.size} new shortcuts: mergedCount=${mergedShortcuts.size}"
                )
            }
        }
    }

    /**
     * Logs the violation with the description passed as target, then rethrows it, so the exception
     * propagates out of run() on whichever thread runs this task.
     */
    private fun fragmentStrictModeFailure() {
        val violation = argument as Violation
        Log.e(
            "FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (target as String?),
            violation
        )
        throw violation
    }

    /**
     * The SDK is initialized before the startup task is handed to the executor, so the task runs
     * after initialization has been called.
     */
    private fun executeStartupTask() {
        FinderSdkManager.initSdk(FinderAppDelegate.application)
        (target as ThreadPoolTaskExecutor).execute(argument as SearchStartupTask)
    }

    /**
     * The target must be the ad manager and the argument the Context used to load the ad.
     */
    private fun loadSolraNia() {
        (target as SolraNiaManager).loadAd(argument as Context)
    }

    private fun overlayWindowTask() {
        val overlayWindow = target as AssistantOverlayWindow
        val args: Bundle = argument as Bundle
        // A missing scroll_blur key counts as false.
        val scrollBlur: Boolean = args.getBoolean("scroll_blur", false)
        AppUtils.logBoolean("needBlurBg = ", "AssistantOverlayWindow", scrollBlur)
        // A failure in setScrollBlur is only logged, so the adapter update and the host event
        // below still happen.
        try {
            HomeHeaderBlur.setScrollBlur(scrollBlur)
        } catch (e: Exception) {
            val tag = "AssistantOverlayWindow"
            val message = "setScrollBlur error"
            Logger2.errorWithThrowable(tag, message, e)
        }
        // Each MethodRecorder i call is paired with an o call using the same id around its
        // section.
        MethodRecorder.i(10673)
        val m: DeviceBlurBlendAdapter? = overlayWindow.deviceBlurAdapter
        m?.updateBlurState()
        MethodRecorder.o(10673)
        MethodRecorder.i(10625)
        val adapter: DeviceBlurBlendAdapter? = overlayWindow.deviceBlurAdapter
        // Without a blur adapter no event is sent to the host.
        if (adapter != null) {
            val bundle = Bundle()
            // When j_2.e() is below 2, the state is fixed at BLUR_BLACK instead of the adapter's
            // current state.
            val state: BlurState = if (j_2.e() >= 2) {
                adapter.blurState
            } else {
                BlurState.BLUR_BLACK
            }
            // The host receives the enum ordinal, not the name, so the BlurState order must match
            // what the receiver expects.
            bundle.putInt("scroll_blur", state.ordinal)
            val blurState: BlurState = if (j_2.e() >= 2) {
                adapter.blurState
            } else {
                BlurState.BLUR_BLACK
            }
            Logger2.debug("AssistantOverlayWindow", "callHomeScrollBlur state = " + blurState.ordinal)
            val assistantHost: OverlayCallback? = overlayWindow.host
            if (assistantHost != null) {
                try {
                    // A RemoteException from the host is printed and swallowed, so the method
                    // still ends normally.
                    assistantHost.onEvent("pa_scroll_blur", null, bundle)
                } catch (e2: RemoteException) {
                    e2.printStackTrace()
                }
            }
        }
        MethodRecorder.o(10625)
    }

    /**
     * Callers pass these codes as taskType, and each code decides which types target and argument
     * must have.
     */
    companion object {
        const val TASK_MERGE_ALIASES = 0
        const val TASK_IMPORT_SHORTCUTS = 1
        const val TASK_FRAGMENT_STRICT_MODE_FAILURE = 2
        const val TASK_EXECUTE_STARTUP_TASK = 3
        const val TASK_LOAD_NEWS_FEED_AD = 4
    }
}
