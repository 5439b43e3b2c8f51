/*
 * Forwards ad impression and click callbacks to AdStatReporter, each sent under the same fixed
 * event key together with the reportId given at construction.
 */
package app.recommend.adapter;

import com.mi.globalminusscreen.ad.NativeAdWrapper$AdListener;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.dispatch2.StringBuilderUtil;
import mi.AdStatReporter;

/**
 * Reports the impressions and clicks of one ad type (reportId). variant only changes toString.
 */
public final class AdReportListener implements NativeAdWrapper$AdListener {
    public final String reportId;
    public final int variant;

    public AdReportListener(String str, int variant) {
        this.variant = variant;
        this.reportId = str;
    }

    @Override // com.mi.globalminusscreen.ad.NativeAdWrapper$AdListener
    public void onAdImpression() {
        MethodRecorder.i(14791);
        // Impressions and clicks share one event key, so the reporter tells them apart only by
        // which track method is called.
        AdStatReporter.trackImpression("1.386.4.1", this.reportId);
        MethodRecorder.o(14791);
    }

    @Override // com.mi.globalminusscreen.ad.NativeAdWrapper$AdListener
    public void onAdClick(INativeAd iNativeAd) {
        MethodRecorder.i(14792);
        AdStatReporter.trackClick("1.386.4.1", this.reportId);
        MethodRecorder.o(14792);
    }

    @Override
    public String toString() {
        switch (this.variant) {
            case 1:
                // With variant 1, a reportId of "x" yields "<x>"; any other variant falls back to
                // Object.toString.
                return StringBuilderUtil.appendStringChar(new StringBuilder("<"), this.reportId, '>');
            default:
                return super.toString();
        }
    }
}
