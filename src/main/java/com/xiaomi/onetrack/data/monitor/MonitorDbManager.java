/*
 * Keeps per-day counters in two SQLite tables: app_stats, keyed by app id, date, stage and reason,
 * and event_stats, keyed by app id, date and event. Both sit behind a lazily created singleton.
 * Writers lock on `dbHelper`, read the current count, then either add to it with UPDATE or INSERT
 * a new row, so the check and the write happen under one lock. Creating the singleton queues a
 * purge of rows older than `RETAIN_DAYS` on `MonitorExecutor`. `getMonitorInfo` runs
 * `MonitorInfoLoader` there, which calls `queryStatsKey`, `queryAppStats` and `queryEventStats`.
 * `deleteMonitorInfo` removes one (date, app id) from both tables.
 */
package com.xiaomi.onetrack.data.monitor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.bean.ReportData;
import com.xiaomi.onetrack.monitor2.MonitorExecutor;
import app.utils.CommonUtils;
import com.xiaomi.onetrack.util.IoUtils;
import app.util4.Logger2;

import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * OT的监控数据库，记录各阶段请求失败原因的次数以及事件次数，以天为周期存储
 */
public class MonitorDbManager {
    private static final String TAG = "OTMonitorDBManager";
    /**
     * Volatile so the double-checked locking in `getInstance` publishes a fully built manager to
     * other threads.
     */
    private static volatile MonitorDbManager instance;
    /**
     * `ObsoleteInfoRemover` deletes rows whose date is earlier than `getDateDaysAgo(RETAIN_DAYS)`.
     */
    public static final int RETAIN_DAYS = 7;
    /**
     * Besides opening the database, this object is the lock that every write in this class and in
     * `ObsoleteInfoRemover` holds.
     */
    MonitorDBHelper dbHelper = new MonitorDBHelper(AppContext.getContext());


    /**
     * Returns (date, app id) of the newest event_stats row dated strictly before
     * `getDateDaysAgo(0)`, so rows dated today are skipped. It returns null when no such row
     * exists or the query fails. The passed cursor is replaced by the query result and closed in
     * finally. If several app ids share the newest date, the ordering does not fix which one comes
     * back.
     */
    private Pair<Integer, String> queryLatestEventKey(SQLiteDatabase db, Cursor cursor) {
        try {
            int targetDate = CommonUtils.getDateDaysAgo(0);

            // 构建SQL查询语句
            String selection = "date < ? ";
            String[] selectionArgs = {String.valueOf(targetDate)};
            String orderBy = "date DESC";
            String limit = "1"; // 限制返回的记录数量为1

            // 使用SQL查询语句获取符合条件的最新数据
            cursor = db.query(
                    "event_stats",
                    new String[]{"app_id", "date"},
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy,
                    limit);

            if (cursor != null && cursor.moveToNext()) {
                // 获取app_id和date
                String appId = cursor.getString(cursor.getColumnIndexOrThrow("app_id"));
                int date = cursor.getInt(cursor.getColumnIndexOrThrow("date"));
                return new Pair<>(date, appId);
            }
        } catch (Exception e){
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("getKeyFromEventStats error: "), TAG);
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return null;
    }

    /**
     * Blocks the caller for up to 10 seconds while the loader runs on `MonitorExecutor`. It
     * returns null when the loader finds no key or fails, and also on timeout or interruption,
     * after logging.
     */
    public ReportData getMonitorInfo() {
        FutureTask<ReportData> futureTask = new FutureTask<>(new MonitorInfoLoader(this));
        try {
            MonitorExecutor.execute(futureTask);
            ReportData monitorInfo = futureTask.get(10, TimeUnit.SECONDS);
            if (monitorInfo != null) {
                return monitorInfo;
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("getRequestFailedInfo futureTask error: "), TAG);
        }
        return null;
    }

    /**
     * Double-checked locking: only the first caller enters the synchronized block and builds the
     * instance, which also queues the purge of old rows.
     */
    public static MonitorDbManager getInstance() {
        if (instance == null) {
            synchronized (MonitorDbManager.class) {
                if (instance == null) {
                    instance = new MonitorDbManager();
                }
            }
        }
        return instance;
    }

    private MonitorDbManager() {
        // The purge is only queued, so the constructor returns before old rows are gone.
        removeObsoleteInfo();
    }


