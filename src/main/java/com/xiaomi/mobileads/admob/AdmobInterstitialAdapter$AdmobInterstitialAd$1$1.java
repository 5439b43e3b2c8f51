package com.xiaomi.mobileads.admob;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.utils.ThreadHelper;

class AdmobInterstitialAdapter$AdmobInterstitialAd$1$1 implements InterstitialAdEventCallback {
    final AdmobInterstitialAdapter$AdmobInterstitialAd$1 outer;

    public AdmobInterstitialAdapter$AdmobInterstitialAd$1$1(AdmobInterstitialAdapter$AdmobInterstitialAd$1 loadCallback) {
        outer = loadCallback;
    }

    /**
     * Static entry for the posted click task.
     */
    public static void runReportAdClick(AdmobInterstitialAdapter$AdmobInterstitialAd$1$1 eventCallback) {
        eventCallback.reportAdClick();
    }

    @Override
    public void onAdClicked() {
        ok.AdLog.i("AdmobNextGenInterstitialAdapter", "onAdClicked");
        ThreadHelper.postOnUiThread(new ActionRunnable(this, 4));
    }


    private void reportAdClick() {
        // The ad is both the receiver and the argument of the click notification.
        BaseNativeAd ad = outer.owner;
        ad.notifyNativeAdClick(ad);
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        ok.AdLog.i("AdmobNextGenInterstitialAdapter", "onAdDismissedFullScreenContent");
        // If the callback was never set or has been collected, dismissal is not forwarded.
        if (outer.owner.adapter.mWeakCallback != null) {
            InterstitialAdCallback callback = (InterstitialAdCallback)outer.owner.adapter.mWeakCallback.get();
            if (callback != null) {
                ThreadHelper.postOnUiThread(new AutoSuggestDetails(callback, 2));
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
        // Only logged. Neither the caller's callback nor the adapter listener is told about the
        // failure.
        ok.AdLog.e("AdmobNextGenInterstitialAdapter", "onAdFailedToShowFullScreenContent, code:" + fullScreenContentError.getCode() + ",msg:" + fullScreenContentError.getMessage());
    }

    @Override
    public void onAdImpression() {
        ok.AdLog.i("AdmobNextGenInterstitialAdapter", "onAdImpression");
        if (outer.owner.adapter.mWeakCallback != null) {
            InterstitialAdCallback callback = (InterstitialAdCallback)outer.owner.adapter.mWeakCallback.get();
            if (callback != null) {
                ThreadHelper.postOnUiThread(new AutoSuggestDetails(callback, 1));
            }
        }
        // Runs after the callback is posted. onAdPaid below drives the same helper.
        outer.owner.mDelayImpressionOnceHelper.delayImpressionOnce();
    }

    @Override
    public void onAdPaid(@NonNull AdValue adValue) {
        // The value is in micros: 2500000 micros is 2.5 units of mAdCurrencyCode.
        outer.owner.mAdValue = adValue.getValueMicros();
        outer.owner.mAdCurrencyCode = adValue.getCurrencyCode();
        ok.AdLog.debug("AdmobNextGenInterstitialAdapter", "onAdPaid:" + outer.owner.mAdValue + "," + outer.owner.mAdCurrencyCode);
        outer.owner.mDelayImpressionOnceHelper.impressionOnceNow();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ok.AdLog.i("AdmobNextGenInterstitialAdapter", "onAdShowedFullScreenContent");
    }
}
