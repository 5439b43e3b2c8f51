/*
 * Builds the detail-page data for one picker item. getPickerData clears the provider cache and
 * then does its work on a TaskExecutor thread. That thread looks up a PickerDataResponse.Info in
 * PickerDataManager's maps and, if nothing is found, may request a single widget from the network.
 * It turns the result into sorted PickerDetailResponse entries, drops illegal sizes, and fills in
 * install status, version name, process flags and local MAML resources. Before the wrapper is
 * delivered, the worker waits on the latch from createLimitCountDown until it is counted down or
 * three seconds pass. collectMaMlFile is a separate suspend path that finds local MAML files by
 * product id on the IO dispatcher.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.os.Process
import android.support.v4.media.MultiRoleCallback
import android.text.TextUtils
import android.util.SparseArray


import app.util3.AppUtils

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailTipStr
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.cache.SortKeyExtractor
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.findLocalMamlInfo

import app.picker4.PreviewUtils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import app.support.parseSpanPair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.util4.Logger2
import app.util4.TaskExecutor
import app.util4.WidgetCompat

/**
 * Description：PickerDetail数据中心
 */
class PickerDetailRepository(private val applicationContext: Context) {
    /**
     * Awaited just before the final callback. It starts at count 1 and is private, so only a latch
     * handed out by createLimitCountDown can be counted down from outside; otherwise delivery
     * always waits the full three seconds.
     */
    private var mLimitCountCondition = CountDownLatch(1)
    /**
     * Cache for getAppWidgetProviderInfo. A package's providers are added when it has no entries
     * yet, and lookups match against the whole list.
     */
    private val providerInfoList = mutableListOf<AppWidgetProviderInfo>()

    /**
     * 重新创建并返回限时等待用的CountDownLatch
     */
    fun createLimitCountDown(): CountDownLatch{
        // A new latch is needed because a CountDownLatch cannot be reset, and one already counted
        // down would let later awaits return at once. The worker reads this field only when it
        // reaches await, so replacing it while a request is pending changes which latch that
        // request waits on.
        mLimitCountCondition = CountDownLatch(1)
        return mLimitCountCondition
    }

