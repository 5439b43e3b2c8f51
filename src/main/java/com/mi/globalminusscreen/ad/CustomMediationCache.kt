/*
 * Banner-only cache built on MediationCache that fetches ads through a CustomAdManager. loadAd
 * answers any other request type with an empty result, then applies the request's cache size as
 * the limit and reuses or rebuilds the manager. It then either serves the cached items or calls
 * requestAd. requestAd configures the manager and attaches a CustomAdLoadListener that holds this
 * cache and the onlyCache flag, so loaded results are handled through it.
 */
package com.mi.globalminusscreen.ad

import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.CustomAdManager
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean

class CustomMediationCache : MediationCache() {

    var customAdManager: CustomAdManager? = null
    /**
     * Remembers the fetchOnUse value that the current manager was built with.
     */
    var lastFetchOnUse = false
    override fun getTag(): String {
        MethodRecorder.i(727)
        MethodRecorder.o(727)
        return "CustomMediationAdManager"
    }
    override fun loadAd(request: AdRequest) {
        MethodRecorder.i(725)
        if (request !is BannerAdRequest) {
            request.deliverResult(emptyList<AdItem>())
            MethodRecorder.o(725)
            return
        }
        MethodRecorder.i(738)
        MethodRecorder.o(738)
        setLimit(request.cacheSize)
        // fetchOnUse is fixed when the manager is constructed, so a change needs a new manager.
        // For example, a manager built with false is replaced when a request arrives with true.
        if (customAdManager == null || lastFetchOnUse != request.fetchOnUse) {
            lastFetchOnUse = request.fetchOnUse
            customAdManager = CustomAdManager(
                app,
                request.getPlacementId(),
                lastFetchOnUse,
                request.getLoadWhen()
            )
        }
        MethodRecorder.i(736)
        MethodRecorder.o(736)
        // The whole cache is served, not just count items: with a count of 3 and 4 items cached,
        // all 4 are delivered.
        if (request.useCache && items.size >= request.getCount()) {
            request.deliverResult(items)
            MethodRecorder.o(725)
            return
        }
        MethodRecorder.i(737)
        MethodRecorder.o(737)
        requestAd(customAdManager!!, request, false)
        MethodRecorder.o(725)
    }
    fun requestAd(
        customAdManager: CustomAdManager,
        request: BannerAdRequest,
        onlyCache: Boolean
    ) {
        MethodRecorder.i(726)
        // The load config is rebuilt on every request, so the experience id and the test code are
        // recomputed each time.
        customAdManager.setLoadConfig(
            LoadConfigBean.Builder()
                .setNativeAdOptionsAB(LoadConfigBean.NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setBannerAdParameter(request.mBannerAdSize)
                .setIsWebViewBannerSupported(false)
                .setMediaExplds(MediationCache.generateExperienceId(), MediationCache.getAdTestCode())
                .build()
        )
        customAdManager.setLoadWhen(request.getLoadWhen())
        // Paid events are forwarded to the request's callback as impressions.
        customAdManager.setOnAdPaidEventListener { ad -> request.mIAdCallback.onAdImpression(ad) }
        customAdManager.setNativeAdManagerListener(
            CustomAdLoadListener(
                request,
                customAdManager,
                this,
                onlyCache
            )
        )
        // Loading starts last, so the listeners set above are already in place when results
        // arrive.
        customAdManager.loadAd()
        MethodRecorder.o(726)
    }

}
