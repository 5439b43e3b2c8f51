/*
 * Renders and refreshes a home-screen video widget whose layout, request size and channel depend
 * on an integer UI style looked up from the runtime class name. updateWidget builds RemoteViews
 * from cached items and decides whether a fetch is due. When one is due and allowed, it fetches
 * inline through VideosRequest, then binds click PendingIntents, pushes the views to
 * AppWidgetManager, and only after that loads cover images into them. onReceive routes broadcasts:
 * update actions rerun onUpdate on a background executor, clicks are forwarded to
 * ItemClickHandler, and refresh buttons step a paging index. The companion fields are static, so
 * every widget id and every subclass shares the paging, refresh and request flags.
 */
package com.mi.globalminusscreen.service.videos

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.RemoteViews

import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor

import com.mibefen.sdk.R
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems.DocsBean
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import app.util6.FloatingWindowUtils

import kotlin.math.abs
import kotlin.math.min
import app.kotlin.reflect.MergedUtils

import com.mi.globalminusscreen.utils.LogUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.AppWidgetTarget
import app.util.ImageUtil



import app.utils.CommonUtils

import app.service.ItemClickHandler

import videos.VideosRequest

import videos.widget.VideosRemoteViewsFactory

/**
 * Open so that subclasses act as separate providers. providerName is javaClass.name, so each
 * subclass resolves its own UI style, and with it its own layout, request count, channel and
 * widget id set.
 */
open class VideosWidgetProvider : BaseAppWidgetProvider() {
    /**
     * widgetId is not read here, so every id of this class gets the same bundle. widget_style and
     * video_resource are derived from the style string. widget_state is "1" when cached items
     * exist for the UI style, and "0" when the cache is null or empty.
     */
    override fun createExtras(widgetId: Int, style: String?): Bundle {
        MethodRecorder.i(13549)
        val result = Bundle()
        result.putString(
            "widget_style", VideoStyleHelper.getWidgetStyle(style))

        val uiStyle = VideoStyleHelper.getUiStyle(style)
        val videoSource = VideoWidgetHelper.getVideoSource(uiStyle)
        result.putString("video_resource", videoSource)

        VideoWidgetHelper.getInstance()
        val localData = VideoWidgetHelper.getLocalVideoItems(uiStyle)
        result.putString("widget_state", if (!localData.isNullOrEmpty()) "1" else "0")
        MethodRecorder.o(13549)
        return result
    }

    /**
     * Only a reconnect does work; a disconnect just logs. On reconnect, onUpdate runs on
     * TaskExecutor for every id of this class. This keeps the inline fetch in updateWidget off the
     * thread that delivered the network change.
     */
    override fun onNetworkChanged(connect: Boolean) {
        MethodRecorder.i(13563)
        Logger2.debug("Videos-Widget", "onNetworkChanged ")
        if (connect) {
            val context = PAApplication.instance
            val appWidgetIds =
                CommonUtils.getWidgetIds(ComponentName(PAApplication.instance, javaClass))
            MethodRecorder.i(13564)
            // A null context, a null id array or an empty array skips the update entirely.
            if (context != null && appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                TaskExecutor.execute {
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
                }
            }
            MethodRecorder.o(13564)
        }
        MethodRecorder.o(13563)
    }

    /**
     * Drives one widget id through render, optional fetch and push. The fetch runs inline on the
     * calling thread, which is why the callers in this class reach it through TaskExecutor or
     * MergedUtils.runWidgetTask. Cached items are always shown first. Fresh items replace them
     * only when a non-empty list comes back that differs from the cache.
     */
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        MethodRecorder.i(13544)
        Logger2.debug("Videos-Widget", "onUpdate : appWidgetId = $appWidgetId")
        // Zero style uses a fixed two-row layout that is filled directly in this class. Every
        // other style shows its items through a collection adapter.
        val uiStyle = getUiStyle()
        val isZeroStyle = VideoStyleHelper.isZeroStyle(uiStyle)
        val isG5Style = VideoStyleHelper.isStyle541(uiStyle)
        VideoWidgetHelper.getInstance()
        val localData = VideoWidgetHelper.getLocalVideoItems(uiStyle)
        // This stays false on the offline branch, so an offline update always ends in the "update
        // directly" path with whatever cache exists.
        var needRequest = false
        val views: RemoteViews
        // Offline with cached items, the cache is rendered normally. Offline with no cache, zero
        // style switches to the separate no-network layout. Other styles keep their own layout,
        // show the error container and message, hide the spinner and hide their more-arrow.
        if (!AppUtils.isNetworkConnected()) {
            if (!localData.isNullOrEmpty() && localData.size > 0) {
                Logger2.debug("Videos-Widget", "onUpdate : localData.size = ${localData.size}")
                views = createRemoteViews(context)
                updateStyleContent(views, context, isZeroStyle, localData)
            } else {
                Logger2.debug("Videos-Widget", "onUpdate : !NetworkConnect ")
                if (isZeroStyle) {
                    views = RemoteViews(context.packageName, R.layout.pa_nonetwork)
                    views.setTextViewText(R.id.name, context.getString(R.string.videos_no_network))
                    views.setImageViewResource(
                        R.id.iv_no_network,
                        R.drawable.ic_videos_no_network
                    )
                } else {
                    views = createRemoteViews(context).apply {
                        setViewVisibility(R.id.rl_error_view, VISIBLE)
                        setViewVisibility(R.id.tv_no_network, VISIBLE)
                        setViewVisibility(R.id.pb_videos_widget, GONE)
                        if (VideoStyleHelper.isStyle521Or541(uiStyle)) {
                            setViewVisibility(R.id.widget_2x1_left_arrow, GONE)
                        }
                        if (VideoStyleHelper.isStyle511Or531(uiStyle)) {
                            setViewVisibility(R.id.big_left_arrow, GONE)
                        }
                    }
                }
            }
        } else {
            // Online, the cache is rendered before any fetch, so a failed or empty fetch still
            // leaves content in place.
            views = createRemoteViews(context)
            updateStyleContent(views, context, isZeroStyle, localData)
            // userRefresh or requested force a fetch. Otherwise the age of the per-style request
            // timestamp is compared with 600000 ms (10 minutes) when the source equals the
            // short-interval literal, and 43200000 ms (12 hours) for any other source. abs counts
            // a clock set backwards as elapsed time too. Example: timestamp 1000000 and now
            // 1700000 gives 700000, which is expired for the short interval but not for the long
            // one.
            needRequest = if (userRefresh || requested) {
                true
            } else {
                VideoWidgetHelper.getInstance()
                // 距上次请求是否已超时
                MethodRecorder.i(13408)
                val expired = if (TextUtils.equals("tiktok", VideoWidgetHelper.getVideoSource(uiStyle))) {
                    abs(System.currentTimeMillis() - VideoWidgetHelper.getRequestTimestamp(uiStyle)) > 600000L
                } else {
                    abs(System.currentTimeMillis() - VideoWidgetHelper.getRequestTimestamp(uiStyle)) > 43200000L
                }
                MethodRecorder.o(13408)
                if (expired) {
                    true
                } else {
                    MethodRecorder.i(4167)
                    // When nothing has expired, a style flag decides. isStyle2x is tested first
                    // and reads configChanged. Styles outside the 1x1, 3x and 511 groups never
                    // fetch here. The remaining ones read needRefresh. These groups match the flag
                    // resets done after the request.
                    val styleNeedRefresh = if (VideoStyleHelper.isStyle2x(uiStyle)) {
                        VideoStyleHelper.configChanged
                    } else if (!VideoStyleHelper.isStyle1x1(uiStyle) && !VideoStyleHelper.isStyle3x(uiStyle)
                        && !VideoStyleHelper.isStyle511(uiStyle)) {
                        false
                    } else {
                        VideoStyleHelper.needRefresh
                    }
                    MethodRecorder.o(4167)
                    styleNeedRefresh
                }
            }
            Logger2.logBoolean("onUpdate : NetworkConnect, need request ? ", "Videos-Widget", needRequest)
        }

