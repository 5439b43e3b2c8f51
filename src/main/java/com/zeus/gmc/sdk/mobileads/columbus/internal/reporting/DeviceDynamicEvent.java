/*
 * Reports the device's changing state as the DEVICE_DYNAMIC event of its owning topic. The first
 * report goes out unconditionally; later ones go out only after a natural day has passed and the
 * stored device-data digest differs. canReport reads the records kept in ReportRecords, and
 * buildParams takes a snapshot of current values. afterReport then writes back the reported flag,
 * a fresh digest and the report time, so the next canReport compares against this report.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.platform.DeviceInfoUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.storage.StorageUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.HashMap;

/**
 * bi上报：
 * 动态信息
 */
public class DeviceDynamicEvent implements TrackEvent {
    /**
     * Owning topic, read only for its table name, which goes into every payload as configKey.
     */
    private final TrackTopic topic;

    public DeviceDynamicEvent(TrackTopic trackTopic) {
        this.topic = trackTopic;
    }

    @Override
    public String getEventName() {
        return "DEVICE_DYNAMIC";
    }

    @Override
    public int getEventCode() {
        return 28;
    }

    @Override
    public boolean canReport(Context context) {
        // No report recorded yet: the event goes out with no day or change check.
        if (!ReportRecords.isDynamicInfoReported(context)) {
            MLog.d(TAG, "device dynamic info can report.");
            return true;
        }
        // Both conditions must hold, so a new day with unchanged data, or changed data on the same
        // day, is skipped.
        if (ReportRecords.isAcrossNaturalDay(context) && ReportRecords.isDeviceDataChanged(context)) {
            MLog.d(TAG, "device dynamic info can report across natural days");
            return true;
        }
        return false;
    }

    @Override
    public HashMap<String, Object> buildParams(Context context) {
        // Start time used only for the cost-time log below; the payload's t is sampled separately.
        long t = System.currentTimeMillis();

        HashMap<String, Object> params = new HashMap<>();
        putIfValid(params, "configKey", topic.getTableName());
        putIfValid(params, "e", getEventName());
        putIfValid(params, "t", System.currentTimeMillis());
        putIfValid(params, "gaid", AdvertisingIdHolder.getAdvertisingId());
        // The boolean is sent as 1 or 0, which putIfValid always keeps, while a -1 from the other
        // getters drops that key.
        putIfValid(params, "adb", DeviceInfoUtils.isAdbEnabled(context) ? 1 : 0);
        putIfValid(params, "acbs", AndroidUtils.getEnabledAccessibilityServices(context));
        putIfValid(params, "fs", StorageUtils.getDataAvailableSpaceMb());
        putIfValid(params, "bootcount", AndroidUtils.getBootCount(context));

        MLog.d(TAG, "dynamic event cost time : " + (System.currentTimeMillis() - t));

        return params;
    }

    @Override
    public void afterReport(Context context) {
        // These three writes are what canReport reads next time; they run only after the payload
        // has been handed to the tracker.
        ReportRecords.markDynamicInfoReported(context);
        ReportRecords.saveDeviceDataMd5(context, AndroidUtils.generateDeviceDataMd5(context));
        ReportRecords.saveDynamicReportTime(context);
    }
}
