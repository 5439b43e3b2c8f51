/*
 * Receives the outcome of an interstitial load request for one AdmobInterstitialAd. On success it
 * stores the ad, records the response id, attaches an event listener and tells the adapter that
 * the ad has loaded. On failure it clears the stored ad and posts a task that reports the error
 * code to the adapter.
 */
package com.xiaomi.mobileads.admob;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

class AdmobInterstitialAdapter$AdmobInterstitialAd$1 implements AdLoadCallback<InterstitialAd> {
    final AdmobInterstitialAdapter.AdmobInterstitialAd owner;

    public AdmobInterstitialAdapter$AdmobInterstitialAd$1(AdmobInterstitialAdapter.AdmobInterstitialAd ad) {
    owner=ad;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Logger2.i("AdmobNextGenInterstitialAdapter", "onAdLoaded");
        // The annotation is not enforced at runtime, so a null ad is still rejected; in that case
        // the adapter is never told about the load.
        if (interstitialAd == null) {
            Logger2.e("AdmobNextGenInterstitialAdapter", "onAdLoaded failed, interstitialAd is null");
            return;
        }
        this.owner.mInterstitialAd = interstitialAd;
        ResponseInfo responseInfo = this.owner.mInterstitialAd.getResponseInfo();
        if (responseInfo != null) {
            this.owner.setAdmobRespnseId(responseInfo.getResponseId());
        }

        // The event listener is attached before the adapter is notified, so events that follow the
        // load notification reach it.
        interstitialAd.setAdEventCallback(new AdmobInterstitialAdapter$AdmobInterstitialAd$1$1(this));
        AdmobInterstitialAdapter.AdmobInterstitialAd adAbstractAd = this.owner;
        adAbstractAd.adapter.notifyNativeAdLoaded(adAbstractAd);
    }

    /**
     * Static entry point that lets the posted failure task call the private report method.
     */
    public static void runReportLoadFailure(AdmobInterstitialAdapter$AdmobInterstitialAd$1 loadCallback, LoadAdError loadAdError) {
        loadCallback.reportLoadFailure(loadAdError);
    }

    @Override
    public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
        Logger2.debug("AdmobNextGenInterstitialAdapter", "onAdFailedToLoad: " + loadAdError.getCode());
        // Clearing the field means no earlier ad object remains stored after a failed load.
        this.owner.mInterstitialAd = null;

        // The failure is reported from a task posted to the UI thread, not inline in this
        // callback.
        ThreadHelper.postOnUiThread(new TaskRunnable(5, this, loadAdError));

    }

    private void reportLoadFailure(LoadAdError loadAdError) {
        AdmobInterstitialAdapter abstractNativeAd = this.owner.adapter;
        // String.valueOf turns the error code into the text form that notifyNativeAdFailed takes.
        abstractNativeAd.notifyNativeAdFailed(String.valueOf(loadAdError.getCode()));
    }

}
