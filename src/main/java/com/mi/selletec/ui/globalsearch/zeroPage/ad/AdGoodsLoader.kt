/*
 * Starts native ad loads for the zero page. canShowAds checks search config before any ads are
 * shown. loadGoodsInternal keeps one loader per tagId in AdRegistry and wraps the caller's
 * listener in AdGoodsResultHandler. It then builds a NativeAdManager for the loader's placeId and
 * adNum and calls loadAds. Because loaders are shared by tagId, each call overwrites that loader's
 * listener, retry count and manager.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import app.util4.Logger2


import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager

import finder.config.SearchConfig
import app.delegate.FinderAppDelegate
import app.utils.CommonUtils
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

object AdGoodsLoader {

    @JvmField
    var goods: List<Doc> = emptyList()

    @JvmField
    var goodsSnapshot: List<Doc> = emptyList()

    @JvmField
    var loadEnabled = true

    fun canShowAds(): Boolean {
        // True only when home recommend apps are open, RSA is not allowed and the page style is 0,
        // 1 or 2; style 3, for example, returns false.
        return SearchConfig.isHomeRecommendAppsOpen() && !CommonUtils.isRsaAllowed() && (SearchConfig.getSearchPageStyle() == 0 || SearchConfig.getSearchPageStyle() == 1 || SearchConfig.getSearchPageStyle() == 2)
    }

    fun loadGoodsInternal(
        tagId: String,
        adNum: Int,
        mediaExpIds: Int,
        listener: AdAppManager.AdGoodsLoadListener?
    ) {
        Logger2.d(
            "AdAppManager",
            "loadGoodsInternal tagId=$tagId adNum=$adNum useOfflineAds=false mediaId=$mediaExpIds retryCount=0"
        )
        val wrapperListener =
            AdGoodsResultHandler(tagId, adNum, listener)
        val adLoader: AdSlot2 =
            AdRegistry.entries.getOrPut(tagId) {
                ColumbusAdLoader(tagId, adNum, mediaExpIds)
            }
        // Bind the listener, reset retries and start a fresh request on the loader
        val loader = adLoader as ColumbusAdLoader
        loader.loadListener = wrapperListener
        loader.retryCount = 0
        Logger2.d("ColumbusAdLoader", "ColumbusAdLoader loadData placeId:${loader.placeId} mediaExpIds: ${loader.mediaExpIds} ")
        // Each call builds a new manager and replaces the loader's previous one.
        val adManager = NativeAdManager(FinderAppDelegate.application, loader.placeId, loader.adNum)
        loader.adManager = adManager
        adManager.setMediaExpIds(*intArrayOf(loader.mediaExpIds))
        loader.adManager?.let { it.setListener(MultiRoleWrapper(4, loader, it)) }
        loader.adManager?.loadAds()
    }

}