        // Non-zero styles attach the list. rl_error_view is set as the empty view, so it shows
        // whenever the adapter reports no rows.
        if (!isZeroStyle) {
            // 普通样式, 添加数据适配器
            val serviceIntent = Intent(context, VideosRemoteViewsService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("appWidgetProvider", providerName)
                // The UI style goes in as the intent type, so 541 becomes "541". It is set before
                // toUri, so it is also encoded into the data URI below, together with the widget
                // id and provider name extras.
                type = uiStyle.toString()

                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(R.id.widget_list_videos, serviceIntent)
            views.setEmptyView(R.id.widget_list_videos, R.id.rl_error_view)
        }

        // 需要请求，并且非隐私模式
        if (needRequest && !PrivacyConsent.needsPrivacyFlow()) {
            // 重置 requested
            requested = false

            // 重置请求时间
            VideoWidgetHelper.getInstance()
            // The timestamp is written before the fetch runs. A failed or empty fetch therefore
            // still restarts the 10-minute or 12-hour window for this normalized style.
            val requestTime = System.currentTimeMillis()
            MethodRecorder.i(13410)
            PrefHelpers.putLong("timestamp_videos_request_time_style_" + VideoWidgetHelper.normalizeStyle(uiStyle), requestTime)
            MethodRecorder.o(13410)
            if (Logger2.isDebugEnabled()) {
                LogAndPrefShortcuts.p(appWidgetId, "onUpdate: [request] appWidgetId = ", "Videos-Widget")
            }

            MethodRecorder.i(13394)
            // Double-checked lazy creation of the shared VideosRequest under the class lock. The
            // catch only closes the recorder bracket and rethrows, so construction failures
            // propagate to the caller.
            if (VideosRequest.instance == null) {
                try {
                    synchronized(VideosRequest::class.java) {
                        if (VideosRequest.instance == null) {
                            VideosRequest.instance = VideosRequest()
                        }
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(13394)
                    throw e
                }
            }
            val requestManager = VideosRequest.instance
            MethodRecorder.o(13394)
            // 12, 9 or 10 depending on the style group, as computed by requestCount.
            val count = requestCount

            // 根据样式确定频道
            MethodRecorder.i(13553)
            val name = providerName
            MethodRecorder.i(4160)
            // Style 0 gets the trending channel literal and every other style gets
            // content_video_newsfeed. Only the newsfeed channel adds the priority parameter below.
            val channel = if (VideoStyleHelper.getUiStyle(name) == 0) {
                "youtube_trending"
            } else {
                "content_video_newsfeed"
            }
            MethodRecorder.o(4160)
            MethodRecorder.o(13553)

            MethodRecorder.i(13395)
            val builder = StringBuilder("requestCount = ")
            builder.append(count).append(", channel = ").append(channel).append(", uiStyle = ")
            LogAndPrefShortcuts.s("ServerRequestManager", uiStyle, builder)
            val requestContext = requestManager.context
            MethodRecorder.i(13397)
            if (Logger2.isDebugEnabled()) {
                LogAndPrefShortcuts.s(
                    "Widget-VideosRequest", count,
                    StringBuilder("request: channel = ").append(channel).append(", style = ").append(uiStyle)
                        .append(", count = ")
                )
            }
            // Query parameters for a pull. doctime "0" and an empty nextPageUrl request the first
            // page each time. Any exception thrown while building the map or fetching is printed
            // and turns result into null, which is then handled exactly like an empty response.
            val params = HashMap<String, String?>()
            val result = try {
                params["action"] = "pull"
                params["doctime"] = "0"
                params["count"] = count.toString()
                params["channel"] = channel
                if (TextUtils.equals(channel, "content_video_newsfeed")) {
                    val priority = VideosRequest.getVideoPriorityInfo()
                    params["priority"] = priority
                    if (Logger2.isDebugEnabled()) {
                        Logger2.info("Widget-VideosRequest", "priority = $priority")
                    }
                }
                // One timestamp string is used for both the timestamp field and getClientInfo, so
                // the two values always agree within a request.
                val timestamp = System.currentTimeMillis()
                params["timestamp"] = timestamp.toString()
                params["version_code"] = 20260722.toString()
                params["version_name"] = "13.73.0"
                params["server_code"] = "100"
                params["type"] = AppUtils.getDeviceType()
                params["miui_version"] = AppUtils.getMiuiVersion()
                params["d"] = Build.DEVICE
                params["r"] = DeviceUtils2.getRegion()
                params["l"] = DeviceUtils2.getLanguage()
                params["pkg"] = requestContext.packageName
                params["n"] = CommonUtils.getNetworkType(requestContext)
                params["nextPageUrl"] = ""
                EncryptUtils.getInstance(requestContext)
                params["client_info"] = EncryptUtils.getClientInfo(requestContext, timestamp.toString())
                params["traceId"] = "CAE2BD0F709EBA44AA80F449E565D52E"
                params["dc"] = Build.PRODUCT
                params["dm"] = BaseRequestCallback.getSystemProperty("ro.product.mod_device")
                // Returns the parsed item list directly; this call blocks until the fetch
                // completes.
                VideosRequest.fetchVideoDocs(params, uiStyle)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            MethodRecorder.o(13397)
            MethodRecorder.o(13395)

            // 重置状态
            MethodRecorder.i(4168)
            // Clears the flag that could have triggered this request, using the same grouping as
            // the check above. It runs whether or not the fetch returned data, so a failed fetch
            // does not retry on the next update just because of the flag.
            if (VideoStyleHelper.isStyle2x(uiStyle)) {
                VideoStyleHelper.configChanged = false
            } else if (VideoStyleHelper.isStyle1x1(uiStyle) || VideoStyleHelper.isStyle3x(uiStyle)
                || VideoStyleHelper.isStyle511(uiStyle)) {
                VideoStyleHelper.needRefresh = false
            }
            MethodRecorder.o(4168)
            if (!result.isNullOrEmpty()) {
                Logger2.debug("Videos-Widget", "requested new data! size = ${result.size}")
                // The source icon is applied again to the existing views before the new content is
                // bound.
                updateSourceIcon(uiStyle, context, views)

                // 新数据和老数据不相同, 更新内容
                if (localData == null || !VideosRemoteViewsFactory.isSameList(result, localData)) {
                    pageIndex = 0
                    pageCount = min(result.size, requestCount) / 2
                    updateStyleContent(views, context, isZeroStyle, result)
                }

                // 先绑定点击事件，然后再更新widget
                bindClickIntents(views, context, appWidgetId, result, isZeroStyle)
                // Zero style pushes the views first, then starts the Glide loads. Each
                // AppWidgetTarget applies its bitmap to these views for this id when the load
                // finishes. The literal true matches isZeroStyle in this branch.
                if (isZeroStyle) {
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                    updateOldStyleCoverImage(views, context, appWidgetId, result, true)
                } else {
                    // 普通样式(非原生样式)
                    updateViewVisibility(views, result, uiStyle)
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                    // 先更新widget, 然后再更新list
                    if (localData == null || !VideosRemoteViewsFactory.isSameList(result, localData)) {
                        appWidgetManager.notifyAppWidgetViewDataChanged(
                            appWidgetId,
                            R.id.widget_list_videos
                        )
                    }
                    // The G5 cover is applied last as a partial update, so it does not overwrite
                    // the views just pushed.
                    updateG5CoverImage(context, appWidgetManager, appWidgetId, result, isG5Style)
                }
            } else {
                // With an empty or null result, the cached list drives clicks, arrows and images,
                // the same way as the no-request branch below.
                Logger2.warn("Videos-Widget", "new data is empty")
                bindClickIntents(views, context, appWidgetId, localData, isZeroStyle)
                updateViewVisibility(views, localData, uiStyle)
                // 先更新widget，然后再更新widget list
                appWidgetManager.updateAppWidget(appWidgetId, views)
                updateOldStyleCoverImage(views, context, appWidgetId, localData, isZeroStyle)
                updateG5CoverImage(context, appWidgetManager, appWidgetId, localData, isG5Style)
            }
        } else {
            // No fetch was needed or allowed (offline, not due, or privacy flow pending), so the
            // views built above are completed from the cache and pushed.
            Logger2.debug("Videos-Widget", "update directly.")
            bindClickIntents(views, context, appWidgetId, localData, isZeroStyle)
            updateViewVisibility(views, localData, uiStyle)
            appWidgetManager.updateAppWidget(appWidgetId, views)
            updateOldStyleCoverImage(views, context, appWidgetId, localData, isZeroStyle)
            updateG5CoverImage(context, appWidgetManager, appWidgetId, localData, isG5Style)
        }
        MethodRecorder.o(13544)
    }

    /**
     * The runtime class name rather than the declared one, so a subclass yields its own name. The
     * style lookup, the adapter extra and isContentVideos all depend on it.
     */
    val providerName: String
        get() {
            MethodRecorder.i(13551)
            val name = javaClass.name
            MethodRecorder.o(13551)
            return name
        }

    /**
     * Builds fresh views for the current style. style and uiStyle both come from the same
     * providerName lookup. The exact checks for 111 and 211 come before the isStyle1x1 and
     * isStyle2x group checks, so those exact styles get the scrollbar layouts even when a group
     * test would also match. Unknown styles fall back to pa_app_widget_videos.
     */
    fun createRemoteViews(context: Context): RemoteViews {
        MethodRecorder.i(13555)
        val providerName = providerName
        val uiStyle = getUiStyle()
        val packageName = context.packageName

        // 根据样式选择布局
        MethodRecorder.i(4157)
        val style = VideoStyleHelper.getUiStyle(providerName)
        LogAndPrefShortcuts.p(style, "getUiStyleLayout: uiStyle = ", "Videos-StyleHelper")
        val layoutId = when {
            style == 111 -> R.layout.pa_app_widget_videos_style_scrollable_new4x2_scrollbar
            VideoStyleHelper.isStyle3x(style) -> R.layout.pa_app_widget_videos_style_scrollable_new4x2_g4
            VideoStyleHelper.isStyle511(style) -> R.layout.pa_app_widget_videos_style_scrollable_more4x2_g5
            style == 521 -> R.layout.pa_app_widget_videos_style_scrollable_more4x4_g5a
            style == 531 -> R.layout.pa_app_widget_videos_style_scrollable_more4x4_g5b
            style == 541 -> R.layout.pa_app_widget_videos_style_scrollable_more4x4_g5c
            VideoStyleHelper.isStyle1x1(style) -> R.layout.pa_app_widget_videos_style_scrollable_new4x2
            style == 211 -> R.layout.pa_app_widget_videos_style_scrollable_new4x4_scrollbar
            VideoStyleHelper.isStyle2x(style) -> R.layout.pa_app_widget_videos_style_scrollable_new4x4
            else -> R.layout.pa_app_widget_videos
        }
        MethodRecorder.o(4157)
        val remoteViews = RemoteViews(
            packageName, layoutId
        )
        // Zero style and 3x styles show the in-widget refresh button. Its click is bound only for
        // 3x styles, in bindClickIntents.
        if (VideoStyleHelper.isZeroStyle(uiStyle)) {
            remoteViews.setViewVisibility(R.id.bt_videos_widget_refresh_click, VISIBLE)
        }

        MethodRecorder.i(13556)
        if (VideoStyleHelper.isStyle3x(uiStyle)) {
            remoteViews.setViewVisibility(R.id.bt_videos_widget_refresh_click, VISIBLE)
        }
        // 511/531 use the large arrow and 521/541 the small arrow. Any other style keeps the arrow
        // visibility its layout defines.
        if (VideoStyleHelper.isStyle511Or531(uiStyle)) {
            remoteViews.setViewVisibility(R.id.widget_2x1_left_arrow, GONE)
            remoteViews.setViewVisibility(R.id.big_left_arrow, VISIBLE)
        }
        if (VideoStyleHelper.isStyle521Or541(uiStyle)) {
            remoteViews.setViewVisibility(R.id.widget_2x1_left_arrow, VISIBLE)
            remoteViews.setViewVisibility(R.id.big_left_arrow, GONE)
        }
        MethodRecorder.o(13556)

        // Every view set built here already carries the source icon or the fallback title, so
        // callers need not add it.
        updateSourceIcon(uiStyle, context, remoteViews)
        MethodRecorder.o(13555)
        return remoteViews
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        MethodRecorder.i(13560)
        super.onDeleted(context, appWidgetIds)
        // A null id array is ignored; each deleted id's entry is dropped from docsBeanMap.
        appWidgetIds?.forEach { appWidgetId ->
            LogAndPrefShortcuts.p(appWidgetId, "onDelete....", "Videos-Widget")
            MethodRecorder.i(4136)
            val docsBeanMap = VideoStyleHelper.docsBeanMap
            MethodRecorder.o(4136)
            docsBeanMap.remove(appWidgetId)
        }
        MethodRecorder.o(13560)
    }

    /**
     * UI样式
     *
     * @return 视频UI样式
     * @see VideoStyleHelper#getUiStyle(String)
     */
    fun getUiStyle(): Int {
        MethodRecorder.i(13552)
        val uiStyle = VideoStyleHelper.getUiStyle(providerName)
        MethodRecorder.o(13552)
        return uiStyle
    }

    override fun onDisabled(context: Context) {
        LogAndPrefShortcuts.n(13559, 13559, "Videos-Widget", "Widget-Recommend : delete the last widget ")
    }

    override fun onEnabled(context: Context) {
        LogAndPrefShortcuts.n(13558, 13558, "Videos-Widget", "onEnabled ")
    }

    /**
     * super runs first so the base class sees every broadcast. Each click branch below first
     * checks isDoubleClick and, on a repeat tap, returns early after closing the trace and
     * recorder bracket. An action matching no branch falls through to the trace end without doing
     * anything more.
     */
    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
        MethodRecorder.i(13561)
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
        super.onReceive(context, intent)
        val action = intent.action
        Logger2.debug("Videos-Widget", "onReceive : action = $action")
        // Both update actions rerun onUpdate on the executor for the ids in the intent. A missing
        // or empty id array does nothing.
        if (action!! == "miui.appwidget.action.APPWIDGET_UPDATE" || AppWidgetManager.ACTION_APPWIDGET_UPDATE == action) {
            val widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            MethodRecorder.i(13564)
            if (context != null && widgetIds != null && widgetIds.isNotEmpty()) {
                TaskExecutor.execute {
                    onUpdate(context, AppWidgetManager.getInstance(context), widgetIds)
                }
            }
            MethodRecorder.o(13564)
        } else if (action == "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK") {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
                MethodRecorder.o(13561)
                return
            }
            // The received intent is passed on unchanged, so the docs bean, item_position and
            // isContentVideos extras set in bindClickIntents reach ItemClickHandler.
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
        } else if (action == "com.mi.globalminusscreen.VIDEOS_WIDGET_EMPTY"
            || "com.mi.globalminusscreen.VIDEOS_WIDGET_HEADLINE" == action) {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
                MethodRecorder.o(13561)
                return
            }
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
        } else if ("com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_BTN" == action
            || "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_ARROW" == action) {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
                MethodRecorder.o(13561)
                return
            }
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
        } else if (action == "com.mi.globalminusscreen.VIDEOS_WIDGET_EMPTY_REFRESH") {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
                MethodRecorder.o(13561)
                return
            }
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            Logger2.debug("Videos-Widget", "empty refresh: $appWidgetId")
            val remoteViews = createRemoteViews(context)
            remoteViews.setViewVisibility(R.id.rl_error_view, VISIBLE)
            remoteViews.setViewVisibility(R.id.tv_no_network, INVISIBLE)
            remoteViews.setViewVisibility(R.id.pb_videos_widget, VISIBLE)
            updateSourceIcon(getUiStyle(), context, remoteViews)
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
            TaskExecutor.executeDelayed(
                {
                    updateWidget(
                        context,
                        AppWidgetManager.getInstance(context),
                        appWidgetId
                    )
                }, 300L
            )
        } else if ("com.mi.globalminusscreen.WIDGET_BTN_REFRESH" == action
            || "com.mi.globalminusscreen.WIDGET_BTN_REFRESH_G4" == action) {
            // Steps the shared pageIndex and wraps it at pageCount. userRefresh becomes true only
            // on the wrap back to 0. Example with pageCount 4: clicks give 1, 2, 3 and show cached
            // pages, then the fourth click gives 0, sets userRefresh and forces a fetch on the
            // update that follows.
            pageIndex++
            if (pageIndex == pageCount) {
                pageIndex = 0
            }
            userRefresh = 0 == pageIndex
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context, javaClass
                )
            )
            // A null id list aborts the refresh. pageIndex has already advanced by this point.
            if (ids == null) {
                Logger2.error("Videos-Widget", "onUpdate   appWidgetIds : null")
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
                MethodRecorder.o(13561)
                return
            }
            val refreshWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, 0
            )
            LogUtils.logBuilder(
                StringBuilder("onReceive: refreshWidgetId = ").append(refreshWidgetId).append(" ,page_index = ")
                    .append(pageIndex).append(" ,page_count = ").append(pageCount).append(" ,user_refresh = "),
                "Videos-Widget", userRefresh
            )
            // Only an id that belongs to this provider class and matches the intent's id is
            // updated. The task runs through runWidgetTask under the id string and this class's
            // name.
            for (id in ids) {
                if (refreshWidgetId == id) {
                    MergedUtils.runWidgetTask(
                        { updateWidget(context, appWidgetManager, id) },
                        id.toString(), VideosWidgetProvider::class.java.name
                    )
                }
            }
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/videos/VideosWidgetProvider", "onReceive")
        MethodRecorder.o(13561)
    }

    /**
     * The first bean is the item at pageIndex * 2 and the last bean is the final list element.
     * Example: pageIndex 2 with 9 items gives position 4, so first is item 4 and last is item 8. A
     * null or short list yields null beans, and the background, headline and refresh intents are
     * still bound without an item.
     */
    fun bindClickIntents(views: RemoteViews, context: Context, appWidgetId: Int, result: List<ServerVideoItems.DocsBean>?, isZeroStyle: Boolean) {
        MethodRecorder.i(13562)
        val position = pageIndex * 2
        val firstVideosBean = if (!result.isNullOrEmpty() && result.size > position) {
            result[position]
        } else {
            null
        }
        val lastVideosBean = if (!result.isNullOrEmpty()) result[result.size - 1] else null
        Logger2.debug(
            "Videos-Widget", "setOnClick: firstIndex = " + position + ", \n" + "first bean = " + firstVideosBean + ", \nmore bean = " + lastVideosBean
        )
        // 空白区域
        val blankClickIntent = AppUtils.newClickIntent(
            context,
            javaClass,
            appWidgetId,
            "com.mi.globalminusscreen.VIDEOS_WIDGET_EMPTY"
        ).apply {
            // Background, headline and empty-refresh intents each carry the first visible item and
            // the isContentVideos flag. Each gets its own action and its own third argument to
            // newPendingIntent.
            VideoWidgetHelper.wrapIntentWithDocsBean(this, firstVideosBean, getUiStyle())
            putExtra("isContentVideos", !VideoStyleHelper.isDefaultUiStyle(providerName))
        }
        views.setOnClickPendingIntent(
            R.id.background, AppUtils.newPendingIntent(
                context, blankClickIntent, 1
            )
        )

        // 头条
        val headLinesClickIntent = AppUtils.newClickIntent(
            context,
            javaClass,
            appWidgetId,
            "com.mi.globalminusscreen.VIDEOS_WIDGET_HEADLINE"
        ).apply {
            VideoWidgetHelper.wrapIntentWithDocsBean(this, firstVideosBean, getUiStyle())
            putExtra("isContentVideos", !VideoStyleHelper.isDefaultUiStyle(providerName))
        }
        views.setOnClickPendingIntent(
            R.id.tv_still_headlines, AppUtils.newPendingIntent(
                context, headLinesClickIntent, 2
            )
        )

        // 点击刷新
        val emptyRefreshIntent = AppUtils.newClickIntent(
            context,
            javaClass,
            appWidgetId,
            "com.mi.globalminusscreen.VIDEOS_WIDGET_EMPTY_REFRESH"
        ).apply {
            VideoWidgetHelper.wrapIntentWithDocsBean(this, firstVideosBean, getUiStyle())
            putExtra("isContentVideos", !VideoStyleHelper.isDefaultUiStyle(providerName))
        }
        views.setOnClickPendingIntent(
            R.id.videos_empty_refresh, AppUtils.newPendingIntent(
                context, emptyRefreshIntent, 3
            )
        )

        // 刷新按钮
        val clickRefreshIntent = AppUtils.newClickIntent(
            context,
            javaClass,
            appWidgetId,
            "com.mi.globalminusscreen.WIDGET_BTN_REFRESH"
        )
        // The shared counter grows by one on every bind, and by two when the 3x refresh button is
        // also bound.
        val clickRefreshPendingIntent =
            AppUtils.newPendingIntent(context, clickRefreshIntent, REFRESH_REQUEST_CODE++)
        views.setOnClickPendingIntent(
            R.id.iv_widget_refresh, clickRefreshPendingIntent
        )

        if (VideoStyleHelper.isStyle3x(getUiStyle())) {
            val refreshG4Intent = AppUtils.newClickIntent(
                context,
                javaClass,
                appWidgetId,
                "com.mi.globalminusscreen.WIDGET_BTN_REFRESH_G4"
            )
            val refreshPendingIntentG4 =
                AppUtils.newPendingIntent(context, refreshG4Intent, REFRESH_REQUEST_CODE++)
            views.setOnClickPendingIntent(
                R.id.bt_videos_widget_refresh_click, refreshPendingIntentG4
            )
        }

        // The more control for 511/531 is the big arrow with the ARROW action; for 521/541 it is
        // the small arrow with the BTN action. Both carry the last item. Nothing is bound when the
        // list is empty.
        if (VideoStyleHelper.isStyle511Or531(getUiStyle()) || VideoStyleHelper.isStyle521Or541(getUiStyle())) {
            lastVideosBean?.let {
                val action =
                    if (VideoStyleHelper.isStyle511Or531(getUiStyle())) "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_ARROW" else "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_BTN"
                val moreIntent = AppUtils.newClickIntent(
                    context,
                    javaClass,
                    appWidgetId,
                    action
                ).apply {
                    putExtra("isContentVideos", !VideoStyleHelper.isDefaultUiStyle(providerName))
                    VideoWidgetHelper.wrapIntentWithDocsBean(this, it, getUiStyle())
                }
                views.setOnClickPendingIntent(
                    if (VideoStyleHelper.isStyle511Or531(getUiStyle())) R.id.big_left_arrow else R.id.widget_2x1_left_arrow,
                    AppUtils.newPendingIntent(context, moreIntent, 5)
                )
            }
        }
        // 样式541
        if (VideoStyleHelper.isStyle541(getUiStyle())) {
            // Style 541 binds its cover picture to the first visible item at item_position 0. Its
            // list rows get a click template as well.
            firstVideosBean?.let {
                val firstIntent = AppUtils.newClickIntent(
                    context,
                    javaClass,
                    appWidgetId,
                    "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK"
                ).apply {
                    putExtra("isContentVideos", !VideoStyleHelper.isDefaultUiStyle(providerName))
                    putExtra("item_position", 0)
                    VideoWidgetHelper.wrapIntentWithDocsBean(this, it, getUiStyle())
                }
                views.setOnClickPendingIntent(
                    R.id.widget_list_videos_content_pic, AppUtils.newPendingIntent(
                        context, firstIntent, 4
                    )
                )
            }
            views.setPendingIntentTemplate(
                R.id.widget_list_videos, AppUtils.newPendingIntent(
                    context, AppUtils.newClickIntentTemplate(
                        context,
                        javaClass,
                        appWidgetId,
                        "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK"
                    ), 6
                )
            )
        } else if (isZeroStyle) {
            // Zero style binds its two fixed rows to position and position + 1, with
            // isContentVideos false. Other non-541 styles get only the list template.
            if (firstVideosBean != null) {
                val firstIntent = AppUtils.newClickIntent(
                    context,
                    javaClass,
                    appWidgetId,
                    "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK"
                ).apply {
                    VideoWidgetHelper.wrapIntentWithDocsBean(this, firstVideosBean, getUiStyle())
                    putExtra("item_position", 0)
                    putExtra("isContentVideos", false)
                }
                views.setOnClickPendingIntent(
                    R.id.container_1, AppUtils.newPendingIntent(
                        context, firstIntent, 500
                    )
                )

                // The second row is bound only when a next item exists. Example: 9 items at
                // pageIndex 4 gives position 8, and 9 < 9 fails, so container_2 keeps whatever
                // click it had before.
                if (position + 1 < result!!.size && result[position + 1] != null) {
                    val secondVideoBean = result[position + 1]
                    val secondIntent = AppUtils.newClickIntent(
                        context,
                        javaClass,
                        appWidgetId,
                        "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK"
                    ).apply {
                        VideoWidgetHelper.wrapIntentWithDocsBean(this, secondVideoBean, getUiStyle())
                        putExtra("item_position", 1)
                        putExtra("isContentVideos", false)
                    }
                    views.setOnClickPendingIntent(
                        R.id.container_2, AppUtils.newPendingIntent(
                            context, secondIntent, 501
                        )
                    )
                }
            }
        } else {
            views.setPendingIntentTemplate(
                R.id.widget_list_videos, AppUtils.newPendingIntent(
                    context, AppUtils.newClickIntentTemplate(
                        context,
                        javaClass,
                        appWidgetId,
                        "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK"
                    ), 0
                )
            )
        }
        MethodRecorder.o(13562)
    }

    /**
     * Computed on every read from providerName. 1x1 and 3x styles ask for 12 items; 2x, 511 and 5x
     * styles ask for 9; any other style asks for 10. The first matching group wins.
     */
    val requestCount: Int
        /**
         * 根据样式确定请求数据量
         *
         * @return 请求结果集大小
         */
        get() {
            MethodRecorder.i(13554)
            val providerName = providerName
            MethodRecorder.i(4161)
            var count = 10
            val uiStyle = VideoStyleHelper.getUiStyle(providerName)
            if (VideoStyleHelper.isStyle1x1(uiStyle) || VideoStyleHelper.isStyle3x(uiStyle)) {
                count = 12
            } else if (VideoStyleHelper.isStyle2x(uiStyle) || VideoStyleHelper.isStyle511(uiStyle) || VideoStyleHelper.isStyle5x(uiStyle)) {
                count = 9
            }
            MethodRecorder.o(4161)
            MethodRecorder.o(13554)
            return count
        }

    /**
     * 更新 G5 样式封面图
     *
     * @param context       上下文
     * @param appWidgetId   widgetId
     * @param localData      数据集合
     * @param isG5Style     是否5.x样式
     */
    fun updateG5CoverImage(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, localData: List<DocsBean?>?, isG5Style: Boolean) {
        MethodRecorder.i(13548)
        if (!isG5Style) {
            MethodRecorder.o(13548)
            return
        }

        if (!localData.isNullOrEmpty()) {
            val total = localData.size
            Logger2.debug(
                "Videos-Widget", "updateG5CImage: total = $total"
            )

            // 只显示第一条数据
            val firstVideosBean = localData[0]
            // A null first item or an empty first image URL leaves the existing cover untouched.
            if (firstVideosBean == null) {
                Logger2.warn("Videos-Widget", "updateG5CImage: firstVideosBean is null")
                MethodRecorder.o(13548)
                return
            }
            val imgs = firstVideosBean.imgs
            if (VideoWidgetHelper.isCollectionEmpty(imgs) || TextUtils.isEmpty(imgs[0])) {
                Logger2.warn(
                    "Videos-Widget", "updateG5CImage: image is invalid, appWidgetId = $appWidgetId"
                )
                MethodRecorder.o(13548)
                return
            }

            val views = createRemoteViews(context)

            ImageUtil.displayWidgetUrlImage(
                imgs[0],
                PAApplication.instance,
                R.id.widget_list_videos_content_pic,
                views,
                context.resources.getDimensionPixelOffset(R.dimen.videos_item_new_4x4_width_large),
                context.resources.getDimensionPixelOffset(R.dimen.videos_item_new_4x4_height_large),
                context.resources.getDimensionPixelOffset(R.dimen.widget_padding_dp_6)
            )
            // 只更新其中的图片部分
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
        } else {
            Logger2.warn("Videos-Widget", "updateG5CImage: data is null")
        }
        MethodRecorder.o(13548)
    }

    companion object {
        /**
         * Static and shared by every instance. It starts at 200 and is never reset in this class.
         */
        @JvmField
        var REFRESH_REQUEST_CODE = 200

        /**
         * Forces a fetch on the next online updateWidget. It is reset to false here only when a
         * fetch actually starts, so it survives updates that are blocked by the privacy flow.
         */
        @JvmField
        var requested = false

        /**
         * One index shared by all widgets and subclasses. It selects the pair of items at
         * pageIndex * 2 and pageIndex * 2 + 1 for zero-style rows and for the first clickable
         * item.
         */
        @JvmField
        var pageIndex = 0

        /**
         * Starts at 5 and is recomputed only when a fetched list differs from the cache.
         */
        @JvmField
        var pageCount = 5

        /**
         * Set by the refresh buttons; true only when paging wraps back to page 0.
         */
        @JvmField
        var userRefresh = false

        @JvmStatic
        fun updateViewVisibility(views: RemoteViews, result: List<DocsBean>?, uiStyle: Int) {
            MethodRecorder.i(13547)
            if (!result.isNullOrEmpty()) {
                if (VideoStyleHelper.isStyle541(uiStyle)) {
                    views.setViewVisibility(R.id.videos_g5c_cover_frame, VISIBLE)
                }
                if (VideoStyleHelper.isStyle521Or541(uiStyle)) {
                    views.setViewVisibility(R.id.widget_2x1_left_arrow, VISIBLE)
                }
                if (VideoStyleHelper.isStyle511Or531(uiStyle)) {
                    views.setViewVisibility(R.id.big_left_arrow, VISIBLE)
                }
            } else {
                if (VideoStyleHelper.isStyle541(uiStyle)) {
                    views.setViewVisibility(R.id.videos_g5c_cover_frame, GONE)
                }
                if (VideoStyleHelper.isStyle521Or541(uiStyle)) {
                    views.setViewVisibility(R.id.widget_2x1_left_arrow, GONE)
                }
                if (VideoStyleHelper.isStyle511Or531(uiStyle)) {
                    views.setViewVisibility(R.id.big_left_arrow, GONE)
                }
            }
            MethodRecorder.o(13547)
        }

        /**
         * 更新非原生样式内容
         *
         * @param views     视图
         * @param context   上下文
         * @param isZeroStyle  是否原生样式
         * @param localData 数据
         */
        @JvmStatic
        fun updateStyleContent(views: RemoteViews, context: Context, isZeroStyle: Boolean, localData: List<DocsBean>?) {
            MethodRecorder.i(13545)
            if (!isZeroStyle) {
                MethodRecorder.o(13545)
                return
            }

            // 更新 first 的数据
            if (!localData.isNullOrEmpty()) {
                var firstIndex = pageIndex * 2
                val total = localData.size
                Logger2.debug(
                    "Videos-Widget", "updateStyleContent: first = $firstIndex, total = $total"
                )

                if (firstIndex < total) {
                    localData[firstIndex].let {
                        // 第一行的title, background, time, 图片
                        views.setTextViewText(R.id.item_title, it.title)
                        val durationText = VideosRemoteViewsFactory.formatDuration(
                            it.durationPageList * 1000L
                        )
                        // Background color 0 is fully transparent; it is applied to each row
                        // title.
                        views.setInt(R.id.item_title, "setBackgroundColor", 0)
                        views.setTextViewText(R.id.item_time, durationText)
                        // The accessibility text is the formatted duration followed by the title,
                        // for the whole row container.
                        views.setContentDescription(
                            R.id.container_1,
                            VideosRemoteViewsFactory.formatDurationText(context, durationText) + it.title
                        )
                        ImageUtil.displayWidgetUrlImage(
                            it.sourceIcon, PAApplication.instance,
                            R.id.videos_item_source_icon_1, views,
                            context.resources.getDimensionPixelOffset(R.dimen.video_img_dp_14),
                            context.resources.getDimensionPixelOffset(R.dimen.video_img_dp_14),
                            360
                        )
                    }
                } else {
                    Logger2.error(
                        "Videos-Widget", "first index: $firstIndex>= totoal: $total"
                    )
                }
                // 更新 second 的数据, 可能没有第二行数据
                firstIndex += 1
                if (firstIndex < total) {
                    localData[firstIndex].let {
                        // 第二行的title, background, time, 图片
                        views.setInt(R.id.item_sub_title, "setBackgroundColor", 0)
                        views.setTextViewText(R.id.item_sub_title, it.title)
                        val durationText = VideosRemoteViewsFactory.formatDuration(
                            it.durationPageList * 1000L
                        )
                        views.setTextViewText(R.id.item_sub_time, durationText)
                        views.setContentDescription(
                            R.id.container_2,
                            VideosRemoteViewsFactory.formatDurationText(context, durationText) + it.title
                        )
                        ImageUtil.displayWidgetUrlImage(
                            it.sourceIcon, PAApplication.instance,
                            R.id.videos_item_source_icon_2, views,
                            context.resources.getDimensionPixelOffset(R.dimen.video_img_dp_14),
                            context.resources.getDimensionPixelOffset(R.dimen.video_img_dp_14),
                            360
                        )
                    }
                } else {
                    Logger2.warn(
                        "Videos-Widget", "second index: " + firstIndex + ">= totoal: " + total + ", may has no more data."
                    )
                }
            } else {
                Logger2.warn(
                    "Videos-Widget", "updateStyleContent: data is null, remoteViews = $views"
                )
            }
            MethodRecorder.o(13545)
        }

        /**
         * 更新老样式图片
         *
         * @param views     视图
         * @param context      上下文
         * @param appWidgetId Widget Id
         * @param localData   数据
         * @param isZeroStyle    是否旧样式
         */
        @JvmStatic
        fun updateOldStyleCoverImage(
            views: RemoteViews,
            context: Context,
            appWidgetId: Int,
            localData: List<DocsBean>?,
            isZeroStyle: Boolean
        ) {
            // Zero style only. It loads the first image of each item in the current pair through
            // Glide, with rounded corners, into an AppWidgetTarget that pushes these views to
            // appWidgetId when the bitmap arrives. It must run after updateAppWidget, as
            // updateWidget does. Items whose image list is empty are skipped, and their picture is
            // left as it was.
            MethodRecorder.i(13546)
            if (!isZeroStyle) {
                MethodRecorder.o(13546)
                return
            }
            // 更新 first 的数据
            if (!localData.isNullOrEmpty()) {
                var firstIndex = pageIndex * 2
                val total = localData.size
                Logger2.debug("Videos-Widget", "updateOldStyleCoverImage: first = $firstIndex, total = $total")

                if (firstIndex < total) {
                    localData[firstIndex].imgs.let {
                        if (!VideoWidgetHelper.isCollectionEmpty(it)) {
                            Glide.with(PAApplication.instance).asBitmap().load(it[0])
                                .transform(RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.widget_padding_dp_6)))
                                .into(AppWidgetTarget(PAApplication.instance, context.resources.getDimensionPixelOffset(R.dimen.video_item_image_dp_139),
                                    context.resources.getDimensionPixelOffset(R.dimen.video_item_image_dp_75), R.id.left_up_pic, views, appWidgetId))
                        }
                    }
                } else {
                    Logger2.error(
                        "Videos-Widget", "first index: $firstIndex>= totoal: $total"
                    )
                }
                // 更新 second 的数据, 可能没有第二行数据
                firstIndex += 1
                if (firstIndex < total) {
                    localData[firstIndex].imgs.let {
                        if (!VideoWidgetHelper.isCollectionEmpty(it)) {
                            Glide.with(PAApplication.instance).asBitmap().load(it[0])
                                .transform(RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.widget_padding_dp_6)))
                                .into(AppWidgetTarget(PAApplication.instance, context.resources.getDimensionPixelOffset(R.dimen.video_item_image_dp_139),
                                    context.resources.getDimensionPixelOffset(R.dimen.video_item_image_dp_75), R.id.second_line_pic, views, appWidgetId))
                        }
                    }
                } else {
                    Logger2.warn(
                        "Videos-Widget", "seccond index: " + firstIndex + ">= totoal: " + total + ", may has no more data."
                    )
                }
            } else {
                Logger2.warn(
                    "Videos-Widget", "updateOldStyleCoverImage: data is null, remoteViews = $views"
                )
            }
            MethodRecorder.o(13546)
        }

        /**
         * 更新图标
         *
         * @param uiStyle   UI样式
         * @param context   上下文
         * @param views     视图
         * @see VideoStyleHelper#getUiStyle
         */
        @JvmStatic
        fun updateSourceIcon(uiStyle: Int, context: Context, views: RemoteViews) {
            // The styles listed here (11–14 and 21–24), combined with the "videopool" source, hide
            // the icon. In every other case the icon is visible: a configured URL icon hides the
            // title, and when no icon is found the default drawable is shown with the title.
            MethodRecorder.i(13550)
            val source = VideoWidgetHelper.getVideoSource(uiStyle)
            MethodRecorder.i(4154)
            val isG6Style = when (uiStyle) {
                11, 12, 13, 14, 21, 22, 23, 24 -> true
                else -> false
            }
            MethodRecorder.o(4154)
            if (isG6Style && TextUtils.equals(source, "videopool")) {
                views.setViewVisibility(R.id.iv_big_error_source_icon, GONE)
            } else {
                views.setViewVisibility(R.id.iv_big_error_source_icon, VISIBLE)

                // 按数据来源查找图标, 深色模式使用深色图标
                MethodRecorder.i(4166)
                var sourceIcon: String? = null
                // Searches priorityConfig for the entry whose name equals the source and picks the
                // dark or light icon by the current mode. The first match wins. An empty source,
                // the "videopool" source or a missing config leaves sourceIcon null, and the
                // default icon is used.
                if (!TextUtils.isEmpty(source) && !TextUtils.equals(source, "videopool")) {
                    val data = VideoStyleHelper.priorityConfig?.data
                    if (data != null) {
                        for (item in data) {
                            if (item.name == source) {
                                sourceIcon = if (DeviceUtils2.isDarkMode(PAApplication.instance)) item.darkIcon else item.lightIcon
                                break
                            }
                        }
                    }
                }
                MethodRecorder.o(4166)
                if (Logger2.isDebugEnabled()) {
                    Logger2.info(
                        "Videos-Widget", "source = $source, uiStyle = $uiStyle, containsKey = " + PrefHelpers.contains(
                            VideoWidgetHelper.getSourceKey(uiStyle)) + ", " + "\nsourceIcon = " + sourceIcon
                    )
                }
                // 更新图标
                if (sourceIcon != null && !TextUtils.isEmpty(sourceIcon)) {
                    views.setViewVisibility(R.id.tv_title, GONE)
                    ImageUtil.displayWidgetUrlImage(
                        sourceIcon,
                        PAApplication.instance,
                        R.id.iv_big_error_source_icon,
                        views,
                        context.resources.getDimensionPixelSize(R.dimen.dp_72),
                        context.resources.getDimensionPixelSize(R.dimen.dp_22),
                        0
                    )
                } else {
                    views.setImageViewResource(
                        R.id.iv_big_error_source_icon,
                        R.drawable.ic_videos_source_default
                    )
                    views.setViewVisibility(R.id.tv_title, VISIBLE)
                }
            }
            MethodRecorder.o(13550)
        }
    }
}
