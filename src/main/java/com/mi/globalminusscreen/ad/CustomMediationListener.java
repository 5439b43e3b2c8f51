/*
 * Receives CustomAdManager load results for one BannerAdRequest and decides whether to deliver
 * them, load again or fall back. On success the single ad, if any, is wrapped and filtered by the
 * mediator for the request's position. An empty filter result or a load failure, when retryOnFail
 * is set, marks the request as a retry load and calls configureAndLoad with false as its last
 * argument. Without retry, success delivers the filtered list, which may be empty, and failure
 * delivers the mediator's fallbackList.
 */
package com.mi.globalminusscreen.ad;

import kotlin.collections.CollectionsKt;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.CustomAdManager;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;

import java.util.LinkedList;
import java.util.List;

import kotlin.collections.EmptyList;

import util.AppLog;

/**
 * Listener for custom mediation ad loading.
 */
public final class CustomMediationListener implements CustomAdManager.CustomAdManagerListener {
    public final BannerAdRequest callback;
    public final CustomAdManager adManager;
    public final CustomMediationAdManager mediator;
    public final boolean retryOnFail;

    public CustomMediationListener(
            BannerAdRequest callback,
            CustomAdManager adManager,
            CustomMediationAdManager mediator,
            boolean retryOnFail
    ) {
        this.callback = callback;
        this.adManager = adManager;
        this.mediator = mediator;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public void adLoaded() {
        MethodRecorder.i(886);
        AppLog.debug("CustomMediationAdManager", "adLoaded: " + callback.getLoadWhen());
        List<AdWrapper> result = new LinkedList<>();
        ICustomAd ad = adManager.getAd();
        // The manager yields at most one ad, so result holds zero or one wrapper before filtering.
        List<ICustomAd> inatives = ad != null ? CollectionsKt.listOf(ad) : EmptyList.INSTANCE;
        for (ICustomAd iad : inatives) {
            result.add(new AdWrapper(iad));
        }
        List<AdWrapper> filteredAds = mediator.filterAds(result, callback.getPosition(), true);
        // markRetryLoad runs before configureAndLoad so the request is flagged before the new load
        // starts. When retryOnFail is false, an empty list is delivered as is.
        if (filteredAds.isEmpty() && retryOnFail) {
            callback.markRetryLoad();
            mediator.configureAndLoad(adManager, callback, false);
        } else {
            callback.deliverResult(filteredAds);
        }
        MethodRecorder.o(886);
    }

    @Override
    public void adFailedToLoad(int i) {
        MethodRecorder.i(887);
        // The failure code i is only logged and does not affect which branch runs.
        AppLog.debug("CustomMediationAdManager", "adFailedToLoad: " + i);
        if (retryOnFail) {
            callback.markRetryLoad();
            mediator.configureAndLoad(adManager, callback, false);
        } else {
            callback.deliverResult(mediator.fallbackList);
        }
        MethodRecorder.o(887);
    }

    @Override
    public void adClicked(ICustomAd ad) {
        // Click, impression and dislike callbacks only hand fixed numbers, a tag and a message to
        // LogAndPrefShortcuts.n; the ad and the dislike reason are not passed on.
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(889, 889, "CustomMediationAdManager", "adClicked: ");
    }

    @Override
    public void adImpression(ICustomAd ad) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(888, 888, "CustomMediationAdManager", "adImpression: ");
    }

    @Override
    public void adDisliked(ICustomAd ad, int i) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(890, 890, "CustomMediationAdManager", "adDisliked: ");
    }
}
