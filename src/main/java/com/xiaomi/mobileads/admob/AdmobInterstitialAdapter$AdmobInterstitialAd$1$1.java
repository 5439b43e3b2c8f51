/*
 * Forwards the ad SDK's events for a loaded interstitial to the owning ad object and to the
 * adapter's weakly held listener, reaching both through outer.owner. Clicks, dismissals and
 * impressions are passed on as tasks posted to the UI thread. Show failures and paid events act
 * directly on the thread that delivers them. Impression and paid events both drive the owner's
 * mDelayImpressionOnceHelper.
 */
package com.xiaomi.mobileads.admob;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

class AdmobInterstitialAdapter$AdmobInterstitialAd$1$1 implements InterstitialAdEventCallback {
    /**
     * Load callback that created this listener; its owner field is the ad whose state every event
     * handler reads or updates.
     */
    final AdmobInterstitialAdapter$AdmobInterstitialAd$1 outer;

    public AdmobInterstitialAdapter$AdmobInterstitialAd$1$1(AdmobInterstitialAdapter$AdmobInterstitialAd$1 loadCallback) {
        outer = loadCallback;
    }

    /**
     * Static entry point that lets outside code run the private click report with a given listener
     * instance.
     */
    public static void runReportAdClick(AdmobInterstitialAdapter$AdmobInterstitialAd$1$1 eventCallback) {
        eventCallback.reportAdClick();
    }

    @Override
    public void onAdClicked() {
        Logger2.i("AdmobNextGenInterstitialAdapter", "onAdClicked");
        // The click is reported from a posted task rather than inline; the task is given this
        // listener and the code 4.
        ThreadHelper.postOnUiThread(new ActionRunnable(this, 4));
    }


    private void reportAdClick() {
        BaseNativeAd ad = outer.owner;
        ad.notifyNativeAdClick(ad);
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        Logger2.i("AdmobNextGenInterstitialAdapter", "onAdDismissedFullScreenContent");
        // The listener is held weakly, so both the reference and the result of get() are checked;
        // if either is null, nothing is posted.
        if (outer.owner.adapter.mWeakCallback != null) {
            InterstitialAdCallback callback = (InterstitialAdCallback)outer.owner.adapter.mWeakCallback.get();
            if (callback != null) {
                ThreadHelper.postOnUiThread(new AutoSuggestDetails(callback, 2));
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
        Logger2.e("AdmobNextGenInterstitialAdapter", "onAdFailedToShowFullScreenContent, code:" + fullScreenContentError.getCode() + ",msg:" + fullScreenContentError.getMessage());
        BaseNativeAd ad = outer.owner;
        // The SDK error code is turned into its numeric value before it is passed on with the
        // message.
        ad.notifyAdImpressionFailed(ad, fullScreenContentError.getCode().getValue(), fullScreenContentError.getMessage());
    }

    @Override
    public void onAdImpression() {
        Logger2.i("AdmobNextGenInterstitialAdapter", "onAdImpression");
        if (outer.owner.adapter.mWeakCallback != null) {
            InterstitialAdCallback callback = (InterstitialAdCallback)outer.owner.adapter.mWeakCallback.get();
            if (callback != null) {
                ThreadHelper.postOnUiThread(new AutoSuggestDetails(callback, 1));
            }
        }
        // Runs after the listener task has been posted, whether or not a listener was present.
        outer.owner.mDelayImpressionOnceHelper.delayImpressionOnce();
    }

    @Override
    public void onAdPaid(@NonNull AdValue adValue) {
        outer.owner.mAdValue = adValue.getValueMicros();
        outer.owner.mAdCurrencyCode = adValue.getCurrencyCode();
        Logger2.debug("AdmobNextGenInterstitialAdapter", "onAdPaid:" + outer.owner.mAdValue + "," + outer.owner.mAdCurrencyCode);
        // The micro-unit value and the currency are stored on the owner before impressionOnceNow
        // is called.
        outer.owner.mDelayImpressionOnceHelper.impressionOnceNow();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Logger2.i("AdmobNextGenInterstitialAdapter", "onAdShowedFullScreenContent");
    }
}
