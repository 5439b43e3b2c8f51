/*
 * Handles callbacks for the bottom slot's preload requests, and it is the listener that loadAd
 * attaches to bottomAdManager before each bottom request. A successful load stores the fetched ad
 * as bottomAd and queues it on bottomAdList for takeAd. A failure only logs the SDK code and
 * leaves the queue unchanged, so a later loadAd call asks again while the queue holds three or
 * fewer ads.
 */
package newsfeed.ads;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import logging.Logger;

public final class BottomPreloadAdListener implements NativeAdManager.NativeAdManagerListener {
    /**
     * This is the manager whose bottom fields the load callback updates.
     */
    public final SolraNiaManager manager;

    public BottomPreloadAdListener(SolraNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public final void adFailedToLoad(int code) {
        MethodRecorder.i(12232);
        Logger.error("SolraNiaManager", "BottomPreload NativeAd adFailedToLoad:" + code);
        MethodRecorder.o(12232);
    }

    @Override
    public final void adLoaded() {
        MethodRecorder.i(12231);
        Logger.info("SolraNiaManager", "BottomPreload NativeAd adLoaded");
        SolraNiaManager manager = this.manager;
        manager.bottomAd = manager.bottomAdManager.getAd();
        // The ad is kept both as the latest bottomAd and in the queue, and takeAd later removes it
        // only from the queue.
        manager.bottomAdList.add(manager.bottomAd);
        MethodRecorder.o(12231);
    }

    @Override
    public final void adImpression(INativeAd ad) {
        MethodRecorder.i(12233);
        Logger.info("SolraNiaManager", "BottomPreload NativeAd adImpression");
        MethodRecorder.o(12233);
    }

    @Override
    public final void adClicked(INativeAd ad) {
        MethodRecorder.i(12234);
        Logger.info("SolraNiaManager", "BottomPreload NativeAd adClicked");
        MethodRecorder.o(12234);
    }

    @Override
    public final void adDisliked(INativeAd ad, int reason) {
        MethodRecorder.i(12235);
        Logger.info("SolraNiaManager", "BottomPreload NativeAd adDisliked");
        MethodRecorder.o(12235);
    }
}
