/*
 * Connects the workflow engine to locally stored app data and to analytics. launchableApps reads
 * stored packages and keeps those still installed for a user that can be found, turning them into
 * PseudoLocalPackage. shortcutsFor takes such packages back and returns their stored shortcuts.
 * recordAnalytics passes API call timings on to LocalCallTracker.
 */
package io.branch.search.internal.workflow.action

import android.content.Context
import android.os.UserManager
import io.branch.search.internal.Analytics
import io.branch.search.internal.BranchUtil
import io.branch.search.internal.interfaces.LocalCallTracker
import io.branch.search.internal.sqlite.LocalShortcut
import io.branch.search.internal.sqlite.SQLiteManager
import io.branch.sdk.workflows.discovery.action.ApiCallAnalyticsImpl
import io.branch.sdk.workflows.discovery.action.PseudoLocalPackage
import io.branch.sdk.workflows.discovery.action.PseudoLocalShortcut
import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsEvent2

internal class AppDelegate(
    private val context: Context,
    private val branchAnalytics: Analytics,
    private val sqlite: SQLiteManager
) : AnalyticsDelegate, ActionDelegate {
    /**
     * Fetched once at construction; it maps stored serial numbers back to user handles for the
     * install check.
     */
    private val userManager = context.getSystemService(UserManager::class.java)
    fun launchableApps() = sqlite.localPackages
        .filter {
            // A package is dropped if its serial no longer maps to a user or the app is not
            // installed for that user. The shown name prefers the relabeled one: relabeled "My
            // Notes" with original "Notes" gives "My Notes" and wasRenamed true.
            userManager.getUserForSerialNumber(it.userId.toLong())
                ?.let { user -> BranchUtil.isAppInstalledForUser(context, it.packageName, user) } == true
        }
        .map { localPackage ->
            PseudoLocalPackage(
                name = localPackage.relabeledName ?: localPackage.originalName,
                packageName = localPackage.packageName,
                userId = localPackage.userId.toLong(),
                wasRenamed = localPackage.relabeledName != null
            )
        }

    override fun recordAnalytics(analytics: AnalyticsEvent2) {
        (analytics as ApiCallAnalyticsImpl).also {
            LocalCallTracker.trackLocalCall(
                timeStart = it.startTime,
                timeEnd = it.endTime,
                isSuccess = it.success,
                source = "FALLBACK",
                requestId = it.requestId,
                api = it.api,
                analytics = branchAnalytics,
                detailError = it.exception
            )
        }
    }
    /**
     * Maps one row of the asked packages and users to one shortcut; linking is the row's stored
     * JSON form.
     */
    fun shortcutsFor(packages: List<PseudoLocalPackage>) = sqlite.getLocalEntitiesFor(packages.map { it.packageName })
        .filterIsInstance<LocalShortcut>()
        .filter { row -> packages.any { it.packageName == row.packageName && it.userId == row.userId } }
        .map {
        // The lookup above is keyed by package name alone, so only rows whose package and user
        // both match a requested pair reach this point. For example, asking for package p under
        // user 0 leaves out p's shortcuts stored for user 10.
        PseudoLocalShortcut(
            userId = it.userId.toLong(),
            packageName = it.packageName,
            name = it.name,
            shortcutId = it.shortcutId,
            linking = it.toJsonArray().toString()
        )
    }
}
