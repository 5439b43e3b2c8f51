// Stand-in for the ad SDK's rewarded video callback interface, written from its callers.
package com.xiaomi.miglobaladsdk.rewardedvideoad;

import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

/**
 * The native ad listener's load, impression, click and dislike events, plus the video's own.
 */
public interface RewardedVideoAdCallback extends NativeAdManager.NativeAdManagerListener {
    void onAdStarted();

    void onAdCompleted();

    void onAdRewarded();

    void onAdDismissed();
}
