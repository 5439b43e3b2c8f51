/*
 * A `Runnable` queued by `removeObsoleteInfo` that deletes rows older than `RETAIN_DAYS` from
 * app_stats and event_stats. It holds the `dbHelper` lock so the deletes do not interleave with
 * the manager's read-then-write updates. Failures are logged and swallowed.
 */
package com.xiaomi.onetrack.data.monitor;

import android.database.sqlite.SQLiteDatabase;

import app.utils.CommonUtils;

class ObsoleteInfoRemover implements Runnable {
    private static final String TAG = "OTMonitorDBManager";

    final MonitorDbManager manager;

    public ObsoleteInfoRemover(MonitorDbManager monitorDbManager) {
        manager=monitorDbManager;
    }

    @Override
    public void run() {
        try {
            synchronized (manager.dbHelper) {
                SQLiteDatabase db = manager.dbHelper.getWritableDatabase();
                String whereClause = "date < ?";
                // The comparison is strict, so a row dated exactly `getDateDaysAgo(7)` is kept.
                // The cutoff is computed again for each table.
                db.delete("app_stats", whereClause, new String[]{String.valueOf(CommonUtils.getDateDaysAgo(MonitorDbManager.RETAIN_DAYS))});
                db.delete("event_stats", whereClause, new String[]{String.valueOf(CommonUtils.getDateDaysAgo(MonitorDbManager.RETAIN_DAYS))});
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("removeObsoleteInfo error: "), TAG);
        }
    }
}
