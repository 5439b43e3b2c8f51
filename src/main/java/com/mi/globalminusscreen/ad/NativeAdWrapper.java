/*
 * Holds exactly one of two ad SDK objects, an INativeAd or a Columbus NativeAd, and offers a
 * single set of accessors over both. Each constructor sets one field and nulls the other, so every
 * getter checks the INativeAd first, then the Columbus ad. When the supplied ad itself was null,
 * the getters fall back to an empty string, zero or null. setAdListener attaches the same
 * NativeAdWrapper$AdListener through whichever SDK's listener interface applies.
 */
package com.mi.globalminusscreen.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;


public final class NativeAdWrapper {
    public final INativeAd nativeAd;
    public final NativeAd columbusAd;

    public boolean tracked = false;
    
    /**
     * Passing null here, or to the other constructor, gives a wrapper whose getters all take the
     * fallback path.
     */
    public NativeAdWrapper(INativeAd xiaomiAd) {
        this.nativeAd = xiaomiAd;
        this.columbusAd = null;
    }

    public NativeAdWrapper(NativeAd columbusAd) {
        this.nativeAd = null;
        this.columbusAd = columbusAd;
    }

    public @NonNull
    String getTitle() {
        MethodRecorder.i(16172);
        if (nativeAd != null) {
            String adTitle = nativeAd.getAdTitle();
            MethodRecorder.o(16172);
            return adTitle;
        }
        if (columbusAd != null) {
            String adTitle = columbusAd.getAdTitle();
            MethodRecorder.o(16172);
            return adTitle;
        }
        MethodRecorder.o(16172);
        return "";
    }

    public @NonNull
    String getIconUrl() {
        MethodRecorder.i(16176);
        if (nativeAd != null) {
            String adIconUrl = nativeAd.getAdIconUrl();
            MethodRecorder.o(16176);
            return adIconUrl;
        }
        if (columbusAd != null) {
            String adIconUrl = columbusAd.getAdIconUrl();
            MethodRecorder.o(16176);
            return adIconUrl;
        }
        MethodRecorder.o(16176);
        return "";
    }

    public long getAdId() {
        MethodRecorder.i(16171);
        if (nativeAd != null) {
            long adId = nativeAd.getAdId();
            MethodRecorder.o(16171);
            return adId;
        }
        if (columbusAd != null) {
            // The Columbus SDK names its id getter getID, and both ids come back as long.
            long id = columbusAd.getID();
            MethodRecorder.o(16171);
            return id;
        }
        MethodRecorder.o(16171);
        return 0;
    }

    public @NonNull
    String getPackageName() {
        MethodRecorder.i(16173);
        if (nativeAd != null) {
            String adPackageName = nativeAd.getAdPackageName();
            MethodRecorder.o(16173);
            return adPackageName;
        }
        if (columbusAd != null) {
            // For Columbus, the download package name stands in for the ad package name.
            String downloadPackageName = columbusAd.getDownloadPackageName();
            MethodRecorder.o(16173);
            return downloadPackageName;
        }
        MethodRecorder.o(16173);
        return "";
    }

    public @NonNull
    String getAdTypeName() {
        MethodRecorder.i(16174);
        if (nativeAd != null) {
            String adTypeName = nativeAd.getAdTypeName();
            MethodRecorder.o(16174);
            return adTypeName;
        }

        if (columbusAd != null) {
            MethodRecorder.o(16174);
            // Columbus ads have no type name getter, so the fixed name "columbus" identifies them;
            // MediationAdItem uses it in its package name fallback.
            return "columbus";
        }
        MethodRecorder.o(16174);
        return "";
    }

    public @Nullable
    Object getAdObject() {
        MethodRecorder.i(16175);
        if (nativeAd != null) {
            Object adObject = nativeAd.getAdObject();
            MethodRecorder.o(16175);
            return adObject;
        }
        MethodRecorder.o(16175);
        // Unlike getRawAd, the INativeAd case returns the SDK's inner ad object, not the INativeAd
        // itself; for Columbus both methods return the same object.
        return columbusAd;
    }

    /**
     * 返回平台自定义数据
     *
     * @return 平台定义的广告结构
     */
    public Object getRawAd() {
        MethodRecorder.i(16170);
        if (nativeAd != null) {
            MethodRecorder.o(16170);
            return (Object) nativeAd;
        }
        MethodRecorder.o(16170);
        return columbusAd;
    }

    public void setAdListener(NativeAdWrapper$AdListener listener) {
        MethodRecorder.i(16183);
        if (nativeAd != null) {
            // Two separate forwarders wrap the same listener, one registered for impressions and
            // one for clicks; an INativeAd wrapper never reaches the Columbus branch because of
            // the early return.
            nativeAd.setImpressionListener(new AdEventForwarder(listener));
            nativeAd.setAdOnClickListener(new AdEventForwarder(listener));
            MethodRecorder.o(16183);
            return;
        }

        if (columbusAd != null) {
            columbusAd.setAdEventListener(new AdListenerAdapter(listener));
        }
        MethodRecorder.o(16183);
    }
}
