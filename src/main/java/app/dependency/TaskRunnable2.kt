/*
 * Runs one of many small jobs on whatever thread executes it, choosing the job by an integer
 * opcode fixed at construction. The four untyped slots (target, argument, extra, extra2) mean
 * something different for each opcode, and every branch of run casts them to the types it needs.
 * The jobs include refreshing or reloading widgets, building tracking events, writing a JSON log
 * file, adding MaMl or app widgets, and passing search results to the UI. The widget-add jobs
 * (opcodes 21 and 22) hand their outcome back as a Bundle offered to an ArrayBlockingQueue that
 * the caller supplies. The search-result jobs first check that the search is still current, then
 * deliver.
 */
package app.dependency

import app.util4.Logger2
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import globalsearch.bestmatch.BestMatchFinderAdapter
import globalsearch.bestmatch.LocalAppResults
import globalsearch.bestmatch.BestMatchRegistry
import globalsearch.bestmatch.ExtendedBestMatch
import globalsearch.bestmatch.ToggleSearchResults
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ToggleViewHolder
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.core.view.WidgetHostView
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalAddResult
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils
import com.mi.globalminusscreen.picker.repository.cache.PickerFilter
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider
import com.mi.globalminusscreen.service.track.TrackHelper
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder
import com.tiktok.appevents.SingleSlotBase
import app.finder.bean.AppContainer
import app.togglesearch.ToggleEntity
import app.privonex.externaladd.AppWidgetCountLimitCallback
import app.countlimit.CountLimitStrategy
import app.privonex.externaladd.ExternalAddHelper
import app.finder3.NormalStateController
import app.finder3.SearchAlgorithm
import app.finder.search.WeakSearchListener
import api.tracking.ApiRequestCounter
import app.finder.state.BranchState
import logging.LogHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import util.AppLog
import app.support.copyExternalFile
import app.support.findLocalMaMlList
import app.support.unzipMaml
import app.search10.GlobalSearchAlgorithm
import app.newsfeed.NewsFeedUtils
import org.json.JSONObject
import app.icon2.AdEventAdapter
import network.PushLogger
import app.search6.SearchManagerHolder
import app.picker4.PickerWidgetHelper
import app.toggle.ToggleItem
import app.toggle.ToggleTypeParser
import widget.AppWidgetDelegate
import app.settings.SystemSettingsManager
import app.stat.PickerStatHelper
import com.mi.globalminusscreen.R

@Suppress("UNCHECKED_CAST")
class TaskRunnable2 : Runnable {
    /**
     * Selects the branch in run. Opcodes 0, 4, 5, 6, 8, 11, 12, 14, 18, 20, 21 and 22 have their
     * own branches. Any other value takes the else branch, which requires target to be a
     * SearchAlgorithm.
     */
    val opcode: Int
    /**
     * Like argument, extra and extra2, its real type depends on opcode. Each non-null cast in run
     * throws ClassCastException if the caller passed the wrong kind of object for that opcode.
     */
    val target: Any?
    val argument: Any?
    val extra: Any?
    val extra2: Any?

    constructor(opcode: Int, argument: String?, target: Any?, extra: Any?, extra2: Any?) {
        this.opcode = opcode
        this.target = target
        this.argument = argument
        this.extra = extra
        this.extra2 = extra2
    }

    /**
     * Always builds an opcode 18 job. The JSON params go in target, the Context in extra, the
     * folder name in argument and the file name without extension in extra2, which is exactly how
     * branch 18 reads them back.
     */
    constructor(context: Context?, folderName: String?, fileName: String?, params: JSONObject?) {
        this.opcode = 18
        this.target = params
        this.extra = context
        this.argument = folderName
        this.extra2 = fileName
    }

    /**
     * Same slots as the first constructor, but with opcode last and argument untyped. Branches
     * read non-string arguments through this form, such as the CountDownLatch for opcode 4 and the
     * IntArray for opcode 6.
     */
    constructor(target: Any?, extra: Any?, extra2: Any?, argument: Any?, opcode: Int) {
        this.opcode = opcode
        this.target = target
        this.extra = extra
        this.extra2 = extra2
        this.argument = argument
    }

