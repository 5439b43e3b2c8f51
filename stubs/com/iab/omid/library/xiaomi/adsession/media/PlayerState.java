// Stand-in for the Open Measurement SDK's PlayerState: the video player's state (no measurement service here).
package com.iab.omid.library.xiaomi.adsession.media;

public enum PlayerState {
    NORMAL("normal"),
    EXPANDED("expanded"),
    COLLAPSED("collapsed"),
    FULLSCREEN("fullscreen");

    private final String value;

    PlayerState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