    /**
     * 添加统计记录，如果记录不存在则插入，存在则更新
     *
     * @param appId 应用ID
     * @param date  日期
     * @param stage 阶段名
     * @param reason 失败原因名
     * @param count 次数
     */
    public void addAppStatsRecord(String appId, int date, String stage, String reason, int count) {
        // Example: two calls with count 3 for the same app id, date, stage and reason. The first
        // finds 0 and inserts 3; the second finds 3 and updates the row to 6. Errors are logged
        // and swallowed.
        try {
            // Holding the lock across the lookup and the write stops two writers from both seeing
            // no row and inserting twice.
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // 检查记录是否存在
                int countInDB = getAppStatsCount(db, appId, date, stage, reason);
                Logger2.debug(TAG, "addAppStatsRecord countInDB: " + countInDB);
                // `getAppStatsCount` returns 0 both for a missing row and for a failed lookup, and
                // a stored count of 0 reads the same way. Each of these cases takes the INSERT
                // path.
                if (countInDB > 0) {
                    // 如果记录存在，更新记录
                    db.execSQL("UPDATE app_stats SET count = count + ? WHERE app_id = ? AND date = ? AND stage = ? AND reason = ?",
                            new Object[]{count, appId,
                                    date, stage, reason});
                } else {
                    // 如果记录不存在，插入新记录
                    db.execSQL("INSERT INTO app_stats (app_id, date, stage, reason, count) VALUES (?, ?, ?, ?, ?)",
                            new Object[]{appId, date, stage, reason, count});
                }
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("addAppStatsRecord error: "), TAG);
        }
    }

    /**
     * Same as `queryLatestEventKey` but reads app_stats. It gives (date, app id) of the newest row
     * dated before today, or null.
     */
    private Pair<Integer, String> queryLatestAppKey(SQLiteDatabase db, Cursor cursor) {
        try {
            int targetDate = CommonUtils.getDateDaysAgo(0);

            // 构建SQL查询语句
            String selection = "date < ? ";
            String[] selectionArgs = {String.valueOf(targetDate)};
            String orderBy = "date DESC";
            String limit = "1"; // 限制返回的记录数量为1

            // 使用SQL查询语句获取符合条件的最新数据
            cursor = db.query(
                    "app_stats",
                    new String[]{"app_id", "date"},
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy,
                    limit);

            if (cursor != null && cursor.moveToNext()) {
                // 获取app_id和date
                String appId = cursor.getString(cursor.getColumnIndexOrThrow("app_id"));
                int date = cursor.getInt(cursor.getColumnIndexOrThrow("date"));
                return new Pair<>(date, appId);
            }
        } catch (Exception e){
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("getKeyFromAppStats error: "), TAG);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * 删除距离今天七天之前的所有数据
     */
    public void removeObsoleteInfo() {
        MonitorExecutor.execute(new ObsoleteInfoRemover(this));
    }

    /**
     * 添加事件统计记录，如果记录不存在则插入，存在则更新
     *
     * @param appId 应用ID
     * @param date  日期
     * @param event 事件名
     * @param count 次数
     */
    public void addEventStatsRecord(String appId, int date, String event, int count) {
        // Same read-then-write pattern as `addAppStatsRecord`, keyed by app id, date and event,
        // under the `dbHelper` lock.
        try {
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // 检查记录是否存在
                int countInDB = getEventStatsCount(db, appId, date, event);
                Logger2.debug(TAG, "addEventStatsRecord countInDB: " + countInDB);
                if (countInDB > 0) {
                    // 如果记录存在，更新记录
                    db.execSQL("UPDATE event_stats SET count = count + ? WHERE app_id = ? AND date = ? AND event = ?",
                            new Object[]{count, appId, date, event});
                } else {
                    // 如果记录不存在，插入新记录
                    db.execSQL("INSERT INTO event_stats (app_id, date, event, count) VALUES (?, ?, ?, ?)",
                            new Object[]{appId, date, event, count});
                }
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("addEventStatsRecord error: "), TAG);
        }
    }

    /**
     * Builds an event-to-count map for one date and app id. It yields an empty map when no rows
     * match or the query fails at once, and a partial map if it fails midway. If two rows share an
     * event name, the later one read wins.
     */
    HashMap<String, Integer> queryEventStats(SQLiteDatabase db, Cursor cursor, int date, String appId) {
        HashMap<String, Integer> eventStatsMap = new HashMap<>();

        try {
            // 构建SQL查询语句
            String selection = "app_id = ? AND date = ?";
            String[] selectionArgs = {appId, String.valueOf(date)};

            // 使用query()获取数据
            cursor = db.query("event_stats", new String[]{"event", "count"}, selection, selectionArgs,
                    null, null, null);

            while (cursor.moveToNext()) {
                String event = cursor.getString(cursor.getColumnIndexOrThrow("event"));
                int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                eventStatsMap.put(event, count);
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("getEventStats error: "), TAG);
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return eventStatsMap;
    }

    /**
     * 返回表内符合条件记录的count值，若无记录则返回0
     *
     * @param appId 应用ID
     * @param date  日期
     * @param stage 阶段名
     * @param reason 失败原因名
     */
    private int getAppStatsCount(SQLiteDatabase db, String appId, int date, String stage, String reason) {
        // Returns the count of the first matching app_stats row, or 0 when there is none or the
        // query throws. The error is only logged.
        try {
            String selection = "app_id = ? AND date = ? AND stage = ? AND reason = ?";
            String[] selectionArgs = {appId, String.valueOf(date), stage, reason};

            // 使用query()查询符合条件的记录
            Cursor cursor = db.query("app_stats", new String[]{"count"}, selection, selectionArgs,
                    null, null, null);
            try {
                // 如果游标中有数据，表示记录存在
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                }
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getAppStatsRecordCount error: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Event-table counterpart of `getAppStatsCount`: it returns the first matching count, or 0
     * when there is no row or on error.
     */
    private int getEventStatsCount(SQLiteDatabase db, String appId, int date, String event) {
        try {
            String selection = "app_id = ? AND date = ? AND event = ?";
            String[] selectionArgs = {appId, String.valueOf(date), event};

            // 使用query()查询符合条件的记录
            Cursor cursor = db.query("event_stats", new String[]{"count"}, selection, selectionArgs,
                    null, null, null);
            try {
                // 如果游标中有数据，表示记录存在
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                }
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getEventStatsRecordCount error: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Prefers the app_stats key and falls back to event_stats only when app_stats has no row
     * before today. For example, if app_stats's newest earlier date is D1 and event_stats's is a
     * later D2, D1 is still returned.
     */
    Pair<Integer, String> queryStatsKey(SQLiteDatabase db, Cursor cursor) {
        Pair<Integer, String> pair = queryLatestAppKey(db, cursor);
        if (pair == null) {
            pair = queryLatestEventKey(db, cursor);
        }
        return pair;
    }

    /**
     * Returns stage -> (reason -> count) for one date and app id. It is empty when nothing matches
     * or the query fails at once.
     */
    HashMap<String, HashMap<String, Integer>> queryAppStats(SQLiteDatabase db, Cursor cursor, int date, String appId) {
        HashMap<String, HashMap<String, Integer>> monitorMap = new HashMap<>();

        try {
            // 构建SQL查询语句
            String selection = "app_id = ? AND date = ?";
            String[] selectionArgs = {appId, String.valueOf(date)};
            // This string is passed in the groupBy position of `query`, so rows are grouped by
            // stage and reason, one row per pair.
            String orderBy = "stage, reason";

            // 使用SQL查询语句获取符合条件的数据
            cursor = db.query("app_stats", new String[]{"stage", "reason", "count"},
                    selection, selectionArgs, orderBy, null, null);

            while (cursor.moveToNext()) {
                String stage = cursor.getString(cursor.getColumnIndexOrThrow("stage"));
                String reason = cursor.getString(cursor.getColumnIndexOrThrow("reason"));
                int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));

                // The inner map is created the first time a stage is seen. For example, rows
                // (send, timeout, 2) and (send, io, 1) give {send: {timeout: 2, io: 1}}.
                if (monitorMap.containsKey(stage)) {
                    monitorMap.get(stage).put(reason, count);
                } else {
                    HashMap<String, Integer> reasonMap = new HashMap<>();
                    reasonMap.put(reason, count);
                    monitorMap.put(stage, reasonMap);
                }
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("getAppStats error: "), TAG);
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return monitorMap;
    }

    /**
     * Takes the same (date, app id) pair that `queryStatsKey` yields, but with date first. It
     * deletes matching rows from both tables under the write lock and logs any error.
     */
    public void deleteMonitorInfo(int date, String appId) {
        try {
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = "date = ? AND app_id = ?";
                String[] whereArgs = new String[]{String.valueOf(date), appId};
                db.delete("app_stats", whereClause, whereArgs);
                db.delete("event_stats", whereClause, whereArgs);
            }
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("deleteOTMonitorInfo error: "), TAG);
        }
    }
}
