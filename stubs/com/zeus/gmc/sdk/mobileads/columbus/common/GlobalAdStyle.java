// Stand-in for the Columbus SDK's GlobalAdStyle bean: the skip settings of a video ad (skip allowed, rewarded skip,
// interstitial skip offset).
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class GlobalAdStyle {
    private int skipEnable;
    private int rewardSkip;
    private float interstitialSkipOffset;

    public int getSkipEnable() {
        return skipEnable;
    }

    public int getRewardSkip() {
        return rewardSkip;
    }

    public float getInterstitialSkipOffset() {
        return interstitialSkipOffset;
    }
}
