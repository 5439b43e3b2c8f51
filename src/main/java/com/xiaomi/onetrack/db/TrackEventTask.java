/*
 * Runnable that defers one EventTracker.track call, using the tracker, event name, type and data
 * captured at construction and passing null for the project ID, topic and extra.
 */
package com.xiaomi.onetrack.db;

class TrackEventTask implements Runnable {

    final EventTracker tracker;
    final String eventName;
    final String eventType;
    final String eventData;

    public TrackEventTask(EventTracker tracker, String eventName, String eventType, String eventData) {
        this.tracker = tracker;
        this.eventName = eventName;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        EventTracker.track(tracker, null, null, eventName, eventType, eventData, null);
    }
}
