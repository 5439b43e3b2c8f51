/*
 * Wraps one mediation SDK native ad as an IAdItem. The getters forward to the wrapped ad and
 * return null when no ad is set. clear() and reset() drop the reference, while destroy()
 * unregisters the ad's view and keeps the reference. registerViewForInteraction attaches a view to
 * the ad, and setAdEventListener wires the impression and click listeners, which only log.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import logging.Logger;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public class MediationAdItem extends BaseAdItem<INativeAd> {
    public static final String TAG = "MediationAdItem";
    public INativeAd nativeAd;

    @Override
    public void clear() {
        // Runs the inherited hook first and then drops the ad reference; reset() below does the
        // same.
        super.clear();
        setNativeAd(null);
    }

    @Override
    public void reset() {
        super.reset();
        setNativeAd(null);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters only and keeps nativeAd, so the getters still return data after destroy().
        if(nativeAd != null){
            nativeAd.unregisterView();
        }
    }

    /**
     * Installed on the ad only by setAdEventListener(); it only logs.
     */
    public INativeAd.ImpressionListener impressionListener = new INativeAd.ImpressionListener() {
        @Override
        public void onLoggingImpression(INativeAd iNativeAd) {
            Logger.debug(TAG, "onLoggingImpression: ");
        }
    };

    public INativeAd.IAdOnClickListener iAdOnClickListener = new INativeAd.IAdOnClickListener() {
        @Override
        public void onAdClick(INativeAd iNativeAd) {
            Logger.debug(TAG, "onAdClick: ");
        }
    };

    @Override
    public void setAdEventListener() {
        Logger.debug(TAG, "setAdEventListener: ");
        // With no ad set, this call only logs and installs nothing.
        if (nativeAd != null) {
            nativeAd.setImpressionListener(impressionListener);
            nativeAd.setAdOnClickListener(iAdOnClickListener);
        }
    }

    @Override
    public String getPackageName() {
        if(nativeAd == null){
            return null;
        }
        String packageName = nativeAd.getAdPackageName();
        // Falls back to the ad type name plus the hash code of the ad object. For example, type
        // "t" with object hash 42 gives "t42", and a null ad object gives just "t". getHash()
        // reuses this value.
        if(!TextUtils.isEmpty(packageName)){
            return packageName;
        }else {
            return nativeAd.getAdTypeName()+ (nativeAd.getAdObject() == null ? "" : nativeAd.getAdObject().hashCode());
        }
    }

    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.getAdTitle() : null;
    }

    @Override
    public String getIcon() {
        return nativeAd != null ? nativeAd.getAdIconUrl() : null;
    }

    @Override
    public INativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void registerViewForInteraction(@NonNull View view) {
        Logger.debug(TAG, "registerViewForInteraction: ");
        // @NonNull is not enforced at runtime, so this check still guards against a null view.
        if(view == null) return;
        if (nativeAd != null) {
            Logger.debug(TAG, "registerViewForInteraction success!");
            nativeAd.registerViewForInteraction(view);
        }
    }

   @Override
    public void unRegisterView() {
        Logger.debug(TAG, "unRegisterView: ");
    }

    @Override
    public String getHash() {
        return getPackageName();
    }
}