    /**
     * 获取PickerDetailResponse
     * @param implUniqueCode implUniqueCode
     * @param appPackage appPackage
     * @param suitId suitId
     * @param caller caller, 为空时按0处理
     * @param widgetName widgetName
     * @param type type, 8为android widget
     * @param detailCallback DetailParamCallback
     */
    fun getPickerData(
        channel: String,
        appPackage: String,
        suitId: String?,
        caller: Int?,
        implUniqueCode: String,
        widgetName: String,
        type: Int,
        detailCallback: DetailParamCallback<PickerDetailResponseWrapper>
    ) {
        // Cleared on the caller's thread before the worker starts, so provider lookups for this
        // request query AppWidgetManager again; overlapping requests share this one list.
        providerInfoList.clear()
        TaskExecutor.execute {
            val pickerDataManager = PickerDataManager.getInstance()
            // A null caller becomes 0, which takes every branch in getPickerDetail that is not
            // reserved for caller == 1.
            getPickerDetailInternal(implUniqueCode, appPackage, suitId, caller ?: 0, widgetName, type,
            pickerDataManager,
            object : DetailParamCallback<List<PickerDetailResponse>> {
                override fun onCallback(result: List<PickerDetailResponse>?) {
                    // Covers each null path of the lookup chain: no search keys, privacy flow
                    // active, nothing local and no implUniqueCode.
                    if (result.isNullOrEmpty()) {
                        detailCallback.onCallback(null)
                        return
                    }
                    val localMamlList = mutableListOf<PickerDetailResponse>()
                    val realCallbackList = arrayListOf<PickerDetailResponse>()
                    var firstWidgetResponse : PickerDetailResponse?  = null //第一个widget响应体
                    var firstMamlResponse: PickerDetailResponse?  = null //第一个maml响应体
                    var installStatus : Int
                    var appVersionName: String? = ""
                    // Holds the last package whose version name was read, so consecutive responses
                    // from one package share a lookup; packages A, A, B cost two AppUtils calls,
                    // while A, B, A cost three.
                    var preAppPkg = ""
                    //规格筛选
                    for (response in result) {
                        //过滤非法尺寸样式
                        if (PickerDetailUtil.isIllegalSizeStyle(response.style)) {
                            // A skipped entry is not returned and cannot become the first widget
                            // or MAML response.
                            continue
                        }
                        realCallbackList.add(response) //移入最终返回列表

                        // An empty appPackage counts as installed (1). appVersionName is cleared
                        // here, so it does not carry the version of another package.
                        if (response.appPackage.isEmpty()) {
                            installStatus = 1
                            appVersionName = ""
                            preAppPkg = ""
                        } else {
                            //APP切换需要同时更新ver
                            if (preAppPkg != response.appPackage) {
                                preAppPkg = response.appPackage
                                appVersionName = AppUtils.getAppVersionName(applicationContext, preAppPkg)
                            }
                            //更新Gadget安装状态
                            installStatus = PickerDetailUtil.getTargetAppInstallStatus(response.appPackage, response.appVersionCode)
                        }
                        response.appVersionName = appVersionName
                        if (response.widgetImplInfo != null) {
                            if(firstWidgetResponse == null) {
                                firstWidgetResponse = response
                            }
                            response.widgetImplInfo.installStatus = installStatus
                            // Only an installed target (status 1) is checked against its provider
                            // info; any other status is marked independent without a lookup.
                            response.widgetImplInfo.isIndependentProcessWidget = (
                                    if (installStatus == 1)
                                        isIndependentProcessWidget(
                                            response.appPackage,
                                            response.widgetImplInfo.widgetProviderName
                                        )
                                    else true
                            )
                        }

                        //保存第一个出现maml规格
                        if (response.mamlImplInfo != null) {
                            if(firstMamlResponse == null) {
                                firstMamlResponse = response
                            }
                            localMamlList.add(response) // 移入本地Maml检测列表
                            // MAML entries are always given app install status 1, whatever
                            // installStatus was computed above.
                            response.mamlImplInfo.appInstallStatus = 1
                        }
                        if (response.supperAppInfo != null) {
                        }
                    }

                    //没有可用的widget或maml时回调null
                    if(firstMamlResponse==null && firstWidgetResponse==null){
                        detailCallback.onCallback(null)
                        return
                    }
                    val newAppPackage : String
                    val newAppName : String
                    val newAppIcon : String
                    val newAppVersionCode : Int
                    val newAppDownloadUrl : String
                    val newInstallInfo : PickerDetailTipStr
                    // Widget data takes priority for the wrapper's app fields. In the MAML branch
                    // an empty appName falls back to the MAML tag name.
                    if(firstWidgetResponse != null) {
                        newAppPackage = firstWidgetResponse.appPackage
                        newAppName = firstWidgetResponse.appName ?: ""
                        newAppIcon = firstWidgetResponse.appIcon ?: ""
                        newAppDownloadUrl = firstWidgetResponse.appDownloadUrl
                        newAppVersionCode = firstWidgetResponse.appVersionCode
                        newInstallInfo = firstWidgetResponse.installInfo
                    }else{
                        newAppPackage = firstMamlResponse!!.appPackage
                        newAppName = if(TextUtils.isEmpty(firstMamlResponse.appName)) firstMamlResponse.mamlImplInfo!!.tagName else firstMamlResponse.appName!!
                        newAppIcon = firstMamlResponse.appIcon ?: ""
                        newAppDownloadUrl = firstMamlResponse.appDownloadUrl
                        newAppVersionCode = firstMamlResponse.appVersionCode
                        newInstallInfo = firstMamlResponse.installInfo
                    }
                    // The wrapper is built before the local MAML step, but that step changes
                    // mamlImplInfo on the same response objects held in realCallbackList.
                    val wrapper =
                        PickerDetailResponseWrapper(
                            realCallbackList,
                            newAppPackage,
                            newAppIcon,
                            newAppName,
                            newAppVersionCode,
                            newAppDownloadUrl,
                            newInstallInfo,
                        )

                    //获取本地MAML
                    var localMamlFiles = listOf<MamlWidget>()
                    var localMamlMap = SparseArray<MamlWidget>()
                    // Local files are queried again only when productId differs from the previous
                    // item. Items with products A, A, B query twice; A, B, A query three times.
                    var preMamlProductId = ""
                    for (item in localMamlList) {
                        if (preMamlProductId != item.mamlImplInfo!!.productId) {
                            preMamlProductId = item.mamlImplInfo.productId
                            localMamlFiles = PickerDetailUtil.queryLocalMaMlFile(item.mamlImplInfo.productId, item.mamlImplInfo.mamlVersion)
                            localMamlMap = PickerDetailUtil.collectMaMlSize(localMamlFiles)
                        }
                        // Every MAML item is first set to status 4. Only when local files exist
                        // and one matches the item's style does resetLocalMamlResToResponsMaml
                        // apply the local resource.
                        item.mamlImplInfo.mamlFileStatus = 4
                        if (localMamlFiles.isNotEmpty() && localMamlMap[item.style] != null) {
                            PickerDetailUtil.resetLocalMamlResToResponsMaml(item.mamlImplInfo, localMamlMap[item.style])
                        }
                    }
                    // This blocks the worker thread. The boolean result is ignored, so a timeout
                    // still goes on to deliver the wrapper.
                    mLimitCountCondition.await(3, TimeUnit.SECONDS)
                    detailCallback.onCallback(wrapper)
                }
            })
        }
    }

