/*
 * Defines storage for per-package usage stats, using insert-or-update semantics. upsertAll tries
 * an ignoring insert for each entry and updates the existing row when the insert reports a
 * conflict. After the loop it trims the table to the newest 1000 last-usage timestamps.
 * observeStats hands getAll straight to the syncer factory, with no fallback read.
 */
package io.branch.search.internal.sqlite.appUsage;

import io.branch.search.internal.sqlite.FlowSyncer;
import io.branch.search.internal.sqlite.SyncObservableProviderFactory;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public abstract class AppUsageStatsDao {
    /**
     * Returns the new row id, or -1 when the insert was ignored because of a conflict.
     */
    public abstract Long insertIgnore(AppUsageStats appUsageStats);

    public abstract void updateUptime(String packageName, long timeMillis, long timestamp);

    public abstract void deleteOldest(int count);

    public abstract List<AppUsageStats> getAll();

    public void upsertAll(Sequence<AppUsageStats> statsSequence) {
        Iterator<AppUsageStats> iterator = statsSequence.iterator();
        while (iterator.hasNext()) {
            AppUsageStats appUsageStats = iterator.next();
            // A result of -1 means the row already exists, so update it instead
            if (insertIgnore(appUsageStats).longValue() == -1) {
                // The update always overwrites screen uptime, but it replaces the stored timestamp
                // only when the new one is positive.
                updateUptime(appUsageStats.packageName, appUsageStats.screenUptime, appUsageStats.lastUsageTimestamp);
            }
        }
        // The trim runs once per call, after all entries are processed.
        deleteOldest(1000); // Max results to retain
    }

    public FlowSyncer observeStats(SyncObservableProviderFactory factory) {
        return factory.createObservable("app_usage_stats", this::getAll);
    }
}
