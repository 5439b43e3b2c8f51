package app.search11

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import android.os.UserManager
import io.branch.search.sesame_lite.SesameLiteLogger.Level

/**
 * Scans usage events for app and shortcut launches and stores their times
 * as shortcut usages in the ObjectBox DB.
 */
class AppUsageUpdater internal constructor(
    internal val context: Context,
    internal val databaseProvider: Lazy<SesameDatabase>,
    internal val prefsProvider: Lazy<SsmlPreferences>
) {
    companion object {
        internal val TAG = "SSML-AppUsageUpdater"
    }

    /**
     * Fetch app usage stats and update ObjectBox DB to reflect the recency of latest app usage.
     */
    fun updateUsageStats(timestamp: Long) {
        // The trim of old usage times below runs whether or not this block does.
        if (app.importer.NavUtils.hasUsageStatsPermission(context)) {
            val prefs = prefsProvider.value
            // This is -1 when never stored, so the first scan starts at -1 and asks for all events
            // up to timestamp.
            val lastTimestamp = prefs.prefs.getLong("app_usage_state_last_updated", -1)
            // The timestamp is stored before scanning, so a window whose scan fails, or is skipped
            // for a missing service, is not scanned again.
            prefs.putLong("app_usage_state_last_updated", timestamp)

            if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
                RankerHolder.ranker.writer.debug(
                    TAG,
                    "Last updated: ${Formats.formatTimestamp(lastTimestamp)};" +
                        " now: ${Formats.formatTimestamp(timestamp)};" +
                        " DB.usageBox.count=${databaseProvider.value.usageBox.count()}"
                )
            }
            val uS = System.nanoTime()
            context.getSystemService(UsageStatsManager::class.java)?.let { usageStatsManager ->
                val userSerial = context.getSystemService(UserManager::class.java).getSerialNumberForUser(Process.myUserHandle())
                // The whole scan and its writes run in one transaction. Exceptions from it are not
                // caught here and skip the trim of old usage times.
                databaseProvider.value.boxStore.runInTx(
                    UsageEventsScanTask(
                        updater = this,
                        usageStats = usageStatsManager,
                        startTime = lastTimestamp,
                        endTime = timestamp,
                        userSerial = userSerial
                    )
                )
                val totalElapsed = System.nanoTime() - uS
                if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
                    RankerHolder.ranker.writer.debug(TAG, "Finished UsageStats update: elapsed=${Formats.formatNanos(totalElapsed)}")
                }
            }
        }

        // Only the trim of old usage times is guarded: any Throwable is logged at ERROR level and not
        // rethrown.
        try {
            databaseProvider.value.boxStore.runInTx(UsageTrimTask(this, timestamp, 1))
        } catch (e: Throwable) {
            if (RankerHolder.ranker.level.ordinal >= Level.ERROR.ordinal) {
                RankerHolder.ranker.writer.error(TAG, e)
            }
        }
    }
}
