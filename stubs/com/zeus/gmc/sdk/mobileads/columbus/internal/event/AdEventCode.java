// Stand-in for the Columbus ad SDK's analytics event code. The SDK's event names are given nowhere,
// so the built name is the code as text (as in EventType).
package com.zeus.gmc.sdk.mobileads.columbus.internal.event;

public class AdEventCode {
    public final int code;

    public AdEventCode(int code) {
        this.code = code;
    }

    public String build() {
        return String.valueOf(code);
    }
}
