// Stand-in for the Open Measurement SDK's ImpressionType: what counts as the impression (no measurement service here).
package com.iab.omid.library.xiaomi.adsession;

public enum ImpressionType {
    BEGIN_TO_RENDER("beginToRender"),
    VIEWABLE("viewable"),
    AUDIBLE("audible");

    private final String value;

    ImpressionType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
