/*
 * Receives the results of one request's load from the mediation NativeAdManager and turns them
 * into the list delivered to that request. On success it wraps each non-null ad and merges the
 * list through the owner's mergeAds, capped at maxCount. It then either delivers the result or,
 * when the list is empty and a retry is allowed, marks the request and loads once more with retry
 * turned off. On failure it retries the same way or delivers the owner's cached ads. Impression
 * and click only log, and a dislike does nothing.
 */
package com.mi.globalminusscreen.ad

import logging.WidgetLog
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager
import java.util.LinkedList

class NativeMediationAdListener(
    private val request: MediationNativeAdRequest,
    private val manager: NativeAdManager,
    private val owner: NativeMediationAdManager,
    private val isRetryLoad: Boolean,
) : NativeAdManager.NativeAdManagerListener {
    override fun adLoaded() {
        WidgetLog.debug(NativeMediationAdManager.TAG, "adLoaded: " + request.mLoadWhen)

        val list = LinkedList<NativeAdWrapper>()
        manager.adList?.filterNotNull()?.forEach {
            list.add(NativeAdWrapper(it))
        }

        // The merge is capped at request.maxCount.
        val finalList = owner.mergeAds(list, request.maxCount, true)
        if (finalList.isEmpty() && isRetryLoad) {
            request.markRetryLoad()
            // The retry passes false, so its listener will deliver a result instead of trying
            // again, which allows at most one extra load.
            owner.loadOnlineAd(manager, request, false)
        } else {
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(
                    NativeMediationAdManager.TAG,
                    "adLoaded finish, ${request.adUnitId} -- count: ${finalList.size}"
                )
            }
            request.deliverResult(finalList)
        }
    }

    override fun adFailedToLoad(errorCode: Int) {
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(
                NativeMediationAdManager.TAG,
                "adFailedToLoad: " + errorCode +
                        ", AD_TAG: " + request.adUnitId
            )
        }
        if (isRetryLoad) {
            request.markRetryLoad()
            owner.loadOnlineAd(manager, request, false)
        } else {
            // Without a retry, the request still gets an answer: whatever the owner has cached,
            // which may be empty.
            request.deliverResult(owner.cachedAds)
        }
    }

    override fun adImpression(iNativeAd: INativeAd) {
        WidgetLog.debug(NativeMediationAdManager.TAG, "adImpression: ")
    }

    override fun adDisliked(iNativeAd: INativeAd, code: Int) {
    }

    override fun adClicked(iNativeAd: INativeAd) {
        WidgetLog.debug(NativeMediationAdManager.TAG, "adClicked: ")
    }
}
