/*
 * Adapts a NativeAdWrapper, which holds either an INativeAd or a Columbus NativeAd, to the
 * NativeAdItem interface used by the list code. Every getter reads through the wrapper and returns
 * an empty string or null when no wrapper is set. For values that depend on the ad source, the
 * getters ask the INativeAd first and the Columbus ad only when the INativeAd is null. setNativeAd
 * or setMediationAd must run before listeners or views are registered, because those calls do
 * nothing while the wrapper is null. clear and reset drop the wrapper after the parent's own work,
 * while destroy unregisters the ad's views but keeps the wrapper.
 */
package com.mi.globalminusscreen.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import java.util.ArrayList;

import app.util4.Logger2;

public final class MediationAdItem extends NativeAdItem {

    /**
     * Picks the call-to-action text from whichever source the wrapper holds, and stays empty when
     * there is no wrapper or the wrapper holds neither ad.
     */
    public String getCallToAction() {
        MethodRecorder.i(16206);
        NativeAdWrapper wrapper = nativeAdWrapper;
        String result = "";
        if (wrapper != null) {
            MethodRecorder.i(16178);
            INativeAd nativeAd = wrapper.nativeAd;
            if (nativeAd != null) {
                result = nativeAd.getAdCallToAction();
            } else {
                NativeAd columbusAd = wrapper.columbusAd;
                if (columbusAd != null) {
                    result = columbusAd.getAdCallToAction();
                }
            }
            MethodRecorder.o(16178);
        }
        MethodRecorder.o(16206);
        return result;
    }

    /**
     * Uses the same source order as getCallToAction, giving the cover image URL or an empty
     * string.
     */
    public String getCoverImageUrl() {
        MethodRecorder.i(16207);
        NativeAdWrapper wrapper = nativeAdWrapper;
        String result = "";
        if (wrapper != null) {
            MethodRecorder.i(16177);
            INativeAd nativeAd = wrapper.nativeAd;
            if (nativeAd != null) {
                result = nativeAd.getAdCoverImageUrl();
            } else {
                NativeAd columbusAd = wrapper.columbusAd;
                if (columbusAd != null) {
                    result = columbusAd.getAdCoverImageUrl();
                }
            }
            MethodRecorder.o(16177);
        }
        MethodRecorder.o(16207);
        return result;
    }

    @Nullable
    public Object getAdObject() {
        MethodRecorder.i(16209);
        NativeAdWrapper wrapper = nativeAdWrapper;
        // Delegates to the wrapper, which returns the INativeAd's own ad object or, for Columbus,
        // the Columbus ad itself.
        Object result = wrapper != null ? wrapper.getAdObject() : null;
        MethodRecorder.o(16209);
        return result;
    }

    public String getAdTypeName() {
        MethodRecorder.i(16208);
        NativeAdWrapper wrapper = nativeAdWrapper;
        String result = wrapper != null ? wrapper.getAdTypeName() : "";
        MethodRecorder.o(16208);
        return result;
    }

    /**
     * Reports a dislike only through the INativeAd source; a wrapper that holds just a Columbus
     * ad, or no wrapper at all, leaves nothing reported. The success log line is written whenever
     * a wrapper exists, even if no report is made.
     */
    public void dislikeAndReport(Context context) {
        MethodRecorder.i(16210);
        Logger2.debug(TAG, "dislikeAndReport: ");
        if (nativeAdWrapper != null) {
            Logger2.debug(TAG, "dislikeAndReport: success");
            MethodRecorder.i(16180);
            INativeAd nativeAd = nativeAdWrapper.nativeAd;
            if (nativeAd != null) {
                nativeAd.dislikeAndReport(context);
            }
            MethodRecorder.o(16180);
        }
        MethodRecorder.o(16210);
    }

    @Override
    public void clear() {
        MethodRecorder.i(16211);
        // Parent state is cleared first; dropping the wrapper afterwards makes later getters
        // return empty values and turns listener or view registration into a no-op.
        super.clear();
        setMediationAd(null);
        MethodRecorder.o(16211);
    }

    @Override
    public void reset() {
        MethodRecorder.i(16212);
        super.reset();
        setMediationAd(null);
        MethodRecorder.o(16212);
    }

    @Override
    public void unRegisterView() {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(16213,16213,"MediationAdItem","unRegisterView: ");
    }

    @Override
    public void destroy() {
        MethodRecorder.i(16214);
        // Unregisters views from whichever ad source the wrapper holds, but unlike clear and reset
        // keeps the wrapper, so getters still answer after destroy.
        super.destroy();
        NativeAdWrapper wrapper = nativeAdWrapper;
        if (wrapper != null) {
            MethodRecorder.i(16184);
            INativeAd nativeAd = wrapper.nativeAd;
            if (nativeAd != null) {
                nativeAd.unregisterView();
            } else {
                NativeAd columbusAd = wrapper.columbusAd;
                if (columbusAd != null) {
                    columbusAd.unregisterView();
                }
            }
            MethodRecorder.o(16184);
        }
        MethodRecorder.o(16214);
    }


    private static final String TAG = "MediationAdItem";
    /**
     * Null until setNativeAd or setMediationAd supplies a wrapper; most methods below check it for
     * null before use.
     */
    public NativeAdWrapper nativeAdWrapper;
    /**
     * The default listener that the no-argument setAdEventListener installs: it reports this
     * item's impressions and clicks (the listener AppRecommendScrollAdapter also hands in).
     */
    public final app.bridge.ListenerAdapter pendingWork = new app.bridge.ListenerAdapter(this, 15);

