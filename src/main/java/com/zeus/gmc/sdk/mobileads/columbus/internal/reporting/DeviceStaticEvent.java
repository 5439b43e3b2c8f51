/*
 * Reports the device's fixed traits (camera and CPU details, total storage, platform flags, system
 * build time) as the DEVICE_STATIC event. canReport refuses as soon as ReportRecords says the
 * static data was collected, and afterReport sets that flag, so after one completed pass the event
 * is skipped. buildParams reads each value fresh, and putIfValid drops any getter result that is
 * null, -1 or an empty string, leaving that key out of the payload.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.platform.DeviceInfoUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.storage.StorageUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.HashMap;

/**
 * bi上报：
 * 静态信息
 */
public class DeviceStaticEvent implements TrackEvent {
    private final TrackTopic topic;

    public DeviceStaticEvent(TrackTopic trackTopic) {
        this.topic = trackTopic;
    }

    @Override
    public String getEventName() {
        return "DEVICE_STATIC";
    }

    @Override
    public int getEventCode() {
        return 27;
    }

    @Override
    public boolean canReport(Context context) {
        // Once the data is marked collected, report stops here and returns false, so no work is
        // queued.
        if (ReportRecords.isStaticInfoCollected(context)) {
            MLog.d(TAG, "device static info has collected, return.");
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> buildParams(Context context) {
        long t = System.currentTimeMillis();

        HashMap<String, Object> params = new HashMap<>();
        putIfValid(params, "configKey", topic.getTableName());
        putIfValid(params, "e", getEventName());
        putIfValid(params, "t", System.currentTimeMillis());
        putIfValid(params, "gaid", AdvertisingIdHolder.getAdvertisingId());
        putIfValid(params, "camera_count", DeviceInfoUtils.getCameraCount(context));
        putIfValid(params, "cpu_num", DeviceInfoUtils.getCpuCount());
        putIfValid(params, "cpu_abi", DeviceInfoUtils.getCpuAbi());
        putIfValid(params, "cpu_max_freq", DeviceInfoUtils.getCpuMaxFreq());
        putIfValid(params, "cpu_min_freq", DeviceInfoUtils.getCpuMinFreq());

        putIfValid(params, "total_space", StorageUtils.getDataTotalSpaceMb());

        // Each flag maps true to 1 and false to 0, so these keys are always present, unlike the
        // numeric and text values above, which may be dropped.
        putIfValid(params, "rooted", DeviceInfoUtils.isRooted() ? 1 : 0);
        putIfValid(params, "isEmulator", DeviceInfoUtils.isEmulator(context) ? 1 : 0);
        putIfValid(params, "isTablet", DeviceInfoUtils.isTablet(context) ? 1 : 0);
        putIfValid(params, "tv", DeviceInfoUtils.isTv(context) ? 1 : 0);
        putIfValid(params, "gy", DeviceInfoUtils.hasGyroscope(context) ? 1 : 0);
        putIfValid(params, "dm", DeviceInfoUtils.isDeveloperMode(context) ? 1 : 0);
        putIfValid(params, "hdr", DeviceInfoUtils.isHdrSupported(context) ? 1 : 0);
        putIfValid(params, "sys_compiling_time", DeviceInfoUtils.getSystemBuildTime(context));
        MLog.d(TAG, "static event cost time : " + (System.currentTimeMillis() - t));

        return params;
    }

    @Override
    public void afterReport(Context context) {
        // The flag is set after the tracker call, so an exception thrown earlier by buildParams or
        // track leaves it unset and the next call tries again.
        ReportRecords.markStaticInfoCollected(context);
        MLog.d(TAG, "device static info mark collected.");
    }
}
