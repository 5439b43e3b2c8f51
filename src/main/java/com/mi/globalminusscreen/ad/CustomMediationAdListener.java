/*
 * Receives load results from a CustomAdManager and turns them into a delivery on a
 * BannerAdRequest2. On a successful load, the manager's current ad, if there is one, is wrapped,
 * merged by the CustomMediationAdManager up to the request's max count, and delivered. When
 * retryOnFailure is set, an empty merge or a failed load instead marks the request as a retry and
 * asks the resolver to load again. Dislike, click and impression callbacks do not touch the
 * request or the resolver.
 */
package com.mi.globalminusscreen.ad;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.CustomAdManager;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;

import java.util.LinkedList;
import java.util.List;

import kotlin.collections.EmptyList;
import app.util4.Logger2;

public final class CustomMediationAdListener implements CustomAdManager.CustomAdManagerListener {
    private static final String TAG = "CustomMediationAdManager";

    public final BannerAdRequest2 callback;
    /**
     * When true, an empty or failed load leads to one more load through the resolver instead of a
     * delivery; that reload call itself passes false.
     */
    public final boolean retryOnFailure;
    public final CustomAdManager adManager;
    public final CustomMediationAdManager resolver;

    public CustomMediationAdListener(BannerAdRequest2 requestAd, CustomAdManager customAdManager, CustomMediationAdManager resolver, boolean retryOnFailure) {
        this.callback = requestAd;
        this.adManager = customAdManager;
        this.resolver = resolver;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void adLoaded() {
        MethodRecorder.i(6358);
        Logger2.debug(TAG, "adLoaded: " + callback.getMLoadWhen());

        LinkedList<NativeAdWrapper> adDataList = new LinkedList<>();
        ICustomAd ad = adManager.getAd();
        // getAd yields at most one ad, so the list ends up with zero or one wrapper; a null ad
        // gives the empty list and so no wrapper.
        List<ICustomAd> ads = ad != null ? java.util.Collections.singletonList(ad) : EmptyList.INSTANCE;
        for (ICustomAd iCustomAd : ads) {
            adDataList.add(new NativeAdWrapper(iCustomAd));
        }


        int maxCount = callback.getMaxCount();
        // The resolver decides the merged list from the new wrappers, the request's max count and
        // the final true; with no new ad the result may be empty, which is what the retry check
        // below tests.
        List<MediationAdItem> mediationAds = resolver.mergeAds(adDataList, maxCount, true);
        if (mediationAds.isEmpty() && retryOnFailure) {
            callback.markRetryLoad();
            resolver.loadAd(adManager, callback, false);
        } else {
            callback.deliverResult(mediationAds);
        }

        MethodRecorder.o(6358);
    }

    @Override
    public void adFailedToLoad(int errorCode) {
        MethodRecorder.i(6359);
        Logger2.debug(TAG, "adFailedToLoad: " + errorCode);
        if (retryOnFailure) {
            callback.markRetryLoad();
            resolver.loadAd(adManager, callback, false);
        } else {
            // Without retry, a failed load still ends in a delivery to the callback: the cached ads,
            // as an empty merge gives.
            callback.deliverResult(resolver.getCachedAds());
        }
        MethodRecorder.o(6359);
    }

    @Override
    public void adDisliked(ICustomAd ad, int i) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(6362, 6362, "CustomMediationAdManager", "adDisliked: ");
    }

    @Override
    public void adClicked(ICustomAd ad) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(6361, 6361, "CustomMediationAdManager", "adClicked: ");
    }

    @Override
    public void adImpression(ICustomAd ad) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(6360, 6360, "CustomMediationAdManager", "adImpression: ");
    }
}
