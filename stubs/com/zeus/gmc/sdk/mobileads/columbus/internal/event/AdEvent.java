// Stand-in for the Columbus ad SDK's analytics event of a native ad manager: the event code (8 the
// request, 9 the response, as its callers use them). The SDK's event names are given nowhere, so the
// name is the code as text (as in EventType).
package com.zeus.gmc.sdk.mobileads.columbus.internal.event;

public class AdEvent {
    public final int eventType;

    public AdEvent(int eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return String.valueOf(eventType);
    }
}
