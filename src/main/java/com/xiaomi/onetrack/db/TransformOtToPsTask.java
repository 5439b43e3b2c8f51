/*
 * Drains the OT store into the PS store in batches on the DbExecutor thread. Each pass fetches a
 * batch, fills project data through prepareData, and writes the batch to the PS store. Only if
 * that write succeeds does it delete the batch's ids from the OT store. The run stops on a null or
 * empty batch, when hasMore is false, on any exception, or after 100 passes (1000 while debug
 * logging is on).
 */
package com.xiaomi.onetrack.db;

import app.util4.Logger2;

import java.util.ArrayList;

class TransformOtToPsTask implements Runnable {
    final TransformChannelManager manager;

    public TransformOtToPsTask(TransformChannelManager transformChannelManager) {
        this.manager = transformChannelManager;
    }

    @Override
    public void run() {
        try {
            int i = 100;
            for (int i2 = 0; ; i2++) {
                if (Logger2.debugEnabled) {
                    i = 1000;
                }
                if (i2 >= i) {
                    return;
                }
                TransformBatch fetchTransformData = EventManager.getInstance().fetchTransformData();
                if (fetchTransformData == null) {
                    Logger2.log("TransformChannelManager", "OTToPS,need transform data is null");
                    return;
                }
                ArrayList<TransformRecord> arrayList = fetchTransformData.records;
                if (arrayList == null || arrayList.size() == 0) {
                    Logger2.log("TransformChannelManager", "OTToPS,need transform data is null");
                    return;
                }
                TransformChannelManager.prepareData(this.manager, fetchTransformData);
                boolean addTransformData = PubSubEventManager.getInstance().addTransformData(fetchTransformData);
                Logger2.log("TransformChannelManager", "addTransformDataToDB success:" + addTransformData);
                if (addTransformData) {
                    // Deleting only after a successful add keeps the records in the source if the
                    // copy fails. A failed add deletes nothing, and the loop still continues while
                    // hasMore is true.
                    int deleteRecords = EventManager.getInstance().deleteRecords(fetchTransformData.ids);
                    if (deleteRecords == 0) {
                        Logger2.log("TransformChannelManager", "删除数据不成功，deleted：" + deleteRecords);
                    }
                }
                if (!fetchTransformData.hasMore) {
                    Logger2.log("TransformChannelManager", "No more records ");
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.log("TransformChannelManager", "pSDBToOTDB e：" + e.getMessage());
        }
    }
}
