/*
 * Receives load and interaction callbacks for the top feed slot and writes into the
 * SolraNiaManager passed to its constructor. When a load succeeds, it copies the ad that
 * topAdManager currently holds into topAd and appends it to topAdList, the queue that takeAd
 * drains. Impression, click and dislike callbacks only log.
 */
package newsfeed.ads;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import logging.Logger;

/**
 * Top-slot listener that SolraNiaHolder creates but keeps no reference to.
 */
public final class TopAdListener implements NativeAdManager.NativeAdManagerListener {
    /**
     * This is the shared state the load callback mutates, fixed at construction.
     */
    public final SolraNiaManager manager;

    public TopAdListener(SolraNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public final void adFailedToLoad(int code) {
        MethodRecorder.i(12227);
        Logger.error("SolraNiaManager", "Top NativeAd adFailedToLoad:" + code);
        throw null;
    }

    @Override
    public final void adLoaded() {
        MethodRecorder.i(12226);
        Logger.info("SolraNiaManager", "Top NativeAd adLoaded");
        SolraNiaManager manager = this.manager;
        // topAdManager is only created inside loadAd, so this callback depends on loadAd having
        // run first on the same manager.
        manager.topAd = manager.topAdManager.getAd();
        manager.topAdList.add(manager.topAd);
        throw null;
    }

    @Override
    public final void adImpression(INativeAd ad) {
        MethodRecorder.i(12228);
        Logger.info("SolraNiaManager", "Top NativeAd adImpression");
        MethodRecorder.o(12228);
    }

    @Override
    public final void adClicked(INativeAd ad) {
        MethodRecorder.i(12229);
        Logger.info("SolraNiaManager", "Top NativeAd adClicked");
        MethodRecorder.o(12229);
    }

    @Override
    public final void adDisliked(INativeAd ad, int reason) {
        MethodRecorder.i(12230);
        Logger.info("SolraNiaManager", "Top NativeAd adDisliked");
        MethodRecorder.o(12230);
    }
}
