// Stand-in for the Open Measurement SDK's Owner: who reports an event (no measurement service here).
package com.iab.omid.library.xiaomi.adsession;

public enum Owner {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    private final String value;

    Owner(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
