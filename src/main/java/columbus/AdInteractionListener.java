/*
 * Connects the ad SDK's impression and click callbacks to the app's AdClickListener. A click is
 * logged and forwarded to onAdClicked when a listener was given, while an impression is only
 * logged.
 */
package columbus;

import app.finder.core.AdClickListener;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

public final class AdInteractionListener implements INativeAd.ImpressionListener, INativeAd.IAdOnClickListener {
    /**
     * May be null, in which case both callbacks only log.
     */
    public final AdClickListener callback;

    public AdInteractionListener(AdClickListener adClickListener) {
        this.callback = adClickListener;
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.INativeAd.IAdOnClickListener
    public final void onAdClick(INativeAd iNativeAd) {
        Logger2.i("ColumbusFinderEntity", "onAdClicked");
        AdClickListener adClickListener = this.callback;
        // Only clicks reach the app listener; onLoggingImpression never calls it.
        if (adClickListener != null) {
            iNativeAd.getMiPlacementID();
            adClickListener.onAdClicked();
        }
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.INativeAd.ImpressionListener
    public final void onLoggingImpression(INativeAd iNativeAd) {
        Logger2.i("ColumbusFinderEntity", "onLoggingImpression");
        if (this.callback != null) {
            iNativeAd.getMiPlacementID();
        }
    }
}
