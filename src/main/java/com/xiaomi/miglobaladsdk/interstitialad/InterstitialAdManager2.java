package com.xiaomi.miglobaladsdk.interstitialad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.interstitial.NativeAdHolder;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

/**
 * Shows the ad loaded by the base manager: native ads open InterstitialNativeAdActivity, other ads
 * show through the ad object itself.
 */
class InterstitialAdManager2 extends NativeAdManagerInternal {
    private INativeAd currentAd;

    @Override
    public void recycleAds() {
        super.recycleAds();
    }

    @Override
    public void releaseAd(INativeAd nativeAd) {
        super.releaseAd(nativeAd);
        currentAd = null;
    }

    @Override
    public String getTag() {
        return "InterstitialAdManager";
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only destroy unregisters the last shown ad's view; releaseAd just drops the
        // reference.
        if (currentAd != null) {
            currentAd.unregisterView();
            currentAd = null;
        }
    }

    /**
     * show ad
     *
     * @param activity Activity
     * @return                      true when show ad, or false when failed
     */
    public boolean showAd(Activity activity) {
        final INativeAd ad = getNativeAd();
        // Assigned before the null check, so a failed show also clears any earlier ad.
        currentAd = ad;
        if (ad == null) {
            logWarning("showAd failed, not ready");
            return false;
        }
        final boolean nativeAd = ad.isNativeAd();
        if(Logger2.isDebug()){
            logDebug("showAd " + ad.getAdTypeName() + "," + nativeAd);
        }
        if (nativeAd) {
            return startNativeActivity(activity, ad);
        } else {
            final String typeName = ad.getAdTypeName();
            // Ad types whose name contains one of these markers show through the NativeAdWrapper
            // overload that takes the activity; the cast needs those ads to be NativeAdWrapper. All
            // other types get a null argument.
            if (!TextUtils.isEmpty(typeName) && (typeName.contains("uti") || typeName.contains("abi") ||
                    typeName.contains("azi") || typeName.contains("aziv") || typeName.contains("pgi") || typeName.contains("ydi") || typeName.contains("ydo")||typeName.contains("pgo")||
                    typeName.contains("ali") || typeName.contains("abo"))) {
                return ((NativeAdWrapper) ad).registerViewForInteraction(activity);
            } else {
                return ad.registerViewForInteraction(null);
            }
        }
    }

    private boolean startNativeActivity(Activity activity, INativeAd nativeAd) {
        try {
            // If launch throws, the holder keeps this ad and false is returned.
            NativeAdHolder.getInstance().setNativeAd(nativeAd);
            InterstitialNativeAdActivity.launch(activity);
            return true;
        } catch (Exception e) {
            logWarning("can not start in this activity : " + e);
        }
        return false;
    }

    public InterstitialAdManager2(Context context, String adUnitId) {
        super(context, adUnitId);
        setStreamAd(true);
    }

}
