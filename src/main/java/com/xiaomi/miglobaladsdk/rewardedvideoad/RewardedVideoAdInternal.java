/*
 * Rewarded-ad engine built on NativeAdManagerInternal that takes the ready ad, displays it and
 * remembers it as the showing ad. showAd, recycleAds and onAdDismissed share that one field:
 * recycleAds unregisters the remembered ad, and a dismissal forgets it.
 */
package com.xiaomi.miglobaladsdk.rewardedvideoad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

/**
 * 激励广告的具体执行
 */
public class RewardedVideoAdInternal extends NativeAdManagerInternal {

    /**
     * Every showAd call sets this field, to null when no ad was ready.
     */
    private INativeAd mShowingAd;

    public RewardedVideoAdInternal(Context context, String tagId) {
        super(context, tagId);
    }

    @Override
    public String getTag() {
        return RewardedVideoAdManager.TAG;
    }

    public boolean showAd(Activity activity) {
        INativeAd ad = getNativeAd();
        // Stored before the null check, so a call with no ready ad leaves this field null.
        mShowingAd = ad;
        boolean result;
        if (ad != null) {
            if (Logger2.isDebug()) {
                logDebug("showAd " + ad.getAdTypeName());
            }
            String adTypeName = ad.getAdTypeName();
            // Ad types whose name contains one of these markers are cast to NativeAdWrapper and get the
            // activity. All others register with a null view.
            if (!TextUtils.isEmpty(adTypeName) && (adTypeName.contains("utr")
                    || adTypeName.contains("abr") || adTypeName.contains("ydr") ||
                    adTypeName.contains("alr") || adTypeName.contains("pgr")  )) {
                // The cast relies on ads with these type names being NativeAdWrapper instances;
                // any other class would throw ClassCastException here.
                result = ((NativeAdWrapper) ad).registerViewForInteraction(activity);
            } else {
                result = ad.registerViewForInteraction(null);
            }
            return result;
        }
        //没有准备好等情况
        logWarning("showAd failed, not ready");
        return false;
    }

    @Override
    public void recycleAds() {
        // After the parent's recycling, the showing ad is unregistered and cleared, so a second
        // call does nothing more here.
        super.recycleAds();
        if (mShowingAd != null) {
            mShowingAd.unregisterView();
            mShowingAd = null;
        }
    }

    @SuppressWarnings("RedundantMethodOverride")
    @Override
    public void destroy() {
        super.destroy();
        //无特有操作
    }

    @Override
    public void onAdDismissed(INativeAd ad) {
        super.onAdDismissed(ad);
        // Only the reference is cleared after dismissal; unlike recycleAds, this does not call
        // unregisterView.
        mShowingAd = null;
    }
}