    /**
     * Takes a String argument and a Serializable extra, with opcode last. The slots are stored
     * unchanged, so the branch chosen by opcode still decides how they are cast.
     */
    constructor(argument: String?, target: Any?, extra: Serializable?, extra2: Any?, opcode: Int) {
        this.opcode = opcode
        this.argument = argument
        this.target = target
        this.extra = extra
        this.extra2 = extra2
    }

    // Looks up the picker template for an app finder entry and adds it as a MaMl or app widget.
    private fun addTemplateWidget() {
        MethodRecorder.i(6236)
        MethodRecorder.i(15253)
        val dataManager = SearchManagerHolder.instance
        MethodRecorder.o(15253)
        MethodRecorder.i(15259)
        // argument holds the template's unique code. If it is null or empty, the cache is skipped
        // and templateInfo stays null, and that null is what createItemInfo receives.
        val implUniqueCode = argument as String?
        val templateInfo: PickerStreamTemplate.GeneralTemplateInfo?
        if (TextUtils.isEmpty(implUniqueCode)) {
            AppLog.info("GlobalSearchDataManager", "getPickerStreamTemplateInfoByImplUniqueCode: implUniqueCode is empty")
            MethodRecorder.o(15259)
            templateInfo = null
        } else {
            templateInfo = dataManager.cache.get(implUniqueCode) as PickerStreamTemplate.GeneralTemplateInfo?
            MethodRecorder.o(15259)
        }
        MethodRecorder.i(16381)
        val application = target as PAApplication
        val itemInfo = PickerWidgetHelper.createItemInfo(application, templateInfo)
        MethodRecorder.o(16381)
        // The caller waits on this queue. On the paths below, one bundle is offered before
        // returning: either "fail" or the add result.
        val resultQueue = extra as ArrayBlockingQueue<Any?>
        val fail = "fail"
        // With no item info there is nothing to add, so a "fail" bundle is queued at once.
        if (itemInfo == null) {
            androidx.camera.core.impl.utils.executor.x(R.string.add_widget_failed, application)
            resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
            MethodRecorder.o(6236)
            return
        }
        val sizeKey = MamlWidgetCompat.toSizeString(itemInfo.spanX, itemInfo.spanY)
        // extra2 is the add source. It is passed on as the MaMl category and to the stat helpers,
        // and the app-widget path requires it to be non-null.
        val addSource = extra2 as String?
        if (itemInfo is MaMlItemInfo) {
            // Looks for an already installed MaMl that matches product id, spans and version. When
            // several match, only the first one is used.
            val widgets = findLocalMaMlList(application, itemInfo.productId, itemInfo.spanX, itemInfo.spanY, itemInfo.versionCode)
            if (!widgets.isEmpty()) {
                val widget = widgets.get(0) as MamlWidget
                val localInfo = ExternalAddHelper.buildMaMlItemInfo(widget, itemInfo.productId, itemInfo.spanX, itemInfo.spanY, sizeKey,
                    "selletec_button", itemInfo.maMlDownloadUrl, true, category = addSource, version = itemInfo.versionCode)
                // A local widget that yields no item info, or one without a resource path, is
                // counted as "localUnzipFail" and nothing is added.
                if (localInfo == null || localInfo.resPath == null) {
                    TrackHelper.trackExternalAddFail("localUnzipFail")
                    resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                    MethodRecorder.o(6236)
                    return
                }
                resultQueue.offer(ExternalAddHelper.addExternalItem(application, localInfo, addSource, "", ""))
            } else {
                // No local copy exists, so the item is built without a widget and with the
                // download URL. The pre-add step must then set resPath before the add can go on.
                val downloadInfo = ExternalAddHelper.buildMaMlItemInfo(null, itemInfo.productId, itemInfo.spanX, itemInfo.spanY, sizeKey,
                    "selletec_button", itemInfo.maMlDownloadUrl, true, category = addSource, version = itemInfo.versionCode)
                if (downloadInfo == null) {
                    TrackHelper.trackExternalAddFail("others")
                    resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                    MethodRecorder.o(6236)
                    return
                }
                PickerPreAddUtils.preAddNeedDownloadRaldanex(downloadInfo)
                // A resPath that is still null after the pre-add step is tracked as "preUnzipFail"
                // and the add is abandoned.
                if (downloadInfo.resPath == null) {
                    TrackHelper.trackExternalAddFail("preUnzipFail")
                    resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                    MethodRecorder.o(6236)
                    return
                }
                val bundle = ExternalAddHelper.addExternalItem(application, downloadInfo, addSource, "", "")
                // downloadSource is set after the item is added and before the background update
                // starts. Here it comes from the add source, whereas opcode 21 uses "theme".
                PickerPreAddUtils.downloadSource = PickerStatHelper.getPackageSource(addSource)
                PickerPreAddUtils.startBackgroundMamlUpdate(0, downloadInfo, "external_download")
                resultQueue.offer(bundle)
            }
        } else if (itemInfo is AppWidgetItemInfo) {
            // The app-widget path blocks the calling thread in poll for up to five seconds while
            // it waits for the add outcome.
            MethodRecorder.i(6232)
            val bundle = try {
                // A one-slot queue that is handed to the count-limit callback below. The poll
                // further down reads its single result from it.
                val resultRef = Ref.ObjectRef<ArrayBlockingQueue<Boolean>>()
                resultRef.element = ArrayBlockingQueue(1)
                SystemSettingsManager.refreshScreenCellsLocked(application)
                PickerStatHelper.saveSession(itemInfo.originWidgetId, PickerStatHelper.getPackageSource(addSource))
                val sourceKey = PickerStatHelper.getPackageSource(addSource)
                // The non-null assertion throws when addSource is null. The catch then turns that
                // into the fail bundle.
                val addDetail = ExternalAddHelper.getSourceTag(addSource!!)
                MethodRecorder.i(13993)
                TrackReporter.trackItemInfoAsync(2, itemInfo, sourceKey, addDetail, "", "", "", true)
                MethodRecorder.o(13993)
                // These are shared by reference with AppWidgetCountLimitCallback. The fail reason
                // starts as "0" and both counters start at zero, and the callback may change them
                // before poll returns.
                val failReasonRef = Ref.ObjectRef<String>()
                failReasonRef.element = "0"
                val successCount = Ref.IntRef()
                val failCount = Ref.IntRef()
                val originWidgetId = itemInfo.originWidgetId
                val binder = CountLimitStrategy.INSTANCE
                MethodRecorder.i(8181)
                // Clears the CountLimitStrategy singleton's state and starts counting for this
                // application before the callback for this item is registered.
                binder.clearState()
                binder.startCountLimit(application)
                MethodRecorder.o(8181)
                CountLimitStrategy.INSTANCE.addCallback(AppWidgetCountLimitCallback(successCount, failCount, application, itemInfo, addSource, resultRef, failReasonRef))
                AppLog.debug("Maml:ExternalAdd", "block start")
                // Waits up to five seconds for the host to report the add result.
                val added = resultRef.element.poll(5, TimeUnit.SECONDS)
                AppLog.debug("Maml:ExternalAdd", "block end add result > " + added)
                // If poll timed out, added is null and unboxing it here throws. The catch below
                // then supplies a fail bundle as the result, and no success or fail counts are reported.
                if (added) {
                    // A true result adds one on top of whatever the callback counted. For example,
                    // if the callback left successCount at 0, the JSON reports "1".
                    successCount.element++
                }
                // The result JSON carries status, success count, fail count, fail reason and
                // origin widget id, all as strings, followed by a null last field.
                val json = GsonUtil.toJson(MamlExternalAddResult(if (added) "success" else fail, successCount.element.toString(),
                    failCount.element.toString(), failReasonRef.element.toString(), originWidgetId.toString(), null))
                AppLog.debug("Maml:ExternalAdd", "addSuccess = " + added + "  gsonString = " + json)
                app.utils.CommonUtils.createResultBundle(json)
            } catch (e: Exception) {
                // Any exception in the block, including the addSource assertion, yields
                // createFailBundle rather than the "fail" result bundle used elsewhere.
                com.mi.globalminusscreen.maml.expand.BaseMaMlProvider.createFailBundle()
            }
            MethodRecorder.o(6232)
            resultQueue.offer(bundle)
        }
        MethodRecorder.o(6236)
    }

