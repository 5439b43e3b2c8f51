/*
 * Receives the load result of one RewardedAd request made by an AdmobRewardedVideoAd. Success and
 * failure are both logged and then posted to the UI thread as AdmobCallbackDispatcher tasks (10
 * for loaded, 9 for failed). On success, handleAdLoadedOnMain stores the SDK ad, records its
 * response id, attaches the event listener and announces the ad to the adapter. On failure the ad
 * is unregistered and the adapter is notified with the error code.
 */
package com.xiaomi.mobileads.admob;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

class AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1 implements AdLoadCallback<RewardedAd> {
    final AdmobRewardedVideoAdapter.AdmobRewardedVideoAd rewardedAd;

    public AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1(AdmobRewardedVideoAdapter.AdmobRewardedVideoAd admobRewardedVideoAd) {
        this.rewardedAd = admobRewardedVideoAd;
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        Logger2.i("AdmobNextGenRewardedVideoAdapter", "onAdLoaded");
        ThreadHelper.postOnUiThread(new AdmobCallbackDispatcher(10, this, rewardedAd));
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Logger2.e("AdmobNextGenRewardedVideoAdapter", "onAdFailedToLoad, code:" + loadAdError.getCode() + ",msg:" + loadAdError.getMessage());
        ThreadHelper.postOnUiThread(new AdmobCallbackDispatcher(9, this, loadAdError));
    }

    // Entry points used by the posted runnables.
    public static void runNotifyAdFailedToLoad(AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1 loadCallback, LoadAdError loadAdError) {
        loadCallback.notifyAdFailedToLoad(loadAdError);
    }

    public static void runNotifyAdLoaded(AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1 loadCallback, RewardedAd rewardedAd) {
        loadCallback.notifyAdLoaded(rewardedAd);
    }

    private void handleAdLoadedOnMain(RewardedAd rewardedAd) {
        // Only a non-null ad is stored and announced; a null one produces neither a loaded nor a
        // failed notification.
        if (rewardedAd != null) {
            this.rewardedAd.mRewardedVideoAd = rewardedAd;
            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            if (responseInfo != null) {
                this.rewardedAd.setAdmobRespnseId(responseInfo.getResponseId());
            }
            // The listener is attached before the adapter is told of the load, so the ad already
            // reports events by the time anyone can show it.
            rewardedAd.setAdEventCallback(new AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1(this));
            AdmobRewardedVideoAdapter.AdmobRewardedVideoAd admobRewardedVideoAd = this.rewardedAd;
            admobRewardedVideoAd.adapter.notifyNativeAdLoaded(admobRewardedVideoAd);
        }
    }

    private void notifyAdFailedToLoad(LoadAdError loadAdError) {
        // Unregistering first runs the base-class cleanup and destroys any SDK ad already held.
        // The failure is reported as the string form of the error code.
        this.rewardedAd.unregisterView();
        this.rewardedAd.adapter.notifyNativeAdFailed(String.valueOf(loadAdError.getCode()));
    }

    private void notifyAdLoaded(RewardedAd rewardedAd) {
        handleAdLoadedOnMain(rewardedAd);
    }
}
