/*
 * Keeps the picker's server and local widget data in memory and decides when to request more.
 * Public request methods check privacy consent, native UI mode, network, the server's
 * check-package list and time windows before starting a background task. The response handlers
 * then fill the shared concurrent maps: handleDataResponseInfo fills infosById, widgetsByImplCode,
 * homeTrackInfos and searchNamesByImplCode, and updatePickerHome reads them back to turn each
 * server template into a PickerStreamTemplate, caching index 1 pages in homeCache. For this reason
 * infos must be handled before the home templates of the same response are built, and
 * updatePickerData keeps that order. The companion's static helpers filter infos against installed
 * packages, count widgets, match android-widget spans to template types, and convert server beans
 * into display and detail objects. Package change events clear the local caches and reload from
 * the saved data.
 */
package com.mi.globalminusscreen.picker.repository.cache

import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWidget
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailTipStr
import com.mi.globalminusscreen.picker.business.list.bean.PickerAppCombineData
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.picker.repository.request.PickerMamlRequestTask
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager
import com.mi.globalminusscreen.picker.repository.request.PickerRequestBuilder
import com.mi.globalminusscreen.picker.repository.request.bean.InfoId
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.repository.response.SearchResponse
import com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider2x1
import com.mi.globalminusscreen.service.health.HealthWidgetProvider
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utils.PackageInstallReceiver
import com.miui.maml.widget.edit.MamlResource
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import app.filefilter.StreamTemplateFilter
import newsfeed.request.WidgetHolder
import logging.LogHelper
import app.support.findLocalInfos
import app.utils.CommonUtils
import app.widget.RecorderUtils
import runner.SingleWidgetRequestRunnable
import app.dispatch3.DispatchTask
import app.ads.Strings
import app.util4.BlockingTask
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.picker4.AndroidWidgetsDataManager
import app.picker4.PreviewUtils
import app.picker4.WidgetUtils
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * Picker 数据的内存缓存与请求管理
 */
class PickerDataManager : PackageInstallReceiver.OnPackageChangeListener {
    /**
     * 标记是否正在进行 widget info 请求
     */
    @JvmField
    val isConfigLoading = AtomicBoolean(false)
    
    /**
     * 标记是否正在请求安卓原生 Widget 数据
     */
    @JvmField
    val isAppWidgetsLoading = AtomicBoolean(false)
    
    /**
     * 装有 template 的 ConcurrentHashMap, key 为 channel + tab, value 为 PickerStreamTemplate 的列表
     */
    @JvmField
    val homeCache: ConcurrentHashMap<String, ArrayList<PickerStreamTemplate>> = ConcurrentHashMap()
    
    /**
     * 装有 HomeTrackInfo 的 ConcurrentHashMap, key 为 implUniqueCode, value 为 HomeTrackInfo
     */
    @JvmField
    val homeTrackInfos: ConcurrentHashMap<String, HomeTrackInfo> = ConcurrentHashMap()
    
    /**
     * key 为 channel, value 为该 channel 下的 info id 集合
     */
    @JvmField
    val filterIds: ConcurrentHashMap<String?, MutableSet<InfoId>> = ConcurrentHashMap()
    /**
     * Maps an app package to the info ids seen for it. handleDataResponseInfo adds to it, only for
     * infos that have both an id and a package, and never removes entries. buildSuitData reads it
     * to gather every suit of a package that has no direct entry in infosById.
     */
    @JvmField
    val pkgInfoIds: ConcurrentHashMap<String, MutableSet<String>> = ConcurrentHashMap()
    
    /**
     * package 或 id -> Info
     */
    @JvmField
    val infosById: ConcurrentHashMap<String, PickerDataResponse.Info> = ConcurrentHashMap()
    
    /**
     * package 或 id -> Info, 非缓存数据
     */
    @JvmField
    val infosByPackage: ConcurrentHashMap<String, PickerDataResponse.Info> = ConcurrentHashMap()
    /**
     * Holds the infos of packages that updatePickerHome checked while filling a complete
     * android-widget template. It also holds packages whose widgets were all rejected, because an
     * info is recorded before its widgets are tested. clearPickerData(true) empties it.
     */
    @JvmField
    val androidWidgetInfos: ConcurrentHashMap<String, PickerDataResponse.Info> = ConcurrentHashMap()
    
    /**
     * launcher 上已存在的 widget provider 列表
     */
    @JvmField
    val launcherWidgetProviders: CopyOnWriteArraySet<String?> = CopyOnWriteArraySet()
    
    /**
     * 上一次 launcher widget 列表数据
     */
    @JvmField
    val lastLauncherWidgetProviders: CopyOnWriteArraySet<String?> = CopyOnWriteArraySet()
    
    /**
     * 所有 package 列表
     */
    @JvmField
    val allPackages: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    /**
     * Holds app-widget infos from onAppWidgetsLoaded, keyed by package or, when the package is
     * empty, by id. mergePendingInfo folds later infos with the same key into the stored one.
     * onAppChanged drops an entry when its package is removed and is not a key of infosById.
     */
    @JvmField
    val pendingInfos: ConcurrentHashMap<String, PickerDataResponse.Info> = ConcurrentHashMap()
    
    /**
     * 上次请求的时间
     */
    @JvmField
    var lastRequestTime: Long = 0L
    /**
     * The force-query flag: a MaML update sets it, and it is cleared when the home data request
     * goes out (the fragment's debug log shows it as isForceQuery).
     */
    @JvmField
    var loaded: Boolean = false
    
    /**
     * key 为 implUniqueCode, value 为 widget
     */
    @JvmField
    val widgetsByImplCode: ConcurrentHashMap<String, PickerDataResponse.BaseWidget> = ConcurrentHashMap()
    /**
     * Holds the widgets of infos handled with needCache false, keyed by implUniqueCode. It is
     * cleared at the start of such a run only when index is 1, so later pages add to it.
     */
    @JvmField
    val backupWidgetsByImplCode: ConcurrentHashMap<String, PickerDataResponse.BaseWidget> = ConcurrentHashMap()
    /**
     * Holds, for each implUniqueCode, the lowercase "appName·title" string that
     * handleDataResponseInfo builds. A cached index 1 run clears it before merging, and
     * fillAndroidWidgetMaps can add local android widgets to it.
     */
    @JvmField
    val searchNamesByImplCode: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    @JvmField
    val requestFactory = com.google.firebase.crashlytics.internal.send.SwitchingCallback(25)
    
    /**
     * Construction starts a cache load at once, then registers ManagerIdleHandler, which holds
     * this manager, on the main looper's queue, so that handler runs whenever the main thread's
     * queue goes idle.
     */
    init {
        preLoadData()
        Looper.getMainLooper().queue.addIdleHandler(ManagerIdleHandler(this))
    }
    
    /**
     * Schedules CacheLoadTask for this manager on TaskExecutor. init and onAppChanged call it
     * again after launcher or relevant package changes.
     */
    fun preLoadData() {
        MethodRecorder.i(16992)
        // While preferences are not ready, no load is scheduled and this method does not retry, so
        // the cache stays empty until a later call.
        if (!PrefHelpers.isReady()) {
            MethodRecorder.o(16992)
            return
        }
        TaskExecutor.execute(CacheLoadTask(this, 0))
        MethodRecorder.o(16992)
    }


    /**
     * Starts a background fetch of app widgets and stops early on each gate below. Only a force
     * refresh or an expired interval passes the time gate, and a fetch already in flight blocks a
     * second one.
     */
    fun requestAppWidgets(isForceRefresh: Boolean, emptyData: Boolean) {
        MethodRecorder.i(17008)
        Logger2.debug(TAG, "requestAppWidgets.... isForceRefresh:$isForceRefresh  emptyData: $emptyData")
        
        // Without privacy consent no request is made, and nothing is queued to run after consent.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "requestAppWidgets need agree privacy")
            MethodRecorder.o(17008)
            return
        }
        if (DeviceUtils2.isNativeAndroidUi()) {
            MethodRecorder.o(17008)
            return
        }
        
        // Unlike requestConfig, a missing network ends this call before the check-package list is
        // read.
        if (!CommonUtils.isNetworkConnected(PAApplication.instance)) {
            Logger2.debug(TAG, "no network, won't fetch appWidgets!")
            MethodRecorder.o(17008)
            return
        }
        
        val installedPkgs: List<*>? = PickerServerConfigDataManager.getInstance().getCheckPackages()
        
