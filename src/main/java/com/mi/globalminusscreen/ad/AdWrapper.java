/*
 * Holds at most one of two ad kinds, a mediation INativeAd or a Columbus NativeAd, and gives
 * callers one set of getters that read from whichever is set. Each getter checks nativeAd first,
 * then columbusAd, and falls back to 0, an empty string or null when neither is present, which
 * happens only if a constructor got null. setEventListener bridges a NativeAdWrapper$AdListener
 * onto each SDK's own listener API through AdEventForwarder or AdListenerAdapter.
 */
package com.mi.globalminusscreen.ad;


import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

/**
 * Wraps either a mediation {@link INativeAd} or a Columbus {@link NativeAd}.
 */
public final class AdWrapper {
    /**
     * Set only by the INativeAd constructor, and the other constructor leaves it null, so a
     * non-null value here always takes priority in the getters.
     */
    public final INativeAd nativeAd;
    public final NativeAd columbusAd;
    /**
     * Public flag that starts false; no method in this class reads or sets it.
     */
    public boolean initialized = false;

    public AdWrapper(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.columbusAd = null;
    }

    public AdWrapper(NativeAd columbusAd) {
        this.nativeAd = null;
        this.columbusAd = columbusAd;
    }

    /**
     * Returns the wrapped SDK object itself, which is null only when the constructor argument was
     * null.
     */
    public Object getAd() {
        // Every exit path calls MethodRecorder.o with the same number passed to i here, so any new
        // return must add its own o call.
        MethodRecorder.i(7551);
        if (nativeAd != null) {
            MethodRecorder.o(7551);
            return nativeAd;
        }
        MethodRecorder.o(7551);
        return columbusAd;
    }

    /**
     * The two SDKs name their id getter differently (getAdId and getID), and 0 is returned when
     * nothing is wrapped.
     */
    public long getId() {
        MethodRecorder.i(7552);
        if (nativeAd != null) {
            long adId = nativeAd.getAdId();
            MethodRecorder.o(7552);
            return adId;
        }
        if (columbusAd != null) {
            long adId = columbusAd.getID();
            MethodRecorder.o(7552);
            return adId;
        }
        MethodRecorder.o(7552);
        return 0;
    }

    public String getTitle() {
        MethodRecorder.i(7553);
        if (nativeAd != null) {
            String adTitle = nativeAd.getAdTitle();
            MethodRecorder.o(7553);
            return adTitle;
        } else if (columbusAd != null) {
            String adTitle = columbusAd.getAdTitle();
            MethodRecorder.o(7553);
            return adTitle;
        }
        MethodRecorder.o(7553);
        return "";
    }

    /**
     * For Columbus ads the package comes from getDownloadPackageName.
     */
    public String getPackageName() {
        MethodRecorder.i(7554);
        if (nativeAd != null) {
            String adPackageName = nativeAd.getAdPackageName();
            MethodRecorder.o(7554);
            return adPackageName;
        } else if (columbusAd != null) {
            String adPackageName = columbusAd.getDownloadPackageName();
            MethodRecorder.o(7554);
            return adPackageName;
        }
        MethodRecorder.o(7554);
        return "";
    }

    /**
     * Columbus ads are not asked for a type name, so the fixed label "columbus" is returned.
     */
    public String getAdTypeName() {
        MethodRecorder.i(7555);
        if (nativeAd != null) {
            String adTypeName = nativeAd.getAdTypeName();
            MethodRecorder.o(7555);
            return adTypeName;
        }
        if (columbusAd != null) {
            MethodRecorder.o(7555);
            return "columbus";
        }
        MethodRecorder.o(7555);
        return "";
    }

    public String getIconUrl() {
        MethodRecorder.i(7557);
        if (nativeAd != null) {
            String adIconUrl = nativeAd.getAdIconUrl();
            MethodRecorder.o(7557);
            return adIconUrl;
        }
        if (columbusAd != null) {
            String adIconUrl = columbusAd.getAdIconUrl();
            MethodRecorder.o(7557);
            return adIconUrl;
        }
        MethodRecorder.o(7557);
        return "";
    }

    /**
     * Unlike getAd, the mediation branch unwraps through getAdObject, while a Columbus ad is
     * returned as is.
     */
    public Object getAdObject() {
        MethodRecorder.i(7556);
        if (nativeAd != null) {
            Object adObject = nativeAd.getAdObject();
            MethodRecorder.o(7556);
            return adObject;
        }
        MethodRecorder.o(7556);
        return columbusAd;
    }

    /**
     * Mediation ads get two separate AdEventForwarder instances around the same listener, one for
     * impressions and one for clicks. A Columbus ad gets one AdListenerAdapter, and with nothing
     * wrapped the listener is dropped.
     */
    public void setEventListener(NativeAdWrapper$AdListener listener) {
        MethodRecorder.i(7564);
        if (nativeAd != null) {
            nativeAd.setImpressionListener(new AdEventForwarder(listener));
            nativeAd.setAdOnClickListener(new AdEventForwarder(listener));
        } else if (columbusAd != null) {
            columbusAd.setAdEventListener(new AdListenerAdapter(listener));
        }
        MethodRecorder.o(7564);
    }
}
