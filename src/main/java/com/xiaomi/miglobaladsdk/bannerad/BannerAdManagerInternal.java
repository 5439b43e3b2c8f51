/*
 * Banner internal manager that keeps one ad registered per container. Before registering a new ad
 * it unregisters either the ad shown last or the ad that container held before.
 */
package com.xiaomi.miglobaladsdk.bannerad;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

import java.util.Map;
import java.util.WeakHashMap;

public class BannerAdManagerInternal extends NativeAdManagerInternal {

    /**
     * Maps container to ad; WeakHashMap keys are weak, so an entry goes once its container is
     * garbage collected.
     */
    private final Map adByView = new WeakHashMap();
    private INativeAd nativeAd;

    public BannerAdManagerInternal(Context context, String corpId) {
        super(context, corpId);
    }

    /**
     * If the last ad is no longer a value in the map, as after a null container, it is
     * unregistered; otherwise the container's earlier ad is removed and unregistered. Example: A
     * shown in C1 gives {C1: A}; showing B in C1 then unregisters A. Errors are logged so showing
     * can go on.
     */
    private void unregisterPreviousAd(final ViewGroup adContainer){
        try {
            if (nativeAd != null && !adByView.containsValue(nativeAd)) {
                nativeAd.unregisterView();
            } else if (adContainer != null && adByView.containsKey(adContainer)) {
                INativeAd previousAd = (INativeAd) adByView.remove(adContainer);
                if (previousAd != null) {
                    previousAd.unregisterView();
                }
            }
        } catch (Exception e) {
            logError("unregisterView failed", e);
        }
    }
    /**
     * Returns false with an error log when no ad is ready; a null container is still registered
     * but not stored in adByView.
     */
    public boolean showAdInView(final ViewGroup adContainer) {
        INativeAd ad = getNativeAd();
        if (ad != null) {
            if (Logger2.isDebugEnabled()) {
                logDebug("showAd " + ad.getAdTypeName());
            }
            unregisterPreviousAd(adContainer);
            nativeAd = ad;
            if (adContainer != null) {
                adByView.put(adContainer, ad);
            }
            return ad.registerViewForInteraction(adContainer);
        }
        logError("showAd failed, not ready");
        return false;
    }


    @Override
    public String getTag() {
        return "BannerAdManager";
    }


    @Override
    public void destroy() {
        super.destroy();
    }
}
