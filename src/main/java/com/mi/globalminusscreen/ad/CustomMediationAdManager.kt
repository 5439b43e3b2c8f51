/*
 * Serves banner requests through a single CustomAdManager from the ad SDK. Other request types get
 * an empty list at once. For a banner, the cache size is reset, the SDK manager is reused or
 * built, and a load starts whose outcome goes to a CustomMediationAdListener.
 */
package com.mi.globalminusscreen.ad

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.CustomAdManager
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean

/**管理并保存广告及缓存池*/
class CustomMediationAdManager : MediationAdManager() {
    override val logTag: String
        get() {
            MethodRecorder.i(6318)
            val tag = "CustomMediationAdManager"
            MethodRecorder.o(6318)
            return tag
        }
    private var customAdManager: CustomAdManager? = null
    private var lastPreload: Boolean = false

    override fun requestAds(request: AdRequest2) {
        MethodRecorder.i(6316)
        if (request !is BannerAdRequest2) {
            request.deliverResult(emptyList<MediationAdItem>())
        } else {
            // Banner requests pass cache size 0, which empties cachedAds.
            this.setCacheSize(request.cacheSize)
            // The SDK manager is built once and then reused. Because preloadEnabled is always
            // true, later requests keep the ad unit id passed by the first request.
            if (customAdManager==null||
                (request is BannerAdRequest2) && lastPreload != request.preloadEnabled){
                lastPreload = (request as BannerAdRequest2).preloadEnabled
                customAdManager = CustomAdManager(
                    this.application,
                    request.adUnitId,
                    (request as BannerAdRequest2).preloadEnabled,
                    request.mLoadWhen
                )
            }

            // The cache answers only when the request needs a full set and already holds maxCount
            // ads. Banners pass requireFull false, so they always load.
            if (request.requireFull && this.cachedAds.size >= request.maxCount) {
                request.deliverResult(this.cachedAds)
            } else {
                this.loadAd(customAdManager!!, request as BannerAdRequest2, true)
            }
        }
        MethodRecorder.o(6316)
    }

    /**
     * Config, load time and listeners are set again on every call, so a reused manager reports to
     * the current request.
     */
    fun loadAd(manager: CustomAdManager, request: BannerAdRequest2, isRetry: Boolean){
        MethodRecorder.i(6317)

        manager.setLoadConfig(
            LoadConfigBean.Builder()
                .setNativeAdOptionsAB(LoadConfigBean.NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setBannerAdParameter(request.mBannerAdSize)
                .setIsWebViewBannerSupported(false)
                .setMediaExplds(MediationAdManager.experienceId, MediationAdManager.adTestCode).build()
        )
        manager.setLoadWhen(request.mLoadWhen)
        manager.setOnAdPaidEventListener(SearchResultListener(request, 3))
        manager.setNativeAdManagerListener(
            CustomMediationAdListener(
                request, manager, this,
                isRetry
            )
        )
        manager.loadAd()
        MethodRecorder.o(6317)
    }


}
