// Stand-in for the Open Measurement SDK's Position: where a video plays (no measurement service here).
package com.iab.omid.library.xiaomi.adsession.media;

public enum Position {
    STANDALONE("standalone");

    private final String value;

    Position(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
