/*
 * Runs one of several widget jobs on whatever thread executes it, such as rebuilding a widget's
 * RemoteViews, reporting a failed widget add, paging news feed or game content, or loading picker
 * previews. Each instance stores an int action code plus three untyped slots (target, data, extra)
 * and a widgetId. run() picks a branch by the code and casts each slot to the type that branch
 * expects. Callers must therefore pair the code with matching argument types, or the casts fail at
 * run time. Some branches read and write static paging state held by DraneNiaProvider and
 * PelreDexUtil.
 */
package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.UserHandle
import android.text.TextUtils
import android.widget.RemoteViews

import app.countlimit.CountLimitStrategy

import app.finder.NativeAppSearcher

import app.pelredex.PelreDexUtil

import app.games.PelreDexRepository

import app.newsfeed.WidgetRefreshTask

import app.picker4.PreviewUtils

import app.search.ViewAnimator

import app.util4.DeviceUtils2
import app.util4.Logger2

import com.bumptech.glide.PrefHelpers

import com.fasterxml.jackson.databind.LogAndPrefShortcuts

import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.picker.business.home.pages.items.views.WidgetIconCombineView
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.Tags
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.videos.VideosRemoteViewsService
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import kotlin.math.max
import app.kotlin.reflect.MergedUtils

import app.util.ImageUtil

// 根据 actionType 执行不同的小部件任务
class WidgetActionRunnable : Runnable {
    /**
     * Selects the branch in run(); the two convenience constructors fix it to the mint game or
     * news feed code, and the general constructors take it from the caller.
     */
    val actionType: Int // 动作类型
    /**
     * Meaning depends on the action: a provider, manager, searcher, drawable, user handle or
     * failure-reason string, cast only inside the matching branch.
     */
    val target: Any? // 动作目标
    val widgetId: Int
    /**
     * Usually the Context or the item being acted on; for the add-fail report it may be null, in
     * which case the item-specific fields are skipped.
     */
    val data: Any? // 动作数据
    val extra: Any? // 动作额外数据

    constructor(target: Any?, data: Any?, widgetId: Int, extra: Any?, actionType: Int) {
        // General form with widgetId before extra; every slot is stored exactly as passed.
        this.actionType = actionType
        this.target = target
        this.data = data
        this.widgetId = widgetId
        this.extra = extra
    }

    /**
     * Same fields as the constructor above, with extra and widgetId in the opposite order.
     */
    constructor(target: Any?, data: Any?, extra: Any?, widgetId: Int, actionType: Int) {
        this.actionType = actionType
        this.target = target
        this.data = data
        this.extra = extra
        this.widgetId = widgetId
    }

    /**
     * Preset to the mint game refresh: target is the manager that pushes the update, data the
     * Context, and extra the RemoteViews already built by the caller.
     */
    constructor(widgetId: Int, target: AppWidgetManager?, data: Context?, extra: RemoteViews?) {
        this.actionType = TYPE_UPDATE_MINT_GAME
        this.data = data
        this.target = target
        this.widgetId = widgetId
        this.extra = extra
    }

    /**
     * Preset to the news feed refresh: extra keeps every bound widget id, while widgetId names the
     * single widget whose task is started.
     */
    constructor(widgetIds: IntArray, widgetId: Int, context: Context?, provider: DraneNiaProvider) {
        this.actionType = TYPE_UPDATE_NEWSFEED
        this.extra = widgetIds
        this.widgetId = widgetId
        this.data = context
        this.target = provider
    }

