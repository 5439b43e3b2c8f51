/*
 * Receives the callbacks of a CustomAdManager for one banner slot and turns them into a result for
 * that slot. When an ad loads, the manager's single ad is wrapped in a NativeAdHolder and filtered
 * through the loader. The filtered list is delivered to the slot. If the list is empty and retries
 * are allowed, the slot is marked for retry and the loader is asked to load again instead. A
 * failed load follows the same retry rule and otherwise delivers the loader's fallback ads.
 * Impression, click and dislike callbacks are only logged.
 */
package com.mi.globalminusscreen.ad;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.xiaomi.miglobaladsdk.nativead.api.CustomAdManager;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;

import util.AppLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class CustomAdManagerListenerImpl implements CustomAdManager.CustomAdManagerListener {

    public final BannerAdRequest2 adSlot;
    public final CustomAdManager adManager;
    public final CustomMediationAdManager adLoader;
    public final boolean retryOnFail;

    public CustomAdManagerListenerImpl(BannerAdRequest2 adSlot, CustomAdManager adManager, CustomMediationAdManager adLoader, boolean retryOnFail) {
        this.adSlot = adSlot;
        this.adManager = adManager;
        this.adLoader = adLoader;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public void adLoaded() {
        MethodRecorder.i(7995);
        AppLog.logDebug("CustomMediationAdManager", "adLoaded: " + adSlot.getLoadWhen());
        LinkedList<NativeAdHolder> ads = new LinkedList<NativeAdHolder>();
        ICustomAd adInfo = adManager.getAd();
        // getAd may return null, which gives an empty list. The filter then sees no ads, and the
        // retry-or-deliver choice below still applies.
        List adList = adInfo != null ? kotlin.collections.CollectionsKt.listOf(adInfo) : EmptyList.INSTANCE;
        Iterator iterator2 = adList.iterator();
        while (iterator2.hasNext()) {
            ICustomAd adObject = (ICustomAd)iterator2.next();
            ads.add(new NativeAdHolder(adObject));
        }
        // The slot's retry count and true go to filterAds, and its result is what the slot
        // receives when no retry is made.
        List list = adLoader.filterAds(ads, adSlot.getRetryCount(), true);
        // An empty list with retries off is still delivered, so the slot always gets a result,
        // possibly empty.
        if (list.isEmpty() && retryOnFail) {
            adSlot.markRetryLoad();
            // The reload passes false as its third argument, which differs from this listener's
            // own retry flag.
            adLoader.loadAd(adManager, adSlot, false);
        } else {
            adSlot.deliverResult(list);
        }
        MethodRecorder.o(7995);
    }

    public void adFailedToLoad(int errorCode) {
        MethodRecorder.i(7996);
        AppLog.logDebug("CustomMediationAdManager", "adFailedToLoad: " + errorCode);
        // A failed load uses the same retry path as an empty filtered result.
        if (retryOnFail) {
            adSlot.markRetryLoad();
            adLoader.loadAd(adManager, adSlot, false);
        } else {
            // Without retry, a failure delivers the loader's fallbackAds list rather than nothing.
            adSlot.deliverResult(adLoader.fallbackAds);
        }
        MethodRecorder.o(7996);
    }

    public void adImpression(ICustomAd p0) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(7997, 7997, "CustomMediationAdManager", "adImpression: ");
    }

    public void adClicked(ICustomAd p0) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(7998, 7998, "CustomMediationAdManager", "adClicked: ");
    }

    public void adDisliked(ICustomAd p0, int dislikeReason) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(7999, 7999, "CustomMediationAdManager", "adDisliked: ");
    }

}
