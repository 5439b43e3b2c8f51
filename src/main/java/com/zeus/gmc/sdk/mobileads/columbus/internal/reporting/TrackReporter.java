/*
 * Static entry points that look up events of topic 100 by name and call their report. Each one
 * checks for a null event, which occurs when the topic's init registered nothing; an unknown topic
 * id would instead throw from TopicManager.getTopic. reportAutoEvents sends OPEN, then
 * DEVICE_DYNAMIC, each under its own gate.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TrackReporter {
    private static final String TAG = "TrackTopic";

    /**
     * Fixed-size list whose order is the send order in reportAutoEvents.
     */
    private static final List<String> autoReportEvents = Arrays.asList("OPEN", "DEVICE_DYNAMIC");

    public static void reportShift(HashMap<String, Object> params) {
        TrackEvent deviceStaticEvent = TopicManager.getEvent(TrackTopicImpl.topicId, "SHIFT");
        if (deviceStaticEvent == null) {
            MLog.d(TAG, "SHIFT mismatch or not support current OS ");
            return;
        }
        // Uses the application context from GlobalHolder rather than one supplied by the caller,
        // and passes the caller map as extras over SHIFT's own fields.
        deviceStaticEvent.report(GlobalHolder.getApplicationContext(), params);
    }

    /**
     * 上报设备静态
     * DEVICE_STATIC（设备静态信息：仅上报一次）
     */
    public static void reportDeviceStatic(Context context) {
        TrackEvent deviceStaticEvent = TopicManager.getEvent(TrackTopicImpl.topicId, "DEVICE_STATIC");
        if (deviceStaticEvent == null) {
            MLog.d(TAG, "DEVICE_STATIC mismatch or not support current OS ");
            return;
        }
        deviceStaticEvent.report(context);
    }

    /**
     * 上报一些信息，根据不同的event来定义上报的时间
     * OPEN、DEVICE_DYNAMIC
     */
    public static void reportAutoEvents(Context context) {
        for (String eventName : autoReportEvents) {
            TrackEvent event = TopicManager.getEvent(TrackTopicImpl.topicId, eventName);
            if (event == null) {
                MLog.d(TAG, "eventId (", eventName, ") mismatch or not support current OS ");
                continue;
            }
            // A false result from one event does not stop the next one.
            event.report(context);
        }
    }

    public static void reportListInfo(Context context) {
        TrackEvent event = TopicManager.getEvent(TrackTopicImpl.topicId, "LIST_INFO");
        if (event == null) {
            MLog.d(TAG, "LIST_INFO mismatch or not support current OS ");
            return;
        }
        event.report(context);
    }
}