    /**
     * 三个查询条件都为空时直接回调null
     */
    private fun getPickerDetailInternal(
        implUniqueCode: String,
        appPackage: String,
        suitId: String?,
        caller: Int,
        widgetName: String,
        type: Int,
        pickerDataManager: PickerDataManager,
        callback: DetailParamCallback<List<PickerDetailResponse>>
    ) {
        // Null is returned only when all three keys are empty; suitId alone never starts a search.
        if (implUniqueCode.isEmpty() && appPackage.isEmpty() && widgetName.isEmpty()) {
            callback.onCallback(null)
        } else {
            getPickerDetailData(implUniqueCode, appPackage, suitId, caller, widgetName, type, pickerDataManager, callback)
        }
    }

    /**
     * 本地没有数据时按implUniqueCode向服务端请求
     */
    private fun getPickerDetailData(
        implUniqueCode: String,
        appPackage: String,
        suitId: String?,
        caller: Int,
        widgetName: String,
        type: Int,
        pickerDataManager: PickerDataManager,
        callback: DetailParamCallback<List<PickerDetailResponse>>
    ) {
        // Local cache lookup; it returns null when no Info matches.
        val responseList = getPickerDetail(implUniqueCode, appPackage, suitId, caller, widgetName, type, pickerDataManager)
        // Local data comes first. If nothing is found locally, network access is allowed and
        // implUniqueCode is empty, the callback receives null.
        if (!responseList.isNullOrEmpty()) {
            callback.onCallback(responseList)
        } else if (PrivacyConsent.needsPrivacyFlow()) {
            callback.onCallback(null)
        } else if (implUniqueCode.isNotEmpty()) {
            // Only the single implUniqueCode is requested, and the result reaches callback through
            // MultiRoleCallback.
            pickerDataManager.requestSingleAppWidget(listOf(implUniqueCode), true, MultiRoleCallback(callback, 12))
        } else {
            callback.onCallback(null)
        }
    }

