/*
 * Wraps an ad service taken from LanguageAdapter to request ads and goods for the zero page,
 * convert the results and hand them to callers on the main thread. On first access, init parses
 * the icon_ad_position setting into iconAdPosition, and resolveMediaId falls back to it when the
 * page style has no fixed media id. loadAd turns each returned ad into a ListItem and, while
 * adsEnabled is true, also stores the raw ads in adCacheByTag under their tag. preloadAds checks
 * stored preferences and preloadedTags before it issues preload requests through
 * preloadAdsInternal.
 */
package miui.branch.zeroPage.local

import ads.Action
import ads.AdCallback
import ads.AdListener
import ads.AdService
import ads.GoodsListener
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import miui.common.annotation.KeepAll
import miui.utils.AppInfo as ListItem
import miui.utils.PrefsUtils
import service.LanguageAdapter
import app.util4.DeviceUtils2
import finder.config.SearchConfig
import logging.Logger

object AdAppManager {

    interface AdAppLoadListener {
        fun onSuccess(tagId: String, dataList: List<ListItem>)
        fun onFailure(tagId: String)
    }

    interface AdGoodsLoadListener {
        fun onSuccess(tagId: String, dataList: List<Doc>)
        fun onFailure(errorCode: Int, errorMessage: String)
    }

    /**
     * Raw ad objects from the latest successful loadAd for each tag, written only while adsEnabled
     * is true; a new success for the same tag replaces the earlier list.
     */
    val adCacheByTag: LinkedHashMap<String, Any> = LinkedHashMap()

    /**
     * preloadAds skips any tag whose entry here is non-null.
     */
    val preloadedTags: LinkedHashMap<String, Any> = LinkedHashMap()

    var goodsList: List<Doc> = emptyList()

    var adsEnabled = true

    var iconAdPosition: IconAdPosition? = null

    init {
        val str = Action.getString(
            "icon_ad_position",
            "{\"media_id\":\"1005\",\"ad_position\":[5,6,7,8,9],\"search_page_ad_style\":\"0\"}"
        )
        // If parsing throws, the exception is only printed and iconAdPosition stays null, so
        // resolveMediaId then returns 1005 for styles other than 2, 3 and 4.
        try {
            iconAdPosition = Gson().fromJson(str, IconAdPosition::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when home recommended apps are closed or the device is in compat mode;
     * otherwise only page styles 0, 1 and 2 allow ads, so style 3 or 4 gives false.
     */
    fun shouldShowAds(): Boolean {
        return if (
            !SearchConfig.isHomeRecommendAppsOpen() ||
            DeviceUtils2.isCompatMode()
        ) {
            false
        } else SearchConfig.getSearchPageStyle() == 0 || SearchConfig.getSearchPageStyle() == 1 || SearchConfig.getSearchPageStyle() == 2
    }

    /**
     * Modes 2, 3 and 4 map to fixed ids, and every other mode takes media_id from iconAdPosition,
     * or the built-in 1005 when iconAdPosition is null.
     */
    fun resolveMediaId(): Int {
        val mode = SearchConfig.getSearchPageStyle()
        if (mode == 2) {
            return 1002
        }
        if (mode == 3) {
            return 1003
        }
        if (mode == 4) {
            return 1004
        }
        return iconAdPosition?.media_id ?: 1005
    }

    @KeepAll
    data class IconAdPosition(
        var media_id: Int = 0,
        var ad_position: IntArray?,
        var search_page_ad_style: String = ""
    )

    fun loadAd(tagId: String, adType: Int, useCache: Boolean, listener: AdAppLoadListener) {
        (LanguageAdapter.getInstance() as AdService).requestAd(
            tagId, adType, resolveMediaId(), useCache, 2, object : AdListener {
                override fun requestSuccess(callback: AdCallback<Any>?) {
                    // A null callback ends the request silently, so the listener gets neither
                    // onSuccess nor onFailure.
                    if (callback == null) return
                    val tempList: MutableList<ListItem> = mutableListOf()
                    val cacheList: MutableList<Any> = mutableListOf()
                    for (ad in callback.ads) {
                        tempList.add(ListItem(ad))
                        if (adsEnabled) cacheList.add(ad)
                    }
                    // tempList always gets every ad, but the cache is written only while
                    // adsEnabled is true, so with ads disabled any earlier entry for tagId stays
                    // in place.
                    if (adsEnabled) adCacheByTag[tagId] = cacheList
                    // Success is delivered on Dispatchers.Main, while onFailure below reaches the
                    // listener on whatever thread the service calls back on.
                    GlobalScope.launch(Dispatchers.Main) {
                        listener.onSuccess(tagId, tempList)
                    }
                }

                override fun onFailure(callback: AdCallback<Any>?) {
                    listener.onFailure(tagId)
                }
            })
    }

    fun loadGoods(listener: AdGoodsLoadListener) {
        (LanguageAdapter.getInstance() as AdService).requestGoods(
            resolveMediaId(),
            object : GoodsListener {
                override fun requestSuccess(callback: AdCallback<Doc>?) {
                    if (callback == null) return
                    // The tag given to onSuccess comes from the callback, because this request
                    // takes no tag from the caller.
                    val tagId = callback.tag
                    val tempList = callback.ads
                    GlobalScope.launch(Dispatchers.Main) {
                        listener.onSuccess(tagId, tempList)
                    }
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    // A null error message becomes an empty string, which keeps the listener's
                    // non-null parameter valid.
                    listener.onFailure(errorCode, errorMsg ?: "")
                }
            }
        )
    }

    /**
     * 预加载
     */
    fun preloadAds() {
        // Each branch runs only when its preference equals 2; the first also needs shouldShowAds,
        // and the second is skipped for page style 3.
        if (PrefsUtils.getInstance().getInt("icon_back_refresh", 0) == 2) {
            if (shouldShowAds()) {
                if (preloadedTags["<ICON_AD_TAG_ID>"] == null) {
                    preloadAdsInternal(5, "<ICON_AD_TAG_ID>")
                }
            }
        }
        if (PrefsUtils.getInstance().getInt("native_back_refresh", 0) == 2 && SearchConfig.getSearchPageStyle() != 3) {
            if (preloadedTags["<NATIVE_AD_TAG_ID>"] == null) {
                preloadAdsInternal(1, "<NATIVE_AD_TAG_ID>")
            }
        }
    }

    /**
     * 预加载实现
     */
    fun preloadAdsInternal(adType: Int, tagId: String) {
        Logger.i("AdAppManager", "preloadAdsInternal loadAd tag=$tagId")

        (LanguageAdapter.getInstance() as AdService).requestAd(
            tagId,
            adType,
            0,
            true,
            0,
            ExchangeClickListener(tagId)
        )
    }
}
