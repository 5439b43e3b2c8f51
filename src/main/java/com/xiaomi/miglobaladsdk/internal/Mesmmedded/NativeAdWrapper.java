/*
 * Pairs one native ad with an optional report error. The wrapper registers itself in
 * NativeAdRegistry when the ad is non-null. release() unregisters the ad's view and clears both
 * fields.
 */
package com.xiaomi.miglobaladsdk.internal.Mesmmedded;

import com.xiaomi.miglobaladsdk.internal.report.AdReportError;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public class NativeAdWrapper {

    private INativeAd nativeAd;
    private AdReportError reportError;

    public NativeAdWrapper(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            // A wrapper built with a null ad is not registered, so the registry keeps whichever
            // wrapper held a real ad most recently.
            NativeAdRegistry.getInstance().setWrapper(this);
        }
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public AdReportError getReportError() {
        return reportError;
    }

    public void release() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        nativeAd = null;
        reportError = null;
    }

    public void setReportError(AdReportError reportError) {
        this.reportError = reportError;
    }
}