    /**
     * 获取对应的Info实例并构造返回的实例数据
     */
    private fun getPickerDetail(
        implUniqueCode: String,
        appPackage: String,
        suitId: String?,
        caller: Int,
        widgetName: String,
        type: Int,
        manager: PickerDataManager
    ): MutableList<PickerDetailResponse>? {
        Logger2.debug(
            "PickerDataManager",
            "getPickerDetailInternal: implUniqueCode = $implUniqueCode, appPackage = $appPackage, suitId = $suitId, caller = $caller, widgetName = $widgetName, type = $type"
        )
        val start = System.currentTimeMillis()
        val orgMap = manager.infosByPackage
        val comMap = manager.infosById
        val orderMap = manager.pendingInfos
        // For type 8, maps are tried by appPackage in this order: androidWidgetInfos,
        // infosByPackage (caller 1 only), infosById, then pendingInfos. This branch never searches
        // by implUniqueCode or widgetName, and a miss is recorded to AnalyticsTracker before
        // returning null.
        var info: PickerDataResponse.Info? = null
        // 8: android widget
        if (type == 8) {
            val map = manager.androidWidgetInfos
            if (!map.isEmpty()) {
                info = map[appPackage]
                Logger2.debug("PickerDataManager", "getPickerDetailInternal: get info from mAndroidWidgetInfoMap: $appPackage")
            }
            if (info == null && !orgMap.isEmpty() && caller == 1) {
                info = orgMap[appPackage]
                Logger2.debug("PickerDataManager", "getPickerDetailInternal: get info from mPkgInfoSearchMap: $appPackage")
            }
            if (info == null && !comMap.isEmpty()) {
                info = comMap[appPackage]
                Logger2.debug("PickerDataManager", "getPickerDetailInternal: get info from mPkgInfoMap: $appPackage")
            }
            if (info == null && !orderMap.isEmpty()) {
                info = orderMap[appPackage]
                Logger2.debug("PickerDataManager", "getPickerDetailInternal: get info from mAppWidgetsMap: $appPackage")
            }
            if (info == null) {
                AnalyticsTracker.recordException2(RuntimeException("obtain android widget info failed, appPackage = $appPackage"))
            }
        } else {
            // Direct key lookups. For caller 0 the order is infosById[pkg], infosById[suitId],
            // pendingInfos[pkg]. For caller 1 it is infosByPackage[pkg], infosByPackage[suitId],
            // infosById[pkg], infosById[suitId], pendingInfos[pkg]. suitId is never tried in
            // pendingInfos.
            if (appPackage.isNotEmpty()) {
                info = if (caller == 1) orgMap[appPackage] else comMap[appPackage]
                if (info == null && !suitId.isNullOrEmpty()) {
                    info = if (caller == 1) orgMap[suitId] else comMap[suitId]
                }
                if (info == null && caller == 1) {
                    info = comMap[appPackage]
                }
                if (info == null && caller == 1 && !suitId.isNullOrEmpty()) {
                    info = comMap[suitId]
                }
                if (info == null) {
                    info = orderMap[appPackage]
                }
            }
            // Reached when the key lookups fail or appPackage is empty. findInfo searches by
            // implUniqueCode and widgetName in the same map order, and infosByPackage is searched
            // only for caller 1.
            if (info == null) {
                if (caller == 1) {
                    info = PickerDataManager.findInfo(implUniqueCode, widgetName, orgMap)
                }
                if (info == null) {
                    info = PickerDataManager.findInfo(implUniqueCode, widgetName, comMap)
                }
                if (info == null) {
                    info = PickerDataManager.findInfo(implUniqueCode, widgetName, orderMap)
                }
            }
        }
        if (info == null) {
            Logger2.debug("PickerDataManager", "getPickerDetail: info is null")
            return null
        }
        // The resolved name is stored on info itself before conversion, so the response entries
        // carry it.
        info.appName = PreviewUtils.resolveAppName(PAApplication.instance, info.appName, info.appPackage)
        val responses = buildPickerDetail(info)
        Logger2.debug(
            "PickerDataManager",
            "getPickerDetail: return size = " + responses.size + ", cost " + (System.currentTimeMillis() - start)
        )
        return responses
    }

    /**
     * 构造返回的实例数据
     */
    private fun buildPickerDetail(info: PickerDataResponse.Info) : MutableList<PickerDetailResponse> {
        // Widgets are added before MAMLs, and entries with null impl info are skipped. The final
        // sort decides the order the caller sees.
        val responses = mutableListOf<PickerDetailResponse>()
        if (PickerDataManager.hasItems(info.widgets)) {
            for (widget in info.widgets) {
                if (widget == null) {
                    continue
                }
                if (widget.widgetImplInfo != null) {
                    responses.add(
                        PickerDataManager.toWidgetDetailResponse(widget.implUniqueCode, info, widget)
                    )
                }
            }
        }
        if (PickerDataManager.hasItems(info.mamls)) {
            for (maml in info.mamls) {
                if (maml == null) {
                    continue
                }
                if (maml.mamlImplInfo != null) {
                    responses.add(
                        PickerDataManager.toMamlDetailResponse(maml.implUniqueCode, info, maml)
                    )
                }
            }
        }
        // By sort, as AppWidgetDetailCallback orders the server's detail list.
        responses.sortWith(Comparator.comparingInt<PickerDetailResponse>(SortKeyExtractor(0)))
        return responses
    }

