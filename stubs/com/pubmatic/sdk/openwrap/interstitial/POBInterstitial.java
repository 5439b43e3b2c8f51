// Stand-in for the PubMatic OpenWrap SDK's interstitial ad (no ads are served here).
package com.pubmatic.sdk.openwrap.interstitial;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;

public class POBInterstitial {
    private POBInterstitialListener listener;

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public POBInterstitialListener getListener() {
        return listener;
    }

    /** The request this interstitial ad was loaded for; none is ever made here, as no ad is requested. */
    public POBRequest getAdRequest() {
        return null;
    }

    /** The events of an interstitial ad. */
    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {
        }

        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(POBInterstitial ad, POBError error) {
        }

        public void onAppLeaving(POBInterstitial ad) {
        }

        public void onAdOpened(POBInterstitial ad) {
        }

        public void onAdClosed(POBInterstitial ad) {
        }

        public void onAdClicked(POBInterstitial ad) {
        }

        public void onAdExpired(POBInterstitial ad) {
        }

        public void onAdImpression(POBInterstitial ad) {
        }
    }
}