    override fun run() {
        // Copying the properties into locals lets each branch's first cast smart-cast later uses,
        // e.g. target.providerName after target is cast to VideosWidgetProvider in the videos
        // branch.
        val widgetId = widgetId
        val data = data
        val extra = extra
        val target = target
        when (actionType) {
            // Runs the updater synchronously on this thread rather than scheduling it; extra must
            // be the id array.
            TYPE_UPDATE_ADAPTER_DATA -> AppWidgetUpdater(target as BaseAppWidgetProvider, extra as IntArray, false, data as Context, widgetId).run()
            TYPE_FALLBACK -> PickerItemContainer.showPreviewImageFallback(target as Drawable, data as PickerItemContainer, widgetId, extra as BitmapDrawable?)
            TYPE_PREVIEW_DEAD_LOCK -> PickerItemContainer.loadPreviewDrawables(target as UserHandle, data as PickerItemContainer, extra as AppWidgetProviderInfo, widgetId)
            TYPE_WIDGET_ADD_FAIL -> {
                // The entire failure report, tags included, is skipped while the privacy flow is
                // still required.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val param = Bundle()
                    param.putString("fail_reason", target as String?)
                    // target!! throws if no failure reason was passed, so callers must always
                    // supply one.
                    if (target!! == "widgetNumberLimit") {
                        val limitInfo = CountLimitStrategy.getInstance()!!.limitInfo
                        if (limitInfo != null) {
                            var maxRemainNum: Int // 最大剩余个数
                            val totalNum = limitInfo.totalCount
                            maxRemainNum = limitInfo.limitCount
                            // Remaining count clamps at zero: limit 20 and total 14 give 6,
                            // reported as "6"; limit 20 and total 25 give max(-5, 0) = 0, reported
                            // as "0"; limit 40 and total 5 give 35, reported as "other".
                            maxRemainNum = max(maxRemainNum - totalNum, 0)
                            // 剩余总数大于10,则值为other
                            val remainTotalNum = if (maxRemainNum > 10) "other" else maxRemainNum.toString()
                            param.putString("remain_totalNum", remainTotalNum)
                            // These three keys carry each unit's limitCount as stored, not a count
                            // minus usage like the total above.
                            param.putInt("remain_independentWidgetNum", limitInfo.ipUnit.limitCount)
                            param.putInt("remain_nonIndependentWidgetNum", limitInfo.nipUnit.limitCount)
                            param.putInt("remain_mamlNum", limitInfo.maMlUnit.limitCount)
                        }
                    }
                    // Stays null when no item is given, so the event is then sent without tags.
                    var tags: MutableList<Tags?>? = null
                    if (data != null) {
                        val info = data as ItemInfo?
                        tags = info!!.tags
                        param.putString("widget_id", info.widgetId.toString())
                        // Runs before alias, expId and the other fields are read, so anything it
                        // sets on info is included in the report.
                        TrackReporter.fillItemInfoFromCache(info)
                        if (!TextUtils.isEmpty(info.alias)) {
                            param.putString("widget_alias", info.alias)
                        }
                        // A null or empty expId is reported as "none" so the key is always
                        // present.
                        if (!TextUtils.isEmpty(info.expId)) {
                            param.putString("exp_id", info.expId)
                        } else {
                            param.putString("exp_id", "none")
                        }
                        val index = TrackReporter.getWidgetIndex(info.widgetId.toString())
                        param.putInt("widget_position", index)
                        param.putString("picker_name", info.appName)
                        val dataSource = TrackReporter.getFromNameByAddWay(info)
                        param.putString("add_type", dataSource)
                        val addWayCategory = TrackReporter.getAddActionByAddWay(info)
                        param.putString("add_detail", addWayCategory)
                        // Joins the spans, e.g. spanX 4 and spanY 2 give "4_2".
                        val widgetSize = info.spanX.toString() + "_" + info.spanY
                        param.putString("widget_size", widgetSize)
                        param.putString("widget_add_source", TrackReporter.getTrackPackageName(info))
                        // MaMl items are sent to the else branch even when flagged as MIUI
                        // widgets, so they report implUniqueCode as their name.
                        if (info.isMIUIWidget && info !is MaMlItemInfo) {
                            param.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(info))
                            param.putInt("widget_location", TrackReporter.mapStatusToFlag(widgetId))
                            // Matching uses the same display name written as widget_name above;
                            // each match overwrites widget_id (set earlier from info.widgetId) and
                            // widget_name with prefixed operation values, e.g.
                            // "MediaPromotionWidgetProvider" gives widget_name "social_widget".
                            val provider = app.utils.CommonUtils.getItemDisplayName(info)
                            // 自定义组件，额外打点
                            if ("MediaPromotionWidgetProvider".equals(provider, ignoreCase = true)) {
                                param.putString("widget_id", "social_" + OperationHelper.getModuleConfigId("social"))
                                param.putString("widget_style", "social_" +
                                        OperationHelper.getWidgetStyle2("social"))
                                param.putString("widget_name", "social_widget")
                            }else if ("MediaPromotionExperienceWidgetProvider".equals(provider, ignoreCase = true)) {
                                param.putString("widget_id", "experience_" + OperationHelper.getModuleConfigId("experience"))
                                param.putString("widget_style", "experience_" +
                                        OperationHelper.getWidgetStyle2("experience"))
                                param.putString("widget_name", "experience_widget")
                            }else if ("EcommerceWidgetProvider4x2".equals(provider, ignoreCase = true)) {
                                param.putString("widget_id", "commerce_" + OperationHelper.getModuleConfigId("commerce"))
                                param.putString("widget_style", "commerce_" +
                                        OperationHelper.getWidgetStyle2("commerce"))
                                param.putString("widget_name", "commerce_widget")
                            }
                        } else {
                            // 非MIUI子组件或MaMl
                            param.putString("widget_name", info.implUniqueCode)
                            param.putInt("widget_location", TrackReporter.mapStatusToFlag(widgetId))
                        }
                        // Inverted flag: MIUI widgets report "0", all others "1".
                        param.putString("widget_native", if (info.isMIUIWidget) "0" else "1")
                        // In this action widgetId carries a location status rather than an app
                        // widget id; the value 1 reports as "ixbeno", anything else as "desk".
                        param.putString("add_position", if (widgetId == 1) "ixbeno" else "desk")
                        // 1 when the add source derived above is one TrackReporter counts as
                        // coming from the picker, else 0.
                        param.putInt("add_active", if (TrackReporter.isPickerFromSource(dataSource)) 1 else 0)
                        // extra is the add source string for this action and may be null.
                        param.putString("add_source", extra as String?)
                    }
                    // Added whether or not item info was present.
                    param.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
                    AnalyticsTracker.getInstance().addWidgetTags("widget_add_fail", param, tags)
                }
            }
            TYPE_NATIVE_SEARCH -> (target as NativeAppSearcher).startSearch(data as String, widgetId, extra as ViewAnimator)
            TYPE_VIDEOS -> {
                // A fresh RemoteViews is built on each run, so every view below is set again
                // rather than patched.
                val remoteViews = (target as VideosWidgetProvider).createRemoteViews(data as Context)
                // 非默认样式
                val isDefaultUI = VideoStyleHelper.isDefaultUiStyle(target.providerName)
                if (!isDefaultUI) {
                    // 为GridView提供数据
                    val intent = Intent(data, VideosRemoteViewsService::class.java)
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    intent.putExtra("appWidgetProvider", target.providerName)
                    intent.type = target.getUiStyle().toString()
                    // Setting data to the intent's own URI form puts the extras into the part
                    // Intent.filterEquals compares, so intents for different widgets or styles are
                    // not treated as one.
                    intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
                    remoteViews.setRemoteAdapter(R.id.video_gv_adapter, intent)
                    // The reminder text shows whenever the grid adapter reports no items.
                    remoteViews.setEmptyView(R.id.video_gv_adapter, R.id.video_remind_tv)
                }

                // 刷新按钮
                MethodRecorder.i(13557)
                // removeAllViews runs before addView so repeated refreshes do not stack buttons;
                // 3x styles get the image layout in the 3x container, others the text layout in
                // the standard one.
                if (VideoStyleHelper.isStyle3x(target.getUiStyle())) {
                    remoteViews.removeAllViews(R.id.video_refresh_container_3x)
                    val refreshRemoteViews = RemoteViews(data.packageName, R.layout.video_layout_refresh_img)
                    refreshRemoteViews.setImageViewResource(R.id.video_refresh_btn, R.drawable.video_refresh_selector_3x)
                    remoteViews.addView(R.id.video_refresh_container_3x, refreshRemoteViews)
                } else {
                    remoteViews.removeAllViews(R.id.video_refresh_container)
                    val refreshRemoteViews = RemoteViews(data.packageName, R.layout.video_layout_refresh_text)
                    refreshRemoteViews.setImageViewResource(R.id.video_refresh_btn, R.drawable.video_refresh_selector_4x21)
                    remoteViews.addView(R.id.video_refresh_container, refreshRemoteViews)
                }
                MethodRecorder.o(13557)
                // Both branches below dereference the manager with !!, so extra must be a non-null
                // AppWidgetManager for this action.
                val manager = extra as AppWidgetManager?
                if (isDefaultUI) {
                    VideoWidgetHelper.getInstance()
                    // Default styles are filled directly from locally stored items instead of
                    // through the grid adapter.
                    val items = VideoWidgetHelper.getLocalVideoItems(target.getUiStyle())
                    VideosWidgetProvider.updateStyleContent(remoteViews, data, true, items)
                    target.bindClickIntents(remoteViews, data, widgetId, items, isDefaultUI)
                    // The widget is updated first; the cover image step then receives the same
                    // views and widget id afterwards.
                    manager!!.updateAppWidget(widgetId, remoteViews)
                    VideosWidgetProvider.updateOldStyleCoverImage(remoteViews, data, widgetId, items, true)
                } else {
                    target.bindClickIntents(remoteViews, data, widgetId, null, isDefaultUI)
                    // Notifying the grid's data change makes the adapter reload before the new
                    // views are pushed.
                    manager!!.notifyAppWidgetViewDataChanged(widgetId, R.id.video_gv_adapter)
                    manager.updateAppWidget(widgetId, remoteViews)
                }
                // Recorded as a "refresh" click with the fixed size label "4_2", whatever the UI
                // style.
                TrackReporter.trackWidgetClickSimple("VideosWidgetProvider", widgetId.toString(),
                                "4_2", "", "app_vault", "refresh","none"
                            )
            }
            TYPE_UPDATE_MINT_GAME -> {
                val remoteViews = extra as RemoteViews?
                if (!PrivacyConsent.needsPrivacyFlow() && AppUtils.isNetworkConnected()) {
                    val pelreDexRepository = PelreDexRepository.getInstance()
                    // Fetched only when privacy consent is settled and the network is up;
                    // otherwise the widget is refreshed with its current data.
                    val lists = pelreDexRepository.fetchGames(true)
                    if (lists == null || lists.isEmpty()) {
                        Logger2.error("Widget-PelreDex", "请求游戏数据失败或为空")
                    } else {
                        // 页码加1并存储
                        PelreDexUtil.pageIndex = (PelreDexUtil.pageIndex + 1) % 3
                        // The index cycles 0, 1, 2 and back: from 2, (2 + 1) % 3 gives 0; the new
                        // value is saved under "mint_games_page".
                        PrefHelpers.putInt("mint_games_page", PelreDexUtil.pageIndex)
                    }
                }
                // The list is notified and the views pushed even when the fetch was skipped or
                // failed.
                val widgetManager = target as AppWidgetManager
                widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.miuix_appwidget_item_container)
                widgetManager.updateAppWidget(widgetId, remoteViews)
                PelreDexUtil.reportItemShow(widgetId, PelreDexWidgetProvider.refreshCount)
            }
            TYPE_UPDATE_NEWSFEED -> {
                // The cached JSON is read only when the in-memory list is empty, so later runs
                // page through the list already loaded.
                if (DraneNiaProvider.newsList.isEmpty()) {
                    // The cache key depends on the region, so each region reads its own stored
                    // feed.
                    val key = "news_feed_data_" + DeviceUtils2.getCachedRegion()
                    val dataString = PrefHelpers.getString(key)
                    // Gson returns null for a null string, so a missing cache entry leaves the
                    // list empty.
                    val item: NewsFeedItem? = GsonUtil.getGson().fromJson(dataString, NewsFeedItem::class.java)
                    if (item != null && item.docs != null) {
                        DraneNiaProvider.newsList = item.docs
                        val docSize: Int = DraneNiaProvider.newsList.size
                        // Paging is capped at 15 items: 40 docs give itemTotal 15, 9 docs give 9.
                        DraneNiaProvider.itemTotal = if (docSize > 15) 15 else docSize
                        // After a reload the increment below moves this to 1, so index 0 is not
                        // chosen on that first pass.
                        DraneNiaProvider.pageIndex = 0
                    }
                }
                DraneNiaProvider.pageIndex = DraneNiaProvider.pageIndex + 1 // 页码加1
                // With itemTotal 15, index 14 steps to 15 and wraps to 0; with itemTotal 0 every
                // run wraps to 0.
                if (DraneNiaProvider.pageIndex >= DraneNiaProvider.itemTotal) {
                    DraneNiaProvider.pageIndex = 0 // 页码超出条目数则重置为0
                }
                // Forces a refresh exactly on the runs where the index wraps to 0.
                DraneNiaProvider.forceRefresh = DraneNiaProvider.pageIndex == 0
                // Every bound id is logged, but only the id equal to widgetId gets a refresh task.
                for (id in extra as IntArray) {
                    val builder = StringBuilder("onReceive -> appWidgetId: ").append(id).append(" -- refreshWidgetId: ")
                    LogAndPrefShortcuts.s("Widget-NewsFeedProvider", widgetId, builder)
                    if (widgetId == id) {
                        // The task is handed to MergedUtils together with the id string and the
                        // provider class name instead of running on this thread.
                        MergedUtils.runWidgetTask({ WidgetRefreshTask(data as Context, id, target as DraneNiaProvider, widgetId, 0).invoke() }, id.toString(), DraneNiaProvider::class.java.name)
                    }
                }
            }
            else -> {
                // Any actionType not listed above lands here (WidgetIconCombineView.loadPreview's kind 1):
                // widgetId carries the placeholder, shown while loading and on failure.
                ImageUtil.loadWithRadius(PreviewUtils.resolvePreviewUrl(target as String?, data as String?), (extra as WidgetIconCombineView).preview, 0, widgetId, widgetId)
            }
        }
    }

    /**
     * The codes are private, so external callers must pass the same raw ints; no code has the
     * value 1.
     */
    companion object {
        private const val TYPE_UPDATE_ADAPTER_DATA = 0
        private const val TYPE_FALLBACK = 2
        private const val TYPE_PREVIEW_DEAD_LOCK = 3
        private const val TYPE_WIDGET_ADD_FAIL = 4
        private const val TYPE_NATIVE_SEARCH = 5
        private const val TYPE_VIDEOS = 6
        private const val TYPE_UPDATE_MINT_GAME = 7
        private const val TYPE_UPDATE_NEWSFEED = 8
    }
}
