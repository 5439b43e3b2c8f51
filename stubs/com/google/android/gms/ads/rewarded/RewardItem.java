// Stand-in for the Google Mobile Ads SDK's reward of a rewarded ad (no ads are served here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
