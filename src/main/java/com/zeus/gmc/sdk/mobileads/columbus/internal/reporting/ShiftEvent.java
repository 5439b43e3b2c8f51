/*
 * Builds the SHIFT event from the common topic, name, time and advertising id fields, plus the
 * current session id, and keeps no state. TrackReporter.reportShift passes caller fields that
 * mergeParams lays over these, so a caller key such as t replaces the built one.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;

import java.util.HashMap;

/**
 * bi上报：
 * SHIFT
 */
public class ShiftEvent implements TrackEvent {
    private final TrackTopic topic;

    public ShiftEvent(TrackTopic trackTopic) {
        this.topic = trackTopic;
    }

    @Override
    public String getEventName() {
        return "SHIFT";
    }

    @Override
    public int getEventCode() {
        return 30;
    }

    @Override
    public HashMap<String, Object> buildParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        putIfValid(params, "configKey", topic.getTableName());
        putIfValid(params, "e", getEventName());
        putIfValid(params, "t", System.currentTimeMillis());
        putIfValid(params, "gaid", AdvertisingIdHolder.getAdvertisingId());

        // A null or empty session id is left out of the payload by putIfValid.
        String sessionId = SdkConfig.getSessionId();
        putIfValid(params, "session_id", sessionId);
        return params;
    }

    @Override
    public void afterReport(Context context) {

    }
}
