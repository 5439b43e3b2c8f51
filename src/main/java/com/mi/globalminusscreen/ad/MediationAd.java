/*
 * Wraps one ad of either of two SDK ad types behind a single set of getters, so callers need not
 * know which kind they hold. Each constructor sets one of the two final fields and leaves the
 * other null. Every getter checks nativeAd first and falls back to columbusAd. When both are null,
 * such as after a constructor was given null, the getters return an empty string, 0 or null.
 * setEventListener connects a NativeAdWrapper$AdListener to whichever ad is present. Each method
 * brackets its work with MethodRecorder.i and MethodRecorder.o using the same number, and calls o
 * on every return path.
 */
package com.mi.globalminusscreen.ad;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;


import java.util.Objects;

public final class MediationAd {

    public final INativeAd nativeAd;
    public final NativeAd columbusAd;

    public boolean reported = false;

    public MediationAd(INativeAd ad) {
        this.nativeAd = ad;
        this.columbusAd = null;
    }

    /**
     * Unlike getRawAd, the nativeAd branch asks the SDK ad for its inner ad object, while the
     * columbus branch returns the columbus ad itself, which may be null.
     */
    public final Object getAdObject() {
        MethodRecorder.i(13556);
        INativeAd iNativeAd = this.nativeAd;
        Object adObject;
        if (iNativeAd != null) {
            adObject = iNativeAd.getAdObject();
            MethodRecorder.o(13556);
        } else {
            adObject = this.columbusAd;
            MethodRecorder.o(13556);
        }
        return adObject;
    }

    public final String getAdPackageName() {
        MethodRecorder.i(13554);
        INativeAd iNativeAd = this.nativeAd;
        String adPackageName;
        if (iNativeAd != null) {
            adPackageName = iNativeAd.getAdPackageName();
            MethodRecorder.o(13554);
        } else {
            NativeAd nativeAd = this.columbusAd;
            if (nativeAd != null) {
                adPackageName = nativeAd.getDownloadPackageName();
                MethodRecorder.o(13554);
            } else {
                MethodRecorder.o(13554);
                // An empty string, not null, is returned when neither ad is set.
                adPackageName = "";
            }
        }

        return adPackageName;
    }

    public final long getAdId() {
        MethodRecorder.i(13552);
        INativeAd iNativeAd = this.nativeAd;
        if (iNativeAd != null) {
            long adId = iNativeAd.getAdId();
            MethodRecorder.o(13552);
            return adId;
        }
        NativeAd nativeAd = this.columbusAd;
        if (nativeAd != null) {
            long iD = nativeAd.getID();
            MethodRecorder.o(13552);
            return iD;
        }
        MethodRecorder.o(13552);
        // 0 is the result when both fields are null.
        return 0L;
    }

    public final String getIconUrl() {
        MethodRecorder.i(13557);
        INativeAd iNativeAd = this.nativeAd;
        String adIconUrl;
        if (iNativeAd != null) {
            adIconUrl = iNativeAd.getAdIconUrl();
            MethodRecorder.o(13557);
        } else {
            NativeAd nativeAd = this.columbusAd;
            if (nativeAd != null) {
                adIconUrl = nativeAd.getAdIconUrl();
                MethodRecorder.o(13557);
            } else {
                MethodRecorder.o(13557);
                adIconUrl = "";
            }
        }
        return adIconUrl;
    }

    public final String getAdTitle() {
        MethodRecorder.i(13553);
        INativeAd iNativeAd = this.nativeAd;
        String adTitle;
        if (iNativeAd != null) {
            adTitle = iNativeAd.getAdTitle();
            MethodRecorder.o(13553);
        } else {
            NativeAd nativeAd = this.columbusAd;
            if (nativeAd != null) {
                adTitle = nativeAd.getAdTitle();
                MethodRecorder.o(13553);
            } else {
                MethodRecorder.o(13553);
                adTitle = "";
            }
        }
        return adTitle;
    }

    public final String getAdTypeName() {
        MethodRecorder.i(13555);
        INativeAd iNativeAd = this.nativeAd;
        String adTypeName;
        if (iNativeAd != null) {
            adTypeName = iNativeAd.getAdTypeName();
            MethodRecorder.o(13555);
        } else if (this.columbusAd != null) {
            MethodRecorder.o(13555);
            // The columbus branch has no type name of its own here, so the fixed label "columbus"
            // is returned.
            adTypeName = "columbus";
        } else {
            MethodRecorder.o(13555);
            adTypeName = "";
        }
        return adTypeName;
    }

    /**
     * Returns the wrapped ad itself, not its inner object: the INativeAd when present, otherwise
     * the columbus ad or null.
     */
    public final Object getRawAd() {
        MethodRecorder.i(13551);
        INativeAd iNativeAd = this.nativeAd;
        Object nativeAd;
        if (iNativeAd != null) {
            nativeAd = this.nativeAd;
            MethodRecorder.o(13551);
        } else {
            nativeAd = this.columbusAd;
            MethodRecorder.o(13551);
        }
        return nativeAd;
    }

    public final void setEventListener(NativeAdWrapper$AdListener listener) {
        MethodRecorder.i(13564);
        INativeAd iNativeAd = this.nativeAd;
        if (iNativeAd != null) {
            // Two separate adapter instances wrap the same listener, one registered for
            // impressions and one for clicks.
            iNativeAd.setImpressionListener(new AdEventListenerAdapter(listener));
            // A null listener throws NullPointerException here, after the impression adapter is
            // already set and before the click adapter is set.
            Objects.requireNonNull(listener);
            iNativeAd.setAdOnClickListener(new AdEventListenerAdapter(listener));
            MethodRecorder.o(13564);
        } else {
            NativeAd nativeAd = this.columbusAd;
            if (nativeAd != null) {
                // When both ads are null, nothing is registered and the listener is dropped.
                nativeAd.setAdEventListener(new AdListenerAdapter(listener));
            }
            MethodRecorder.o(13564);
        }
    }

    /**
     * A null argument leaves both fields null, so every getter returns its default.
     */
    public MediationAd(NativeAd ad) {
        this.nativeAd = null;
        this.columbusAd = ad;
    }
}
