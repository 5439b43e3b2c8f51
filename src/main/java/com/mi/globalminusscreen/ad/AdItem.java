/*
 * Holds one NativeAdHolder and forwards ad queries, listener setup, view registration and teardown
 * to it. The holder is attached through setMediationAd or setNativeAd and dropped to null by clear
 * and reset. Inside the holder, nativeAd is preferred and columbusAd is used only when nativeAd is
 * null. Without a holder, the string getters return "", getAdObject returns null and the actions
 * do nothing. Most methods bracket their work with a MethodRecorder.i/o pair under a matching id,
 * and the inlined holder logic nests a second pair inside the first.
 */
package com.mi.globalminusscreen.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.search7.GlobalSearchHelper;
import app.util5.AppLogger;

public final class AdItem extends NativeAdItem {
    public NativeAdHolder nativeAdHolder;
    /**
     * Created once per item, so every call to the no-argument setAdEventListener installs this
     * same instance on whichever holder is current.
     */
    public final GlobalSearchHelper eventHelper = new GlobalSearchHelper(9);

    @Override
    public final void setAdEventListener() {
        MethodRecorder.i(6757);
        AppLogger.debug("MediationAdItem", "setAdEventListener: ");
        // With no holder attached, the listener is not stored anywhere, so a later setMediationAd
        // does not install it; call this after the holder is set.
        if (nativeAdHolder != null) {
            nativeAdHolder.setAdListener(eventHelper);
        }

        MethodRecorder.o(6757);
    }

    @Override
    public final void setAdEventListener(NativeAdWrapper$AdListener adListener) {
        MethodRecorder.i(6770);
        AppLogger.debug("MediationAdItem", "setAdEventListener: ");
        if (nativeAdHolder != null) {
            nativeAdHolder.setAdListener(adListener);
        }
        MethodRecorder.o(6770);
    }

    public final void dislikeAndReport(Context context) {
        MethodRecorder.i(6763);
        AppLogger.debug("MediationAdItem", "dislikeAndReport: ");
        if (nativeAdHolder != null) {
            AppLogger.debug("MediationAdItem", "dislikeAndReport: success");
            NativeAdHolder adHolder = nativeAdHolder;
            // This nested i/o pair sits inside the outer 6763 pair, and the two must close in
            // reverse order.
            MethodRecorder.i(6735);
            // Only nativeAd is asked to report; a holder that has just a columbusAd does nothing
            // here.
            if (adHolder.nativeAd != null) {
                adHolder.nativeAd.dislikeAndReport(context);
            }
            MethodRecorder.o(6735);
        }
        MethodRecorder.o(6763);
    }

    public final String getCallToAction() {
        MethodRecorder.i(6759);
        // Stays "" when there is no holder or when the holder has neither ad.
        String adCallToAction = "";
        if (nativeAdHolder != null) {
            NativeAdHolder adHolder = nativeAdHolder;
            // Each of the three branches below closes this nested record, so a new branch needs
            // its own o(6733) to keep the pairs matched.
            MethodRecorder.i(6733);
            // When both ads are set, nativeAd wins and columbusAd is never consulted.
            if (adHolder.nativeAd != null) {
                adCallToAction = adHolder.nativeAd.getAdCallToAction();
                MethodRecorder.o(6733);
            } else if (adHolder.columbusAd != null) {
                adCallToAction = adHolder.columbusAd.getAdCallToAction();
                MethodRecorder.o(6733);
            } else {
                MethodRecorder.o(6733);
            }
        }
        MethodRecorder.o(6759);
        return adCallToAction;
    }

    public final String getCoverImageUrl() {
        MethodRecorder.i(6760);
        String adCoverImageUrl = "";
        if (nativeAdHolder != null) {
            NativeAdHolder adHolder = nativeAdHolder;
            MethodRecorder.i(6732);
            if (adHolder.nativeAd != null) {
                adCoverImageUrl = adHolder.nativeAd.getAdCoverImageUrl();
                MethodRecorder.o(6732);
            } else if (adHolder.columbusAd != null) {
                adCoverImageUrl = adHolder.columbusAd.getAdCoverImageUrl();
                MethodRecorder.o(6732);
            } else {
                MethodRecorder.o(6732);
            }
        }
        MethodRecorder.o(6760);
        return adCoverImageUrl;
    }

    @Override
    public final void clear() {
        MethodRecorder.i(6764);
        super.clear();
        // Runs after the parent's clear, so afterwards every getter falls back to its empty
        // result.
        setMediationAd(null);
        MethodRecorder.o(6764);
    }

    public final Object getAdObject() {
        MethodRecorder.i(6762);
        Object adObject = nativeAdHolder != null ? nativeAdHolder.getAdObject() : null;
        MethodRecorder.o(6762);
        return adObject;
    }

    @Override
    public final void destroy() {
        MethodRecorder.i(6767);
        // The parent's teardown runs first and the ad view is unregistered second; nativeAdHolder
        // itself is not set to null here.
        super.destroy();
        if (nativeAdHolder != null) {
            NativeAdHolder adHolder = nativeAdHolder;
            MethodRecorder.i(6739);
            if (adHolder.nativeAd != null) {
                adHolder.nativeAd.unregisterView();
                MethodRecorder.o(6739);
            } else if (adHolder.columbusAd != null) {
                adHolder.columbusAd.unregisterView();
                MethodRecorder.o(6739);
            } else {
                MethodRecorder.o(6739);
            }
        }
        MethodRecorder.o(6767);
    }

