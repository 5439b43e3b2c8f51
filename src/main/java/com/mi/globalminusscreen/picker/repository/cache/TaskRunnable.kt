/*
 * Runs one small job per instance: the constructor fixes an integer task type, a target and a
 * payload, and run() casts those two objects to whatever that task needs. The jobs cover picker
 * cache downloads, search results, the app-widget info cache and its network request, LiveData
 * observers, analytics and tracking events, and download tasks. Nothing is kept between runs, so
 * each instance does its work once, on whatever thread runs it. State is shared only through the
 * objects passed in, such as the search center, the widget cache map or the Ref holders used by
 * tasks 12 and 13.
 */
package com.mi.globalminusscreen.picker.repository.cache

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.camera.core.impl.SwitchObserver
import androidx.lifecycle.LiveData
import com.mi.globalminusscreen.BaseApplication
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.picker.repository.request.PickerRequestBuilder
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager
import com.mi.globalminusscreen.picker.repository.request.bean.PackageList
import com.mi.globalminusscreen.picker.repository.request.bean.PickerAppWidgetsRequestBody
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.repository.response.SearchResponse
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.health.database.datasync.StepDataSync
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.top.shortcuts.request.ShortcutsCloudDataManager
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardAIView
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.OneTrackManager
import com.mi.globalminusscreen.service.track.WidgetCardTrackDelegate
import com.xiaomi.downloader.connectivity.NetworkChange
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.service.DownloadService
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import kotlin.jvm.internal.Ref
import java.util.concurrent.CopyOnWriteArrayList
import app.widget.RecorderUtils
import app.widget.card.WidgetCard
import coroutines.ValvaLorManager
import logging.LogHelper
import app.util4.Logger2
import app.utils.CommonUtils
import network.BsrBaseRequest
import network.HttpUtils
import app.search4.SearchRequestCenter
import newsfeed.request.WidgetHolder
import app.stat.PickerStatHelper
import app.tracking.util.AbstractTrackingDecoder
import app.picker4.WidgetUtils

/**
 * Runs one of several small tasks, selected by [taskType], on [target] with [payload].
 */
class TaskRunnable(val taskType: Int, val target: Any?, val payload: Any?) : Runnable {

    // The builder is not stored; task 3 uses its static helpers.
    constructor(
        requestBuilder: PickerRequestBuilder,
        application: PAApplication,
        callback: AppWidgetsLocalCallback
    ) : this(3, application, callback)

