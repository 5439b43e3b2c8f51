/*
 * Trims the pub/sub event database once its file grows past PubSubEventManager's maximum size. It
 * estimates how many events to drop from the file size and the event counter, reads that many
 * oldest row IDs from otps_events under a lock on the shared database helper, and deletes them
 * through PubSubEventManager. When the counter is zero it is first seeded from EventManager's
 * count.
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
import java.util.List;

class RemoveExceededEventsTask implements Runnable {
    public RemoveExceededEventsTask() {
    }

    @Override
    public void run() {
        File dbFile = AppContext.getInstance().getDatabasePath(PubSubEventManager.getDbHelper().getDatabaseName());
        if (dbFile != null) {
            long dbSize = dbFile.length();
            Logger2.info("PubSubEventManager", "removeExceededEvents->DB size is "
                    + dbSize + " bytes");
            long exceededEventsCount = 0;
            // Seeding the counter lets the average-size estimate run on the first pass.
            if (PubSubEventManager.getEventCounter().get() == 0) {
                PubSubEventManager.getEventCounter().set(EventManager.getInstance().getEventCount());
            }
            // The counter must be positive, because it is the divisor in the average event size.
            if (dbSize > PubSubEventManager.getMaxDbSize() && PubSubEventManager.getEventCounter().get() > 0) {
                // at most 30 MB worth of events are removed per run
                long exceededSize = Math.min(dbSize - PubSubEventManager.getMaxDbSize(), 31457280L);
                long averageEventSize = dbSize / PubSubEventManager.getEventCounter().get();
                exceededEventsCount = exceededSize / averageEventSize;
                Logger2.info("PubSubEventManager", "exceededSize: " + exceededSize + ", averageEventSize: " + averageEventSize + ", exceededEventsCount: " + exceededEventsCount);
                // This happens when the average event is larger than the excess. This early return
                // also skips onRemoveFinished.
                if (exceededEventsCount <= 0) {
                    Log.w(LogUtils.formatTag("PubSubEventManager"), "exceededEventsCount<=0, return");
                    return;
                }
                List<Long> exceededIds = new ArrayList<>();
                synchronized (PubSubEventManager.getDbHelper()) {
                    Cursor cursor = null;
                    try {
                        cursor = PubSubEventManager.getDbHelper().getWritableDatabase().query("otps_events", new String[]{"_id"}, null, null, null, null,
                                "timestamp ASC", String.valueOf(exceededEventsCount));
                        int columnIndexId = cursor.getColumnIndex("_id");
                        while (cursor.moveToNext()) {
                            exceededIds.add(cursor.getLong(columnIndexId));
                        }
                    } catch (Exception e) {
                        // The IDs collected before the error are still deleted below.
                        Logger2.error("PubSubEventManager", "get exceeded ids error, ", e);
                    } finally {
                        IoUtils.close(cursor);
                    }
                }
                Logger2.info("PubSubEventManager", "id size is " + exceededIds.size());
                PubSubEventManager.deleteEventsByIds(exceededIds);
            }
            // Runs both after a trim and when the file is within the limit, but not after the
            // early return or when the file is null.
            PubSubEventManager.onRemoveFinished();
        } else {
            Logger2.info("PubSubEventManager", "dbFile is null!");
        }
    }
}
