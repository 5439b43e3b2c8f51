// Stand-in for the Google Mobile Ads SDK's load callback of the rewarded ad (no ads are served here).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
