/*
 * Receives CustomAdManager events for one BannerAdRequest and decides whether that request gets a
 * result or is loaded again through the CustomMediationCache. On a successful load, the manager's
 * ad, if there is one, is wrapped in a NativeAdHolder and merged by the cache up to the request's
 * count. On a failure, or when the merge comes back empty, retryOnFail chooses between marking the
 * request as a retry and loading again, or delivering what is available. Click, dislike and
 * impression events are only passed to LogAndPrefShortcuts.n.
 */
package com.mi.globalminusscreen.ad;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.CustomAdManager;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.util5.AppLogger;

public final class CustomAdLoadListener implements CustomAdManager.CustomAdManagerListener {
    public final BannerAdRequest callback;
    public final CustomAdManager adManager;
    public final CustomMediationCache loader;
    public final boolean retryOnFail;

    public CustomAdLoadListener(
            BannerAdRequest callback,
            CustomAdManager adManager,
            CustomMediationCache loader,
            boolean retryOnFail
    ) {
        this.callback = callback;
        this.adManager = adManager;
        this.loader = loader;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public final void adClicked(ICustomAd iCustomAd) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(702, 702, "CustomMediationAdManager", "adClicked: ");
    }

    @Override
    public final void adDisliked(ICustomAd iCustomAd, int reason) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(703, 703, "CustomMediationAdManager", "adDisliked: ");
    }

    @Override
    public final void adFailedToLoad(int errorCode) {
        MethodRecorder.i(700);
        AppLogger.debug("CustomMediationAdManager", "adFailedToLoad: " + errorCode);
        BannerAdRequest callback = CustomAdLoadListener.this.callback;
        // The repeat request is made with false, and the request is marked as a retry first;
        // without the flag, the cache's current items are delivered instead.
        if (CustomAdLoadListener.this.retryOnFail) {
            callback.markRetryLoad();
            loader.requestAd(adManager, callback, false);
        } else {
            callback.deliverResult(loader.getItems());
        }
        MethodRecorder.o(700);
    }

    @Override
    public final void adImpression(ICustomAd iCustomAd) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(701, 701, "CustomMediationAdManager", "adImpression: ");
    }

    @Override
    public final void adLoaded() {
        MethodRecorder.i(699);
        final BannerAdRequest callback = CustomAdLoadListener.this.callback;
        AppLogger.debug("CustomMediationAdManager", "adLoaded: " + callback.getLoadWhen());
        List<NativeAdHolder> linkedList = new LinkedList<>();
        ICustomAd ad = adManager.getAd();
        // getAd yields at most one ad, so the wrapped list holds zero or one holder.
        List adList = ad != null ? CollectionsKt.listOf(ad) : EmptyList.INSTANCE;
        Iterator iterator = adList.iterator();
        while (iterator.hasNext()) {
            linkedList.add(new NativeAdHolder((ICustomAd) iterator.next()));
        }
        final List mergedAds = loader.mergeAds(linkedList, callback.getCount(), true);
        // An empty merge is delivered as an empty list unless retryOnFail is set, in which case a
        // new load is started instead.
        if (mergedAds.isEmpty() && retryOnFail) {
            callback.markRetryLoad();
            loader.requestAd(adManager, callback, false);
        } else {
            callback.deliverResult(mergedAds);
        }
        MethodRecorder.o(699);
    }
}
