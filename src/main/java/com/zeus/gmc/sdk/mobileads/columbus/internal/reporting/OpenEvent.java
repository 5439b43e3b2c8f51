/*
 * Builds the OPEN launch event from the common topic, name, time and advertising id fields, plus
 * the SDK start time, start type and session id held in SdkConfig. It has no report gate of its
 * own, so it goes out on every call, and afterReport keeps no record.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.HashMap;

/**
 * bi上报：
 * 启动事件
 */
public class OpenEvent implements TrackEvent {
    private final TrackTopic topic;

    public OpenEvent(TrackTopic trackTopic) {
        this.topic = trackTopic;
    }

    @Override
    public String getEventName() {
        return "OPEN";
    }

    @Override
    public int getEventCode() {
        return 29;
    }

    @Override
    public HashMap<String, Object> buildParams(Context context) {
        long t = System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<>();
        putIfValid(params, "configKey", topic.getTableName());
        putIfValid(params, "e", getEventName());
        putIfValid(params, "t", System.currentTimeMillis());
        putIfValid(params, "gaid", AdvertisingIdHolder.getAdvertisingId());

        // These values are read from SdkConfig at build time, which on the main-thread path is
        // when the worker runs, not when report was called.
        putIfValid(params, "ts", SdkConfig.getStartTime());
        putIfValid(params, "init_type", SdkConfig.getSessionStartType());

        String sessionId = SdkConfig.getSessionId();
        putIfValid(params, "session_id", sessionId);

        MLog.d(TAG, "open event cost time : " + (System.currentTimeMillis() - t));
        return params;
    }

    /**
     * Nothing is persisted, because OPEN uses the default canReport and stored state never
     * suppresses it.
     */
    @Override
    public void afterReport(Context context) {

    }
}
