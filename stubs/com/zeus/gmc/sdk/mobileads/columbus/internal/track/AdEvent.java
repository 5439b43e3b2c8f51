// Stand-in for the Columbus ad SDK's analytics event of a splash or banner ad: the event code (8
// the request, 9 the response, as its callers use them; read as type by the splash renderer and as
// eventType by the banner view) and the ad it concerns. The SDK's event names are given nowhere,
// so the name is the code as text (as in internal.event.EventType).
package com.zeus.gmc.sdk.mobileads.columbus.internal.track;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdInfoEntityBase;

public class AdEvent {
    public final int type;
    public final int eventType;
    public final AdInfoEntityBase adInfo;

    public AdEvent(int type) {
        this(type, null);
    }

    public AdEvent(int type, AdInfoEntityBase adInfo) {
        this.type = type;
        this.eventType = type;
        this.adInfo = adInfo;
    }

    public String getAdEvent() {
        return String.valueOf(type);
    }
}
