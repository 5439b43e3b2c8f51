/*
 * Receives a CustomAdManager's load callbacks for one BannerAdRequest and hands the outcome back
 * to that request. A failed load, or a load that leaves the merged list empty, has two outcomes:
 * with retryOnFail it resets the request's loadWhen and asks the mediation manager to load again;
 * without it, it notifies the request with ads from the mediation manager. Click, impression and
 * dislike callbacks do nothing beyond one logging call each.
 */
package com.mi.globalminusscreen.ad;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

import kotlin.collections.CollectionsKt;

import app.util5.AppLogger;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.CustomAdManager;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class CustomAdListener implements CustomAdManager.CustomAdManagerListener {

    public final BannerAdRequest adItem;

    public final CustomAdManager customAdManager;

    public final CustomMediationAdManager mediationManager;

    public final boolean retryOnFail;

    public CustomAdListener(BannerAdRequest adItem,
                            CustomAdManager customAdManager,
                            CustomMediationAdManager mediationManager,
                            boolean retryOnFail) {

        this.adItem = adItem;
        this.customAdManager = customAdManager;
        this.mediationManager = mediationManager;
        this.retryOnFail = retryOnFail;

    }

    @Override
    public void adFailedToLoad(int errorCode) {
        MethodRecorder.i(1857);
        AppLogger.debug("CustomMediationAdManager", "adFailedToLoad: " + errorCode);
        // On failure the request is reloaded with false as the last argument; otherwise the
        // manager's cached ads are sent as the result.
        if (retryOnFail) {
            this.adItem.resetLoadWhen();
            this.mediationManager.loadAdWithConfig(this.customAdManager, this.adItem, false);
        } else {
            this.adItem.notifyResult(this.mediationManager.getCachedAds());
        }
        MethodRecorder.o(1857);
    }

    @Override
    public void adLoaded() {
        MethodRecorder.i(1856);
        AppLogger.debug("CustomMediationAdManager", "adLoaded: " + this.adItem.getLoadWhen());
        List<AdWrapper> sourceAds = new LinkedList<>();
        ICustomAd customAd = this.customAdManager.getAd();
        // getAd may return null; then the loop adds nothing and an empty list goes to the merge.
        List<ICustomAd> ads = customAd != null ? CollectionsKt.listOf(customAd) : EmptyList.INSTANCE;
        Iterator<ICustomAd> ad = ads.iterator();
        while (ad.hasNext()) {
            Object next = ad.next();
            sourceAds.add(new AdWrapper((ICustomAd) next));
        }
        // The wrapped ad, if any, is merged with the request's maxCount, and the returned list
        // decides between notifying and reloading.
        List<AdWrapper> nativeAds = this.mediationManager.mergeAdsToCache(sourceAds, this.adItem.getMaxCount(), true);
        // A non-empty list is always delivered, and an empty one is delivered only when
        // retryOnFail is false; only an empty list with retryOnFail true starts a fresh load.
        if (!nativeAds.isEmpty() || !this.retryOnFail) {
            this.adItem.notifyResult(nativeAds);
        } else {
            this.adItem.resetLoadWhen();
            this.mediationManager.loadAdWithConfig(this.customAdManager, this.adItem, false);
        }
        MethodRecorder.o(1856);
    }

    @Override
    public void adClicked(ICustomAd icustomAd) {
        // The click, impression and dislike callbacks do no work beyond this one call.
        LogAndPrefShortcuts.n(1859, 1859, "CustomMediationAdManager", "adClicked: ");
    }

    @Override
    public void adImpression(ICustomAd icustomAd) {
        LogAndPrefShortcuts.n(1858, 1858, "CustomMediationAdManager", "adImpression: ");
    }

    @Override
    public void adDisliked(ICustomAd icustomAd, int i) {
        LogAndPrefShortcuts.n(1860, 1860, "CustomMediationAdManager", "adDisliked: ");
    }
}
