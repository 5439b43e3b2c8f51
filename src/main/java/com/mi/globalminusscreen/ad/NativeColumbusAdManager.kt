/*
 * Loads native ads from the Columbus NativeAdManager for SimpleAdItem requests, and serves the
 * cache when it already holds enough. requestAds builds a new SDK manager only when none exists or
 * maxCount has changed. loadColumbusAd then gives the SDK a MergedListener carrying the request,
 * the manager, this loader and the retry flag, and starts the load.
 */
package com.mi.globalminusscreen.ad

import logging.WidgetLog
import com.bumptech.glide.MergedListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager

internal class NativeColumbusAdManager : MediationAdManager() {
    private var nativeAdManager: NativeAdManager? = null
    private var lastSize = 0
    /** Set to -1 by MinusAdManager when it creates this loader; nothing reads it back. */
    var loadIndex = 0

    override val logTag: String get() {
        return "NativeColumbusAdManager"
    }

    override fun requestAds(request: AdRequest2) {
        // Any other request type gets an empty list straight away.
        if (request !is SimpleAdItem) {
            request.deliverResult(emptyList())
            return
        }
        setCacheSize(request.cacheSize)

        // lastSize starts at 0, so the first request with maxCount 3 builds a manager. A later
        // request with maxCount 5 replaces it.
        if (nativeAdManager == null || lastSize != request.maxCount) {
            nativeAdManager = NativeAdManager(application, request.adUnitId, request.maxCount)
            lastSize = request.maxCount
        }

        // A requireFull request skips the network when the cache already has maxCount ads or more.
        if (request.requireFull && cachedAds.size >= request.maxCount) {
            request.deliverResult(cachedAds)
        } else {
            loadColumbusAd(nativeAdManager!!, request, false)
        }
    }

    fun loadColumbusAd(
        nativeAdManager: NativeAdManager,
        simpleAdItem: SimpleAdItem,
        isRetryLoad: Boolean
    ) {
        WidgetLog.debug(logTag, "loadColumbusAd")
        val listener = MergedListener()
        listener.target = simpleAdItem
        listener.data = nativeAdManager
        listener.source = this
        listener.isRefresh = isRetryLoad
        nativeAdManager.setListener(listener)
        nativeAdManager.loadAds()
    }
}
