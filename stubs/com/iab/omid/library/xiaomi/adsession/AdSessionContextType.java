// Stand-in for the Open Measurement SDK's AdSessionContextType: where the ad session's creative runs (no measurement service here).
package com.iab.omid.library.xiaomi.adsession;

public enum AdSessionContextType {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    private final String value;

    AdSessionContextType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
