/*
 * Trims the events database when its file grows past EventManager's size limit by deleting the
 * oldest rows. It estimates an average row size from the file length and the cached event count,
 * turns the excess bytes into a row count, then reads that many _id values in ascending timestamp
 * order while holding the helper's lock. Those ids go to EventManager.removeEvents.
 * afterRemoveExceededEvents then runs, unless the path is null or the computed row count is zero.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.util.Log;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

import java.io.File;
import java.util.ArrayList;

class ExceededEventsRemover implements Runnable {
    public ExceededEventsRemover() {
    }

    @Override
    public void run() {
        File databasePath = AppContext.getContext().getDatabasePath(EventManager.getDbHelper().getDatabaseName());
        if (databasePath != null) {
            long length = databasePath.length();
            Logger2.debug("EventManager", "removeExceededEvents->DB size is " + length + " bytes");
            // A zero cached count is refreshed from the database, because it is the divisor for
            // the average size below; if it is still zero, no rows are removed.
            if (EventManager.getEventCount().get() == 0) {
                EventManager.getEventCount().set(EventManager.getInstance().queryEventCount());
            }
            if (length > EventManager.getMaxDbSize() && EventManager.getEventCount().get() > 0) {
                // remove at most 30 MB worth of the oldest events
                long min = Math.min(length - EventManager.getMaxDbSize(), 31457280L);
                // Example: a 12,000,000-byte file with 1,000 events gives an average of 12,000
                // bytes; with a 10,000,000-byte limit the excess is 2,000,000, so 166 rows are
                // removed.
                long j = length / EventManager.getEventCount().get();
                long j2 = min / j;
                Logger2.debug("EventManager", "exceededSize: " + min + ", averageEventSize: " + j + ", exceededEventsCount: " + j2);
                // The count is zero when the excess is smaller than one average row; returning
                // here also skips afterRemoveExceededEvents.
                if (j2 <= 0) {
                    Log.w(LogUtils.formatTag("EventManager"), "exceededEventsCount<=0, return");
                    return;
                }
                ArrayList arrayList = new ArrayList();
                // Other code that synchronizes on the same helper cannot interleave with this
                // read.
                synchronized (EventManager.getDbHelper()) {
                    Cursor cursor = null;
                    try {
                        // The limit argument caps the rows returned at the computed count; if the
                        // query fails partway, any ids collected so far are still removed.
                        cursor = EventManager.getDbHelper().getWritableDatabase().query("events", new String[]{"_id"}, null, null, null, null, "timestamp ASC", String.valueOf(j2));
                        int columnIndex = cursor.getColumnIndex("_id");
                        while (cursor.moveToNext()) {
                            arrayList.add(Long.valueOf(cursor.getLong(columnIndex)));
                        }
                    } catch (Exception e) {
                        Logger2.error("EventManager", "get exceeded ids error, ", e);
                    } finally {
                        IoUtils.closeCursor(cursor);
                    }
                }
                Logger2.debug("EventManager", "id size is " + arrayList.size());
                EventManager.removeEvents(arrayList);
            }
            EventManager.afterRemoveExceededEvents();
            return;
        }
        Logger2.debug("EventManager", "dbFile is null!");
    }
}
