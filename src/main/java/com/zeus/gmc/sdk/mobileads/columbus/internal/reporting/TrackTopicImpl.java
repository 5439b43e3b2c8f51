/*
 * Implements topic 100, whose events all write to one table name chosen at class load from
 * SdkConfig.USE_STAGING. The event map starts empty and is filled only by init, which TopicManager
 * calls once while registering. When Commons.isMiui() is true, init returns early, so every
 * getEvent returns null.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.xiaomi.utils.Commons;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.HashMap;
import java.util.Map;

public class TrackTopicImpl implements TrackTopic {
    public static final String topicId = "100";

    private String tag = "TrackTopic";
    private final Map<String, TrackEvent> events;
    /**
     * Static and fixed at class load, so every event of this topic reports the same configKey.
     */
    private static String tableName = SdkConfig.USE_STAGING ? "systemadsolution_columbus_device_user_info_staging" : "systemadsolution_columbus_device_user_info";

    public TrackTopicImpl() {
        this.events = new HashMap<>();
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    /**
     * Returns null for any name that init did not put in the map.
     */
    @Override
    public TrackEvent getEvent(String eventName) {
        return events.get(eventName);
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void init() {
        if (Commons.isMiui()) {
            MLog.d(tag, "event not support MIUI OS.");
            return;
        }
        //静态信息（仅上报一次）
        events.put("DEVICE_STATIC", new DeviceStaticEvent(this));
        //动态信息（按自然日上报）
        events.put("DEVICE_DYNAMIC", new DeviceDynamicEvent(this));
        //启动事件上报
        events.put("OPEN", new OpenEvent(this));
        events.put("SHIFT", new ShiftEvent(this));

        //list info
        events.put("LIST_INFO", new ListInfoEvent(this));
    }
}
