/*
 * Daily cleanup task for the otps_events table. Once the tracked file size passes 10 MB, it counts
 * rows older than the cutoff for each appid, reports each count through
 * MonitorExecutor.recordEvent, and then deletes those rows. After a delete that removes rows, it
 * lowers the shared remaining count, re-reads the file size and calls afterObsoleteDeleted, and
 * the empty flag is then set from that count. At the end of every run the task reposts itself to
 * DbExecutor with a one-day delay, so a single initial post keeps it recurring.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.monitor2.MonitorExecutor;
import com.xiaomi.onetrack.util.IoUtils;
import app.util4.Logger2;

import java.util.Calendar;

class ObsoleteMessageRemover implements Runnable {
    final PubSubEventManager owner;

    public ObsoleteMessageRemover(PubSubEventManager pubSubEventManager) {
        this.owner = pubSubEventManager;
    }

    @Override
    public void run() {
        // 10485760 bytes is 10 MB; below that size, or with no helper, no query runs, but the task
        // still reschedules itself.
        if (PubSubEventManager.getDbHelper() == null || PubSubEventManager.getDbFileSize().get() <= 10485760) {
            Logger2.debug("PubSubEventManager", "dbFileSize:" + PubSubEventManager.getDbFileSize() + ",<10M or DBHelper is null" + PubSubEventManager.getDbHelper() + ", return removeObsolete");
        } else {
            synchronized (PubSubEventManager.getDbHelper()) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase writableDatabase = PubSubEventManager.getDbHelper().getWritableDatabase();
                    // cutoff: midnight seven days ago
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(System.currentTimeMillis());
                    // Field 6 is DAY_OF_YEAR, and the lenient Calendar rolls back across a year
                    // boundary, so day 3 minus 7 becomes late December of the previous year.
                    instance.set(6, instance.get(6) - 7);
                    // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; milliseconds keep
                    // their current value.
                    instance.set(11, 0);
                    instance.set(12, 0);
                    instance.set(13, 0);
                    String[] strArr = {Long.toString(instance.getTimeInMillis())};
                    // The old rows are grouped by appid so each app's count can be reported before
                    // deletion; the delete reuses the same cutoff argument.
                    cursor = writableDatabase.query("otps_events", new String[]{"appid", "count(*) as count"}, "timestamp < ? ", strArr, "appid", null, null);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            String string = cursor.getString(cursor.getColumnIndex("appid"));
                            int i = cursor.getInt(cursor.getColumnIndex("count"));
                            Logger2.debug("PubSubEventManager", "removeObsoleteMessages: appId=" + string + ", count=" + i);
                            MonitorExecutor.recordEvent(string, "", "do", "", i);
                        }
                        int delete = writableDatabase.delete("otps_events", "timestamp < ? ", strArr);
                        Logger2.debug("PubSubEventManager", "*** deleted obsolete item count=" + delete);
                        if (delete > 0) {
                            // addAndGet(-delete) subtracts the deleted rows from the shared
                            // remaining count and logs the new total.
                            Logger2.debug("PubSubEventManager", "*** delete obsolete record success, remains=" + PubSubEventManager.getRemainCount().addAndGet(-delete));
                            PubSubEventManager.getDbFileSize().set(PubSubEventManager.queryDbFileSize());
                            PubSubEventManager.afterObsoleteDeleted();
                        } else {
                            Logger2.debug("PubSubEventManager", "*** delete obsolete record failed, remains=" + PubSubEventManager.getRemainCount().get());
                        }
                    } else {
                        Logger2.debug("PubSubEventManager", "no obsolete record, remains=" + PubSubEventManager.getRemainCount().get());
                    }
                    // This runs whether or not anything was deleted, so the empty flag follows the
                    // counter after every pass that finishes without an exception.
                    PubSubEventManager.setEmpty(PubSubEventManager.getRemainCount().get() == 0);
                } catch (Exception e) {
                    Logger2.warn("PubSubEventManager", "remove obsolete messages failed with " + e);
                } finally {
                    IoUtils.closeQuietly(cursor);
                }
            }
        }
        // run again in one day
        DbExecutor.postDelayed(this, 86400000);
    }
}
