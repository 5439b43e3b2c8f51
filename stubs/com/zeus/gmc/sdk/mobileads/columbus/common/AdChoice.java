// Stand-in for the Columbus SDK's AdChoice bean: the ad-choices icon and the page it opens.
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class AdChoice {
    private String imageUrl;
    private String clickUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
