// Stand-in for the Columbus ad SDK's interstitial ad (its ad server, response renderers and
// full-screen activity are not rebuilt): a load ends in the listener's onAdError with
// InterstitialAdError.NO_FILL. An ad filled from a cached native ad or an adsense record counts as
// loaded, but showing it ends in onAdError with INTERNAL_ERROR, as a failed show does in the SDK.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

public class InterstitialAd {
    private InterstitialAdListener mAdEventListener;
    private InterstitialAdInfo interstitialAdInfo;
    private long adId;
    private String adInfoTagId;
    private int sourceType;
    private boolean localAd;
    private boolean adLoaded;

    public InterstitialAd(Context context, String adTagId) {
    }

    public void setTagId(String mTagId) {
    }

    public void setBucket(String p, String v) {
    }

    public void setMediaExpIds(int... ids) {
    }

    public void setAdEventListener(InterstitialAdListener eventListener) {
        mAdEventListener = eventListener;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void loadAd() {
        GlobalHolder.getUIHandler().post(() -> onAdError(InterstitialAdError.NO_FILL));
    }

    public void updateData(InterstitialAdInfo adinfo) {
        if (null == adinfo) {
            return;
        }
        interstitialAdInfo = adinfo;
        adId = adinfo.getId();
        localAd = true;
        adLoaded = true;
    }

    public void updateData(NativeAd nativeAd) {
        if (null == nativeAd) {
            return;
        }
        adId = nativeAd.getID();
        localAd = true;
        adLoaded = true;
        adInfoTagId = nativeAd.getAdInfoTagId();
        sourceType = nativeAd.getSourceType();
    }

    public long getAdid() {
        return adId;
    }

    public String getLandingPageUrl() {
        return interstitialAdInfo == null ? null : interstitialAdInfo.getLandingPageUrl();
    }

    // Non-local ads report 0 and an empty tag id.
    public int getSourceType() {
        return localAd ? sourceType : 0;
    }

    public String getAdInfoTagId() {
        return localAd ? adInfoTagId : "";
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void registerViewForInteraction(boolean halfStyle) {
        registerViewForInteraction();
    }

    public void registerViewForInteraction() {
        if (!adLoaded) {
            return;
        }
        adLoaded = false;
        onAdError(InterstitialAdError.INTERNAL_ERROR);
    }

    private void onAdError(InterstitialAdError error) {
        if (mAdEventListener != null) {
            mAdEventListener.onAdError(error);
        }
    }

    public void destroy() {
        mAdEventListener = null;
    }
}
