/*
 * Drains the PS store into the OT store in batches on the DbExecutor thread. Records are written
 * as fetched, with no prepareData step. Each pass deletes the copied ids from the PS store only
 * after the OT write succeeds. The run ends on a null or empty batch, when there are no more
 * records, on an exception, or at the pass limit.
 */
package com.xiaomi.onetrack.db;

import app.util4.Logger2;

import java.util.ArrayList;

class TransformPsToOtTask implements Runnable {
    final TransformChannelManager manager;

    public TransformPsToOtTask(TransformChannelManager transformChannelManager) {
        this.manager = transformChannelManager;
    }

    @Override
    public void run() {
        try {
            int i = 100;
            // The limit is 100 passes, raised to 1000 while debug logging is enabled. For example,
            // with debug on, passes 0 through 999 run before the task returns.
            for (int i2 = 0; ; i2++) {
                if (Logger2.debugEnabled) {
                    i = 1000;
                }
                if (i2 >= i) {
                    return;
                }
                TransformBatch fetchTransformData = PubSubEventManager.getInstance().fetchTransformData();
                if (fetchTransformData == null) {
                    Logger2.log("TransformChannelManager", "PSToOT,need transform data is null");
                    return;
                }
                ArrayList<TransformRecord> arrayList = fetchTransformData.records;
                if (arrayList == null || arrayList.size() == 0) {
                    Logger2.log("TransformChannelManager", "PSToOT,need transform data is null");
                    return;
                }
                boolean addTransformData = EventManager.getInstance().addTransformData(fetchTransformData);
                Logger2.log("TransformChannelManager", "addTransformDataToDB success:" + addTransformData);
                if (addTransformData) {
                    int deleteRecords = PubSubEventManager.getInstance().deleteRecords(fetchTransformData.ids);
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
