package io.branch.search.internal.sqlite.appUsage;

import android.content.ContentValues;

import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

/**
 * One row of the app usage stats table: a package's time in the foreground and when it was last
 * used. All fields are final, so an instance never changes after construction.
 */
public class AppUsageStats implements ContentRow {
    public final String packageName;

    public final long screenUptime;

    public final long lastUsageTimestamp;

    @Override
    public Table getFlowType() {
        return Table.app_usage_stats;
    }

    @Override
    public void fillValues(ContentValues contentvalues) {
        // The keys must match the app_usage_stats column names used by the DAO's insert statement.
        contentvalues.put("package_name", packageName);
        contentvalues.put("screen_uptime", Long.valueOf(screenUptime));
        contentvalues.put("last_usage_timestamp", Long.valueOf(lastUsageTimestamp));
    }

    public AppUsageStats(String packageName, long screenUptime, long lastUsageTimestamp) {
        this.packageName = packageName;
        this.screenUptime = screenUptime;
        this.lastUsageTimestamp = lastUsageTimestamp;
    }
}
