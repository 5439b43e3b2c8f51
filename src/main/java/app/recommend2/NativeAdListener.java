/*
 * Receives one mediation ad, whether through onResult or onData, stores it on the owning manager
 * as nativeAdData and asks the manager's weakly held card to refresh; a null result changes
 * nothing.
 */
package app.recommend2;

import app.ads.callback.DataCallback;
import callback.AdCallback;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.Reference;

import recommendation.AppRecommendCallback;

import app.util4.Logger2;

public final class NativeAdListener implements DataCallback, AdCallback {
    public final AppRecommendManager owner;

    public NativeAdListener(AppRecommendManager manager) {
        this.owner = manager;
    }

    /**
     * The ad that MinusNativeAdLoadAndHandOutManager hands out for "app_recommend_card".
     */
    @Override
    public final void onResult(Object result) {
        onData(result);
    }

    @Override
    public final void onData(Object obj) {
        MediationAdItem adItem = (MediationAdItem) obj;
        MethodRecorder.i(14843);
        if (adItem != null) {
            AppRecommendManager manager = this.owner;
            manager.nativeAdData = adItem;
            MethodRecorder.i(14842);
            Reference callback = manager.callback;
            Object target = callback != null ? callback.get() : null;
            // Same weak-reference check as AppRecommendManager.notifyCallback; if the card is
            // gone, the ad stays stored for the card's next refresh.
            if (target != null) {
                Logger2.debug("AppRecommendItem", "updateNativeAdData! ");
                ((AppRecommendCallback) target).refreshData();
            } else {
                Logger2.warn("AppRecommendItem", "callback: ", new Throwable("call back is null"));
            }
            MethodRecorder.o(14842);
        }
        MethodRecorder.o(14843);
    }
}