    @Override
    public void setNativeAd(Object ad) {
        // The cast throws ClassCastException for anything other than a NativeAdWrapper or null;
        // null is accepted and clears the wrapper.
        setMediationAd((NativeAdWrapper) ad);
    }

    @Override
    public void setAdEventListener() {
        MethodRecorder.i(16204);
        Logger2.debug(TAG, "setAdEventListener: ");
        if (nativeAdWrapper != null) {
            // Installs pendingWork on the wrapper, which forwards it to the INativeAd's impression
            // and click listeners or to the Columbus ad's event listener.
            nativeAdWrapper.setAdListener(pendingWork);
        }
        MethodRecorder.o(16204);
    }


    @Override
    public void setAdEventListener(NativeAdWrapper$AdListener listener) {
        MethodRecorder.i(16217);
        Logger2.debug(TAG, "setAdEventListener: ");
        if (nativeAdWrapper != null) {
            nativeAdWrapper.setAdListener(listener);
        }

        MethodRecorder.o(16217);
    }

    @Override
    public @Nullable
    NativeAdWrapper getNativeAd() {
        MethodRecorder.i(16196);
        NativeAdWrapper nativeAdWrapper = this.nativeAdWrapper;
        MethodRecorder.o(16196);
        return nativeAdWrapper;
    }

    public void setMediationAd(NativeAdWrapper mediationAd) {
        MethodRecorder.i(16197);
        this.nativeAdWrapper = mediationAd;
        MethodRecorder.o(16197);
    }

    @Override
    public String getTitle() {
        MethodRecorder.i(16198);
        NativeAdWrapper wrapper = nativeAdWrapper;
        String title = wrapper != null ? wrapper.getTitle() : "";
        MethodRecorder.o(16198);
        return title;
    }

    @Override
    public String getPackageName() {

        MethodRecorder.i(16199);
        if (nativeAdWrapper == null) {
            MethodRecorder.o(16199);
            return "";
        }
        String packageName = nativeAdWrapper.getPackageName();
        // For example, a wrapper with an empty package name, type name "columbus" and an ad object
        // whose hashCode is 42 yields "columbus42"; with a null ad object only the type name
        // remains.
        if (!TextUtils.isEmpty(packageName)) {
            MethodRecorder.o(16199);
            return packageName;
        }
        // Fall back to the ad type name plus the ad object's hash code
        packageName = nativeAdWrapper.getAdTypeName()
                + (nativeAdWrapper.getAdObject() != null ? Integer.valueOf(nativeAdWrapper.getAdObject().hashCode()) : "");
        MethodRecorder.o(16199);
        return packageName;
    }


    @Override
    public String getIcon() {
        MethodRecorder.i(16201);
        // The wrapper is asked twice, once to test for empty and once to return the value; a null
        // URL counts as empty and gives the empty string.
        if (nativeAdWrapper == null || TextUtils.isEmpty(nativeAdWrapper.getIconUrl())) {
            MethodRecorder.o(16201);
            return "";
        }
        String iconUrl = nativeAdWrapper.getIconUrl();
        MethodRecorder.o(16201);
        return iconUrl;
    }

    @Override
    public void registerViewForInteraction(View adIcon) {
        MethodRecorder.i(16202);
        Logger2.debug(TAG, "registerViewForInteraction: ");
        if (adIcon == null) {
            MethodRecorder.o(16202);
            return;
        }
        if (nativeAdWrapper == null) {
            MethodRecorder.o(16202);
            return;
        }
        Logger2.debug(TAG, "registerViewForInteraction success!");
        MethodRecorder.i(16181);
        // Any exception from the ad SDK's registration is recorded and logged under the
        // NativeAdWrapper tag instead of propagating to the caller.
        try {
            INativeAd nativeAd = nativeAdWrapper.nativeAd;
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(adIcon);
            } else {
                NativeAd columbusAd = nativeAdWrapper.columbusAd;
                if (columbusAd != null) {
                    columbusAd.registerViewForInteraction(adIcon);
                }
            }
        } catch (Exception e) {
            AnalyticsTracker.recordException2(e);
            Logger2.errorWithThrowable("NativeAdWrapper", "registerViewForInteraction", e);
        }
        MethodRecorder.o(16181);
        MethodRecorder.o(16202);
    }

    /**
     * Works like registerViewForInteraction but also hands the SDK a list of clickable views; the
     * null checks and exception handling are the same, and the clickables list is passed through
     * unchecked.
     */
    public void registerViewWithClickables(View adIcon, ArrayList<View> clickables) {
        MethodRecorder.i(16203);
        Logger2.debug(TAG, "registerViewForInteraction: ");
        if (nativeAdWrapper == null || adIcon == null) {
            MethodRecorder.o(16203);
            return;
        }
        Logger2.debug(TAG, "registerViewForInteraction success!");
        MethodRecorder.i(16182);
        try {
            INativeAd nativeAd = nativeAdWrapper.nativeAd;
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(adIcon, clickables);
            } else {
                NativeAd columbusAd = nativeAdWrapper.columbusAd;
                if (columbusAd != null) {
                    columbusAd.registerViewForInteraction(adIcon, clickables);
                }
            }
        } catch (Exception e) {
            AnalyticsTracker.recordException2(e);
            Logger2.errorWithThrowable("NativeAdWrapper", "registerViewForInteraction", e);
        }
        MethodRecorder.o(16182);
        MethodRecorder.o(16203);
    }

}
