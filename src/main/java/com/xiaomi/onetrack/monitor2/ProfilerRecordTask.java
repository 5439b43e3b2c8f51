/*
 * Runnable that writes one map of profiler event counts to ProfilerMonitorDbManager under the date
 * returned by CommonUtils.getDate(0).
 */
package com.xiaomi.onetrack.monitor2;

import com.xiaomi.onetrack.data.monitor.ProfilerMonitorDbManager;
import app.utils.CommonUtils;
import app.util4.Logger2;

import java.util.Map;

class ProfilerRecordTask implements Runnable {
    /**
     * Keeps the caller's map itself, so changes made to it before the task runs are what gets
     * written.
     */
    final Map info;

    public ProfilerRecordTask(Map exceedDiscardEventInfo) {
        this.info = exceedDiscardEventInfo;
    }


    @Override
    public void run() {
        try {
            ProfilerMonitorDbManager.getInstance().addRecordInfo(CommonUtils.getDate(0), info);
        } catch (Exception e) {
            // Swallowing the exception keeps a failed write from ending the pool's only thread.
            Logger2.warn("ProfilerMonitorExecutor", "addRecordInfo failed with " + e.getMessage());
        }
    }
}
