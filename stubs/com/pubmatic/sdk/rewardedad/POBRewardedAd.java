// Stand-in for the PubMatic OpenWrap SDK's rewarded ad (no ads are served here).
package com.pubmatic.sdk.rewardedad;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;

public class POBRewardedAd {
    private POBRewardedAdListener listener;

    public void setListener(POBRewardedAdListener listener) {
        this.listener = listener;
    }

    public POBRewardedAdListener getListener() {
        return listener;
    }

    /** The request this rewarded ad was loaded for; none is ever made here, as no ad is requested. */
    public POBRequest getAdRequest() {
        return null;
    }

    /** The events of a rewarded ad. */
    public abstract static class POBRewardedAdListener {
        public void onAdReceived(POBRewardedAd ad) {
        }

        public void onAdFailedToLoad(POBRewardedAd ad, POBError error) {
        }

        public void onAdFailedToShow(POBRewardedAd ad, POBError error) {
        }

        public void onAppLeaving(POBRewardedAd ad) {
        }

        public void onAdOpened(POBRewardedAd ad) {
        }

        public void onAdClosed(POBRewardedAd ad) {
        }

        public void onAdClicked(POBRewardedAd ad) {
        }

        public void onAdExpired(POBRewardedAd ad) {
        }

        public void onAdImpression(POBRewardedAd ad) {
        }
    }
}
