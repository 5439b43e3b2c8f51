// Stand-in for the Columbus ad SDK's analytics event of the ad cache pool: the event code it was made
// with. The SDK's event names are given nowhere, so the name is the code as text (as in EventType).
package com.zeus.gmc.sdk.mobileads.columbus.internal.event;

public class AdEventSource {
    public final int source;

    public AdEventSource(int source) {
        this.source = source;
    }

    public String getEventType() {
        return String.valueOf(source);
    }
}
