/*
 * Handles callbacks for the top slot's preload requests, and it is the listener that loadAd
 * attaches to topAdManager before each top request. A successful load stores the fetched ad as
 * topAd and queues it on topAdList for takeAd. A failure only logs the SDK code and leaves the
 * queue unchanged, so a later loadAd call asks again while the queue holds three or fewer ads.
 */
package newsfeed.ads;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import logging.Logger;

public final class TopPreloadAdListener implements NativeAdManager.NativeAdManagerListener {
    /**
     * This is the manager whose top fields the load callback updates.
     */
    public final SolraNiaManager manager;

    public TopPreloadAdListener(SolraNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public final void adFailedToLoad(int code) {
        MethodRecorder.i(12222);
        Logger.error("SolraNiaManager", "TopPreload NativeAd adFailedToLoad:" + code);
        MethodRecorder.o(12222);
    }

    @Override
    public final void adLoaded() {
        MethodRecorder.i(12221);
        Logger.info("SolraNiaManager", "TopPreload NativeAd adLoaded");
        SolraNiaManager manager = this.manager;
        manager.topAd = manager.topAdManager.getAd();
        // The ad is kept both as the latest topAd and in the queue, and takeAd later removes it
        // only from the queue.
        manager.topAdList.add(manager.topAd);
        MethodRecorder.o(12221);
    }

    @Override
    public final void adImpression(INativeAd ad) {
        MethodRecorder.i(12223);
        Logger.info("SolraNiaManager", "TopPreload NativeAd adImpression");
        MethodRecorder.o(12223);
    }

    @Override
    public final void adClicked(INativeAd ad) {
        MethodRecorder.i(12224);
        Logger.info("SolraNiaManager", "TopPreload NativeAd adClicked");
        MethodRecorder.o(12224);
    }

    @Override
    public final void adDisliked(INativeAd ad, int reason) {
        MethodRecorder.i(12225);
        Logger.info("SolraNiaManager", "TopPreload NativeAd adDisliked");
        MethodRecorder.o(12225);
    }
}
