// Stand-in for OneTrack's default event hook (outside analytics SDK): no event is of a special kind until a subclass says so.
package com.xiaomi.onetrack;

public class DefaultEventHook implements OneTrack.IEventHook {

    @Override
    public boolean isCustomDauEvent(String eventName) {
        return false;
    }

    @Override
    public boolean isRecommendEvent(String eventName) {
        return false;
    }

    @Override
    public boolean isTrackIPRegionEvent(String eventName) {
        return false;
    }
}
