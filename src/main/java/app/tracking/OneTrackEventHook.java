/*
 * Tells OneTrack which events count as recommend events, using the fixed name set in
 * OneTrackStore; no event counts as a custom DAU or IP-region event.
 */
package app.tracking;

import com.xiaomi.onetrack.OneTrack;

public final class OneTrackEventHook implements OneTrack.IEventHook {
    @Override
    public final boolean isCustomDauEvent(String eventName) {
        return false;
    }

    @Override
    public final boolean isRecommendEvent(String eventName) {
        return OneTrackStore.eventNames.contains(eventName);
    }

    @Override
    public final boolean isTrackIPRegionEvent(String eventName) {
        return false;
    }
}
