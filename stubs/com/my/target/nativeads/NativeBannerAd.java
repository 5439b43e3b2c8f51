// Stand-in for myTarget's NativeBannerAd: no ads are served, so load ends in onNoAd on the main thread and it has no banner.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativeBanner;

import java.util.List;

public class NativeBannerAd extends BaseAd {
    private NativeBannerAdListener listener;
    private int adChoicesPlacement;

    public NativeBannerAd(int slotId, Context context) {
        super(slotId);
    }

    public void setListener(NativeBannerAdListener listener) {
        this.listener = listener;
    }

    public NativeBanner getBanner() {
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

    public interface NativeBannerAdListener {
        void onLoad(NativeBanner banner, NativeBannerAd ad);

        void onNoAd(String reason, NativeBannerAd ad);

        void onShow(NativeBannerAd ad);

        void onClick(NativeBannerAd ad);
    }
}
