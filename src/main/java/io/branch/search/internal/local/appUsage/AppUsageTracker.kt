/*
 * Keeps a local database of device app usage in step with the system usage stats service.
 * updateUsage reads events from a stored watermark up to now, and all-time per-package stats, then
 * writes both to the database. It then advances the watermark, waits for SsmlManager's rebuild and
 * dispatches ON_APP_USAGE_UPDATED. The watermark lives in the analytics shared preferences and in
 * an AtomicLong, and setLastSaveTime changes both together.
 */
package io.branch.search.internal.local.appUsage

import android.annotation.SuppressLint
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.SearchEvent2
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.BranchSharedPrefs
import io.branch.search.internal.workflow.action.SsmlManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@SuppressLint("UsageStatsQuery")
internal class AppUsageTracker(
    private val branchSearch: BranchSearch,
    private val scope: CoroutineScope = AppScopes.scope
) {

    // Atomic flag that tells us if an update is already in progress. Only one may be in progress at a time.
    private val updateInProgress = AtomicBoolean()

    // The last time we updated the usage. Used as a watermark for the next update, memory cache
    // of the value saved in shared preferences.
    private val lastSaveTime = AtomicLong(
        this.getPreferences().getLong(
            "app_usages_last_save_time",
            System.currentTimeMillis()
        )
    )

    companion object {
        @JvmStatic
        fun create(context: Context): AppUsageServiceStatus {
            val branchContext = BranchAppContext(context)
            val mode = branchContext.getUsageStatsMode()
            // Traced cases: mode 3 makes unknown and allowed both true, with source taken from
            // getUsageStatsPermission. Mode 1 or 2 makes both false with source -1. Any other
            // mode, such as 0, gives unknown true, allowed false and source 0.
            val unknown = mode != 2 && mode != 1
            val allowed = mode == 3
            val source = when {
                allowed -> branchContext.getUsageStatsPermission()
                unknown -> 0
                else -> -1
            }
            return AppUsageServiceStatus(
                unknown,
                allowed,
                source
            )
        }
    }

    internal fun resolveState(context: Context) =
        create(context)

    internal fun setLastSaveTime(timeInMillis: Long) {
        // The edit block applies asynchronously, so the in-memory copy set after it is what
        // getLastSaveTime returns straight away.
        getPreferences().edit {
            putLong("app_usages_last_save_time", timeInMillis)
        }
        lastSaveTime.set(timeInMillis)
    }

    internal fun getPreferences(): SharedPreferences =
        BranchSharedPrefs.getSharedPreferences(branchSearch.context, BranchSharedPrefs.PrefsName.analytics)

    internal fun getLastSaveTime() =
        lastSaveTime.get()

    internal fun createUsageStatsSource() =
        UsageStatsSource(branchSearch.context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)

    internal fun launchUpdate() {
        // Returns at once, and the update runs on the scope given at construction, which is
        // AppScopes.scope by default.
        scope.launch { updateUsage() }
    }

    internal fun updateUsage() {
        branchSearch.localInterface?.let { localInterface ->
            // Not opted out.
            if (!branchSearch.getConfiguration().isOptedOut()) {
                // We have access to the UsageStats service.
                if (resolveState(branchSearch.context).isAllowed(false)) {
                    // getAndSet returns the previous value, so only the first caller proceeds. A
                    // concurrent call returns from updateUsage without touching the database.
                    if (updateInProgress.getAndSet(true)) {
                        BranchLogger.info(LogCategory.AppUsage) { "Skipping — update is already in progress" }
                        return
                    }

                    BranchLogger.info(LogCategory.AppUsage) { "Starting update" }
                    try {
                        // Captured before any query, so it is both the exclusive end of this read
                        // and the next watermark. With no saved watermark, the start is the time
                        // this tracker was constructed, so earlier events are never read.
                        val currentUpdateTime = System.currentTimeMillis()

                        // Watermark for incremental updates.
                        val lastEventTime = getLastSaveTime()

                        // Any Number subtype in the remote list is accepted and truncated by
                        // toInt. A non-number element throws here, before any database write.
                        val sourceEventTypes = branchSearch.remoteConfig.appUsageEventTypes.map { (it as Number).toInt() }.toSet()
                        val source = UsageEventSource(createUsageStatsSource(), sourceEventTypes)

                        val database = localInterface.database

                        val timer = BranchLogger.startTimer(LogCategory.AppUsage)

                        // Get all events from watermark to now.
                        database.addAppUsageEvents(source.queryEvents(lastEventTime, currentUpdateTime))
                        timer.logAndRestart("Events update")

                        // Get stats and update the DB.
                        database.addAppUsageStats(source.queryStats())
                        timer.logAndRestart("Stats update")

                        // Update save time.
                        setLastSaveTime(currentUpdateTime)

                        // Wait for SsmlManager.
                        runBlocking { SsmlManager.runDbRebuild() }

                        // Update is done. Let's tell whoever was waiting.
                        SearchEvent2.ON_APP_USAGE_UPDATED.dispatch(null)
                    } finally {
                        // Runs on success or failure, so a throw still frees the flag. A throw
                        // before setLastSaveTime leaves the watermark unchanged, so the next
                        // update reads the same range again.
                        updateInProgress.set(false)
                        BranchLogger.info(LogCategory.AppUsage) { "Finished update" }
                    }
                }
            }
        }
    }
}
