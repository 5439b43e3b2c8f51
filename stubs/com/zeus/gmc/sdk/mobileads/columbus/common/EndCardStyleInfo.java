// Stand-in for the Columbus SDK's EndCardStyleInfo bean: the dynamic end-card style (style id) of an ad record.
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class EndCardStyleInfo {
    private String styleId;

    public String getStyleId() {
        return styleId;
    }

    /** Gson fills the fields from the ad record: nothing is left to parse. */
    public void parse() {
    }

    public void prepare() {
        parse();
    }
}
