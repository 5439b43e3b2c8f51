/*
 * A `Callable` that `getMonitorInfo` runs to read one day's report. It picks the latest (date, app
 * id) key before today, reads that day's stage/reason counts and event counts, and builds a
 * `ReportData`. The date becomes the version, the app id the name, the stage map the daily counts
 * and the event map the extras. It returns null when there is no key or any step throws.
 */
package com.xiaomi.onetrack.data.monitor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.xiaomi.onetrack.bean.ReportData;
import com.xiaomi.onetrack.util.IoUtils;
import app.util4.Logger2;

import java.util.HashMap;
import java.util.concurrent.Callable;

class MonitorInfoLoader implements Callable<ReportData> {
    private static final String TAG = "OTMonitorDBManager";

    final MonitorDbManager manager;

    public MonitorInfoLoader(MonitorDbManager monitorDbManager) {
        manager=monitorDbManager;
    }

    /**
     * 获取以某版本号或事件名划分的，以阶段为key，内部为原因-次数的map
     * */
    @Override
    public ReportData call() throws Exception {
        ReportData reportData = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = manager.dbHelper.getReadableDatabase();
            // `cursor` is passed by value and each query method opens and closes its own, so this
            // local stays null throughout.
            Pair<Integer, String> keyPair = manager.queryStatsKey(db, cursor);
            if (keyPair == null) {
                return reportData;
            }
            HashMap<String, HashMap<String, Integer>> appStats = manager.queryAppStats(db, cursor, keyPair.first, keyPair.second);
            // Both reads use the same key, so event counts and stage counts describe the same date
            // and app id.
            HashMap<String, Integer> eventStats = manager.queryEventStats(db, cursor, keyPair.first, keyPair.second);
            reportData = new ReportData.Builder()
                    .withVersion(keyPair.first)
                    .withName(keyPair.second)
                    .withDailyCounts(appStats)
                    .withExtras(eventStats)
                    .build();
        } catch (Exception e) {
            Logger2.error(TAG, "getMonitorInfo error: " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return reportData;
    }
}
