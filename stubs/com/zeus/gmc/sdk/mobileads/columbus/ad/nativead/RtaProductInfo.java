// Stand-in for the Columbus SDK's RtaProductInfo bean: one RTA product shown by a native ad and its landing page.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

public class RtaProductInfo {
    private String landingPage;

    public String getLandingPage() {
        return landingPage;
    }
}
