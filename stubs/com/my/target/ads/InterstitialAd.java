// Stand-in for myTarget's InterstitialAd: no ads are served, so load ends in onNoAd and show does nothing.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.BaseAd;
import com.my.target.common.models.IAdLoadingError;

public class InterstitialAd extends BaseAd {
    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) {
        super(slotId);
    }

    public InterstitialAdListener getListener() {
        return listener;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        postNoAd(() -> {
            if (listener != null) {
                listener.onNoAd(NO_AD, this);
            }
        });
    }

    public void loadFromBid(String bidId) {
        load();
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        default void onNoAd(IAdLoadingError error, InterstitialAd ad) {
            onNoAd(error.getMessage(), ad);
        }

        default void onNoAd(String reason, InterstitialAd ad) {
        }

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }
}
