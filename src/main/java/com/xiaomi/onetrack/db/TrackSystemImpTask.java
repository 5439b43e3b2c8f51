/*
 * Runnable that, when ActionHandler allows it, resolves the default topic for the event type and
 * passes the stored data to EventTracker.trackCache. It does nothing when the action is not
 * allowed or no topic resolves.
 */
package com.xiaomi.onetrack.db;

import android.text.TextUtils;

import app.util4.Logger2;
import com.xiaomi.onetrack.util.TopicResolver;

/**
 * 上报Sdk系统曝光数据
 *
 */
class TrackSystemImpTask implements Runnable {

    final EventTracker tracker;
    final String eventType;

    final String projectId;
    final String data;

    public TrackSystemImpTask(EventTracker tracker, String eventType, String projectId, String data) {
        this.tracker = tracker;
        this.eventType = eventType;
        this.projectId = projectId;
        this.data = data;
    }

    @Override
    public void run() {
        if (!ActionHandler.isAllowed()) {
            return;
        }
        String topic = TopicResolver.resolveDefaultTopic(eventType);
        if (TextUtils.isEmpty(topic)) {
            Logger2.info("SystemImpCacheManager", "trackPubSubSystemImpCache defaultTopic is null");
            return;
        }
        // Passes true as the last argument, while UploadPendingTask passes false with no project,
        // topic or data.
        EventTracker.trackCache(tracker, projectId, topic, data, eventType, true);
    }

}
