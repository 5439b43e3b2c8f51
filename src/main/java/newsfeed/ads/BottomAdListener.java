/*
 * Receives load and interaction callbacks for the bottom feed slot and writes into the
 * SolraNiaManager passed to its constructor. When a load succeeds, it copies the ad that
 * bottomAdManager currently holds into bottomAd and appends it to bottomAdList, the queue that
 * takeAd drains. Impression, click and dislike callbacks only log.
 */
package newsfeed.ads;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import logging.Logger;

/**
 * Bottom-slot listener that SolraNiaHolder creates but keeps no reference to.
 */
public final class BottomAdListener implements NativeAdManager.NativeAdManagerListener {
    /**
     * This is the shared state the load callback mutates, fixed at construction.
     */
    public final SolraNiaManager manager;

    public BottomAdListener(SolraNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public final void adFailedToLoad(int code) {
        MethodRecorder.i(12237);
        Logger.error("SolraNiaManager", "Bottom NativeAd adFailedToLoad:" + code);
        throw null;
    }

    @Override
    public final void adLoaded() {
        MethodRecorder.i(12236);
        Logger.info("SolraNiaManager", "Bottom NativeAd adLoaded");
        SolraNiaManager manager = this.manager;
        // bottomAdManager is only created inside loadAd, so this callback depends on loadAd having
        // run first on the same manager.
        manager.bottomAd = manager.bottomAdManager.getAd();
        manager.bottomAdList.add(manager.bottomAd);
        throw null;
    }

    @Override
    public final void adImpression(INativeAd ad) {
        MethodRecorder.i(12238);
        Logger.info("SolraNiaManager", "Bottom NativeAd adImpression");
        MethodRecorder.o(12238);
    }

    @Override
    public final void adClicked(INativeAd ad) {
        MethodRecorder.i(12239);
        Logger.info("SolraNiaManager", "Bottom NativeAd adClicked");
        MethodRecorder.o(12239);
    }

    @Override
    public final void adDisliked(INativeAd ad, int reason) {
        MethodRecorder.i(12240);
        Logger.info("SolraNiaManager", "Bottom NativeAd adDisliked");
        MethodRecorder.o(12240);
    }
}
