// Stand-in for the Columbus ad SDK's analytics event type: an event code (0 view, 1 click, 8 net
// state, 9 fill state, as its callers use them) with the ad it concerns. The SDK's event names are
// given nowhere, so the name is the code as text.
package com.zeus.gmc.sdk.mobileads.columbus.internal.event;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;

public class EventType {
    public final int code;
    public final NativeAdInfo adInfo;

    public EventType(int code, NativeAdInfo adInfo) {
        this.code = code;
        this.adInfo = adInfo;
    }

    public String getName() {
        return String.valueOf(code);
    }
}
