// Stand-in for the Columbus SDK's VideoStyleInfo bean: the dynamic video player style (style id, skip offset) of an ad record.
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class VideoStyleInfo {
    private String styleId;
    private float skipOffset;

    public String getStyleId() {
        return styleId;
    }

    public float getSkipOffset() {
        return skipOffset;
    }

    /** Gson fills the fields from the ad record: nothing is left to parse. */
    public void parse() {
    }

    public void prepare() {
        parse();
    }
}
