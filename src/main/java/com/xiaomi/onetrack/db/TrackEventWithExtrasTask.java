/*
 * Runnable that captures a tracker and every event field, so that EventTracker.track runs later on
 * whatever thread executes it. Unlike TrackEventTask, it passes an explicit project ID, topic and
 * extra.
 */
package com.xiaomi.onetrack.db;

class TrackEventWithExtrasTask implements Runnable {

    final EventTracker tracker;
    final String projectId;
    final String topic;
    final String eventName;
    final String eventType;
    final String eventData;
    final String extra;

    public TrackEventWithExtrasTask(EventTracker tracker, String projectId, String topic, String eventName, String eventType, String eventData, String extra) {
        this.tracker = tracker;
        this.projectId = projectId;
        this.topic = topic;
        this.eventName = eventName;
        this.eventType = eventType;
        this.eventData = eventData;
        this.extra = extra;
    }

    @Override
    public void run() {
        EventTracker.track(tracker, projectId, topic, eventName, eventType, eventData, extra);
    }
}
