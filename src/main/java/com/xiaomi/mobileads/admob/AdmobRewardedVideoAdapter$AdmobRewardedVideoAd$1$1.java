/*
 * Receives the full-screen events of one loaded rewarded ad and routes them back into the
 * AdmobRewardedVideoAd held by the load callback that installed it. Clicks and dismissals are
 * logged and posted to the UI thread as RewardedVideoStateRunnable tasks, type 0 for a click and 1
 * for a dismissal. Show failures, impressions and paid events are handled directly in the
 * callback. The ad's delayed-impression helper is told about the impression and is then triggered
 * by the paid event, after the revenue has been recorded.
 */
package com.xiaomi.mobileads.admob;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.xiaomi.miglobaladsdk.rewardedvideoad.RewardedVideoAdCallback;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

class AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1 implements RewardedAdEventCallback {
    /**
     * Load callback that attached this listener; its rewardedAd field is the ad that every event
     * here updates.
     */
    final AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1 loadCallback;

    public AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1(AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1 loadCallback) {
        this.loadCallback = loadCallback;
    }

    // Entry points used by the posted runnables.
    public static void runNotifyDismissed(AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1 eventCallback) {
        eventCallback.notifyDismissed();
    }

    public static void runNotifyClicked(AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1 eventCallback) {
        eventCallback.notifyClicked();
    }

    @Override
    public void onAdClicked() {
        Logger2.i("AdmobNextGenRewardedVideoAdapter", "onAdClicked");
        ThreadHelper.postOnUiThread(new RewardedVideoStateRunnable(this, 0));
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
    public void onAdDismissedFullScreenContent() {
        Logger2.i("AdmobNextGenRewardedVideoAdapter", "onAdDismissedFullScreenContent");
        ThreadHelper.postOnUiThread(new RewardedVideoStateRunnable(this, 1));
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
    public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
        Logger2.e("AdmobNextGenRewardedVideoAdapter", "onAdFailedToShowFullScreenContent, code:" + fullScreenContentError.getCode() + ",msg:" + fullScreenContentError.getMessage());
        // Passes the numeric value of the error code and the SDK message to
        // notifyAdImpressionFailed, without posting to the UI thread as clicks and dismissals do.
        AdmobRewardedVideoAdapter.AdmobRewardedVideoAd admobRewardedVideoAd = this.loadCallback.rewardedAd;
        admobRewardedVideoAd.notifyAdImpressionFailed(admobRewardedVideoAd, fullScreenContentError.getCode().getValue(), fullScreenContentError.getMessage());
    }

    @Override
    public void onAdImpression() {
        Logger2.i("AdmobNextGenRewardedVideoAdapter", "onAdImpression");
        this.loadCallback.rewardedAd.mDelayImpressionOnceHelper.delayImpressionOnce();
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
    public void onAdPaid(@NonNull AdValue adValue) {
        // Value and currency are stored before impressionOnceNow is called, so getAdValue and
        // getAdCurrencyCode already return them at that point; until a paid event arrives they
        // stay at -1 and USD.
        this.loadCallback.rewardedAd.mAdValue = adValue.getValueMicros();
        this.loadCallback.rewardedAd.mAdCurrencyCode = adValue.getCurrencyCode();
        Logger2.i("AdmobNextGenRewardedVideoAdapter", "onAdPaid, value:" + this.loadCallback.rewardedAd.mAdValue + ",currency:" + this.loadCallback.rewardedAd.mAdCurrencyCode);
        this.loadCallback.rewardedAd.mDelayImpressionOnceHelper.impressionOnceNow();
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
    public void onAdShowedFullScreenContent() {
        Logger2.i("AdmobNextGenRewardedVideoAdapter", "onAdShowedFullScreenContent");
    }

    private void notifyClicked() {
        AdmobRewardedVideoAdapter.AdmobRewardedVideoAd admobRewardedVideoAd = this.loadCallback.rewardedAd;
        admobRewardedVideoAd.notifyNativeAdClick(admobRewardedVideoAd);
    }

    private void notifyDismissed() {
        // The app's callback is held weakly and may be unset or already collected. It is notified
        // first when present, and the base-class dismiss notification is sent in every case.
        RewardedVideoAdCallback rewardedVideoAdCallback = null;
        if (this.loadCallback.rewardedAd.adapter.mWeakCallback != null) {
            rewardedVideoAdCallback = this.loadCallback.rewardedAd.adapter.mWeakCallback.get();
        }
        if (rewardedVideoAdCallback != null) {
            rewardedVideoAdCallback.onAdDismissed();
        }
        AdmobRewardedVideoAdapter.AdmobRewardedVideoAd admobRewardedVideoAd = this.loadCallback.rewardedAd;
        admobRewardedVideoAd.notifyFullScreenAdDismiss(admobRewardedVideoAd);
    }
}
