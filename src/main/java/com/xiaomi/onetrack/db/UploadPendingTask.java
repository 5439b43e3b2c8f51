/*
 * Runnable that, when ActionHandler allows it, calls EventTracker.trackCache for the event type
 * with null project, topic and data, and with the last flag set to false.
 */
package com.xiaomi.onetrack.db;

class UploadPendingTask implements Runnable {

    final EventTracker tracker;
    final String eventType;

    public UploadPendingTask(EventTracker tracker, String eventType) {
        this.tracker = tracker;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        if (!ActionHandler.isAllowed()) {
            return;
        }
        EventTracker.trackCache(tracker, null, null, null, eventType, false);
    }

}