    /**
     * Each branch casts target and payload to the types it expects, so a taskType paired with the
     * wrong objects throws ClassCastException from run(). Any taskType not listed does nothing.
     */
    override fun run() {
        // Each branch does its work synchronously and returns nothing. Any result is written into
        // the objects passed in, such as the Ref payload of task 12 or the Ref target of task 13.
        when (taskType) {
            0 -> {
                val list = payload as ArrayList<PickerStreamTemplate>
                // The target application and the template list are handed to the cache manager
                // unchanged.
                PickerCacheManager.pickAndDownload(target as PAApplication, list)
            }

            1 -> {
                // hasData ends as 1 when the response has search data, 2 when its searchDatas is
                // null or empty, and 3 when the center reports no latest response after it was
                // set. For example, a response with an empty searchDatas list leaves requestCount
                // at 2.
                var hasData = 1
                val callback = target as WidgetHolder
                val response = payload as SearchResponse
                MethodRecorder.i(7561)
                val center: SearchRequestCenter = callback.head as SearchRequestCenter
                MethodRecorder.i(7568)
                center.latestResponse = response
                MethodRecorder.o(7568)
                MethodRecorder.i(7567)
                val current = center.latestResponse
                MethodRecorder.o(7567)
                if (current == null) {
                    hasData = 3
                } else {
                    MethodRecorder.i(7567)
                    val latest = center.latestResponse
                    MethodRecorder.o(7567)
                    // The !! holds because this branch runs only after the same getter returned a
                    // non-null value a few lines above.
                    val searchDatas: Collection<PickerStreamTemplate>? = latest!!.searchDatas
                    if (searchDatas.isNullOrEmpty()) {
                        hasData = 2
                    }
                }
                MethodRecorder.i(7570)
                center.requestCount = hasData
                MethodRecorder.o(7570)
                MethodRecorder.i(7569)
                val state = center.requestCount
                MethodRecorder.o(7569)
                MethodRecorder.i(7567)
                val loggedResponse = center.latestResponse
                MethodRecorder.o(7567)
                Logger2.debug("Search-RequestCenter", "search success: $state : $loggedResponse")
                // The loader is refreshed only after latestResponse and requestCount are stored,
                // so it sees the new response and state.
                center.searchLoader.refresh()
                MethodRecorder.i(7571)
                MethodRecorder.o(7571)
                // The loading flag is cleared before onSearchCompleted is called, so the
                // completion handler already sees the center as idle.
                center.loadState.loadingFlag().set(false)
                // The request id (the holder's body) is cast to String. Any other type throws here, after the
                // refresh and after the flag has been cleared.
                center.onSearchCompleted(callback.body as String)
                MethodRecorder.o(7561)
            }

            2 -> {
                // The target callback is used only for its loader, whose pendingInfos map is the
                // cache filled here.
                val cache = (target as AppWidgetsLocalCallback).mLoader
                // The map is cleared before it is refilled, so widgets missing from this response
                // do not survive. An empty infos list leaves the map empty (updateInfo then only logs).
                cache.pendingInfos.clear()
                val response = payload as AppWidgetsResponse
                for (info in response.infos) {
                    // Widgets are keyed by their app package, or by id when there is none.
                    val key = if (!TextUtils.isEmpty(info.appPackage)) info.appPackage else info.id
                    // A later info with the same key replaces an earlier one. For example, an info
                    // with an empty appPackage and id "w1" is stored under "w1".
                    cache.pendingInfos.put(key, info)
                }
                // updateInfo receives the response list itself, not the map, so it still sees
                // duplicates that the map collapsed.
                cache.updateInfo(response.infos)
            }

            3 -> {
                // The same timestamp goes into the common params and into postAsync, so both
                // describe one request.
                val requestTime = System.currentTimeMillis()
                val url = "${BsrBaseRequest.BASE_URL}/browser/app/vault/maml/infos"
                // Here target is the application and payload is the callback, the same order the
                // secondary constructor passes them in.
                val params = PickerRequestBuilder.buildCommonParams(target as PAApplication, null, requestTime) as HashMap<String, String?>
                // postData stays null when the server config has no check packages, and the
                // request is then posted with an empty body.
                var postData: String? = null
                val postDataPackageList: MutableList<PackageList> =
                    RecorderUtils.newRecordedList(16930) as MutableList<PackageList>
                val checkPkgs: List<String>? =
                    PickerServerConfigDataManager.getInstance().getCheckPackages() as List<String>?
                if (checkPkgs != null) {
                    // Packages with no app info are skipped. So is a package whose versionName is
                    // null while its versionCode is 0, because it has no version to report.
                    for (pkg in checkPkgs) {
                        val appInfo = WidgetUtils.getAppInfo(PAApplication.instance, pkg)
                        if (appInfo != null) {
                            val versionName = appInfo.versionName
                            if (versionName == null && appInfo.versionCode == 0) {
                                continue
                            }
                            postDataPackageList.add(
                                PackageList(
                                    pkg,
                                    appInfo.versionCode,
                                    versionName
                                )
                            )
                        }
                    }
                    // When checkPkgs is non-null but empty, postData is still set, to JSON with an
                    // empty package list. Only a null list leaves the body empty. The installed
                    // impl codes are copied into a new ArrayList before serialization.
                    postData = GsonUtil.toJson(
                        PickerAppWidgetsRequestBody(
                            postDataPackageList,
                            ArrayList<String>(PickerRequestBuilder.getInstalledImplCodes() as Collection<String>)
                        )
                    )
                    MethodRecorder.o(16930)
                } else {
                    MethodRecorder.o(16930)
                }
                // The request is posted with "infos" as its tag and AppWidgetsResponse as the
                // expected type. The payload callback is handed over as well, which is the object
                // task 2 later receives as its target.
                HttpUtils.postAsync(
                    url,
                    postData ?: "",
                    params,
                    "infos",
                    requestTime,
                    AppWidgetsResponse::class.java,
                    (payload as AppWidgetsLocalCallback)
                )
            }

            4 -> {
                // Tasks 4 and 6 differ only in the manager type and the integer given to
                // SwitchObserver.
                val manager = target as PickerServerConfigDataManager
                val observer = SwitchObserver(manager, 7)
                (payload as LiveData<Any?>).observeForever(observer)
            }

            5 -> {
                // Both the target and the string payload are passed through to the static helper.
                StepDataSync.runPendingRequest(target as StepDataSync, payload as String)
            }

            6 -> {
                val manager = target as ShortcutsCloudDataManager
                val observer = SwitchObserver(manager, 8)
                (payload as LiveData<Any?>).observeForever(observer)
            }

            7 -> {
                // The card keeps 10 shortcuts, as ShortCutsCardAIView.refreshShortcuts asks.
                ShortCutsCardAIView.filterShortcuts(target as ShortCutsCardAIView, payload as List<FunctionLaunch>, 10)
            }

            8 -> {
                // The target is the event name and the payload is its parameter map, both passed
                // on unchanged.
                AnalyticsTracker.getInstance().logEventWithMap(target as String, payload as MutableMap<String, Any?>)
            }

            9 -> {
                // Keys are collected into this Bundle and then sent as the "widget_delete" event,
                // together with the item's tags.
                val stringBuilder = Bundle()
                val itemInfo = target as ItemInfo
                // Only MIUI widgets that are not MaMl items are matched by display name. All
                // others are named by their implUniqueCode.
                if (itemInfo.isMIUIWidget && itemInfo !is MaMlItemInfo) {
                    val name = app.utils.CommonUtils.getItemDisplayName(itemInfo)
                    // The three promotion providers are matched ignoring case. Each gets a
                    // widget_id and widget_style that carry its prefix, plus a fixed widget_name.
                    if ("MediaPromotionWidgetProvider".equals(name, ignoreCase = true)) {
                        stringBuilder.putString("widget_id", "social_" + OperationHelper.getModuleConfigId("social"))
                        stringBuilder.putString(
                            "widget_style",
                            "social_" + OperationHelper.getWidgetStyle2("social")
                        )
                        stringBuilder.putString("widget_name", "social_widget")
                    } else if ("MediaPromotionExperienceWidgetProvider".equals(
                            name,
                            ignoreCase = true
                        )
                    ) {
                        stringBuilder.putString(
                            "widget_id",
                            "experience_" + OperationHelper.getModuleConfigId("experience")
                        )
                        stringBuilder.putString(
                            "widget_style",
                            "experience_" + OperationHelper.getWidgetStyle2("experience")
                        )
                        stringBuilder.putString("widget_name", "experience_widget")
                    } else if ("EcommerceWidgetProvider4x2".equals(
                            name,
                            ignoreCase = true
                        )
                    ) {
                        stringBuilder.putString("widget_id", "commerce_" + OperationHelper.getModuleConfigId("commerce"))
                        stringBuilder.putString(
                            "widget_style",
                            "commerce_" + OperationHelper.getWidgetStyle2("commerce")
                        )
                        stringBuilder.putString("widget_name", "commerce_widget")
                    } else {
                        // Any other MIUI widget reports its display name and adds no widget_id or
                        // widget_style.
                        stringBuilder.putString("widget_name", name)
                    }
                } else {
                    stringBuilder.putString("widget_name", itemInfo.implUniqueCode)
                }
                // The size is written as spanX_spanY. A 4 by 2 widget gives "4_2".
                stringBuilder.putString("widget_size", "" + itemInfo.spanX + "_" + itemInfo.spanY)
                val deleteSource = payload as String
                stringBuilder.putString("delete_type", deleteSource)
                val addType: String = TrackReporter.getFromNameByAddWay(itemInfo)
                stringBuilder.putString("add_type", addType)
                // add_active is 1 only when the add type counts as coming from the picker, and 0
                // otherwise.
                stringBuilder.putInt("add_active", if (TrackReporter.isPickerFromSource(addType)) 1 else 0)
                stringBuilder.putString("add_source", PickerStatHelper.getItemSession(itemInfo))
                stringBuilder.putString("show_channel", "ixbeno")
                // This runs before alias and expId are read. The two optional keys below are added
                // only when non-empty.
                TrackReporter.fillItemInfoFromCache(itemInfo)
                if (!TextUtils.isEmpty(itemInfo.alias)) {
                    stringBuilder.putString("widget_alias", itemInfo.alias)
                }
                if (!TextUtils.isEmpty(itemInfo.expId)) {
                    stringBuilder.putString("exp_id", itemInfo.expId)
                }
                AnalyticsTracker.getInstance().addWidgetTags("widget_delete", stringBuilder, itemInfo.tags)
                // The widget's source and origin-id entries are removed after the event is built,
                // because the getters above still need them.
                val widgetId = itemInfo.getWidgetId()
                MethodRecorder.i(16363)
                WidgetUtils.widgetSources.remove(widgetId)
                WidgetUtils.widgetOriginIds.remove(widgetId)
                MethodRecorder.o(16363)
                MethodRecorder.i(14124)
                // Only a delete with source "byself" sets the user_widget_delete preference and
                // records a user edit.
                if (TextUtils.equals(deleteSource, "byself")) {
                    PrefHelpers.putBoolean("user_widget_delete", true)
                    TrackReporter.trackUserEdit(true)
                }
                MethodRecorder.o(14124)
            }

            10 -> {
                val eventName = target as String
                @Suppress("UNCHECKED_CAST")
                val params = payload as HashMap<String, Any>
                // A failure in the tracker is logged and swallowed, so run() returns normally. The
                // debug line is written only on success.
                try {
                    OneTrackManager.oneTrack.track(eventName, params)
                    Logger2.debug("OneTrackManager", "1track: event=$eventName, params=$params")
                } catch (e: Exception) {
                    Log.e("OneTrackManager", "trackEvent fail", e)
                }
            }

            11 -> {
                // The host-view block below only logs. The event itself is built from the payload
                // StackItemInfo alone.
                val cardView = (target as WidgetCardTrackDelegate).cardView
                if (cardView != null) {
                    val hostView = cardView.getHostView()
                    if (Logger2.isLoggable()) {
                        Logger2.debug("WidgetCardTrackDelegate", "hostView = $hostView")
                    }
                    if (hostView is StackHostView) {
                        val currentOrderAllCards: List<View>? = hostView.currentOrderAllCards
                        // The view lookup is skipped for a null or empty card list, so an empty
                        // stack logs nothing here.
                        if (currentOrderAllCards != null && !currentOrderAllCards.isEmpty()) {
                            val view = RecorderUtils.getFromEnd(1, currentOrderAllCards) as View?
                            if (view is WidgetCard) {
                                if (Logger2.isLoggable()) {
                                    Logger2.debug("WidgetCardTrackDelegate", "widgetCard = $view")
                                }
                                val itemInfo = view.getItemInfo()
                                if (Logger2.isLoggable()) {
                                    if (itemInfo is MaMlItemInfo) {
                                        LogAndPrefShortcuts.v(
                                            StringBuilder("itemInfo .implUniqueCode:"),
                                            itemInfo.implUniqueCode, "WidgetCardTrackDelegate"
                                        )
                                    } else {
                                        LogHelper.logWithValue(
                                            "itemInfo .providerName:",
                                            app.utils.CommonUtils.getItemDisplayName(itemInfo),
                                            "WidgetCardTrackDelegate"
                                        )
                                    }
                                }
                                if (itemInfo is MaMlItemInfo) {
                                    val implUniqueCode = itemInfo.implUniqueCode
                                } else {
                                    app.utils.CommonUtils.getItemDisplayName(itemInfo)
                                }
                            }
                        }
                    }
                }
                val bundle = RecorderUtils.newRecordedBundle(17393)
                val stackItemInfo = payload as StackItemInfo
                AbstractTrackingDecoder.putStackInfo(bundle, stackItemInfo)
                val list = stackItemInfo.itemInfos
                if (list != null) {
                    // itemInfos must be a CopyOnWriteArrayList. Any other list type throws
                    // ClassCastException here.
                    val items = list as CopyOnWriteArrayList<*>
                    if (!items.isEmpty()) {
                        // The last card of the stack identifies it.
                        val implUniqueCode = (items.get(items.size - 1) as ItemInfo).implUniqueCode
                        if (!TextUtils.isEmpty(implUniqueCode)) {
                            bundle.putString("stack_widget_id", implUniqueCode)
                        }
                    }
                }
                AssistAiOptionsUtil.ensureInitialized()
                // The position comes from the stack's widget id, turned into a string for the
                // index lookup.
                bundle.putInt(
                    "widget_position",
                    TrackReporter.getWidgetIndex(stackItemInfo.getWidgetId().toString())
                )
                MethodRecorder.i(14140)
                // While the privacy flow is still needed, the bundle is built but never sent.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackStackWidgetExpose return ")
                    MethodRecorder.o(14140)
                } else {
                    CommonUtils.sendBundleEvent(14140, "stack_widget_expose", bundle)
                }
                MethodRecorder.o(17393)
            }

            12 -> {
                val dao = DownloadService.waitingQueue
                MethodRecorder.i(1237)
                // The target is the array of task ids, and the payload Ref receives a task only
                // when the first id resolves.
                val sessionId = target as LongArray
                var count = 0
                for (id in sessionId) {
                    val boundCount = count + 1
                    // Look in the in-memory tasks first, then in the database.
                    var task = ValvaLorManager.pendingTasks[id]
                    if (task == null) {
                        task = ValvaLorManager.superTaskDao.liveDataById(id)
                    }
                    if (task != null) {
                        // count counts ids, not tasks found. With ids [5, 9], if task 5 is missing
                        // and task 9 exists, the Ref is never set, yet task 9 is still paused.
                        if (count == 0) {
                            (payload as Ref.ObjectRef<Any?>).element = task
                        }
                        // Each task that is found is paused, and its current network status is
                        // recorded with networkChange set to NO_CHANGE. Ids with no task are
                        // skipped without error.
                        task.pause()
                        MethodRecorder.i(1462)
                        val statusCode = CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                        MethodRecorder.o(1462)
                        task.lastNetworkType = statusCode
                        task.networkChange = NetworkChange.NO_CHANGE
                    }
                    count = boundCount
                }
                MethodRecorder.o(1237)
            }

            13 -> {
                val task = target as Ref.ObjectRef<Any?>
                val downloadTask = payload as SuperTask
                val dao = DownloadService.waitingQueue
                MethodRecorder.i(1241)
                // threadCount must be positive. A value of 0 makes the Long division below throw
                // ArithmeticException.
                val fragmentCount = downloadTask.threadCount
                val data: MutableList<DownloadFragment> =
                    RecorderUtils.newRecordedList(911) as MutableList<DownloadFragment>
                // This check only logs. The fragments are still built afterwards.
                if (downloadTask.currentBytes >= downloadTask.totalBytes) {
                    Logger2.error(
                        "ValvaLor",
                        "getFragmentListError: support_range = " + downloadTask.isRangeSupported + " , packageName = " + downloadTask.packageName
                    )
                }
                // Equal byte ranges; the last fragment runs to the end of the file.
                val splitLen: Long = downloadTask.totalBytes / fragmentCount
                for (i in 0 until fragmentCount) {
                    // For totalBytes 1000 and threadCount 3, splitLen is 333, giving the ranges
                    // 0–332, 333–665 and 666–999.
                    val startPoint = i * splitLen
                    var endPoint = (i + 1) * splitLen - 1
                    if (i == fragmentCount - 1) {
                        endPoint = downloadTask.totalBytes - 1
                    }
                    val df = DownloadFragment()
                    val taskId = downloadTask.taskId
                    MethodRecorder.i(1011)
                    df.taskId = taskId
                    MethodRecorder.o(1011)
                    // currentPosition begins equal to startPosition.
                    df.startPosition = startPoint
                    MethodRecorder.i(1019)
                    df.currentPosition = startPoint
                    MethodRecorder.o(1019)
                    df.endPosition = endPoint
                    val updatedTime = System.currentTimeMillis()
                    MethodRecorder.i(1025)
                    df.lastModifyTimeStamp = updatedTime
                    MethodRecorder.o(1025)
                    data.add(df)
                }
                MethodRecorder.o(911)
                // The list is published through the ref before the fragments are stored. Anything
                // reading the ref afterwards sees the same fragment objects updated in place.
                task.element = data
                // Each fragment is stored in this transaction and takes the row id as its fragmentId.
                for (f in data) {
                    // insertOrReplace returns the stored row id, which becomes the fragment's
                    // fragmentId.
                    val id = f.insertOrReplace()
                    MethodRecorder.i(1013)
                    f.fragmentId = id
                    MethodRecorder.o(1013)
                }
                MethodRecorder.o(1241)
            }
        }
    }
}
