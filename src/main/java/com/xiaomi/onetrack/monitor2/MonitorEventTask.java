/*
 * Runnable that writes one monitoring record to MonitorDbManager using the date from
 * CommonUtils.getDate(0). It is meant to run on MonitorExecutor's single handler thread.
 */
package com.xiaomi.onetrack.monitor2;

import android.text.TextUtils;

import com.xiaomi.onetrack.data.monitor.MonitorDbManager;
import app.utils.CommonUtils;

class MonitorEventTask implements Runnable {
    final String appId;
    final String type;
    final String subType;
    final int taskId;
    final String extraType;

    /**
     * The priority argument is stored as taskId and packageName as extraType.
     */
    public MonitorEventTask(String appId, String eventMainType, String eventSubType, int priority, String packageName) {
        this.appId = appId;
        type = eventMainType;
        subType = eventSubType;
        taskId = priority;
        extraType = packageName;
    }

    @Override
    public void run() {
        MonitorDbManager.getInstance().addAppStatsRecord(appId, CommonUtils.getDate(0), type, subType, taskId);
        // Runs for type "bu" or for any non-empty subType other than "su"; for example type "x"
        // with subType "su" writes only the app stats record.
        if ("bu".equals(type) || (!TextUtils.isEmpty(subType) && !"su".equals(subType))) {
            MonitorDbManager.getInstance().addEventStatsRecord(appId, CommonUtils.getDate(0), extraType, taskId);
        }
    }
}
