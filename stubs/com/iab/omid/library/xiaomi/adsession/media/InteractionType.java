// Stand-in for the Open Measurement SDK's InteractionType: a user interaction with a video (no measurement service here).
package com.iab.omid.library.xiaomi.adsession.media;

public enum InteractionType {
    CLICK("click");

    private final String value;

    InteractionType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