    /**
     * 查看当然应用是否是独立进程
     */
    private fun isIndependentProcessWidget(packageName: String?, className: String?) :Boolean{
        val itemProviderInfo =  getAppWidgetProviderInfo(packageName, className)
        // If no matching provider is found, the widget counts as not independent.
        return if(itemProviderInfo == null) false else WidgetCompat.isIndependentProcess(PAApplication.instance, itemProviderInfo)
    }

    /**
     * 查询对应的AppWidgetProviderInfo
     */
    private fun getAppWidgetProviderInfo(packageName : String?, className : String?) : AppWidgetProviderInfo?{
        if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)){
            return null
        }
        // Providers are loaded per package on first use, and a lookup matches both package and
        // class name. A package with no installed providers adds nothing, so it is queried again
        // on each call.
        if(providerInfoList.none { it.provider?.packageName == packageName }){
            val appWidgetManager = AppWidgetManager.getInstance(PAApplication.instance)
            providerInfoList.addAll(appWidgetManager.getInstalledProvidersForPackage(packageName!!, Process.myUserHandle()))
        }
        if(providerInfoList.isEmpty()){
            return null
        }
        for(providerInfo in providerInfoList){
            val provider = providerInfo.provider
            if(provider?.packageName == packageName && provider?.className == className){
                return providerInfo
            }
        }
        return null
    }

    /**
     * 收集productId对应的本地MAML文件
     */
    suspend fun collectMaMlFile(productId: String, version: Int): List<MamlWidget> =
        withContext(Dispatchers.IO) {
            val pickerDataManager = PickerDataManager.getInstance()
            // Maps are searched in the order infosById, infosByPackage, pendingInfos, and a later
            // map is used only when the earlier ones found nothing.
            val list = PickerDataManager.getMamlsByProductId(productId, pickerDataManager.infosById)
                .toMutableList()
            if (list.isEmpty()) {
                list.addAll(
                    PickerDataManager.getMamlsByProductId(
                        productId,
                        pickerDataManager.infosByPackage
                    )
                )
            }
            if (list.isEmpty()) {
                list.addAll(PickerDataManager.getMamlsByProductId(productId, pickerDataManager.pendingInfos))
            }
            Logger2.debug(TAG, "collectMaMlFile : find list by productId $productId, size = ${list.size}")
            val localMamlList = mutableListOf<MamlWidget>()
            list.forEach {
                // A parsed span of (0, 0) is treated as no size, and that entry is skipped. A span
                // such as (2, 2) searches local files for that width and height.
                val minSize = parseSpanPair(it.mamlImplInfo.mamlSize).takeIf { it != Pair(0, 0) }?.let { intArrayOf(it.first, it.second) }
                if (minSize != null && minSize.size == 2) {
                    // Files are looked up in the version resource directory for this product and
                    // version. Results from every matching entry are appended to one list.
                    val result = findLocalMamlInfo(
                        applicationContext,
                        MamlWidgetCompat.getVersionResDir(applicationContext, version, productId),
                        productId, minSize[0], minSize[1]
                    )
                    Logger2.debug(TAG, "collectMaMlFile : maml ${it.mamlImplInfo.mamlTitle} find size = ${result.size}")
                    localMamlList.addAll(result)
                }
            }
            Logger2.debug(TAG, "collectMaMlFile: final localMamlList size = ${localMamlList.size}")
            localMamlList
        }

    companion object{
        /**
         * Log tag for collectMaMlFile; getPickerDetail logs under "PickerDataManager" instead.
         */
        const val TAG = "PickerDetailRepository"
    }
}
