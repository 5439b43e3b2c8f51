// Stand-in for the Pangle (ByteDance ad SDK) ad request slot that PangleBannerAd looks for in a loaded ad: no ad loads, so no slot holds a bid markup.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String bidAdm;

    public String getBidAdm() {
        return bidAdm;
    }
}
