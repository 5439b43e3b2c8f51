// Stand-in for the Columbus SDK's LIST_INFO report event: the tree does not show what list it carries, so it
// sends the common fields its sibling events send (table, name, time, advertising id) and records nothing.
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;

import java.util.HashMap;

public class ListInfoEvent implements TrackEvent {
    private final TrackTopic topic;

    public ListInfoEvent(TrackTopic trackTopic) {
        this.topic = trackTopic;
    }

    @Override
    public String getEventName() {
        return "LIST_INFO";
    }

    /** The code after SHIFT's 30, in the order TrackTopicImpl registers its events. */
    @Override
    public int getEventCode() {
        return 31;
    }

    @Override
    public HashMap<String, Object> buildParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        putIfValid(params, "configKey", topic.getTableName());
        putIfValid(params, "e", getEventName());
        putIfValid(params, "t", System.currentTimeMillis());
        putIfValid(params, "gaid", AdvertisingIdHolder.getAdvertisingId());
        return params;
    }

    @Override
    public void afterReport(Context context) {
    }
}