    /**
     * Dispatches on opcode. Each branch reads the slots in its own way, so the same constructor
     * arguments mean different things in different branches.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                MethodRecorder.i(3634)
                // isEmptyAction is true only when argument equals that exact action string.
                // refreshWidget always gets true as its third flag.
                val isEmptyAction = (argument as String?) == "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_EMPTY"
                (target as DorbeToWidgetProvider).refreshWidget(extra as Context, extra2 as Intent, true, isEmptyAction)
                MethodRecorder.o(3634)
            }
            4 -> {
                // WidgetController posts this on API 31/32 in place of its inline loadWidgetView call.
                (target as AppWidgetDelegate).loadWidgetView(extra as WidgetCardView, extra2 as AppWidgetItemInfo, argument as CountDownLatch)
            }
            5 -> {
                // Posted by AppWidgetDelegate.loadWidgetView for a replace item: the host view goes to
                // the callback as completeAddAppWidget hands it on, then the options refresh that
                // other items get directly.
                val loader = target as AppWidgetDelegate
                val replaceInfo = extra2 as ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo
                val sourceItemInfo = replaceInfo.mSourceItemInfo
                loader.callback.replaceWidget(extra as WidgetHostView, replaceInfo, sourceItemInfo)
                // argument carries the item whose options are refreshed. It is a separate object
                // from the replace info held in extra2.
                loader.postUpdateWidgetOptions(argument as AppWidgetItemInfo)
            }
            6 -> {
                (target as BaseAppWidgetProvider).updateWidgets(extra as Context, extra2 as AppWidgetManager, argument as IntArray, false)
            }
            8 -> {
                (target as ToggleViewHolder).onToggleClick(extra as Context, extra2 as ToggleSearchResults, argument as ToggleItem)
            }
            11 -> {
                // Opcode 11 reports template exposure. A null template does nothing. General items
                // take priority, and app-group items are tracked only when the general list is
                // null or empty.
                val template = target as PickerStreamTemplate?
                if (template != null) {
                    val generalItems = template.generalItems
                    val source = argument as String?
                    val detail = extra as String?
                    if (generalItems != null && !generalItems.isEmpty()) {
                        for (info in template.generalItems) {
                            // Each general item is tracked with the fixed value "default", and
                            // extra2 is passed through as the final argument.
                            TrackHelper.trackTemplateExpose(template.autoDownload, info, source, "default", detail, extra2 as String?)
                        }
                    } else {
                        val appGroupItems = template.appGroupItems
                        if (appGroupItems != null && !appGroupItems.isEmpty()) {
                            for (info in template.appGroupItems) {
                                TrackHelper.trackAppGroupExpose(info.appName, source, detail)
                            }
                        }
                    }
                }
            }
            12 -> {
                // Opcode 12 builds a click event bundle. target carries the source extras,
                // argument the widget id, extra the detail and extra2 the target app display name.
                val extras = target as Bundle?
                val widgetId = argument as String?
                val widgetDetail = extra as String?
                val appDisplayName = extra2 as String?
                val bundle = Bundle()
                // Missing keys fall back to defaults: strings become "", appWidgetId and
                // content_position become -1, and newsfeed_status becomes 0. When extras is null,
                // only the widget-level fields below are set.
                if (extras != null) {
                    bundle.putString("content_cp", extras.getString("content_cp", ""))
                    bundle.putString("group", extras.getString("group", ""))
                    bundle.putString("content_source", extras.getString("content_source", ""))
                    bundle.putInt("appWidgetId", extras.getInt("appWidgetId", -1))
                    bundle.putInt("newsfeed_status", extras.getInt("newsfeed_status", 0))
                    bundle.putString("newsType", extras.getString("newsType", ""))
                    // The title passes through AnalyticsTracker.truncate before it is stored.
                    bundle.putString("title", AnalyticsTracker.truncate(extras.getString("title", "")))
                    bundle.putString("doc_id", extras.getString("doc_id", ""))
                    bundle.putInt("content_position", extras.getInt("content_position", -1))
                }
                bundle.putString("widget_style", "${NewsFeedUtils.getInstance().getNewsStyle()}")
                bundle.putString("widget_name", "DraneNiaProvider")
                bundle.putInt("widget_position", TrackReporter.getWidgetIndex(widgetId))
                bundle.putString("widget_detail", widgetDetail)
                bundle.putString("widget_size", "4_4")
                bundle.putString("target_app_display_name", appDisplayName)
                bundle.putString("widget_add_source", "app_vault")
                bundle.putString("add_type", TrackReporter.getAddWayByWidgetId(widgetId))
                if (TextUtils.equals(AnalyticsTracker.eventSource, "from_unknown") || TextUtils.isEmpty(AnalyticsTracker.eventSource)) {
                    // This writes the shared AnalyticsTracker.eventSource, not just this bundle. The
                    // replacement stays for later events until something else resets it.
                    AnalyticsTracker.eventSource = "from_desktop_widget"
                }
                bundle.putString("from_name", AnalyticsTracker.eventSource)
                // widgetId must be a decimal integer string. A null or non-numeric id makes
                // parseInt throw here, before the non-null assertion on the next line.
                bundle.putString("add_source", PickerStatHelper.getWidgetSessionForProvider(Integer.parseInt(widgetId), "DraneNiaProvider"))
                PickerStatHelper.putAddTimeFromString(-1, widgetId!!, bundle)
                // The event name depends on the widget id. The bundle is sent under that name, and
                // then the common item-click tracking runs.
                val eventName = TrackReporter.getWidgetClickType(widgetId)
                AnalyticsTracker.getInstance().addWidgetParams(eventName, "DraneNiaProvider", bundle)
                TrackReporter.trackItemClickCommon()
            }
            14 -> {
                MethodRecorder.i(3456)
                // argument is passed to openDeeplinkInApp together with target. When argument is
                // empty, or that call returns false, extra and extra2 are used to open a web view
                // instead.
                val compareValue = argument as String?
                if (TextUtils.isEmpty(compareValue) || !AppUtils.openDeeplinkInApp(PAApplication.instance, target as String?, compareValue)) {
                    val application = PAApplication.instance
                    MethodRecorder.i(9856)
                    AppUtils.openWebView(application, extra as String?, null, null, null, true, extra2 as String?)
                    MethodRecorder.o(9856)
                }
                MethodRecorder.o(3456)
            }
            18 -> {
                // Opcode 18 writes the JSON in target to a .log file. Any failure is only logged
                // and never reaches the caller.
                val context = extra as Context
                val folderName = argument as String?
                val fileName = extra2 as String?
                val params = target as JSONObject
                var stream: FileOutputStream? = null
                try {
                    // Adds the current time in milliseconds as SaveTime to the caller's JSONObject
                    // itself, so the caller's object keeps the key afterwards.
                    params.put("SaveTime", System.currentTimeMillis())
                    val content = params.toString()
                    // The folder sits under the app's external cache directory. mkdir creates only
                    // that last level, and a failed mkdir is not checked, so the write below would
                    // then throw and be logged.
                    val folder = File(context.externalCacheDir, folderName)
                    if (!folder.exists()) {
                        folder.mkdir()
                    }
                    // For example, folderName "push" and fileName "a1" give the path push/a1.log
                    // under that cache directory. FileOutputStream replaces any earlier content.
                    val file = File(folder, fileName + ".log")
                    stream = FileOutputStream(file)
                    stream.write(content.toByteArray())
                    if (com.fasterxml.jackson.annotation.PushAndAttestationHelpers.isPushDebugLogOn()) {
                        PushLogger.log("save log, file path:: " + file.path + ", params :: " + params)
                    }
                } catch (e: Throwable) {
                    Log.e("fcm-push", "saveData() save log error: " + e.message)
                } finally {
                    // The stream is closed whether the write worked or not. An error while closing
                    // is logged separately from an error while writing.
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (e: Throwable) {
                            LogHelper.appendAndLog(StringBuilder("saveData() close stream error: "), e, "fcm-push")
                        }
                    }
                }
            }
            20 -> {
                // Opcode 20 delivers native search results. target is the search, argument the
                // query the results belong to, extra the container list and extra2 an optional
                // best-match registry.
                val task = target as GlobalSearchAlgorithm
                // Stale results are dropped: the search must not be cancelled, nor its result
                // proxy, and the query must equal the search's current query.
                if (!task.cancelled) {
                    val resultView = task.callbacks
                    if (resultView != null && !resultView.isCancelled) {
                        val query = argument as String?
                        if (TextUtils.equals(task.currentQuery, query)) {
                            val containers = extra as ArrayList<FinderContainer>
                            // The first argument is true exactly when the query is empty. The
                            // containers are handed over before any best-match collection starts.
                            resultView.setNativeSearchResult(TextUtils.isEmpty(query), containers)
                            // Best matches are collected only for a non-empty query, with a
                            // collector present, at task.searchMode == -1, and while the collector
                            // has not stopped. Containers are added in list order.
                            if (!TextUtils.isEmpty(query)) {
                                val collector = extra2 as BestMatchRegistry?
                                if (collector != null && task.searchMode == -1 && !containers.isEmpty() && !collector.changed) {
                                    // Each container type maps to one result kind. Type 21 gives
                                    // LocalAppResults, 22 and 29 give ExtendedBestMatch with 2 and
                                    // 1 respectively, 30 gives a SETTINGS adapter, 28 is chosen by
                                    // package and 40 gives toggles. Other types are ignored.
                                    for (index in 0 until containers.size) {
                                        val container = containers.get(index)
                                        val containerType = container.mContainerType
                                        if (containerType == 21) {
                                            val elements = container.mElements
                                            if (elements != null && !elements.isEmpty() && !collector.changed) {
                                                collector.addResult(LocalAppResults(elements))
                                            }
                                        } else if (containerType == 22) {
                                            val elements = container.mElements
                                            if (elements != null && !elements.isEmpty() && !collector.changed) {
                                                collector.addResult(ExtendedBestMatch(BestMatchItem.SearchType.LOCAL_SHORTCUTS, elements, 2))
                                            }
                                        } else if (containerType == 30) {
                                            val elements = container.mElements
                                            if (elements != null && !elements.isEmpty() && !collector.changed) {
                                                collector.addResult(BestMatchFinderAdapter(BestMatchItem.SearchType.SETTINGS, container))
                                            }
                                        } else if (containerType == 28) {
                                            // Type 28 must be an AppContainer, otherwise the cast
                                            // throws. Unlike the other types, this branch neither
                                            // checks the elements nor checks collector.changed
                                            // again before adding.
                                            val searchableContainer = container as AppContainer
                                            val packageName = searchableContainer.componentName.packageName
                                            // Only four known package names map to a search type.
                                            // Any other package yields null, and nothing is added
                                            // for it.
                                            val matchItem: BestMatchFinderAdapter? = when (packageName) {
                                                "com.android.contacts", "com.google.android.contacts" ->
                                                    BestMatchFinderAdapter(BestMatchItem.SearchType.LOCAL_CONTACTS, searchableContainer)
                                                "com.android.mms" ->
                                                    BestMatchFinderAdapter(BestMatchItem.SearchType.LOCAL_MMS, searchableContainer)
                                                "com.mi.android.globalFileexplorer" ->
                                                    BestMatchFinderAdapter(BestMatchItem.SearchType.LOCAL_FILE_SEARCHABLE, searchableContainer)
                                                "com.miui.notes" ->
                                                    BestMatchFinderAdapter(BestMatchItem.SearchType.LOCAL_NOTES, searchableContainer)
                                                else -> null
                                            }
                                            if (matchItem != null) {
                                                collector.addResult(matchItem)
                                            }
                                        } else if (containerType == 29) {
                                            val elements = container.mElements
                                            if (elements != null && !elements.isEmpty() && !collector.changed) {
                                                collector.addResult(ExtendedBestMatch(BestMatchItem.SearchType.LOCAL_MMS_PROVIDER, elements, 1))
                                            }
                                        } else if (containerType == 40) {
                                            val elements = container.mElements
                                            if (elements != null && !elements.isEmpty() && !collector.changed) {
                                                val toggleItems = ArrayList<ToggleItem>()
                                                for (entity in container.mElements) {
                                                    // Only ToggleEntity elements with a toggle key known
                                                    // to ToggleType are kept. Their subtitle (the toggle
                                                    // id) must parse as an integer.
                                                    if (entity is ToggleEntity) {
                                                        val type = ToggleTypeParser.fromValue(entity.uniqueId)
                                                        if (type != null) {
                                                            toggleItems.add(ToggleItem(Integer.parseInt(entity.subtitle), entity.title, entity.valueText,
                                                                entity.checked, type, null))
                                                        }
                                                    }
                                                }
                                                // ToggleSearchResults is added only when at least
                                                // one toggle survived the filter above.
                                                if (!toggleItems.isEmpty() && !toggleItems.isEmpty() && !collector.changed) {
                                                    collector.addResult(ToggleSearchResults(toggleItems))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            21 -> {
                MethodRecorder.i(6235)
                // Opcode 21 adds an externally requested MaMl. It first makes sure the resources
                // are in place, then reuses a local widget or falls back to a download. target is
                // the bean, extra the application, extra2 the result queue and argument the add
                // source.
                val bean = target as MamlExternalBean
                val sizeKey = MamlWidgetCompat.toSizeString(bean.spanX, bean.spanY)
                val application = extra as PAApplication
                if (bean.isExternalAddMaml()) {
                    // An external add copies the content from bean.uri, passing false as the sixth
                    // argument.
                    copyExternalFile(application, bean.productId, bean.uri, bean.spanX, bean.spanY, false, bean.mamlVersion)
                } else if (bean.isLocalAddMaml()) {
                    val productId = bean.productId
                    val resPath = bean.resPath
                    val spanX = bean.spanX
                    val spanY = bean.spanY
                    val mamlVersion = bean.mamlVersion
                    MethodRecorder.i(5645)
                    // The local copy runs only when both productId and resPath are non-empty.
                    // Otherwise it is skipped silently and the lookup below still runs.
                    if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(resPath)) {
                        // Copies the local MaMl resource into place unless it is already there.
                        var stream: FileInputStream? = null
                        try {
                            if (!File(resPath).exists()) {
                                if (AppLog.isDebugEnabled()) {
                                    AppLog.debug("MaMlUtilKtCompat", "file not exist, path = " + resPath)
                                }
                            } else {
                                // The target zip path depends on the version. If a zip is already
                                // there, it is unzipped as it is and the source file is not
                                // opened.
                                val targetPath = MamlWidgetCompat.getVersionResZipPath(mamlVersion, application, productId)
                                if (File(targetPath).exists()) {
                                    unzipMaml(spanX, spanY, productId, targetPath)
                                } else {
                                    stream = FileInputStream(resPath)
                                    // A false result is logged as a copy failure, and nothing is
                                    // unzipped for this bean.
                                    if (miuix.core.util.i.a(stream, File(targetPath))) {
                                        unzipMaml(spanX, spanY, productId, targetPath)
                                    } else {
                                        AppLog.debug("MaMlUtilKtCompat", "copy file fail path = " + resPath + " productId = " + productId)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.error("MaMlUtilKtCompat", "copy maml resource error", e)
                        } finally {
                            app.bridge.CommonUtils.closeQuietly(stream)
                        }
                    }
                    MethodRecorder.o(5645)
                }
                // The lookup runs after the copy step for every kind of bean. Only the first
                // matching widget is used.
                val widgets = findLocalMaMlList(application, bean.productId, bean.spanX, bean.spanY, bean.mamlVersion)
                val resultQueue = extra2 as ArrayBlockingQueue<Any?>
                val addSource = argument as String?
                if (!widgets.isEmpty()) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("Maml:ExternalAdd", "findLocalMaMlInfo = " + widgets + ", exist don't download")
                    }
                    val widget = widgets.get(0) as MamlWidget
                    // A toast is requested unless noWidgetAddToast is set. The local-add flag,
                    // source, experiment id and version are passed through unchanged.
                    val info = ExternalAddHelper.buildMaMlItemInfo(widget, bean.productId, bean.spanX, bean.spanY, sizeKey, bean.addDetail,
                        bean.downloadUrl, !bean.noWidgetAddToast, bean.isLocalAddMaml(), bean.source, bean.expId, bean.mamlVersion)
                    if (info == null || info.resPath == null) {
                        TrackHelper.trackExternalAddFail("localUnzipFail")
                        resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                        MethodRecorder.o(6235)
                        return
                    }
                    resultQueue.offer(ExternalAddHelper.addExternalItem(application, info, addSource, bean.enterSource, bean.pickerId))
                } else if (bean.isDownloadDataValid() && !bean.isLocalAddMaml() && !bean.isExternalAddMaml()) {
                    val info = ExternalAddHelper.buildMaMlItemInfo(null, bean.productId, bean.spanX, bean.spanY, sizeKey, bean.addDetail,
                        bean.downloadUrl, !bean.noWidgetAddToast, category = bean.source, expId = bean.expId, version = bean.mamlVersion)
                    if (info == null) {
                        TrackHelper.trackExternalAddFail("others")
                        resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                        MethodRecorder.o(6235)
                        return
                    }
                    PickerPreAddUtils.preAddNeedDownloadRaldanex(info)
                    if (info.resPath == null) {
                        TrackHelper.trackExternalAddFail("preUnzipFail")
                        resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                        MethodRecorder.o(6235)
                        return
                    }
                    val bundle = ExternalAddHelper.addExternalItem(application, info, addSource, bean.enterSource, bean.pickerId)
                    // For opcode 21 the download source is always "theme", whatever the add source
                    // is.
                    PickerPreAddUtils.downloadSource = "theme"
                    PickerPreAddUtils.startBackgroundMamlUpdate(0, info, "external_download")
                    resultQueue.offer(bundle)
                } else {
                    resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                }
                MethodRecorder.o(6235)
            }
            // Opcode 22 reads its slots in addTemplateWidget: argument is the template code,
            // target the application, extra the result queue and extra2 the add source.
            22 -> addTemplateWidget()
            else -> {
                // Every opcode without its own branch ends up here, so target must be a
                // SearchAlgorithm. Results are dropped if the search was cancelled, has no
                // listener, or now has a different query.
                val task = target as SearchAlgorithm
                if (!task.cancelled && task.listener != null) {
                    val query = argument as String?
                    if (TextUtils.equals(task.query, query)) {
                        Logger2.d("FinderSearchAlgorithm", "Update search result to UI.")
                        val callback = task.listener
                        // Delivery goes ahead only through a WeakSearchListener whose reference
                        // still resolves to a NormalStateController.
                        if (callback != null && callback is WeakSearchListener) {
                            val resultState = (extra as androidx.work.impl.model.i).d as ApiRequestCounter
                            // loading is cleared as soon as the listener passes the
                            // WeakSearchListener check, even if the referenced controller is gone
                            // or in NONE_STATE and nothing is delivered.
                            resultState.loading = false
                            val listenerRef = callback.ref
                            val listener = listenerRef?.get() as NormalStateController?
                            if (listener != null) {
                                if (listener.getState2() != BranchState.NONE_STATE) {
                                    // The recommend setting defaults to true, so filtering happens
                                    // only when the config explicitly turns it off.
                                    val recommendEnabled = AdEventAdapter.getInstance()
                                        .getBooleanConfig("com.miui.home.setting_recommend_app", true, false)
                                    val results = extra2 as ArrayList<Any?>
                                    // When the recommend setting is off, items matching
                                    // PickerFilter(4) are removed from the caller's list in
                                    // place, for zero queries only.
                                    if (!recommendEnabled && resultState.isSimple() && !results.isEmpty()) {
                                        results.removeIf(PickerFilter(4))
                                    }
                                    // The query, the list (possibly filtered) and the same result
                                    // state go to the controller together.
                                    listener.updateList(query, results, resultState)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
