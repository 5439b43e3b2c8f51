/*
 * Serves MediationNativeAdRequest through one mediation NativeAdManager, which is built on the
 * first request. It answers from the cache when a requireFull request already has maxCount ads
 * cached. Online requests configure the manager and start a network load, whose result arrives
 * through NativeMediationAdListener. Offline requests take the ads the manager already holds and
 * deliver them at once. Both paths wrap the ads in NativeAdWrapper and pass them through mergeAds,
 * capped at maxCount.
 */
package com.mi.globalminusscreen.ad

import logging.WidgetLog
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager
import java.util.LinkedList

class NativeMediationAdManager : MediationAdManager() {

    private var nativeAdManager: NativeAdManager? = null

    override val logTag: String get() {
        return TAG
    }

    override fun requestAds(request: AdRequest2) {
        // Any other request type gets an empty list straight away.
        if (request !is MediationNativeAdRequest) {
            request.deliverResult(emptyList())
            return
        }
        setCacheSize(request.cacheSize)

        // The manager is created once, with the first request's adUnitId, and reused for every
        // later request.
        if (nativeAdManager == null) {
            nativeAdManager = NativeAdManager(application, request.adUnitId)
        }

        if (request.requireFull && cachedAds.size >= request.maxCount) {
            request.deliverResult(cachedAds)
            return
        }

        if (request.online) {
            // Loads started here pass isRetryLoad true, so a failed or empty load is tried once more.
            loadOnlineAd(nativeAdManager!!, request, true)
        } else {
            loadOfflineAd(nativeAdManager!!, request)
        }
    }

    /**
     * 离线广告，是对已经加过载的广告对象进行再次提取
     */
    private fun loadOfflineAd(
        nativeAdManager: NativeAdManager,
        request: MediationNativeAdRequest,
    ) {
        WidgetLog.debug(TAG, "loadOfflineAd")
        // Only this exact unit id sets the icon-native flag in the load config.
        val isIconNative = request.adUnitId == "1.386.4.1"

        // The load config and loadWhen are applied before adList is read, so the ads taken match
        // this request's size and context.
        nativeAdManager.setLoadConfig(LoadConfigBean.Builder().setNativeAdSize(request.maxCount)
            .setMediaExplds(experienceId, adTestCode).setIsIconNative(isIconNative).build())
        nativeAdManager.setLoadWhen(request.mLoadWhen)

        val list = LinkedList<NativeAdWrapper>()
        // No load starts here; only ads the manager already holds are taken.
        nativeAdManager.adList?.filterNotNull()?.forEach {
            list.add(NativeAdWrapper(it))
        }

        val finalList = mergeAds(list, request.maxCount, true)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG, "loadOfflineAd finish, count:" + finalList.size)
        }
        request.deliverResult(finalList)
    }

    /**
     * 在线广告，调用广告接口进行广告拉取
     */
    fun loadOnlineAd(
        nativeAdManager: NativeAdManager,
        request: MediationNativeAdRequest,
        isRetryLoad: Boolean,
    ) {
        WidgetLog.debug(TAG, "loadOnlineAd")
        val isIconNative = request.adUnitId == "1.386.4.1"

        nativeAdManager.setLoadConfig(LoadConfigBean.Builder().setNativeAdSize(request.maxCount)
            .setMediaExplds(experienceId, adTestCode).setIsIconNative(isIconNative).build())
        nativeAdManager.setLoadWhen(request.mLoadWhen)
        // Paid events for this load are reported through a SearchResultListener bound to the
        // request.
        nativeAdManager.setOnAdPaidEventListener(SearchResultListener(request, 4))
        // Each call installs a new listener bound to this request and retry flag, replacing the
        // one set before.
        nativeAdManager.setNativeAdManagerListener(
            NativeMediationAdListener(
                request,
                nativeAdManager,
                this, isRetryLoad
            )
        )
        // The result arrives later through the listener's adLoaded or adFailedToLoad, not from
        // this call.
        nativeAdManager.loadAd()
    }

    companion object {
        const val TAG = "NativeMediationAdManager"
    }
}
