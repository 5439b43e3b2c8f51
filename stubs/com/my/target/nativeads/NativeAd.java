// Stand-in for myTarget's NativeAd: no ads are served, so load ends in onNoAd on the main thread and it has no banner.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

public class NativeAd extends BaseAd {
    private NativeAdListener listener;
    private int adChoicesPlacement;

    public NativeAd(int slotId, Context context) {
        super(slotId);
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativePromoBanner getBanner() {
        return null;
    }

    public void setAdChoicesPlacement(int placement) {
        this.adChoicesPlacement = placement;
    }

    public void load() {
        postNoAd(() -> {
            if (listener != null) {
                listener.onNoAd(NO_AD.getMessage(), this);
            }
        });
    }

    public void loadFromBid(String bidId) {
        load();
    }

    public void registerView(View view) {
    }

    public void registerView(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onShow(NativeAd ad);

        void onClick(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