    public final String getAdTypeName() {
        MethodRecorder.i(6761);
        String adTypeName = nativeAdHolder != null ? nativeAdHolder.getAdTypeName() : "";
        MethodRecorder.o(6761);
        return adTypeName;
    }

    @Override
    public final NativeAdHolder getNativeAd() {
        MethodRecorder.i(6749);
        NativeAdHolder adHolder = nativeAdHolder;
        MethodRecorder.o(6749);
        return adHolder;
    }

    /**
     * Like registerViewForInteraction(View), but it also hands the ad the list of views that
     * should take clicks.
     */
    public final void registerViewsForInteraction(View view, ArrayList adViewList) {
        MethodRecorder.i(6756);
        AppLogger.debug("MediationAdItem", "registerViewForInteraction: ");
        if (nativeAdHolder != null) {
            AppLogger.debug("MediationAdItem", "registerViewForInteraction success!");
            NativeAdHolder adHolder = nativeAdHolder;
            MethodRecorder.i(6737);
            if (adHolder.nativeAd != null) {
                adHolder.nativeAd.registerViewForInteraction(view, adViewList);
                MethodRecorder.o(6737);
            } else if (adHolder.columbusAd != null) {
                adHolder.columbusAd.registerViewForInteraction(view, adViewList);
                MethodRecorder.o(6737);
            } else {
                MethodRecorder.o(6737);
            }
        }
        MethodRecorder.o(6756);
    }

    @Override
    public final String getIcon() {
        MethodRecorder.i(6754);
        String iconUrl;
        // TextUtils.isEmpty treats null and "" the same, so a null icon URL from the holder comes
        // back as "".
        if (nativeAdHolder == null || TextUtils.isEmpty(nativeAdHolder.getIconUrl())) {
            iconUrl = "";
        } else {
            iconUrl = nativeAdHolder.getIconUrl();
        }

        MethodRecorder.o(6754);
        return iconUrl;
    }

    @Override
    public final String getPackageName() {
        MethodRecorder.i(6752);
        NativeAdHolder adHolder = nativeAdHolder;
        String packageName = "";
        if (adHolder == null) {
            MethodRecorder.o(6752);
            return packageName;
        }
        // A non-empty package name from the holder is returned as is; the fallback below is used
        // only when it is null or "".
        packageName = nativeAdHolder.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            MethodRecorder.o(6752);
            return packageName;
        }
        // Without a package name, fall back to the ad type plus the ad object's hash
        StringBuilder nPackageName = new StringBuilder().append(nativeAdHolder.getAdTypeName());
        String adHolderPackageName = "";
        if (nativeAdHolder.getAdObject() != null) {
            adHolderPackageName = nativeAdHolder.getAdObject().hashCode() + "";
        }

        packageName = nPackageName.append(adHolderPackageName).toString();
        MethodRecorder.o(6752);
        return packageName;
    }

    @Override
    public final String getTitle() {
        MethodRecorder.i(6751);
        String adTitle = nativeAdHolder != null ? nativeAdHolder.getAdTitle() : "";
        MethodRecorder.o(6751);
        return adTitle;
    }

    public final void setMediationAd(NativeAdHolder adHolder) {
        MethodRecorder.i(6750);
        // No checks are made; passing null detaches the item, and clear, reset and setNativeAd all
        // go through here.
        nativeAdHolder = adHolder;
        MethodRecorder.o(6750);
    }

    @Override
    public final void registerViewForInteraction(View adView) {
        MethodRecorder.i(6755);
        AppLogger.debug("MediationAdItem", "registerViewForInteraction: ");
        // A null view returns early, before any logging of success and before the holder is
        // touched.
        if (adView == null) {
            MethodRecorder.o(6755);
            return;
        }
        if (nativeAdHolder != null) {
            AppLogger.debug("MediationAdItem", "registerViewForInteraction success!");
            NativeAdHolder adHolder = nativeAdHolder;
            MethodRecorder.i(6736);
            if (adHolder.nativeAd != null) {
                adHolder.nativeAd.registerViewForInteraction(adView);
                MethodRecorder.o(6736);
            } else if (adHolder.columbusAd != null) {
                adHolder.columbusAd.registerViewForInteraction(adView);
                MethodRecorder.o(6736);
            } else {
                MethodRecorder.o(6736);
            }
        }
        MethodRecorder.o(6755);
    }

    @Override
    public final void reset() {
        MethodRecorder.i(6765);
        super.reset();
        // Same order as clear: the parent resets first, then the holder is dropped.
        setMediationAd(null);
        MethodRecorder.o(6765);
    }

    @Override
    public final void setNativeAd(Object obj) {
        // The cast throws ClassCastException for any non-null object that is not a NativeAdHolder;
        // null detaches the holder.
        setMediationAd((NativeAdHolder) obj);
    }

    @Override
    public final void unRegisterView() {
        // Only LogAndPrefShortcuts.n is called here with the tag and message; the ads' views are
        // unregistered in destroy instead.
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(6766, 6766, "MediationAdItem", "unRegisterView: ");
    }
}
