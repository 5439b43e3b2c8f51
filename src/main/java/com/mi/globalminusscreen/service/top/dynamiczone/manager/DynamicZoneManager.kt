/*
 * Decides whether the top-screen dynamic zone may be shown, requests its card configuration from
 * the server, and orders its cards for display. Card data is read lazily from preferences under a
 * region-specific key into the in-memory currentBean, which every other entry point reads through
 * getCurrentBean. canShowDynamicZone gates display on a remote switch, at least two cards, a
 * matching style and a stored download flag that checkAllMamlIsDownloadComplete keeps up to date
 * while starting downloads for MaML cards not found locally. getSortedData drops WIDGET cards
 * whose app is too old, then getSortedCards puts pinned cards first and the most-clicked card
 * next, and picks a start index from the current hour.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager

import android.text.TextUtils

import app.util3.AppUtils

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.service.top.dynamiczone.dao.CardClickRecord
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneBean
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardConfig
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneClickRecordRepository
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.download.MaMlDownloadListener
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo

import com.mi.globalminusscreen.utils.DebugLog
import app.util4.DeviceUtils2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import network.BsrBaseRequest
import network.HttpUtils

import mamldownload.MaMlDownloader

import app.config2.RemoteConfigManager

import app.support.createMaMlItemInfo
import app.support.findLocalMaMlList

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import factory.DynamicZoneViewFactory

object DynamicZoneManager {

    private const val TAG = "DynamicZoneManager"
    private const val SORTER_TAG = "DynamicZoneSorter"
    /**
     * Formatted with the cached region, so each region keeps its own last-request timestamp.
     */
    private const val KEY_REQUEST_TIMES = "app_vault_base_data_timemillis_%s_dynamic_zone"
    /**
     * Formatted with the cached region, so each region keeps its own cached bean JSON.
     */
    private const val KEY_CACHED_DYNAMIC_DATA = "app_vault_dynamic_zone_%s_bean"
    private const val KEY_DYNAMIC_ZONE_PREFIX = "evrovan_dynamic_zone_"
    private const val KEY_DYNAMIC_ZONE_STYLE = "style"
    /**
     * Unlike the keys above, this flag has no region in it, so one value serves all regions.
     */
    private const val KEY_ML_IS_DOWNLOAD_COMPLETE = "dynamic_maml_download_complete"

    /**
     * Copied from the bean's planId when getCurrentBean loads a bean from preferences.
     */
    @JvmField
    @Volatile
    var planId = ""

    /** The widget host and card views of the zone's MaML and widget cards, made on first use. */
    val viewFactory by lazy { DynamicZoneViewFactory() }

    /** Set by TopCardAdapter when it lays out the top cards: whether the dynamic zone is among them. */
    @JvmField
    var dynamicZoneShown = false

    /**
     * Memory cache of the bean; once non-null, getCurrentBean returns it without reading
     * preferences again.
     */
    @Volatile
    internal var currentBean: DynamicZoneBean? = null

    /**
     * Coroutines launched here run on the IO dispatcher, off the caller's thread.
     */
    internal val scope = CoroutineScope(Dispatchers.IO)

    private val clickRecordRepository = DynamicZoneClickRecordRepository.getInstance()

    /**
     * Recomputed on every access, so a change of cached region switches to another preference
     * entry.
     */
    internal val cachedKey: String
        get() = String.format(KEY_CACHED_DYNAMIC_DATA, DeviceUtils2.getCachedRegion())

    /**
     * Inline with a lambda, so the message string is only built in debug builds; an exception
     * thrown while building or logging it is printed, not rethrown.
     */
    private inline fun debugLog(tag: String, message: () -> String) {
        if (DebugLog.isDebug()) {
            try {
                DebugLog.d(tag, message())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun getCurrentStyle(): Int {
        // Remote style as a long, defaulting to 1 when unset, narrowed to Int for comparison with
        // the bean's styleType.
        return RemoteConfigManager.getInstance()
            .getLongValueOrDefault(1, "$KEY_DYNAMIC_ZONE_PREFIX$KEY_DYNAMIC_ZONE_STYLE")
            .toInt()
    }

    /**
     * Falls back to the preference cache only when memory is empty; planId is refreshed only on
     * that path, not when the cached bean is returned early.
     */
    fun getCurrentBean(): DynamicZoneBean? {
        if (currentBean != null) {
            return currentBean
        }
        val cachedBean = loadCachedBean()
        if (cachedBean != null) {
            currentBean = cachedBean
        }
        val bean = currentBean
        if (bean != null) {
            planId = bean.planId
        }
        return bean
    }

    internal fun loadCachedBean(): DynamicZoneBean? {
        return try {
            // Any parse failure, for example missing or malformed JSON, is logged and turns into
            // null instead of propagating.
            GsonUtil.jsonToBean(
                DynamicZoneBean::class.java,
                PrefHelpers.getString(cachedKey)
            ) as DynamicZoneBean?
        } catch (e: Exception) {
            DebugLog.e(TAG, "get currentData", e)
            null
        }
    }

    private fun isDynamicZoneEnabled(): Boolean {
        return RemoteConfigManager.getRemoteBoolean("evrovan_dynamic_zone_enable")
    }

    @JvmStatic
    fun canShowDynamicZone(): Boolean {
        if (!isDynamicZoneEnabled()) {
            DebugLog.d(TAG, "canShowDynamicZone , 云控未开")
            return false
        }
        val currentBean = getCurrentBean()
        // The zone needs at least two cards; null and empty lists fail here too.
        if (currentBean == null || currentBean.cards.isNullOrEmpty() || currentBean.cards.size < 2) {
            DebugLog.d(TAG, "canShowDynamicZone , 数据为空")
            return false
        }
        // A bean fetched for another style than the one now configured is not shown.
        if (currentBean.styleType != getCurrentStyle()) {
            DebugLog.d(TAG, "canShowDynamicZone , 样式不匹配")
            return false
        }
        // The check runs asynchronously, so this call returns the flag as stored before it; a
        // check finishing now only affects later calls.
        scope.launch(Dispatchers.IO) {
            checkAllMamlIsDownloadComplete(currentBean.cards, true)
        }
        return PrefHelpers.getBoolean(KEY_ML_IS_DOWNLOAD_COMPLETE, false)
    }

    suspend fun checkAllMamlIsDownloadComplete(
        cards: List<DynamicZoneCardBean>?,
        global: Boolean
    ): Boolean {
        // Stays true when the list is null or has no MAML cards, so such a list counts as
        // complete.
        var isAllComplete = true
        cards?.forEach { card ->
            if (TextUtils.equals("MAML", card.cardType)) {
                val versionResZipPath = MamlWidgetCompat.getVersionResZipPath(
                    card.card?.mlVersion?.toInt() ?: 0,
                    PAApplication.instance,
                    card.card?.productId
                )
                val resPath = MamlWidgetCompat.findWidgetResPath(
                    4,
                    2,
                    card.card?.productId,
                    versionResZipPath
                )
                val mamlInfo = MaMlItemInfo().apply {
                    itemType = 2
                    title = card.card?.title
                    maMlTag = card.card?.title
                    this.resPath = resPath
                    spanX = 4
                    spanY = 2
                    productId = card.card?.productId
                    versionCode = card.card?.mlVersion?.toInt() ?: 0
                    isEditable = false
                    maMlDownloadUrl = card.card?.downUrl
                }
                val localMamlInfo = handlerMaMlInfoQuery(mamlInfo)
                // A missing local widget marks the set incomplete and starts its download; the
                // loop still goes on to the remaining cards.
                if (localMamlInfo == null) {
                    isAllComplete = false
                    startMaMlSdkDownload(mamlInfo)
                }
            }
        }
        debugLog(TAG) { "checkAllMamlIsDownloadComplete , isDownloadComplete $isAllComplete" }
        // In global mode the flag is only ever set to true, never cleared; otherwise it mirrors
        // the result, e.g. one missing card writes false.
        if (global) {
            if (isAllComplete) {
                PrefHelpers.putBoolean(KEY_ML_IS_DOWNLOAD_COMPLETE, true)
            }
        } else {
            PrefHelpers.putBoolean(KEY_ML_IS_DOWNLOAD_COMPLETE, isAllComplete)
        }
        return isAllComplete
    }

    // Looks up a locally installed widget matching the item; null when none is found
    private suspend fun handlerMaMlInfoQuery(mamlInfo: MaMlItemInfo): MaMlItemInfo? {
        // Searches installed widgets by product, 4x2 span and version code from the built item.
        val localWidgets = findLocalMaMlList(
            PAApplication.instance,
            mamlInfo.productId,
            mamlInfo.spanX,
            mamlInfo.spanY,
            mamlInfo.versionCode
        )
        if (localWidgets.isEmpty()) {
            DebugLog.d(TAG, "handlerMaMlInfoQuery....findLocalMaMlInfo.isEmpty()")
            return null
        }
        val mamlType = MamlWidgetCompat.toSizeString(mamlInfo.spanX, mamlInfo.spanY)
        // Builds the item from the first local match only; toSizeString must not return null here,
        // or the !! throws.
        return createMaMlItemInfo(
            localWidgets[0],
            mamlInfo.productId,
            mamlInfo.spanX,
            mamlInfo.spanY,
            mamlType!!,
            1008,
            mamlInfo.versionCode
        )
    }

    private fun startMaMlSdkDownload(mamlInfo: MaMlItemInfo) {
        debugLog(TAG) { "startMaMlSdkDownload " + mamlInfo.title }
        val startTime = System.currentTimeMillis()
        val downloadPath = MamlWidgetCompat.getDefaultResZipPath(PAApplication.instance, mamlInfo.productId)
        // The start time is wrapped in a LongRef for the listener, along with the item and its
        // default zip path.
        val callback = MaMlDownloadListener(kotlin.jvm.internal.Ref.LongRef().also { it.element = startTime }, mamlInfo, downloadPath)
        MaMlDownloader.startDownloadById(
            mamlInfo.productId,
            mamlInfo.title,
            MamlWidgetCompat.toSizeString(4, 2),
            mamlInfo.maMlDownloadUrl,
            mamlInfo.mtzSizeInKb,
            mamlInfo.versionCode,
            callback,
            "NeedDownloadCardView",
            ""
        )
    }

    fun requestDataIfNeed() {
        if (!isDynamicZoneEnabled()) {
            DebugLog.i(TAG, "requestDataIfNeed ,云控未开，返回")
            return
        }

        // 每24时重新请求一次数据
        val times = String.format(KEY_REQUEST_TIMES, DeviceUtils2.getCachedRegion())
        // A missing timestamp reads as 0, so the elapsed time is huge and a request is made.
        val responseTimeMillis = PrefHelpers.getLong(times, 0)
        if (System.currentTimeMillis() - responseTimeMillis < TimeUnit.HOURS.toMillis(24)) {
            // 距上次请求未满24小时，从本地获取数据
            val dynamicZoneBean = getCurrentBean()
            // Within 24 hours the request is skipped only when a bean exists and its style still
            // matches; otherwise it refetches early.
            if (dynamicZoneBean != null && dynamicZoneBean.styleType == getCurrentStyle()) {
                // 数据不为空,type 一致,返回
                DebugLog.i(TAG, "requestDataIfNeed , < 24 ,return")
                return
            }
        }

        debugLog(TAG) { "requestData getCurrentStyle: ${getCurrentStyle()}" }
        val baseRequest: BsrBaseRequest = DynamicZoneCardConfig()
        val application = PAApplication.instance
        val styleType = getCurrentStyle()
        val callback = DynamicZoneDataCallback()
        val params = HashMap<String, String?>()
        val currentTimeMillis = System.currentTimeMillis()
        baseRequest.addBaseRequestParams(application, params, currentTimeMillis)
        val url = BsrBaseRequest.BASE_URL + "/browser/appvaultv3/dynamic-zone/config"
        val body = GsonUtil.toJson(mapOf(Pair("styleType", styleType.toString())))
        // The response is parsed as DynamicZoneBean and handed to DynamicZoneDataCallback; this
        // method returns before it arrives.
        HttpUtils.postAsync(
            url,
            body,
            params,
            "dynamic_zone",
            currentTimeMillis,
            DynamicZoneBean::class.java,
            callback
        )
    }

    suspend fun getSortedData(): Pair<List<DynamicZoneCardBean>, Int>? {
        // 获取原始卡片数据
        val originalCards = getCurrentBean()?.cards
        if (originalCards == null) {
            DebugLog.d(TAG, "getSortedData null")
            return null
        }
        val filterCards = originalCards.filter { bean ->
            if (TextUtils.equals(bean.cardType, "WIDGET")) {
                val versionCode = AppUtils.getAppVersionCode(
                    PAApplication.instance,
                    bean.card?.appPkgName ?: ""
                )

                debugLog(TAG) { "getSortedData filter ," + bean.card?.appPkgName + " , " + versionCode }
                // Keeps a widget card only if the installed app version reaches appVerCode, or 2
                // when the card gives none.
                return@filter versionCode >= (bean.card?.appVerCode ?: 2)
            }
            return@filter true
        }
        if (DebugLog.isDebug()) {
            filterCards.forEach { card ->
                DebugLog.d(TAG, "getSortedData 排序前： " + card.cardId + "  " + card)
            }
        }
        val sortedData: Pair<List<DynamicZoneCardBean>, Int> = getSortedCards(filterCards)
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "getSortedData 排序后：startPosition " + sortedData.second)
            sortedData.first.forEach { card ->
                DebugLog.d(TAG, "getSortedData 排序后： " + card.cardId + "  " + card)
            }
        }
        return sortedData
    }

    private suspend fun getSortedCards(cards: List<DynamicZoneCardBean>): Pair<List<DynamicZoneCardBean>, Int> {
        // 获取所有点击记录
        val allRecords = clickRecordRepository.getAllClickRecords()

        // 步骤1：排序
        val sortedCards: List<DynamicZoneCardBean> = if (cards.isEmpty()) {
            emptyList()
        } else {
            // 近七天内的点击次数
            val clickCounts = LinkedHashMap<String, Int>()
            // Only records inside seven days count; if several records share a cardId, the last
            // one read wins.
            for (record in allRecords) {
                if (CardClickRecord.isWithinSevenDays(record)) {
                    clickCounts[record.cardId] = record.clickCount
                }
            }
            if (DebugLog.isDebug()) {
                clickCounts.forEach { cardId, clickCount ->
                    DebugLog.d(SORTER_TAG, "sortCardsByClicks $cardId , $clickCount")
                }
            }
            // Pinned cards come first, lowest default order first.
            val forceTopCards = cards.filter { it.forceTop }
                .sortedWith(compareBy { it.defaultOrder })
            val normalCards = cards.filter { !it.forceTop }
            // 点击次数最多的普通卡片排在置顶卡片之后
            val topClickedCard = normalCards
                .sortedWith(compareByDescending { clickCounts[it.cardId] ?: 0 })
                .getOrNull(0)
            val result = ArrayList<DynamicZoneCardBean>()
            result.addAll(forceTopCards)
            if (topClickedCard != null) {
                result.add(topClickedCard)
            }
            for (card in normalCards) {
                // Skips every card whose id matches the top card, so duplicates of that id are
                // dropped too. Example: pinned P(order 2), Q(order 1), normal A(3 clicks), B(5
                // clicks), C gives Q, P, B, A, C.
                if (!TextUtils.equals(card.cardId, topClickedCard?.cardId)) {
                    result.add(card)
                }
            }
            result
        }

        // 步骤2：确定起始卡片位置
        var startPosition = 0
        if (sortedCards.isNotEmpty()) {
            val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // The first card in display order whose slot covers the current hour sets the start;
            // if none does, startPosition stays 0.
            val index = sortedCards.indexOfFirst { it.isCurrentTimeInSlot(currentHour) }
            debugLog(SORTER_TAG) { "determineStartPosition currentHour：$currentHour , $index" }
            if (index >= 0) {
                startPosition = index
            }
        }

        return Pair(sortedCards, startPosition)
    }
}
