/*
 * Holds a static registry of topics keyed by topic id, filled once in the static initializer with
 * a single TrackTopicImpl whose init runs before it is stored. Lookups go through getTopic, which
 * throws IllegalArgumentException for an empty or unknown id instead of returning null.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.text.TextUtils;
import android.util.ArrayMap;

/**
 * 事件管理类
 */
public class TopicManager {
    private static final String TAG = "TrackTopic";
    private static final ArrayMap<String, TrackTopic> topics;

    static {
        topics = new ArrayMap<>();
        registerAll();
    }

    public static TrackEvent getEvent(String topicId, String eventName) {
        return getTopic(topicId).getEvent(eventName);
    }

    public static TrackTopic getTopic(String topicId) {
        if (TextUtils.isEmpty(topicId) || !topics.containsKey(topicId)) {
            throw new IllegalArgumentException("无效的 TopicId: " + topicId);
        }
        return topics.get(topicId);
    }

    private static void register(TrackTopic topic) {
        topic.init();
        topics.put(topic.getTopicId(), topic);
    }

    private static void registerAll() {
        register(new TrackTopicImpl());
    }
}
