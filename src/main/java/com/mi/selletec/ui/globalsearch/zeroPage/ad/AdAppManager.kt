/*
 * Holds shared ad lists and starts native ad requests per tag. loadGoods reuses or creates a
 * ColumbusAdLoader for the tag in AdRegistry and resets its retry count. It then attaches a result
 * handler that wraps the caller's listener. Finally it builds a fresh NativeAdManager, sets its
 * listener and starts the load.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager
import finder.config.SearchConfig
import app.util4.Logger2
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper

object AdAppManager {

    var cachedAds:List<Doc>   = listOf()
    /**
     * Takes the list cachedAds holds at startup; reassigning cachedAds later does not change it.
     */
    var defaultAds:List<Doc>  = cachedAds

    private var adsEnabled = true;

    fun shouldShowAds(): Boolean {
        // Ads show only when home app recommendations are on, isPepDevice is false, and the page
        // style is 0, 1 or 2.
        return SearchConfig.isHomeRecommendAppsOpen()
                && !SearchConfig.isPepDevice()
                && (
                SearchConfig.getSearchPageStyle() == 0 ||
                        SearchConfig.getSearchPageStyle() == 1 ||
                        SearchConfig.getSearchPageStyle() == 2
                )
    }

    interface AdGoodsLoadListener {
        fun onGoodsLoaded(tagId: String, goods: List<Doc>)
        fun onGoodsLoadFailed(errorCode: Int, errorMsg: String?)
    }



    fun loadGoods(tagId: String, adNum: Int,listener: AdGoodsLoadListener) {
        Logger2.logInfo("AdAppManager", "loadGoodsInternal tagId=$tagId adNum=$adNum useOfflineAds=false mediaId=-1 retryCount=0")
        val requestListener = AdGoodsResultHandler(tagId, adNum, listener)
        val adLoader = AdRegistry.entries.getOrPut(tagId) {
            ColumbusAdLoader(tagId, adNum, -1)
        } as ColumbusAdLoader
        adLoader.loadListener = requestListener
        adLoader.retryCount = 0

        Logger2.logInfo(
            "ColumbusAdLoader", "ColumbusAdLoader loadData placeId:" + adLoader.placeId
                    + " mediaExpIds: -1 "
        )
        // A new manager is made on every call, replacing any previous one on the reused loader.
        adLoader.adManager = NativeAdManager(FinderAppDelegate.application, adLoader.placeId, adLoader.adNum)
        adLoader.adManager?.setMediaExpIds(-1)
        adLoader.adManager?.let { it.setListener(MultiRoleWrapper(4, adLoader, it)) }
        adLoader.adManager?.loadAds()
    }

}