        // When the server has given no check packages, the call falls through to register the
        // config manager and returns without a request. Unlike requestConfig and
        // requestSingleAppWidget, it queues no pending task, so the fetch happens only on a later
        // call.
        if (installedPkgs != null && !installedPkgs.isEmpty()) {
            val lastFetchTime: Long = PrefHelpers.getLong("app_widgets_data_last_fetch_time", -1L)
            // Worked numbers: emptyData true gives 24*60*60*1000 = 86,400,000 ms (one day), and
            // false gives 604,800,000 ms (seven days). The stored default of -1 makes the first
            // ever call pass, since now - (-1) is far above either interval.
            val accessInterval = (if (emptyData) 24 * 60 * 60 else 7 * 24 * 60 * 60) * 1000.toLong()
            
            
            // 满足两种情况 1、距离上次请求时间超过 7天， 则请求。 2 、远程配置为空，每天请一次
            if (!isForceRefresh && System.currentTimeMillis() - lastFetchTime <= accessInterval) {
                // The interval has not passed since the last fetch time and the call is not
                // forced.
                Logger2.debug(TAG, "requestAppWidgets can not request....return")
                MethodRecorder.o(17008)
                return
            }
            // The interval check runs first, so a call inside the interval returns before the
            // loading flag is read.
            if (isAppWidgetsLoading.get()) {
                Logger2.debug(TAG, "requestAppWidgets is Loading....return")
                MethodRecorder.o(17008)
                return
            }
            Logger2.debug(TAG, "requestAppWidgets requestConfig loading...")
            
            // The flag and the fetch time are both written before the task runs, so a request that
            // later fails still counts as a fetch for the next interval check.
            isAppWidgetsLoading.set(true)
            PrefHelpers.putLong("app_widgets_data_last_fetch_time", System.currentTimeMillis())
            val request = PickerRequestBuilder()
            val application = PAApplication.instance
            // AppWidgetsLocalCallback receives this manager so that the response can come back
            // into onAppWidgetsLoaded.
            val callback = AppWidgetsLocalCallback(this)
            MethodRecorder.i(16923)
            TaskExecutor.executeAsync(TaskRunnable(request, application, callback))
            MethodRecorder.o(16923)
            MethodRecorder.o(17008)
            return
        }
        Logger2.debug(TAG, "no package for check, won't fetch config!")
        PickerServerConfigDataManager.register()
        MethodRecorder.o(17008)
    }

    /**
     * The app widgets that requestAppWidgets fetched (AppWidgetsLocalCallback): kept under
     * app_widgets_data, which CacheLoadTask reads back, and merged into pendingInfos by package
     * (or id) as the cached ones are.
     */
    fun onAppWidgetsLoaded(response: AppWidgetsResponse) {
        // The raw response is saved as JSON first, so CacheLoadTask can rebuild from it even if
        // the in-memory steps below throw.
        PrefHelpers.putString("app_widgets_data", GsonUtil.toJson(response))
        // updateInfo only refreshes homeTrackInfos and app names; these infos do not enter
        // infosById or widgetsByImplCode here.
        updateInfo(response.infos)
        for (info in response.infos) {
            // For example, an info with an empty appPackage and id "abc" is merged under "abc",
            // and one with package "com.a" under "com.a".
            mergePendingInfo(if (TextUtils.isEmpty(info.appPackage)) info.id else info.appPackage, info)
        }
    }
    
    /**
     * Starts the home or list data request for a channel, or defers it until the config manager
     * has check packages. The result goes to PickerRequestCallback, which carries mode, channel,
     * tab, source and listener.
     */
    fun requestConfig(
        channel: String?, mode: Int, source: Int, pageSize: Int, tab: Int, groupId: String?,
        packageList: List<*>?, triggerSource: String?, listener: OnRequestListener?
    ) {
        MethodRecorder.i(17005)
        Logger2.debug(TAG, "requestConfig....")
        
        // Privacy gating comes before the throttle, so without consent nothing is sent even for
        // cache channels.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.error(TAG, "need agree privacy")
            MethodRecorder.o(17005)
            return
        }
        
        // Calls within 3000 ms of lastRequestTime are dropped, except for channels in cacheKeys
        // ("ixbeno", "icon", "desk"). A null channel is always dropped inside that window.
        // lastRequestTime is not updated in this method.
        if (System.currentTimeMillis() - lastRequestTime < 3 * 1000L) {
            // For example, a second call for channel "desk" within 3000 ms still goes through,
            // while one for "news" is dropped, and so is any call with a null channel.
            MethodRecorder.i(17012)
            val isCacheChannel: Boolean
            if (channel == null) {
                MethodRecorder.o(17012)
                isCacheChannel = false
            } else {
                isCacheChannel = cacheKeys.contains(channel)
                MethodRecorder.o(17012)
            }
            if (!isCacheChannel) {
                Logger2.error(TAG, "unnecessary request....return")
                MethodRecorder.o(17005)
                return
            }
        }
        MethodRecorder.i(17003)
        // On native Android UI nothing in this block changes state, and the request path below
        // still runs.
        if (DeviceUtils2.isNativeAndroidUi()) {
            MethodRecorder.o(17003)
        } else if (PrefHelpers.getBoolean("picker_is_need_refresh_config", false)) {
            PrefHelpers.putBoolean("picker_is_need_refresh_config", false)
            MethodRecorder.o(17003)
        } else {
            System.currentTimeMillis()
            MethodRecorder.i(17004)
            PrefHelpers.getLong("timestamp_picker_data_request_time")
            MethodRecorder.o(17004)
            MethodRecorder.o(17003)
        }
        // The check-package list decides between sending the request now and queuing it for later.
        val installedPkgs: List<*>? = PickerServerConfigDataManager.getInstance().getCheckPackages()
        
        if (installedPkgs != null && !installedPkgs.isEmpty()
            || !CommonUtils.isNetworkConnected(PAApplication.instance)
        ) {
            // This branch runs when check packages are known, and also whenever the network is
            // disconnected.
            Logger2.debug(TAG, "requestConfig loading...")
            
            // isConfigLoading is set here and is not cleared anywhere in this method.
            this.isConfigLoading.set(true)
            // The key is built from source, channel, tab and group. For example, source 3, channel
            // "desk", tab 0 and groupId null give
            // "replacesource_3channel_desktab_0swipeCardGroupId_null". Source 2 gives the
            // "category" prefix, and any other source gives "default".
            val key = (if (source == 3) "replace" else if (source == 2) "category" else "default") + "source_" + source + "channel_" + channel + "tab_" + tab + "swipeCardGroupId_" + groupId
            // Mode 1 empties the channel's filterIds before the request goes out, so
            // updateFilterIds rebuilds that set from the new response alone. Other modes keep
            // adding to it.
            if (mode == 1) {
                MethodRecorder.i(17047)
                val ids = filterIds[channel]
                if (ids != null && !ids.isEmpty()) {
                    ids.clear()
                }
                MethodRecorder.o(17047)
            }
            val request = PickerRequestBuilder()
            val application = PAApplication.instance
            val callback = PickerRequestCallback(this, mode, channel, tab, source, listener)
            MethodRecorder.i(16921)
            // PickerMamlRequestTask receives every request argument together with the key, and
            // reports to the callback built above.
            TaskExecutor.executeAsync(
                PickerMamlRequestTask(
                    request, application, channel, mode, source, pageSize, packageList, triggerSource,
                    tab, groupId, key, callback
                )
            )
            MethodRecorder.o(16921)
            MethodRecorder.o(17005)
            return
        }
        // Deferred path, taken when the check-package list is empty and the network is connected.
        // A LocalHomeDataTask holding all arguments waits in the config manager's updateListeners.
        val packageCheckManager = PickerServerConfigDataManager.getInstance()
        val pendingTask = LocalHomeDataTask(
            this, channel, mode, source, pageSize, tab, groupId, packageList, triggerSource, listener
        )
        MethodRecorder.i(16920)
        // addIfAbsent relies on the task's equality to avoid queuing duplicates, and then register
        // asks the config manager to load its package list.
        packageCheckManager.updateListeners.addIfAbsent(pendingTask)
        MethodRecorder.o(16920)
        PickerServerConfigDataManager.register()
        Logger2.error(TAG, "installedPkgs is invalid....return")
        MethodRecorder.o(17005)
    }
    
    /**
     * Returns -1 when infosById is empty, 1 when any widget of any info has a provider name
     * exactly equal to widgetName, and 2 otherwise. Mamls are not checked.
     */
    fun getWidgetEnableState(widgetName: String): Int {
        MethodRecorder.i(17019)
        Logger2.debug(TAG, "isWidgetEnable widgetName = $widgetName")
        if (infosById.size == 0) {
            MethodRecorder.o(17019)
            return -1
        }
        
        // The search is linear over all infos and their widgets, and it stops at the first match.
        for (entry in infosById.entries) {
            val info: PickerDataResponse.Info? = entry.value
            if (info == null || !hasItems(info.widgets)) {
                continue
            }
            for (widget in info.widgets) {
                val widgetImplInfo = widget.widgetImplInfo
                if (widgetImplInfo != null) {
                    val providerName: String? = widgetImplInfo.widgetProviderName
                    if (providerName != null && providerName == widgetName) {
                        MethodRecorder.o(17019)
                        return 1
                    }
                }
            }
        }
        MethodRecorder.o(17019)
        return 2
    }
    
    /**
     * Builds the list of apps for the "all apps" screen in the order of allPackages. A package
     * found in infosById must be available and have a positive widget count. A package missing
     * from infosById is built from its suits instead. Local android widgets may then be appended
     * through AppListCollector.
     */
    fun queryAllAppList(srcIsWidget: Boolean): ArrayList<PickerListAppData> {
        val result = RecorderUtils.newRecordedList(17002) as ArrayList<PickerListAppData>
        var i = 0
        // Index-based walk over the copy-on-write list; each pass reads the list's current size.
        while (i < allPackages.size) {
            val pkgName: String = allPackages[i]
            if (!TextUtils.isEmpty(pkgName)) {
                val info: PickerDataResponse.Info? = infosById[pkgName]
                // No direct info exists for the package, so its suits from pkgInfoIds are
                // combined. Such entries get NAME_SUFFIX appended to the app name, and their id is
                // that of the first suit, or "" when the suit list is empty.
                if (info == null) {
                    val suitData: PickerAppCombineData? = buildSuitData(pkgName)
                    if (suitData == null) {
                        LogHelper.debugConcat("picker_filter queryAllAppList by suit: suit empty: ", pkgName, TAG)
                    } else {
                        val suitId: String = if (suitData.infos != null && !suitData.infos.isEmpty()) suitData.infos[0].id else ""
                        val widgetListAppData = PickerListAppData(
                            suitId, "", pkgName, suitData.appName + NAME_SUFFIX, 0, "", "", suitData.widgetCount, "", null, 1000
                        )
                        result.add(widgetListAppData)
                    }
                } else if (isInfoAvailable(info)) {
                    // With srcIsWidget true only widgets flagged isMiuiWidget are counted, plus
                    // all mamls. For example, 3 widgets of which 1 is flagged and 2 mamls give 3,
                    // and 0 means the package is skipped.
                    val widgetCount: Int = countWidgets(srcIsWidget, info)
                    if (widgetCount == 0) {
                        LogHelper.debugConcatWithSuffix("queryAllAppList: pkg = ", pkgName, " has no available widgets, skip!", TAG)
                    } else {
                        val appData = PickerListAppData(info.id, "", info.appPackage, info.appName, 0, "", "", widgetCount, "", null, 1000)
                        result.add(appData)
                    }
                }
            }
            i++
        }
        // Local android widgets are appended only for non-widget sources in a supported region
        // where mixed content is supported.
        if (!srcIsWidget && AppUtils.isSupportedRegion()) {
            val application = PAApplication.instance
            MethodRecorder.i(6478)
            val supported = AndroidWidgetsDataManager.isMixedContentSupported(application, false)
            MethodRecorder.o(6478)
            if (supported) {
                // AppListCollector adds entries from the local picker infos to the same result
                // list, which is then returned.
                AndroidWidgetsDataManager.getPickerInfos(PAApplication.instance).forEach(AppListCollector(this, result))
                MethodRecorder.o(17002)
                return result
            }
        }
        MethodRecorder.o(17002)
        return result
    }
    
    /**
     * Handles a full picker response under this manager's lock. Empty home data, or missing infos
     * on the first page, yields null and changes nothing.
     */
    @Synchronized
    fun updatePickerData(response: PickerDataResponse?, channel: String?, srcType: Int, srcIndex: Int, index: Int): ArrayList<PickerStreamTemplate>? {
        MethodRecorder.i(17025)
        // Index 1 marks the first page. Only then are infos required, and only then is the built
        // home cached by updatePickerHome.
        val needCacheData = index == 1
        if (null == response || !hasItems(response.home)
            || (needCacheData && response.infos == null)
            || (needCacheData && response.infos.isEmpty())
        ) {
            Logger2.debug(TAG, "updatePickerData: data is empty")
            MethodRecorder.o(17025)
            return null
        }
        Logger2.debug(TAG, "updatePickerData: begin, channel: $channel, index:$index")
        val beginTime = System.currentTimeMillis()
        // Each of the three steps before the home build has its own try/catch, so a failure in one
        // still lets the templates be built from whatever maps exist.
        try {
            updateFilterIds(channel, response.infos)
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "updateFilterIds", e)
        }
        try {
            MethodRecorder.i(17026)
            // The whole response is saved in the background, apart from the in-memory updates
            // below.
            TaskExecutor.executeBackground(CacheSaveTask(response, 0))
            MethodRecorder.o(17026)
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "downloadMamlImageForPreAdd", e)
        }
        try {
            // needCache is always true from here, so the infos go into infosById and
            // widgetsByImplCode. updatePickerHome depends on those maps and therefore runs after
            // this call.
            handleDataResponseInfo(channel, response.infos, index, true)
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "updatePickerInfo", e)
        }
        
        // Returns null when the home list is empty and an empty list when every template was
        // filtered out.
        val sortedTemplates: ArrayList<PickerStreamTemplate>? = updatePickerHome(response.home, channel, srcType, srcIndex, index)
        Logger2.error(TAG, "updatePickerData finish...home size = " + (if (null == sortedTemplates) 0 else sortedTemplates.size) + ", cost = " + (System.currentTimeMillis() - beginTime))
        
        MethodRecorder.o(17025)
        return sortedTemplates
    }
    
    /**
     * Turns server templates into display templates, using the maps that handleDataResponseInfo
     * filled. A template is kept only if one of its item fields was set. Channel "ixbeno" and
     * srcIndex 3 drop android-widget templates. For index 1 with a channel, the result replaces
     * homeCache[channel + srcType].
     */
    @Synchronized
    fun updatePickerHome(
        templates: List<PickerDataResponse.Template>?, channel: String?,
        srcType: Int, srcIndex: Int, index: Int
    ): ArrayList<PickerStreamTemplate>? {
        MethodRecorder.i(17029)
        
        // A null or empty template list returns null and leaves homeCache untouched.
        if (null == templates || templates.isEmpty()) {
            Logger2.debug(TAG, "updatePickerHome: homes is empty")
            MethodRecorder.o(17029)
            return null
        }
        
        val needCacheData = index == 1
        val pickerTemplates = ArrayList<PickerStreamTemplate>()
        
        // Collects provider names used by android-widget templates in this call, so one provider
        // appears in at most one template of the response.
        val existedAndroidWidgetSet = HashSet<String?>()
        
        for (yodaTemplate in templates) {
            Logger2.debug(TAG, "PickerDataResponse.Template: [group] = " + yodaTemplate.group + "[type]" + yodaTemplate.templateType)
            val pickerStreamTemplate = PickerStreamTemplate()
            val items: List<PickerDataResponse.GeneralItem>? = yodaTemplate.generalItems
            // If every general item is dropped, the whole template is skipped, including any
            // appGroup, category or third-party items it carries.
            if (hasItems(items)) {
                val pickerGTIList = ArrayList<PickerStreamTemplate.GeneralTemplateInfo>()
                for (wi in items!!) {
                    val gti = PickerStreamTemplate.GeneralTemplateInfo()
                    // Items whose implUniqueCode is not in widgetsByImplCode are dropped. This
                    // includes widgets that handleDataResponseInfo rejected for a disallowed
                    // provider.
                    val baseWidget: PickerDataResponse.BaseWidget? = widgetsByImplCode[wi.implUniqueCode]
                    if (baseWidget == null) {
                        Logger2.debug(TAG, "picker_filter generalItems: baseWidget is null: " + wi.implUniqueCode)
                        continue
                    }
                    gti.style = baseWidget.style
                    gti.implType = baseWidget.implType
                    gti.abilityCode = baseWidget.abilityCode
                    gti.abilityVersion = baseWidget.abilityVersion
                    gti.implUniqueCode = baseWidget.implUniqueCode
                    // With an empty key, findInfo matches only by implUniqueCode, and it scans
                    // every info in infosById for each item.
                    val info: PickerDataResponse.Info? = findInfo(gti.implUniqueCode, "", infosById)
                    if (null == info || !isInfoAvailable(info)) {
                        Logger2.debug(TAG, "picker_filter generalItems: info null or invalid: " + baseWidget.implUniqueCode)
                        continue
                    }
                    
                    // A Widget becomes appWidgetInfo and a Maml becomes maMlWidgetInfo. Each needs
                    // its impl info, and any other BaseWidget subtype is dropped.
                    if (baseWidget is PickerDataResponse.Widget) {
                        val widgetItem: PickerDataResponse.Widget = baseWidget
                        if (widgetItem.widgetImplInfo == null) {
                            Logger2.debug(TAG, "picker_filter generalItems: widgetItem.widgetImplInfo null: " + baseWidget.implUniqueCode)
                            continue
                        }
                        gti.appWidgetInfo = toAppWidgetInfo(info, widgetItem)
                    } else if (baseWidget is PickerDataResponse.Maml) {
                        val maml: PickerDataResponse.Maml = baseWidget
                        if (maml.mamlImplInfo == null) {
                            Logger2.debug(TAG, "picker_filter generalItems: maml.mamlImplInfo null: " + baseWidget.implUniqueCode)
                            continue
                        }
                        gti.maMlWidgetInfo = toMaMlWidgetInfo(info, maml)
                    } else {
                        Logger2.debug(TAG, "picker_filter generalItems: else: " + baseWidget.implUniqueCode)
                        continue
                    }
                    pickerGTIList.add(gti)
                }
                if (pickerGTIList.isEmpty()) {
                    continue
                }
                pickerStreamTemplate.generalItems = pickerGTIList
            }
            
            if (hasItems(yodaTemplate.appGroupItems)) {
                // Template types 40 to 43 are filled from the locally installed android widgets,
                // ordered by the server's package list. The server does not supply these widgets.
                if (isAndroidWidgetTemplate(yodaTemplate.templateType)) {
                    val androidWidgetSortBegin = System.currentTimeMillis()
                    // Android-widget templates are dropped for the "ixbeno" channel and when
                    // srcIndex is 3.
                    if (TextUtils.equals("ixbeno", channel) || srcIndex == 3) {
                        Logger2.debug(TAG, "picker_filter generalItems: skip ixbeno or replace android-widget")
                        continue
                    }
                    
                    val gItems = ArrayList<PickerStreamTemplate.GeneralTemplateInfo>()
                    val addedAndroidWidgetSpans = ArrayList<androidx.core.util.Pair<*, *>>()
                    val packageInfos = HashMap<String, PickerDataResponse.Info>()
                    
                    // The server's appGroupItems sets the order in which local packages are tried.
                    val androidWidgetsOrder = ArrayList<String>(yodaTemplate.appGroupItems)
                    
                    // 本地的
                    val pickerInfos: ConcurrentHashMap<String, PickerDataResponse.Info> = AndroidWidgetsDataManager.getPickerInfos(PAApplication.instance)
                    
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "android-widget: channel = " + channel + ", index = " + index + ", templateType = " + yodaTemplate.templateType + ", server android widgets packages = " + androidWidgetsOrder)
                        Logger2.logLong(TAG, "android-widget: local android widget provider infos = " + pickerInfos)
                    }
                    
                    // For example, type 42 needs 3 widgets, 40 and 43 need 2, and 41 needs 1.
                    val androidWidgetRequired: Int = getRequiredWidgetCount(yodaTemplate.templateType)
                    var satisfied = false
                    // Each package adds at most one widget (see the break below), so a template
                    // needing N widgets draws them from N different packages.
                    for (pkg in androidWidgetsOrder) {
                        Logger2.debug(TAG, "android-widget >>>>>> package = " + pkg)
                        if (satisfied) {
                            Logger2.info(TAG, "android-widget: break: complete!")
                            break
                        }
                        
                        // Only packages that also have a local picker info can contribute.
                        val target: PickerDataResponse.Info? = pickerInfos[pkg]
                        if (target == null) {
                            Logger2.info(TAG, ".picker_filter: continue: target android-widget info == null: " + pkg)
                            continue
                        }
                        if (target.widgets == null) {
                            Logger2.info(TAG, ".picker_filter: continue: target android-widget info.widgets == null:" + pkg)
                            continue
                        }
                        
                        if (!isInfoAvailable(target)) {
                            Logger2.info(TAG, ".picker_filter: continue: target android-widget info inValid: " + pkg)
                            continue
                        }
                        // The info is recorded as soon as it passes these checks, before any of
                        // its widgets are tested.
                        packageInfos[pkg] = target
                        Logger2.debug(TAG, "android-widget: cache info added: package = " + pkg)
                        
                        for (widgetItem in target.widgets) {
                            if (widgetItem == null) {
                                Logger2.info(TAG, "..picker_filter: continue: target android-widget null:" + pkg)
                                continue
                            }
                            if (widgetItem.widgetImplInfo == null) {
                                Logger2.info(TAG, "..picker_filter: continue: target android-widget impl == null:" + pkg)
                                continue
                            }
                            
                            val providerName: String? = widgetItem.widgetImplInfo.widgetProviderName
                            Logger2.debug(TAG, "android-widget >>>>>> >>>>>> widget = " + pkg + "/" + providerName)
                            
                            // A provider already placed in an earlier android-widget template of
                            // this response is not reused.
                            if (existedAndroidWidgetSet.contains(providerName)) {
                                Logger2.info(TAG, "..picker_filter: continue: android-widget picker exists:" + providerName)
                                continue
                            }
                            
                            // Widgets already on the launcher are skipped, using the last known
                            // launcher list when the current one is empty.
                            if (isLauncherWidgetExists(providerName)) {
                                Logger2.info(TAG, "..picker_filter: continue: android-widget launcher exists:" + providerName)
                                continue
                            }
                            
                            // For type 43 the match depends on the spans already added, so the
                            // first accepted widget decides which span the second must have.
                            if (!isSpanMatch(widgetItem, yodaTemplate.templateType, addedAndroidWidgetSpans)) {
                                Logger2.info(TAG, "..picker_filter: continue: android-widget style mismatch, server=" + yodaTemplate.templateType + " but local=" + widgetItem.span + ", provider: " + providerName)
                                continue
                            }
                            
                            val gti = PickerStreamTemplate.GeneralTemplateInfo()
                            val appWidgetInfo: PickerStreamTemplate.AppWidgetInfo = toAppWidgetInfo(target, widgetItem)
                            
                            gti.implType = 1
                            gti.style = widgetItem.style
                            gti.abilityCode = widgetItem.abilityCode
                            gti.abilityVersion = widgetItem.abilityVersion
                            gti.implUniqueCode = widgetItem.implUniqueCode
                            gti.appWidgetInfo = appWidgetInfo
                            
                            gItems.add(gti)
                            // The span list grows in step with gItems, which isSpanMatch and
                            // inverseIcon42Order rely on.
                            addedAndroidWidgetSpans.add(widgetItem.span)
                            
                            existedAndroidWidgetSet.add(providerName)
                            
                            // Once the count is reached, type 43 may swap its two items. The
                            // satisfied flag then ends the package loop at the next pass.
                            if (gItems.size >= androidWidgetRequired) {
                                inverseIcon42Order(gItems, addedAndroidWidgetSpans, yodaTemplate.templateType)
                                satisfied = true
                            }
                            Logger2.info(TAG, "android-widget add: " + pkg + "/" + providerName + ", info = " + gti)
                            // After one widget is accepted from a package, the loop moves on to
                            // the next package.
                            break
                        }
                    }
                    val androidWidgetSortCost = System.currentTimeMillis() - androidWidgetSortBegin
                    Logger2.info(TAG, "android-widget panel cost: $androidWidgetSortCost")
                    
                    // An incomplete template is dropped and its providers are released for later
                    // templates. For example, type 42 with only 2 matches removes both names from
                    // existedAndroidWidgetSet and skips the template.
                    if (gItems.isEmpty() || gItems.size != androidWidgetRequired) {
                        if (!gItems.isEmpty()) {
                            for (gti in gItems) {
                                if (gti == null) {
                                    continue
                                }
                                if (gti.appWidgetInfo != null) {
                                    val providerName: String? = gti.appWidgetInfo.widgetProviderName
                                    existedAndroidWidgetSet.remove(providerName)
                                    Logger2.debug(TAG, "android-widget existedAndroidWidgetSet remove: " + providerName)
                                }
                            }
                        }
                        Logger2.info(TAG, "picker_filter: continue: android-widget GTItems size = " + gItems.size + " while require " + androidWidgetRequired)
                        continue
                    }
                    
                    pickerStreamTemplate.generalItems = gItems
                    // Only complete templates publish their checked package infos into
                    // androidWidgetInfos.
                    androidWidgetInfos.putAll(packageInfos)
                } else {
                    // Other app-group templates list packages. Each package is shown from its own
                    // info, or from its combined suits when it has none.
                    val pkgItems = ArrayList<PickerStreamTemplate.AppGroupTemplateInfo>()
                    Logger2.debug(TAG, "AppGroup: [allPackages] = " + yodaTemplate.allPackages + "[type]" + yodaTemplate.templateType)
                    for (pkgName in yodaTemplate.appGroupItems) {
                        Logger2.debug(TAG, "AppGroup: [pkgName]" + pkgName)
                        val agti = PickerStreamTemplate.AppGroupTemplateInfo()
                        // Direct infos are keyed by package here because handleDataResponseInfo
                        // stores "app_" ids under their package.
                        val info: PickerDataResponse.Info? = infosById[pkgName]
                        if (info == null) {
                            // Suit data is null when the package has no suits or when its suits
                            // add up to no widgets.
                            val suitData: PickerAppCombineData? = buildSuitData(pkgName)
                            if (suitData == null) {
                                Logger2.debug(TAG, "picker_filter appGroupItems by suit: suit empty: " + pkgName)
                                continue
                            }
                            agti.packageName = pkgName
                            agti.appName = suitData.appName
                            agti.appIconUrl = suitData.appIcon
                            agti.widgetCount = suitData.widgetCount
                            agti.groupInfoList = suitData.infos
                        } else {
                            if (!isInfoAvailable(info)) {
                                Logger2.debug(TAG, "picker_filter appGroupItems: info invalid: " + pkgName)
                                continue
                            }
                            agti.packageName = info.appPackage
                            agti.appName = info.appName
                            agti.appIconUrl = info.appIcon
                            
                            MethodRecorder.i(17056)
                            // All widgets and mamls are counted here, not only the isMiuiWidget
                            // ones.
                            val widgetCount = countWidgets(false, info)
                            MethodRecorder.o(17056)
                            agti.widgetCount = widgetCount
                            if (widgetCount <= 0) {
                                Logger2.debug(TAG, "picker_filter appGroupItems: widget count unavailable: " + pkgName + ", appName: " + agti.appName)
                                continue
                            }
                            
                            // A direct info becomes a one-element group list, matching the shape
                            // of the suit case.
                            val groupInfoList = ArrayList<PickerDataResponse.Info>()
                            groupInfoList.add(info)
                            agti.groupInfoList = groupInfoList
                        }
                        
                        pkgItems.add(agti)
                    }
                    if (pkgItems.isEmpty()) {
                        continue
                    }
                    // allPackages is replaced only when this template produced at least one item
                    // and carries its own package list. The experiment id is stored only when
                    // non-empty.
                    if (hasItems(yodaTemplate.allPackages)) {
                        allPackages.clear()
                        allPackages.addAll(yodaTemplate.allPackages)
                        if (!TextUtils.isEmpty(yodaTemplate.exp_id)) {
                            PrefHelpers.putString("picker_group_all_package_exp_id", yodaTemplate.exp_id)
                        }
                    }
                    pickerStreamTemplate.appGroupItems = pkgItems
                }
            }
            
            if (hasItems(yodaTemplate.categoryItems)) {
                val categoryTemplateInfos = ArrayList<PickerStreamTemplate.CategoryTemplateInfo>()
                yodaTemplate.categoryItems.forEach(TemplateConsumer(categoryTemplateInfos, 1))
                pickerStreamTemplate.categoryItems = categoryTemplateInfos
            }
            
            if (hasItems(yodaTemplate.thirdPartyItems)) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "updatePickerHome template.thirdPartyItems = " + yodaTemplate.thirdPartyItems)
                }
                // 本地的
                val pickerInfos: ConcurrentHashMap<String, PickerDataResponse.Info> = AndroidWidgetsDataManager.getPickerInfos(PAApplication.instance)
                // The third-party block runs only with more than one item, and only itemType 2
                // entries are used. Each match overwrites the template's third-party fields, so
                // the last itemType 2 item wins.
                if (!yodaTemplate.thirdPartyItems.isEmpty() && yodaTemplate.thirdPartyItems.size > 1) {
                    for (thirdPartyItem in yodaTemplate.thirdPartyItems) {
                        if (thirdPartyItem.itemType == 2) {
                            val templateInfo = PickerStreamTemplate.ThirdPartyTemplateInfo()
                            val targetPackage: String? = thirdPartyItem.packageName
                            templateInfo.packageName = targetPackage
                            templateInfo.title = thirdPartyItem.title
                            templateInfo.icon = thirdPartyItem.icon
                            templateInfo.itemType = thirdPartyItem.itemType
                            templateInfo.appName = thirdPartyItem.appName
                            templateInfo.detailBannerIconTitle = thirdPartyItem.detailBannerIconTitle
                            templateInfo.detailBannerIconUrl = thirdPartyItem.detailBannerIconUrl
                            templateInfo.detailBannerDeepLink = thirdPartyItem.detailBannerDeepLink
                            
                            val thirdPartyDetailTemplates = ArrayList<PickerStreamTemplate>()
                            val detailGTItems = PickerStreamTemplate()
                            val gtis = ArrayList<PickerStreamTemplate.GeneralTemplateInfo>()
                            // The local widgets of the target package fill gtis. A non-empty
                            // result is what marks the item as installed.
                            if (!TextUtils.isEmpty(targetPackage)) {
                                collectWidgetsByPackage(pickerInfos, targetPackage!!, gtis)
                            }
                            // 第一块：需要Widget展示的模块是否安装
                            templateInfo.isInstalled = !gtis.isEmpty()
                            
                            // 第二块：详情页点未下载情况下的展示内容
                            val thirdPartyDetailUnDownloadShowItems = ArrayList<PickerStreamTemplate.ThirdPartyTemplateItemInfo>()
                            // Each server preview item is copied with the item's package and its
                            // toast text, for display when the app is not installed.
                            val srcItems: List<PickerDataResponse.ThirdPartyItem.ThirdPartyItemInfo>? = thirdPartyItem.items
                            if (srcItems != null && !srcItems.isEmpty()) {
                                for (inItem in thirdPartyItem.items) {
                                    val out = PickerStreamTemplate.ThirdPartyTemplateItemInfo()
                                    out.packageName = targetPackage
                                    out.title = inItem.title
                                    out.lightPreviewUrl = inItem.lightPreviewUrl
                                    out.darkPreviewUrl = inItem.darkPreviewUrl
                                    out.downloadDescToast = thirdPartyItem.downloadDescToast
                                    thirdPartyDetailUnDownloadShowItems.add(out)
                                }
                            }
                            
                            // The detail template wraps the installed widgets and the
                            // not-installed previews, and it is attached to the stream template
                            // below.
                            val thirdPartyDetailTemplate = PickerStreamTemplate.ThirdPartyDetailTemplateInfo()
                            detailGTItems.templateType = 26
                            detailGTItems.generalItems = gtis
                            detailGTItems.thirdPartyDetailUnDownloadShowItems = thirdPartyDetailUnDownloadShowItems
                            thirdPartyDetailTemplates.add(detailGTItems)
                            thirdPartyDetailTemplate.thirdPartyItems = thirdPartyDetailTemplates
                            
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(TAG, "updatePickerHome templateInfo = " + templateInfo)
                            }
                            pickerStreamTemplate.thirdPartyItems = templateInfo
                            pickerStreamTemplate.thirdPartyDetailUnDownloadShowItems = thirdPartyDetailUnDownloadShowItems
                            
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(TAG, "updatePickerHome thirdPartyDetailTemplate = " + thirdPartyDetailTemplate)
                            }
                            pickerStreamTemplate.thirdPartyDetailItems = thirdPartyDetailTemplate
                        }
                    }
                }
            }
            
            // These fields are copied even for templates that end up dropped by the check below.
            pickerStreamTemplate.templateType = yodaTemplate.templateType
            pickerStreamTemplate.groupId = yodaTemplate.group
            pickerStreamTemplate.isCache = false
            pickerStreamTemplate.autoDownload = yodaTemplate.autoDownload
            pickerStreamTemplate.swipeCardGroupTitle = yodaTemplate.swipeCardGroupTitle
            pickerStreamTemplate.swipeCardGroupId = yodaTemplate.swipeCardGroupId
            // maMlGroupItems is never set in this method, so only the other four fields decide
            // whether a template is kept.
            if (pickerStreamTemplate.generalItems != null
                || pickerStreamTemplate.appGroupItems != null
                || pickerStreamTemplate.maMlGroupItems != null
                || pickerStreamTemplate.categoryItems != null
                || pickerStreamTemplate.thirdPartyItems != null
            ) {
                pickerTemplates.add(pickerStreamTemplate)
            }
        }
        // 仅 index 为 1 时缓存
        if (needCacheData && channel != null) {
            // For example, channel "desk" with srcType 2 is stored under "desk2", replacing any
            // earlier list for that key.
            homeCache[channel + srcType] = pickerTemplates
        }
        MethodRecorder.o(17029)
        return pickerTemplates
    }
    
    /**
     * Merges response infos into the shared maps. needCache selects where they go: true fills
     * infosById and widgetsByImplCode, while false fills infosByPackage and
     * backupWidgetsByImplCode. The infos are filtered in place first, so removed widgets never
     * enter any map. homeTrackInfos is written directly while looping, and the other maps are
     * merged after the loop.
     */
    @Synchronized
    fun handleDataResponseInfo(channel: String?, infos: List<PickerDataResponse.Info>?, index: Int, needCache: Boolean) {
        MethodRecorder.i(17028)
        if (infos == null || infos.isEmpty()) {
            Logger2.debug(TAG, "handleDataResponseInfo: infos is empty")
            MethodRecorder.o(17028)
            return
        }
        // Index 1 marks the first page, and only then are the search names or backup widgets
        // cleared below.
        val needCategoryData = index == 1
        val validIdsMap = HashMap<String, PickerDataResponse.Info>()
        val validPkgsMap = HashMap<String, PickerDataResponse.Info>()
        val allWidgets = HashMap<String, PickerDataResponse.BaseWidget>()
        
        val searchNames = HashMap<String, String>()
        
        val tempSuitIds = HashSet<InfoId>()
        for (info in infos) {
            if (!TextUtils.isEmpty(info.id) && !TextUtils.isEmpty(info.appPackage)) {
                // Ids are added to the package's existing set and never removed, so suits
                // accumulate across responses.
                var suitIds = pkgInfoIds[info.appPackage]
                if (suitIds == null) {
                    suitIds = HashSet()
                }
                suitIds.add(info.id)
                pkgInfoIds[info.appPackage] = suitIds
            }
            if (needCache) {
                tempSuitIds.add(InfoId(info.id))
                Logger2.debug(TAG, channel + index + ": add info suit id: " + info.id)
            }
            // filterInfo removes uninstalled, store-app and mismatched widgets from the info's own
            // lists before they are collected.
            filterInfo(info)
            info.appName = PreviewUtils.resolveAppName(PAApplication.instance, info.appName, info.appPackage)
            
            // 以 app_ 开头的 id 使用 package 作为 key, 其余使用 id
            MethodRecorder.i(17027)
            var key: String? = info.appPackage
            val id: String? = info.id
            // An empty id keeps the package as key. For example, id "app_1" with package "com.a"
            // is keyed "com.a", and id "s_1" is keyed "s_1". When both are empty, the info goes
            // into neither map.
            if (TextUtils.isEmpty(id)) {
                MethodRecorder.o(17027)
            } else if (!TextUtils.isEmpty(key) && id!!.startsWith("app_")) {
                MethodRecorder.o(17027)
            } else {
                MethodRecorder.o(17027)
                key = id
            }
            
            // Only one of the two maps receives the info, chosen by needCache.
            if (!TextUtils.isEmpty(key)) {
                if (needCache) {
                    validIdsMap[key!!] = info
                } else {
                    validPkgsMap[key!!] = info
                }
            }
            val widgets: List<PickerDataResponse.Widget>? = info.widgets
            if (widgets != null && !widgets.isEmpty()) {
                for (widget in widgets) {
                    // Disallowed providers are left out of allWidgets, searchNames and
                    // homeTrackInfos alike.
                    if (!WidgetUtils.isProviderAllowed(widget.widgetImplInfo.widgetProviderName)) {
                        Logger2.debug(TAG, "picker_filter info widget not support in current system: " + widget)
                        continue
                    }
                    allWidgets[widget.implUniqueCode] = widget
                    
                    // For example, appName "Clock" with default title "Alarm" gives "clock·alarm",
                    // lowercased with the default locale.
                    val searchName = (info.appName + "·" + PreviewUtils.getDefaultWidgetTitle(
                        PAApplication.instance,
                        widget.widgetImplInfo.widgetProviderName
                    )).lowercase(Locale.getDefault())
                    searchNames[widget.implUniqueCode] = searchName
                    
                    val trackInfo = HomeTrackInfo()
                    val widgetInfo: PickerDataResponse.WidgetImplInfo = widget.widgetImplInfo
                    trackInfo.alias = widgetInfo.alias
                    trackInfo.tags = widgetInfo.tags
                    trackInfo.expId = widgetInfo.exp_id
                    trackInfo.widgetName = widgetInfo.widgetProviderName
                    homeTrackInfos[widget.implUniqueCode] = trackInfo
                }
            }
            val mamls: List<PickerDataResponse.Maml>? = info.mamls
            // Mamls are collected only while the widget feature is enabled. Their track info has
            // no widgetName, so getHomeTrackInfoByName never finds them.
            if (WidgetUtils.isWidgetFeatureEnabled() && mamls != null && !mamls.isEmpty()) {
                for (maml in mamls) {
                    allWidgets[maml.implUniqueCode] = maml
                    
                    val searchName = (info.appName + "·" + maml.mamlImplInfo.mamlTitle).lowercase(Locale.getDefault())
                    searchNames[maml.implUniqueCode] = searchName
                    
                    val trackInfo = HomeTrackInfo()
                    val mamlInfo: PickerDataResponse.MamlImplInfo = maml.mamlImplInfo
                    trackInfo.alias = mamlInfo.alias
                    trackInfo.tags = mamlInfo.tags
                    trackInfo.expId = mamlInfo.exp_id
                    homeTrackInfos[maml.implUniqueCode] = trackInfo
                }
            }
            
            Logger2.debug(TAG, "HomeTrackInfo update：size:" + homeTrackInfos.size)
        }
        // 把 alias tags 存入缓存
        MethodRecorder.i(17037)
        // The whole live homeTrackInfos map is passed to the save task, not only the entries added
        // here.
        TaskExecutor.executeAsync(CacheSaveTask(homeTrackInfos, 1))
        MethodRecorder.o(17037)
        
        // On index 1 the cache run clears the search names and the backup run clears the backup
        // widgets. infosById and widgetsByImplCode are never cleared here, so their entries add up
        // over time.
        if (needCategoryData) {
            if (needCache) {
                searchNamesByImplCode.clear()
            } else {
                backupWidgetsByImplCode.clear()
            }
        }
        infosById.putAll(validIdsMap)
        // infosByPackage is replaced on every call. A cached run leaves it empty, since
        // validPkgsMap stays empty when needCache is true.
        infosByPackage.clear()
        infosByPackage.putAll(validPkgsMap)
        // Widgets are added over existing entries with the same implUniqueCode.
        if (needCache) {
            widgetsByImplCode.putAll(allWidgets)
        } else {
            backupWidgetsByImplCode.putAll(allWidgets)
        }
        
        // Search names are merged for both modes, not only the cached one.
        searchNamesByImplCode.putAll(searchNames)
        
        // Local android widgets are merged into the id map, the widget map and the name map. The
        // package map joins only for non-cache runs.
        fillAndroidWidgetMaps(infosById, if (needCache) null else infosByPackage, widgetsByImplCode, searchNamesByImplCode)
        MethodRecorder.o(17028)
    }
    
    /**
     * Adds the id of each info to the channel's filter set, creating the set when it is missing. A
     * null channel builds a set that is never stored.
     */
    fun updateFilterIds(channel: String?, infos: List<PickerDataResponse.Info>?) {
        MethodRecorder.i(17048)
        if (infos == null || infos.isEmpty()) {
            MethodRecorder.o(17048)
            return
        }
        var ids = filterIds[channel]
        if (ids == null) {
            ids = CopyOnWriteArraySet<InfoId>()
        }
        for (info in infos) {
            ids.add(InfoId(info.id))
        }
        // A set is stored only for a non-null channel and only when it holds at least one id.
        if (channel != null && !ids.isEmpty()) {
            filterIds[channel] = ids
        }
        MethodRecorder.o(17048)
    }
    
    /**
     * Refreshes app names and the alias and tag track info of the given infos. Unlike
     * handleDataResponseInfo, it neither filters the infos nor records exp_id, and it adds nothing
     * to infosById.
     */
    fun updateInfo(infos: List<PickerDataResponse.Info>?) {
        MethodRecorder.i(17036)
        if (null == infos || infos.isEmpty()) {
            Logger2.debug(TAG, "updateInfo: data is empty")
            MethodRecorder.o(17036)
            return
        }
        for (info in infos) {
            info.appName = PreviewUtils.resolveAppName(PAApplication.instance, info.appName, info.appPackage)
            val widgetItems: List<PickerDataResponse.Widget>? = info.widgets
            if (widgetItems != null && !widgetItems.isEmpty()) {
                // 把 alias tags 放在内存
                for (widgetItem in widgetItems) {
                    // Disallowed providers get no track info, matching handleDataResponseInfo.
                    if (!WidgetUtils.isProviderAllowed(widgetItem.widgetImplInfo.widgetProviderName)) {
                        continue
                    }
                    val widgetTrackInfo = HomeTrackInfo()
                    val widgetInfo: PickerDataResponse.WidgetImplInfo = widgetItem.widgetImplInfo
                    widgetTrackInfo.alias = widgetInfo.alias
                    widgetTrackInfo.tags = widgetInfo.tags
                    widgetTrackInfo.widgetName = widgetInfo.widgetProviderName
                    homeTrackInfos[widgetItem.implUniqueCode] = widgetTrackInfo
                    Logger2.debug(TAG, "Put widget HomeTrackInfo to memory: [implUniqueCode]" + widgetItem.implUniqueCode + " [widgetProviderName]" + widgetItem.widgetImplInfo.widgetProviderName + "[widgetItem]" + widgetItem)
                }
            }
            val mamlItems: List<PickerDataResponse.Maml>? = info.mamls
            if (WidgetUtils.isWidgetFeatureEnabled() && mamlItems != null && !mamlItems.isEmpty()) {
                // 把 alias tags 放在内存
                for (maml in mamlItems) {
                    // Maml track entries replace any earlier ones for the same implUniqueCode and
                    // carry only alias and tags.
                    val widgetTrackInfo = HomeTrackInfo()
                    val widgetInfo: PickerDataResponse.MamlImplInfo = maml.mamlImplInfo
                    widgetTrackInfo.alias = widgetInfo.alias
                    widgetTrackInfo.tags = widgetInfo.tags
                    homeTrackInfos[maml.implUniqueCode] = widgetTrackInfo
                    Logger2.debug(TAG, "Put maml HomeTrackInfo to memory: [implUniqueCode]" + maml.implUniqueCode + " [maml]" + maml)
                }
            }
            
            Logger2.debug(TAG, "HomeTrackInfo update：size:" + homeTrackInfos.size)
        }
        // 把 alias tags 存入缓存
        MethodRecorder.i(17037)
        // As in handleDataResponseInfo, the whole shared map is saved asynchronously.
        TaskExecutor.executeAsync(CacheSaveTask(homeTrackInfos, 1))
        MethodRecorder.o(17037)
        MethodRecorder.o(17036)
    }
    
    /**
     * Appends the widgets of one package's local info to gtis. Nothing is added when the package
     * has no info or its info is not available.
     */
    fun collectWidgetsByPackage(infos: ConcurrentHashMap<String, PickerDataResponse.Info>, targetPackage: String, gtis: ArrayList<PickerStreamTemplate.GeneralTemplateInfo>) {
        MethodRecorder.i(17034)
        val pkgInfo: PickerDataResponse.Info? = infos[targetPackage]
        if (pkgInfo != null && isInfoAvailable(pkgInfo)) {
            // WidgetInfoCollector receives this manager, the package info and the output list.
            pkgInfo.widgets.forEach(WidgetInfoCollector(this, pkgInfo, gtis))
        }
        MethodRecorder.o(17034)
    }
    
    /**
     * 合并同一 key 下待处理的 Info 中的 widgets 与 mamls
     */
    fun mergePendingInfo(key: String, info: PickerDataResponse.Info) {
        // When the key is new, info is stored as given. Otherwise its widgets and mamls are folded
        // into the stored info, which is changed in place.
        MethodRecorder.i(17045)
        val existing: PickerDataResponse.Info? = pendingInfos[key]
        // If either side's list is null, the other side's list is used as is, so the stored info
        // may share the list object of the incoming info.
        if (existing != null) {
            if (existing.widgets != null) {
                if (info.widgets != null) {
                    // The merge goes through a HashMap, so the merged list follows the map's
                    // iteration order rather than the original order.
                    val mergedWidgets = HashMap<String, PickerDataResponse.Widget>()
                    existing.widgets.forEach(WidgetMapCollector(mergedWidgets, 1))
                    info.widgets.forEach(WidgetMapCollector(mergedWidgets, 2))
                    existing.widgets = ArrayList(mergedWidgets.values)
                }
            } else {
                existing.widgets = info.widgets
            }
            if (existing.mamls != null) {
                if (info.mamls != null) {
                    val mergedMamls = HashMap<String, PickerDataResponse.Maml>()
                    existing.mamls.forEach(WidgetMapCollector(mergedMamls, 3))
                    info.mamls.forEach(WidgetMapCollector(mergedMamls, 4))
                    existing.mamls = ArrayList(mergedMamls.values)
                }
            } else {
                existing.mamls = info.mamls
            }
            // Re-putting the same object keeps the key mapped even if the entry was removed
            // meanwhile.
            pendingInfos[key] = existing
            MethodRecorder.o(17045)
            return
        }
        pendingInfos[key] = info
        MethodRecorder.o(17045)
    }

    /**
     * Stores a locally built info (WidgetExternalProvider's android widgets of a package) under
     * key in infosById, the map that the detail page opened by its picker_detail link (caller 0)
     * reads first. A null key stores nothing.
     */
    fun putPickerInfo(key: String?, info: PickerDataResponse.Info) {
        if (key != null) {
            infosById[key] = info
        }
    }
    
    /**
     * Updates the install state of each template's general items in place, then removes templates
     * matched by StreamTemplateFilter for the channel. The same list instance is returned, and a
     * null or empty list comes back unchanged.
     */
    fun checkWidgetInfoForLocal(channel: String?, list: MutableList<PickerStreamTemplate?>?): MutableList<PickerStreamTemplate?>? {
        MethodRecorder.i(17020)
        if (!hasItems(list)) {
            MethodRecorder.o(17020)
            return list
        }
        for (template in list!!) {
            if (template == null) {
                continue
            }
            val generalItems: List<PickerStreamTemplate.GeneralTemplateInfo?>? = template.generalItems
            if (generalItems != null && !generalItems.isEmpty()) {
                // An exception while checking one template is logged, and the remaining templates
                // are still checked.
                try {
                    checkGeneralItems(generalItems)
                } catch (e: Exception) {
                    Logger2.errorWithThrowable(TAG, "checkWidgetInfoForLocal", e)
                }
            }
        }
        Logger2.debug(TAG, "checkWidgetInfoForLocal: before " + list.size)
        // The removal happens after every item is checked, so the filter sees the updated install
        // states.
        list.removeIf(StreamTemplateFilter(this, channel, 4))
        Logger2.debug(TAG, "checkWidgetInfoForLocal: after " + list.size)
        MethodRecorder.o(17020)
        return list
    }
    
    /**
     * Requests the detail data of the given widgets. Privacy or native-UI gating reports
     * onLoadFailed at once. With no check packages yet, a DispatchTask carrying the same arguments
     * is queued and the listener is not called now. No network check is made here.
     */
    fun requestSingleAppWidget(wis: List<String>?, needCache: Boolean,
                               listener: OnPickerDetailLoadListener) {
        MethodRecorder.i(17009)
        Logger2.debug(TAG, "requestSingleAppWidget....")
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "requestSingleAppWidget need agree privacy")
            listener.onLoadFailed()
            MethodRecorder.o(17009)
            return
        }
        
        if (DeviceUtils2.isNativeAndroidUi()) {
            listener.onLoadFailed()
            MethodRecorder.o(17009)
            return
        }
        
        val installedPkgs: List<*>? = PickerServerConfigDataManager.getInstance().getCheckPackages()
        if (installedPkgs != null && !installedPkgs.isEmpty()) {
            val request = PickerRequestBuilder()
            val application = PAApplication.instance
            val callback = AppWidgetsLoadCallback(this, wis, needCache, listener)
            MethodRecorder.i(16924)
            // AppWidgetsLoadCallback gets the widget list, the needCache flag and the listener, so
            // the result can reach the caller.
            TaskExecutor.executeAsync(SingleWidgetRequestRunnable(request, wis, application, callback))
            MethodRecorder.o(16924)
            MethodRecorder.o(17009)
            return
        }
        
        val packageCheckManager = PickerServerConfigDataManager.getInstance()
        // The pending task waits on the config manager's package update, like the one in
        // requestConfig.
        val pendingTask = DispatchTask(4, this, wis, listener, needCache)
        MethodRecorder.i(16920)
        packageCheckManager.updateListeners.addIfAbsent(pendingTask)
        MethodRecorder.o(16920)
        PickerServerConfigDataManager.register()
        MethodRecorder.o(17009)
    }
    
    /**
     * Hands the search to a background task with this manager, the channel, key, page index and
     * listener. Nothing else is done on the calling thread.
     */
    fun searchPickerWidgetsViaPage(
        channel: String?, searchKey: String?,
        index: Int, dataLoadListener: WidgetHolder?
    ) {
        MethodRecorder.i(17068)
        Logger2.debug(
            TAG, "searchPickerWidgetsViaPage: searchKey = " +
                searchKey + ", index = " + index + ", channel = " + channel
        )
        TaskExecutor.execute(com.chad.library.adapter.base.diff.TaskRunnable(this, channel, searchKey, index, dataLoadListener, 3))
        MethodRecorder.o(17068)
    }
    
    /**
     * Reacts to package broadcasts. A launcher package reloads everything. Any other change
     * reloads only when it adds a package or touches one present in infosById. Otherwise only a
     * matching pending info is dropped when the package is removed.
     */
    override fun onAppChanged(action: String?, packageName: String?, data: Bundle?, replaced: Boolean) {
        // A null packageName throws here, before any recording or cache work.
        val pkgName = packageName!!
        MethodRecorder.i(16995)
        AppUtils.refreshPackage(pkgName)
        MethodRecorder.i(9868)
        // The three launcher packages are named directly, and a change to any of them re-checks
        // mixed content support, passing true.
        val isLauncher = TextUtils.equals(pkgName, "com.miui.home")
            || TextUtils.equals(pkgName, "com.mi.android.globallauncher")
            || TextUtils.equals(pkgName, "com.gogo.launcher")
        MethodRecorder.o(9868)
        if (isLauncher) {
            AndroidWidgetsDataManager.isMixedContentSupported(PAApplication.instance, true)
            AndroidWidgetsDataManager.clearCaches()
            preLoadData()
        } else if (!infosById.containsKey(pkgName) && "android.intent.action.PACKAGE_ADDED" != action) {
            // For example, PACKAGE_REMOVED for "com.x", which is not in infosById, only removes
            // pendingInfos["com.x"]. A removal of a package that is in infosById reaches the
            // reload branch instead.
            if ("android.intent.action.PACKAGE_REMOVED" == action) {
                pendingInfos.remove(pkgName)
            }
        } else {
            // Local android-widget caches are cleared before the reload, so preLoadData rebuilds
            // them.
            AndroidWidgetsDataManager.clearCaches()
            TaskExecutor.executeAsync(PickerSearchTaskRunnable(1))
            preLoadData()
        }
        MethodRecorder.o(16995)
    }
    
    /**
     * Direct lookup by implUniqueCode. It returns null for an empty map or a null or empty key.
     */
    fun getHomeTrackInfo(key: String?): HomeTrackInfo? {
        MethodRecorder.i(17049)
        if (homeTrackInfos.isEmpty() || key == null || key.isEmpty()) {
            MethodRecorder.o(17049)
            return null
        }
        val result: HomeTrackInfo? = homeTrackInfos[key]
        MethodRecorder.o(17049)
        return result
    }
    
    /**
     * Finds track info by provider name. An exact match wins at once. Next comes a stored name
     * that contains widgetName and ends with its last five characters. Failing both, the first
     * stored name that only contains it is used, and the result is null when nothing matches.
     */
    fun getHomeTrackInfoByName(widgetName: String?): HomeTrackInfo? {
        MethodRecorder.i(17050)
        
        if (homeTrackInfos.isEmpty() || widgetName == null || widgetName.isEmpty()) {
            MethodRecorder.o(17050)
            return null
        }
        
        // Entries that contain the name without the matching ending are kept here as a fallback.
        val backups = ArrayList<HomeTrackInfo>()
        
        for (entry in homeTrackInfos.entries) {
            val memoryWidgetName: String? = entry.value.widgetName
            if (memoryWidgetName == null || memoryWidgetName.isEmpty()) {
                continue
            }
            
            // Map iteration order decides which match is found first when several stored names
            // qualify.
            if (memoryWidgetName == widgetName) {
                Logger2.debug(TAG, "getAliaTagsByName: accurate match: [name]".plus(widgetName))
                MethodRecorder.o(17050)
                return entry.value
            }
            
            // 确保是widget调用
            if (memoryWidgetName.contains(widgetName)) {
                val length: Int = widgetName.length
                // For example, "Clock2x2" (length 8) gives "ck2x2", so "com.a.Clock2x2" ends with
                // it and is returned. "com.a.Clock2x2Big" goes to the backups. A name of 5
                // characters or fewer is used whole.
                val lastString = if (length > 5) widgetName.substring(length - 5, length) else widgetName
                // 取最后 5 位判断
                if (memoryWidgetName.endsWith(lastString)) {
                    Logger2.debug(TAG, Strings.newBuilderFrom("getAliaTagsByName: accurate match: [widget]", widgetName, "[last]", lastString, "[memory]").append(memoryWidgetName).toString())
                    MethodRecorder.o(17050)
                    return entry.value
                }
                
                backups.add(entry.value)
                Logger2.debug(TAG, "getAliaTagsByName: backup: [widget]" + widgetName + "[last]" + lastString + "[memory]" + memoryWidgetName)
            }
        }
        MethodRecorder.o(17050)
        // The first backup in iteration order is returned, or null when there are none.
        return backups.firstOrNull()
    }
    
    /**
     * The stored keys take the form "picker_data_last_" plus a cache key, for example
     * "picker_data_last_ixbeno". Even with clearAll, infosById and the widget maps are kept.
     */
    fun clearPickerData(clearAll: Boolean) {
        // Preference entries are removed for the three cache keys in every call; clearAll also
        // empties the memory maps below.
        MethodRecorder.i(17078)
        val iterator: Iterator<String> = cacheKeys.iterator()
        
        while (iterator.hasNext()) {
            PrefHelpers.remove("picker_data_last_" + iterator.next())
        }
        // lastLauncherWidgetProviders, allPackages and pendingInfos also survive. After this
        // clear, isLauncherWidgetExists falls back to the last launcher list.
        if (clearAll) {
            homeCache.clear()
            homeTrackInfos.clear()
            filterIds.clear()
            androidWidgetInfos.clear()
            launcherWidgetProviders.clear()
        }
        Logger2.info(TAG, "PreLoad: clear picker data")
        MethodRecorder.o(17078)
    }
    
    /**
     * Merges the local android-widget picker infos into the given maps through WidgetInfoMerger.
     * This happens only in a supported region where mixed content is supported, and otherwise the
     * maps are unchanged.
     */
    @Synchronized
    fun fillAndroidWidgetMaps(
        ids: ConcurrentHashMap<String, PickerDataResponse.Info>,
        pkgs: ConcurrentHashMap<String, PickerDataResponse.Info>?,
        allWidgets: ConcurrentHashMap<String, PickerDataResponse.BaseWidget>,
        names: ConcurrentHashMap<String, String>
    ) {
        MethodRecorder.i(17040)
        if (AppUtils.isSupportedRegion()) {
            val application = PAApplication.instance
            MethodRecorder.i(6478)
            val supported = AndroidWidgetsDataManager.isMixedContentSupported(application, false)
            MethodRecorder.o(6478)
            if (supported) {
                // A null pkgs map is passed on as is when the caller is handling cached data.
                AndroidWidgetsDataManager.getPickerInfos(PAApplication.instance).forEach(
                    WidgetInfoMerger(ids, pkgs, allWidgets, names))
                MethodRecorder.o(17040)
                return
            }
        }
        MethodRecorder.o(17040)
    }
    
    /**
     * 按 package 下的 suit id 汇总可用的 Info
     */
    fun buildSuitData(pkgName: String): PickerAppCombineData? {
        // Combines every available suit of a package into one entry. The widget counts are summed,
        // and app name and icon come from the last suit in set order that has them. Returns null
        // when the package has no suits or the total count is zero or less.
        MethodRecorder.i(17035)
        Logger2.debug(TAG, "try to obtain info by suits: $pkgName")
        
        val suitIds: MutableSet<String>? = pkgInfoIds[pkgName]
        if (suitIds == null || suitIds.isEmpty()) {
            Logger2.debug(TAG, "picker_filter appGroupItems by suit: suit empty: $pkgName")
            MethodRecorder.o(17035)
            return null
        }
        val result = ArrayList<PickerDataResponse.Info>()
        var widgetCount = 0
        var appName = ""
        var appIcon = ""
        // For example, suits A with 2 widgets and B, which is unavailable, give a count of 2 and
        // infos [A].
        for (suitId in suitIds) {
            if (TextUtils.isEmpty(suitId)) {
                Logger2.debug(TAG, "picker_filter appGroupItems by suit: suitId empty")
                continue
            }
            
            val suit: PickerDataResponse.Info? = infosById[suitId]
            if (suit == null) {
                LogHelper.debugConcat("picker_filter appGroupItems by suit: info null: ", pkgName, TAG)
                continue
            }
            
            if (!isInfoAvailable(suit)) {
                LogHelper.debugConcat("picker_filter appGroupItems by suit: info invalid: ", pkgName, TAG)
                continue
            }
            
            MethodRecorder.i(17056)
            val count = countWidgets(false, suit)
            MethodRecorder.o(17056)
            widgetCount += count
            
            if (!TextUtils.isEmpty(suit.appName)) {
                appName = suit.appName
            }
            if (!TextUtils.isEmpty(suit.appIcon)) {
                appIcon = suit.appIcon
            }
            result.add(suit)
        }
        // Suits that exist but have no widgets or mamls still lead to null.
        if (widgetCount <= 0) {
            Logger2.debug(TAG, "picker_filter appGroupItems by suit: widget count unavailable: $pkgName")
            MethodRecorder.o(17035)
            return null
        }
        val data = PickerAppCombineData(pkgName, appName, 0, null, appIcon, widgetCount, result)
        MethodRecorder.o(17035)
        return data
    }
    
    /**
     * 判定 launcher 上是否已存在该 widget, 当前列表为空时使用上一次的列表
     *
     * @param providerName Provider Name，full name
     */
    fun isLauncherWidgetExists(providerName: String?): Boolean {
        // A null providerName is looked up like any other value, since both sets accept null.
        MethodRecorder.i(17052)
        // An empty current list with an empty last list means no widget counts as already on the
        // launcher.
        if (launcherWidgetProviders.isEmpty()) {
            if (!lastLauncherWidgetProviders.isEmpty()) {
                Logger2.debug(TAG, "launcher widget status check last cache: providerName = $providerName")
                val exists: Boolean = lastLauncherWidgetProviders.contains(providerName)
                MethodRecorder.o(17052)
                return exists
            }
            MethodRecorder.o(17052)
            return false
        }
        val exists: Boolean = launcherWidgetProviders.contains(providerName)
        MethodRecorder.o(17052)
        return exists
    }

    /**
     * Receives the templates of a requestConfig result and whether the result was empty.
     */
    interface OnRequestListener {
        fun onSuccess(data: ArrayList<PickerStreamTemplate>?)

        fun onResult(isResultEmpty: Boolean)
    }

    /**
     * Receives the detail data of requestSingleAppWidget, or its failure, including the privacy
     * and native-UI refusals.
     */
    interface OnPickerDetailLoadListener {
        fun onLoadSuccess(data: ArrayList<*>?)

        fun onLoadFailed()
    }

    /**
     * Receives the home templates after getHomeData's local check, or the failure with an empty
     * flag.
     */
    interface OnHomeDataLoadListener {
        fun onLoaded(data: List<*>?)

        fun onLoadFailed(isEmpty: Boolean)
    }
    
    companion object {
        private const val TAG = "PickerDataManager"
        /**
         * These channels are exempt from requestConfig's 3000 ms throttle, and clearPickerData
         * removes their stored keys. The list is public and can be changed.
         */
        @JvmField
        val cacheKeys: ArrayList<String> = ArrayList()
        
        init {
            cacheKeys.add("ixbeno")
            cacheKeys.add("icon")
            cacheKeys.add("desk")
        }
        
        /**
         * Appended to the app name of suit-built entries in queryAllAppList.
         */
        private const val NAME_SUFFIX = "{}"
        
        /**
         * Reads the stored picker group id from preferences.
         */
        @JvmStatic
        fun getPickerGroupId(): String {
            MethodRecorder.i(16998)
            val result: String = PrefHelpers.getString("picker_group_id")
            MethodRecorder.o(16998)
            return result
        }
        
        /**
         * Returns the single manager held by DataManagerHolder.
         */
        @JvmStatic
        fun getInstance(): PickerDataManager {
            MethodRecorder.i(16997)
            val result: PickerDataManager = DataManagerHolder.instance
            MethodRecorder.o(16997)
            return result
        }
        
        /**
         * Logs each template, then runs checkWidgetInfoForLocal on a copy of the list through
         * BlockingTask and reports to HomeDataLoadCallback. Because of the copy, the filter's
         * removals never touch the caller's list, but the template objects themselves are shared
         * and updated in place.
         */
        @JvmStatic
        fun getHomeData(
            manager: PickerDataManager,
            channel: String?, tab: Int, index: Int, templates: List<PickerStreamTemplate>,
            callback: OnHomeDataLoadListener?
        ) {
            MethodRecorder.i(17016)
            for (t in templates) {
                Logger2.info(TAG, Strings.concat(tab, "queryHomeDataInternal tab:", index, "   ,index:", "   ,pickerStreamTemplate:").append(t.templateType).toString())
            }
            val cacheTemplates = ArrayList<PickerStreamTemplate?>(templates)
            // On the worker: the copy is checked against the installed widgets, as the local load does.
            BlockingTask.wrap(androidx.core.util.Supplier { manager.checkWidgetInfoForLocal(channel, cacheTemplates) })
                .execute(HomeDataLoadCallback(callback))
            MethodRecorder.o(17016)
        }
        
        /**
         * Fills in the local state of each general item. implType 1 items get their size, provider
         * info and an installStatus of 0 (missing), 1 (installed) or 2 (outdated). implType 2
         * items are checked by checkMaMlWidgetByLocal. Other types are left unchanged.
         */
        @JvmStatic
        fun checkGeneralItems(msg: List<PickerStreamTemplate.GeneralTemplateInfo?>) {
            MethodRecorder.i(17021)
            for (item in msg) {
                if (item == null) {
                    continue
                }
                if (item.implType == 1) {
                    // 安卓原生 widget
                    val widgetInfo: PickerStreamTemplate.AppWidgetInfo? = item.appWidgetInfo
                    MethodRecorder.i(17022)
                    if (widgetInfo == null) {
                        MethodRecorder.o(17022)
                        continue
                    }
                    val pkgName: String? = widgetInfo.appPackage
                    val providerName: String? = widgetInfo.widgetProviderName
                    // A missing package or provider name marks the widget as not installed, and
                    // its size and provider info stay unset.
                    if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(providerName)) {
                        Logger2.info(TAG, "checkAppWidget failed! package: $pkgName, providerName: $providerName")
                        widgetInfo.installStatus = 0
                        MethodRecorder.o(17022)
                        continue
                    }
                    
                    // 组件是否存在
                    val providerInfo: AppWidgetProviderInfo? = AndroidWidgetsDataManager.findProviderInfo(PAApplication.instance, pkgName, providerName)
                    // A provider that cannot be found locally is marked not installed in the same
                    // way.
                    if (providerInfo == null) {
                        Logger2.info(TAG, "checkAppWidget failed! providerInfo == null. providerName -> " + providerName)
                        widgetInfo.installStatus = 0
                        MethodRecorder.o(17022)
                        continue
                    }
                    
                    // 组件尺寸
                    widgetInfo.appWidgetWidth = providerInfo.minWidth
                    // The provider's minimum width and height become the widget's size.
                    widgetInfo.appWidgetHeight = providerInfo.minHeight
                    
                    // 组件是否需要更新
                    val context: Context? = PAApplication.instance
                    MethodRecorder.i(16338)
                    // The version stays -1 when the package lookup fails. For example, a server
                    // version of 120 with a local 118 gives status 2, a local 120 gives 1, and a
                    // failed lookup gives 2 for any positive server version.
                    var localVersionCode = -1
                    if (context != null && !TextUtils.isEmpty(pkgName)) {
                        try {
                            val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(pkgName!!, 0)
                            if (packageInfo != null) {
                                localVersionCode = packageInfo.versionCode
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(16338)
                    Logger2.info(TAG, "checkWidget # versionCode(server): " + widgetInfo.appVersionCode + " , versionCode(local): " + localVersionCode)
                    // Equal versions count as installed.
                    if (localVersionCode < widgetInfo.appVersionCode) {
                        widgetInfo.installStatus = 2
                    } else {
                        widgetInfo.installStatus = 1
                    }
                    
                    // 星座 controller
                    if (TextUtils.equals(providerName, ConstellationWidgetProvider2x1::class.java.name)) {
                        MethodRecorder.i(4006)
                        val constellation: String? = RemoteConfigManager.getInstance().getStarUiStyle()
                        var preview: String?
                        try {
                            preview = JSONObject(constellation).optString("previewUrl")
                            MethodRecorder.o(4006)
                        } catch (e: Exception) {
                            Logger2.error("ConstellationUtils", "get preview error. $constellation")
                            MethodRecorder.o(4006)
                            preview = null
                        }
                        if (!TextUtils.isEmpty(preview)) {
                            widgetInfo.lightPreviewUrl = preview
                            widgetInfo.darkPreviewUrl = preview
                        }
                    }
                    
                    // providerInfo is set only when the widget passed every check above.
                    widgetInfo.providerInfo = providerInfo
                    MethodRecorder.o(17022)
                } else if (item.implType == 2) {
                    // MAML
                    try {
                        checkMaMlWidgetByLocal(item.maMlWidgetInfo)
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, "checkMaMlWidgetByLocal", e)
                    }
                }
            }
            MethodRecorder.o(17021)
        }
        
        /**
         * Matches a MaML item against the locally installed ones by product id, span and version.
         * It fills in edit link, resource path, editability, localized title and size. A null item
         * is ignored, and an item with no usable size or no local match is reset to status 3.
         */
        @JvmStatic
        fun checkMaMlWidgetByLocal(msg: PickerStreamTemplate.MaMlWidgetInfo?) {
            MethodRecorder.i(17023)
            
            if (null == msg) {
                MethodRecorder.o(17023)
                return
            }
            
            // A parsed pair of (0, 0) counts as a failed parse and turns into null.
            val ints: IntArray? = app.support.parseSpanPair(msg.mamlSize).takeIf { it != Pair(0, 0) }?.let { intArrayOf(it.first, it.second) }

            if (null == ints || ints.size != 2) {
                resetMamlWidgetInfo(msg)
                MethodRecorder.o(17023)
                return
            }
            
            // The span from the item's size and its version narrow the local search, and only the
            // first result is used.
            val result: List<*> = findLocalInfos(
                PAApplication.instance, msg.productId, ints[0], ints[1], msg.mamlVersion
            )
            
            
            if (result.isEmpty()) {
                // 本地没有找到对应的，重置
                resetMamlWidgetInfo(msg)
                MethodRecorder.o(17023)
                return
            }
            
            val mw: MamlWidget? = result[0] as MamlWidget?
            if (mw == null) {
                resetMamlWidgetInfo(msg)
                MethodRecorder.o(17023)
                return
            }
            
            // info can be null. In that case title and installStatus are left as they were, while
            // the link, path, editability and size are still written.
            val internal: MamlResource? = mw.info
            msg.customEditUri = mw.customEditLink
            msg.resourcePath = mw.resPath
            // The editable flag is stored as 1 or 0.
            msg.canEdit = if (mw.editable) 1 else 0
            if (internal != null && internal.titleMap != null) {
                val locale: Locale = Locale.getDefault()
                // The title is looked up by "language_country" of the default locale, for example
                // "en_US". A missing title keeps the server one.
                val title: String? = internal.titleMap[locale.language + "_" + locale.country] as String?
                if (!TextUtils.isEmpty(title)) {
                    msg.mamlTitle = title
                }
            }
            
            // The size is rewritten from the local widget's span, for example "4x2".
            val xy = mw.xy
            msg.mamlSize = xy.first.toString() + "x" + xy.second
            // A local version at or above the server's counts as installed (1), and a lower one as
            // outdated (2).
            if (internal != null) {
                if (internal.versionCode >= msg.mamlVersion) {
                    msg.installStatus = 1
                } else {
                    msg.installStatus = 2
                }
            }
            MethodRecorder.o(17023)
        }
        
        /**
         * Posts the search result, with the manager, channel, page index, list and listener, to
         * PickerTask on TaskExecutor.
         */
        @JvmStatic
        fun dispatchSearchResult(
            manager: PickerDataManager,
            channel: String?, list: ArrayList<*>?, index: Int,
            listener: WidgetHolder?, msg: SearchResponse?
        ) {
            MethodRecorder.i(17069)
            TaskExecutor.execute(PickerTask(manager, msg, channel, index, list, listener, 0))
            MethodRecorder.o(17069)
        }
        
        /**
         * Status 3 is the state for items not found locally. The path and edit link are cleared so
         * that no stale local resource is used.
         */
        @JvmStatic
        fun resetMamlWidgetInfo(mamlWidgetInfo: PickerStreamTemplate.MaMlWidgetInfo) {
            MethodRecorder.i(17024)
            mamlWidgetInfo.resourcePath = null
            mamlWidgetInfo.customEditUri = null
            mamlWidgetInfo.installStatus = 3
            MethodRecorder.o(17024)
        }
        
        /**
         * Returns the first info, in map order, that owns a matching widget or maml, or null when
         * both implUniqueCode and key are empty. For a widget, the implUniqueCode is checked
         * first, then a provider name equal to or ending with key, then its resolved title
         * ignoring case. For a maml, the implUniqueCode is checked first, then its title ignoring
         * case.
         */
        @JvmStatic
        fun findInfo(implUniqueCode: String?, key: String?, map: Map<String, PickerDataResponse.Info?>): PickerDataResponse.Info? {
            MethodRecorder.i(17061)
            if (TextUtils.isEmpty(implUniqueCode) && TextUtils.isEmpty(key)) {
                MethodRecorder.o(17061)
                return null
            }
            // The search scans every info and every item in turn.
            for (i in map.entries) {
                val info: PickerDataResponse.Info? = i.value
                if (info == null) {
                    LogHelper.debugConcat("picker_filter: getInfoByImplUniqueCode: info null: ", implUniqueCode, TAG)
                    continue
                }
                // Widgets without impl info are skipped entirely, even when their implUniqueCode
                // would match.
                if (hasItems(info.widgets)) {
                    for (widgetItem in info.widgets) {
                        if (widgetItem.widgetImplInfo == null) {
                            continue
                        }
                        if (!TextUtils.isEmpty(implUniqueCode) && TextUtils.equals(widgetItem.implUniqueCode, implUniqueCode)) {
                            MethodRecorder.o(17061)
                            return info
                        }
                        if (TextUtils.isEmpty(key)) {
                            continue
                        }
                        val providerName: String? = widgetItem.widgetImplInfo.widgetProviderName
                        if (TextUtils.isEmpty(providerName)) {
                            continue
                        }
                        // For example, key "ClockProvider" matches provider "com.a.ClockProvider"
                        // through the suffix test.
                        val same = TextUtils.equals(providerName, key) || providerName!!.endsWith(key!!)
                        if (same) {
                            MethodRecorder.o(17061)
                            return info
                        }
                        // Title resolution is called only after the cheaper code and provider
                        // tests have failed for this widget.
                        if (key.equals(
                                PreviewUtils.resolveWidgetTitle(
                                    PAApplication.instance,
                                    widgetItem.widgetImplInfo.widgetTitle,
                                    providerName
                                ), ignoreCase = true)
                        ) {
                            MethodRecorder.o(17061)
                            return info
                        }
                    }
                }
                if (hasItems(info.mamls)) {
                    for (maml in info.mamls) {
                        if (maml.mamlImplInfo == null) {
                            continue
                        }
                        if (!TextUtils.isEmpty(implUniqueCode) && TextUtils.equals(maml.implUniqueCode, implUniqueCode)) {
                            MethodRecorder.o(17061)
                            return info
                        }
                        if (!TextUtils.isEmpty(key)) {
                            if (key.equals(maml.mamlImplInfo.mamlTitle, ignoreCase = true)) {
                                MethodRecorder.o(17061)
                                return info
                            }
                        }
                    }
                }
            }
            MethodRecorder.o(17061)
            return null
        }
        
        /**
         * Collects every maml with the given product id across all infos, in map order. A null
         * productId matches mamls whose product id is also null, since TextUtils.equals treats two
         * nulls as equal.
         */
        @JvmStatic
        fun getMamlsByProductId(productId: String?, infos: ConcurrentHashMap<String, PickerDataResponse.Info>): ArrayList<PickerDataResponse.Maml> {
            val result = RecorderUtils.newRecordedList(17018) as ArrayList<PickerDataResponse.Maml>
            for (i in infos.entries) {
                val info: PickerDataResponse.Info? = i.value
                if (info == null || !hasItems(info.mamls)) {
                    continue
                }
                for (maml in info.mamls) {
                    if (maml.mamlImplInfo != null) {
                        if (TextUtils.equals(maml.mamlImplInfo.productId, productId)) {
                            result.add(maml)
                        }
                    }
                }
            }
            MethodRecorder.o(17018)
            return result
        }
        
        /**
         * 安卓原生 widget 排序便捷方法
         */
        @JvmStatic
        fun inverseIcon42Order(first: ArrayList<PickerStreamTemplate.GeneralTemplateInfo>, spans: ArrayList<androidx.core.util.Pair<*, *>>, templateType: Int) {
            // Only type 43 with exactly two items, a 2x2 followed by a 4x2, is swapped so that the
            // 4x2 comes first. The spans list itself keeps the order in which the items were
            // added.
            MethodRecorder.i(17030)
            // 目前仅 4*2+2*2 这个组合需要调整
            if (templateType != 43) {
                MethodRecorder.o(17030)
                return
            }
            
            if (first.size != 2) {
                MethodRecorder.o(17030)
                return
            }
            
            if (spans.size != 2) {
                MethodRecorder.o(17030)
                return
            }
            
            // span 2*2+4*2
            if (spans[0] != null && spans[0].first == 2 && spans[0].second == 2
                && spans[1] != null && spans[1].first == 4 && spans[1].second == 2
            ) {
                // The swap changes the caller's list in place, and that list becomes the
                // template's generalItems.
                val temp: PickerStreamTemplate.GeneralTemplateInfo = first[0]
                first[0] = first[1]
                first[1] = temp
                Logger2.debug(TAG, "updatePickerHome inverseIcon42Order: 2x2 + 4x2 -> 4x2 + 2x2")
            }
            MethodRecorder.o(17030)
        }
        
        /**
         * 是否为安卓原生 widget 的模板类型
         */
        @JvmStatic
        fun isAndroidWidgetTemplate(templateType: Int): Boolean {
            // Only template types 40 to 43 inclusive count as android-widget templates.
            MethodRecorder.i(17031)
            val result: Boolean = (templateType == 40
                || templateType == 41
                || templateType == 42
                || templateType == 43)
            MethodRecorder.o(17031)
            return result
        }
        
        /**
         * 服务端协议关于原生 widget 的模板类型中需要多少个支持
         */
        @JvmStatic
        fun getRequiredWidgetCount(templateType: Int): Int {
            // Any type outside 40 to 43 needs 0. updatePickerHome calls this only for
            // android-widget templates.
            MethodRecorder.i(17032)
            val required = when (templateType) {
                40, 43 -> 2
                41 -> 1
                42 -> 3
                else -> 0
            }
            MethodRecorder.o(17032)
            return required
        }
        
        /**
         * 判断 local 和 server span 是否一致
         */
        @JvmStatic
        fun isSpanMatch(widget: PickerDataResponse.Widget, templateType: Int, added: ArrayList<androidx.core.util.Pair<*, *>>): Boolean {
            // Type 40 and 42 need 2x2 and type 41 needs 4x2. Type 43 accepts 4x2 or 2x2 first, and
            // then only the other of the two. A widget with no span never matches, and neither
            // does a third widget for type 43.
            MethodRecorder.i(17033)
            val span = widget.span
            if (null == span) {
                MethodRecorder.o(17033)
                return false
            }
            
            // For example, with type 43 and a 4x2 already added, a 2x2 widget matches and another
            // 4x2 does not.
            if (templateType == 43) {
                if (added.isEmpty()) {
                    val result: Boolean = (widget.span.first == 4 && widget.span.second == 2
                        || widget.span.first == 2 && widget.span.second == 2)
                    MethodRecorder.o(17033)
                    return result
                } else if (added.size == 1) {
                    // An added span of any other size makes every later widget fail for type 43.
                    val addedSpan = added[0]
                    if (addedSpan.first == 4 && addedSpan.second == 2) {
                        // 4 * 2 -> 2 * 2
                        val result: Boolean = (widget.span.first == 2 && widget.span.second == 2)
                        MethodRecorder.o(17033)
                        return result
                    } else if (addedSpan.first == 2 && addedSpan.second == 2) {
                        // 2 * 2 -> 4 * 2
                        val result: Boolean = (widget.span.first == 4 && widget.span.second == 2)
                        MethodRecorder.o(17033)
                        return result
                    }
                }
                MethodRecorder.o(17033)
                return false
            }
            var result = false
            // Types outside 40 to 43 leave result false.
            when (templateType) {
                40, 42 -> result = span.first == 2 && widget.span.second == 2
                41 -> result = span.first == 4 && widget.span.second == 2
            }
            MethodRecorder.o(17033)
            return result
        }
        
        @JvmStatic
        fun isIxbeNoChannel(channel: String?): Boolean {
            MethodRecorder.i(17011)
            // Both "ixbeno" and "ixbeno_s" count as app vault channels.
            val result = "ixbeno" == channel || "ixbeno_s" == channel
            MethodRecorder.o(17011)
            return result
        }
        
        /**
         * An info is available when its appName is non-empty and differs from the default
         * wallpaper category string. Its package must also be enabled when it has widgets, or when
         * it has mamls and a non-empty package.
         */
        @JvmStatic
        fun isInfoAvailable(info: PickerDataResponse.Info): Boolean {
            MethodRecorder.i(17053)
            val widgets: List<PickerDataResponse.Widget>? = info.widgets
            var isAvailable = false
            // For example, an info with no widgets and no mamls but a proper name is available,
            // while one with widgets whose package is disabled is not.
            if ((widgets == null || widgets.isEmpty()
                    || AppUtils.isPackageEnabled(PAApplication.instance, info.appPackage, false))
                && !TextUtils.isEmpty(info.appName)
                && info.appName != PAApplication.instance.getString(R.string.pa_string_default_wallpaper_category)
            ) {
                MethodRecorder.i(17055)
                val mamls: List<PickerDataResponse.Maml>? = info.mamls
                val mamlsAvailable: Boolean
                // Mamls with an empty package skip the package check and count as available.
                if (mamls != null && !mamls.isEmpty() && !TextUtils.isEmpty(info.appPackage)) {
                    mamlsAvailable = AppUtils.isPackageEnabled(PAApplication.instance, info.appPackage, false)
                    MethodRecorder.o(17055)
                } else {
                    MethodRecorder.o(17055)
                    mamlsAvailable = true
                }
                if (mamlsAvailable) {
                    isAvailable = true
                }
            }
            MethodRecorder.o(17053)
            return isAvailable
        }
        
        /**
         * Removes from the info's own lists everything that cannot be shown on this device. Infos
         * with neither widgets nor mamls are left as they are.
         */
        @JvmStatic
        fun filterInfo(info: PickerDataResponse.Info) {
            MethodRecorder.i(17058)
            if (!hasItems(info.widgets) && !hasItems(info.mamls)) {
                Logger2.debug(TAG, "picker_filter null or empty info: $info")
                MethodRecorder.o(17058)
                return
            }
            
            // A disabled or missing package loses all its widgets and mamls.
            if (!TextUtils.isEmpty(info.appPackage) && !AppUtils.isPackageEnabled(PAApplication.instance, info.appPackage, false)) {
                info.widgets.clear()
                info.mamls.clear()
                Logger2.debug(TAG, "picker_filter not installed package: " + info.appPackage + ", info: " + info)
                MethodRecorder.o(17058)
                return
            }
            
            // Infos of these two store packages always lose all their items.
            if ("com.xiaomi.mipicks".equals(info.appPackage, ignoreCase = true)
                || "com.indus.appstore".equals(info.appPackage, ignoreCase = true)
            ) {
                info.widgets.clear()
                info.mamls.clear()
                Logger2.debug(TAG, "picker_filter not GetApps or Indus widget, package: " + info.appPackage + ", info: " + info)
                MethodRecorder.o(17058)
                return
            }
            
            Logger2.debug(TAG, "filterAppWidgets: [" + info.appPackage + "] widget before size = " + info.widgets.size)
            
            // Invalid widgets are collected first and removed after the loop, since removing
            // during a for-each over the list would throw ConcurrentModificationException.
            val invalidWidgets = LinkedList<PickerDataResponse.Widget>()
            for (widget in info.widgets) {
                if (widget.widgetImplInfo != null) {
                    // provider 是否属于该 package
                    MethodRecorder.i(17059)
                    val providerMatches: Boolean
                    val widgetImplInfo: PickerDataResponse.WidgetImplInfo? = widget.widgetImplInfo
                    // A widget is kept only if its cached provider info exists and belongs to the
                    // info's own package.
                    if (info.appPackage != null && widgetImplInfo != null && widgetImplInfo.widgetProviderName != null) {
                        val targetProviderInfo: AppWidgetProviderInfo? = WidgetUtils.getCachedProviderInfo(
                            PAApplication.instance, info.appPackage, widget.widgetImplInfo.widgetProviderName
                        )
                        val provider: ComponentName? = targetProviderInfo?.provider
                        providerMatches = (targetProviderInfo != null
                            && provider != null && TextUtils.equals(info.appPackage, provider.packageName))
                        MethodRecorder.o(17059)
                    } else {
                        MethodRecorder.o(17059)
                        providerMatches = false
                    }
                    // The health provider also needs phone step support, and every provider must
                    // pass isProviderAllowed. Widgets without impl info always count as invalid.
                    if (providerMatches
                        && (!TextUtils.equals(widget.widgetImplInfo.widgetProviderName, HealthWidgetProvider::class.java.name)
                            || DeviceFeatureUtils.isPhoneStepSupported(PAApplication.instance))
                        && WidgetUtils.isProviderAllowed(widget.widgetImplInfo.widgetProviderName)
                    ) {
                        continue
                    }
                }
                invalidWidgets.add(widget)
            }
            info.widgets.removeAll(invalidWidgets)
            
            // With the widget feature off all mamls are removed; otherwise PickerFilter decides
            // which ones go.
            if (!WidgetUtils.isWidgetFeatureEnabled()) {
                info.mamls.clear()
            } else {
                info.mamls.removeIf(PickerFilter(0))
            }
            
            Logger2.debug(TAG, "filterAppWidgets: [" + info.appPackage + "] widget after size = " + info.widgets.size)
            MethodRecorder.o(17058)
        }
        
        /**
         * Counts all widgets, or only those flagged isMiuiWidget, and adds every maml. For
         * example, 4 widgets with 1 flagged and 3 mamls give 4 with the flag and 7 without it.
         */
        @JvmStatic
        fun countWidgets(onlyMiuiWidgets: Boolean, info: PickerDataResponse.Info): Int {
            MethodRecorder.i(17057)
            val hasWidgets: Boolean = hasItems(info.widgets)
            var widgetCount = 0
            if (hasWidgets) {
                if (onlyMiuiWidgets) {
                    for (widget in info.widgets) {
                        val widgetImplInfo: PickerDataResponse.WidgetImplInfo? = widget.widgetImplInfo
                        if (widgetImplInfo != null && widgetImplInfo.isMiuiWidget) {
                            widgetCount++
                        }
                    }
                } else {
                    widgetCount = info.widgets.size
                }
            }
            // Mamls are always counted in full, whatever onlyMiuiWidgets says.
            val count = if (hasItems(info.mamls)) widgetCount + info.mamls.size else widgetCount
            MethodRecorder.o(17057)
            return count
        }
        
        @JvmStatic
        fun hasItems(list: Collection<*>?): Boolean {
            MethodRecorder.i(17060)
            val result: Boolean = (list != null && !list.isEmpty())
            MethodRecorder.o(17060)
            return result
        }
        
        /**
         * Copies the info and maml fields into a display object. It starts at installStatus 0 and
         * isCache false until checkMaMlWidgetByLocal sets the real state.
         */
        @JvmStatic
        fun toMaMlWidgetInfo(info: PickerDataResponse.Info, maml: PickerDataResponse.Maml): PickerStreamTemplate.MaMlWidgetInfo {
            MethodRecorder.i(17062)
            val managerTemplateInfo = PickerStreamTemplate.MaMlWidgetInfo()
            managerTemplateInfo.id = info.id
            managerTemplateInfo.appName = info.appName
            managerTemplateInfo.appPackage = info.appPackage
            managerTemplateInfo.appIcon = info.appIcon
            val mamlImplInfo: PickerDataResponse.MamlImplInfo = maml.mamlImplInfo
            managerTemplateInfo.productId = mamlImplInfo.productId
            managerTemplateInfo.mamlVersion = mamlImplInfo.mamlVersion
            managerTemplateInfo.mamlTitle = mamlImplInfo.mamlTitle
            managerTemplateInfo.lightPreviewUrl = mamlImplInfo.lightPreviewUrl
            managerTemplateInfo.darkPreviewUrl = mamlImplInfo.darkPreviewUrl
            managerTemplateInfo.tagName = mamlImplInfo.tagName
            managerTemplateInfo.tag = mamlImplInfo.tag
            managerTemplateInfo.mamlSize = mamlImplInfo.mamlSize
            managerTemplateInfo.mtzSizeInKb = mamlImplInfo.mtzSizeInKb.toLong()
            managerTemplateInfo.canEdit = mamlImplInfo.canEdit
            managerTemplateInfo.mamlDownloadUrl = mamlImplInfo.mamlDownloadUrl
            managerTemplateInfo.desc = mamlImplInfo.desc
            managerTemplateInfo.installStatus = 0
            managerTemplateInfo.isCache = false
            managerTemplateInfo.alias = mamlImplInfo.alias
            managerTemplateInfo.tags = mamlImplInfo.tags
            managerTemplateInfo.expId = mamlImplInfo.exp_id
            managerTemplateInfo.autoDownload = maml.autoDownload
            managerTemplateInfo.supportLivePreview = maml.supportLivePreview
            
            Logger2.debug(TAG, "transToTemplateMaMlWidgetInfo:[id]" + info.id + "[appName]" + info.appName + "[MAML_Title]" + managerTemplateInfo.mamlTitle + "[tags]" + managerTemplateInfo.tags)
            MethodRecorder.o(17062)
            return managerTemplateInfo
        }
        
        /**
         * Builds the display object for an android widget, with installStatus 1 to begin with.
         * Title and description are resolved through PreviewUtils from the server values and the
         * provider name.
         */
        @JvmStatic
        fun toAppWidgetInfo(info: PickerDataResponse.Info, widget: PickerDataResponse.Widget): PickerStreamTemplate.AppWidgetInfo {
            MethodRecorder.i(17063)
            val managerTemplateInfo = PickerStreamTemplate.AppWidgetInfo()
            managerTemplateInfo.id = info.id
            managerTemplateInfo.appPackage = info.appPackage
            managerTemplateInfo.appName = info.appName
            managerTemplateInfo.appIcon = info.appIcon
            managerTemplateInfo.installStatus = 1
            managerTemplateInfo.widgetProviderName = widget.widgetImplInfo.widgetProviderName
            managerTemplateInfo.widgetTitle = PreviewUtils.resolveWidgetTitle(
                PAApplication.instance, widget.widgetImplInfo.widgetTitle, managerTemplateInfo.widgetProviderName
            )
            managerTemplateInfo.lightPreviewUrl = widget.widgetImplInfo.lightPreviewUrl
            managerTemplateInfo.darkPreviewUrl = widget.widgetImplInfo.darkPreviewUrl
            managerTemplateInfo.desc = PreviewUtils.resolveWidgetDescription(
                PAApplication.instance, widget.widgetImplInfo.desc, managerTemplateInfo.widgetProviderName
            )
            // The cached provider info can be null here. checkGeneralItems later sets providerInfo
            // again from the local lookup.
            managerTemplateInfo.providerInfo = WidgetUtils.getCachedProviderInfo(
                PAApplication.instance, info.appPackage, widget.widgetImplInfo.widgetProviderName
            )
            managerTemplateInfo.isMiuiWidget = widget.widgetImplInfo.isMiuiWidget
            managerTemplateInfo.alias = widget.widgetImplInfo.alias
            managerTemplateInfo.tags = widget.widgetImplInfo.tags
            managerTemplateInfo.expId = widget.widgetImplInfo.exp_id
            Logger2.debug(TAG, "transToTemplateAppWidgetInfo:[id]" + info.id + "[appName]" + info.appName + "[Widget_Title]" + managerTemplateInfo.widgetTitle + managerTemplateInfo.tags)
            managerTemplateInfo.userHandle = widget.widgetImplInfo.userHandle
            MethodRecorder.o(17063)
            return managerTemplateInfo
        }
        
        /**
         * 构造 MAML 详情页数据对象
         */
        @JvmStatic
        fun toMamlDetailResponse(implUniqueCode: String?, info: PickerDataResponse.Info, maml: PickerDataResponse.Maml): PickerDetailResponse {
            MethodRecorder.i(17064)
            // Builds the MaML detail part from the maml's impl info. The fixed literal arguments
            // are passed as they are.
            val mamlDetail = PickerDetailResponseMaml(
                maml.mamlImplInfo.tag,
                maml.mamlImplInfo.tagName,
                maml.mamlImplInfo.productId,
                maml.mamlImplInfo.mamlTitle,
                maml.mamlImplInfo.desc,
                maml.mamlImplInfo.mamlSize,
                -1,
                -1,
                maml.mamlImplInfo.lightPreviewUrl,
                maml.mamlImplInfo.darkPreviewUrl,
                maml.mamlImplInfo.mamlVersion,
                maml.mamlImplInfo.mamlDownloadUrl,
                maml.mamlImplInfo.canEdit,
                maml.mamlImplInfo.mtzSizeInKb.toLong(),
                maml.mamlImplInfo.customEditLink, 4, 1, -1, "", "", "",
                maml.autoDownload
            )
            
            // A null implUniqueCode throws here. The widget part is null because this response
            // describes a maml.
            val managerTemplateInfo = PickerDetailResponse(
                implUniqueCode!!,
                info.id,
                maml.mamlImplInfo.alias,
                maml.mamlImplInfo.tags,
                maml.mamlImplInfo.recallInfo,
                maml.mamlImplInfo.exp_id,
                maml.abilityCode,
                maml.abilityVersion.toLong(),
                maml.implType,
                maml.style,
                maml.sort,
                info.appPackage,
                info.appIcon,
                info.appName,
                "",
                0,
                "",
                PickerDetailTipStr("", ""),
                null,
                null, mamlDetail
            )
            MethodRecorder.o(17064)
            return managerTemplateInfo
        }
        
        /**
         * Builds a widget detail response. For the constellation provider, a non-empty remote
         * "previewUrl" replaces both the light and dark previews; otherwise the server URLs are
         * used.
         */
        @JvmStatic
        fun toWidgetDetailResponse(implUniqueCode: String?, info: PickerDataResponse.Info, widget: PickerDataResponse.Widget): PickerDetailResponse {
            MethodRecorder.i(17065)
            
            val providerName: String? = widget.widgetImplInfo.widgetProviderName
            val defaultLightPreviewUrl: String? = widget.widgetImplInfo.lightPreviewUrl
            var darkPreviewUrl: String? = widget.widgetImplInfo.darkPreviewUrl
            var lightPreviewUrl: String?
            // 星座 controller
            if (TextUtils.equals(providerName, ConstellationWidgetProvider2x1::class.java.name)) {
                MethodRecorder.i(4006)
                val constellation: String? = RemoteConfigManager.getInstance().getStarUiStyle()
                try {
                    lightPreviewUrl = JSONObject(constellation).optString("previewUrl")
                    MethodRecorder.o(4006)
                } catch (e: Exception) {
                    Logger2.error("ConstellationUtils", "get preview error. $constellation")
                    MethodRecorder.o(4006)
                    lightPreviewUrl = null
                }
                // With a remote preview the dark URL follows it. Without one the light URL falls
                // back to the server's light URL and the dark URL stays as the server gave it.
                if (!TextUtils.isEmpty(lightPreviewUrl)) {
                    darkPreviewUrl = lightPreviewUrl
                } else {
                    lightPreviewUrl = defaultLightPreviewUrl
                }
            } else {
                lightPreviewUrl = defaultLightPreviewUrl
            }
            // A null provider name, or a null resolved title or description, throws here.
            val widgetTemp = PickerDetailResponseWidget(
                providerName!!,
                PreviewUtils.resolveWidgetTitle(PAApplication.instance, widget.widgetImplInfo.widgetTitle, providerName)!!,
                PreviewUtils.resolveWidgetDescription(PAApplication.instance, widget.widgetImplInfo.desc, providerName)!!,
                lightPreviewUrl,
                darkPreviewUrl,
                widget.widgetImplInfo.sort,
                -1,
                -1, -1, false, widget.widgetImplInfo.isMiuiWidget, widget.widgetImplInfo.userHandle)
            
            // A null implUniqueCode throws. The maml part is null because this response describes
            // a widget.
            val response = PickerDetailResponse(
                implUniqueCode!!, info.id, widget.widgetImplInfo.alias, widget.widgetImplInfo.tags,
                widget.widgetImplInfo.recallInfo, widget.widgetImplInfo.exp_id, widget.abilityCode,
                widget.abilityVersion.toLong(), widget.implType, widget.style, widget.sort, info.appPackage,
                info.appIcon, info.appName, "", 0, "", PickerDetailTipStr("", ""), null, widgetTemp, null
            )
            MethodRecorder.o(17065)
            return response
        }
        
        /**
         * Builds "picker_data_last_" + channelId + "_", followed by the index as converted by
         * LogHelper.concatIntString. For example, index -1 with channel "desk" gives
         * "picker_data_last_desk_".
         */
        @JvmStatic
        fun buildLastDataKey(index: Int, channelId: String?): String {
            MethodRecorder.i(17077)
            // A null channelId is appended as the text "null".
            val result: String = StringBuilder("picker_data_last_").append(channelId).append("_")
                .append(if (index != -1) LogHelper.concatIntString(index, "") else "").toString()
            MethodRecorder.o(17077)
            return result
        }
    }
}
