/*
 * Builds and refreshes the RemoteViews of a home-screen widget that shows a schedule of events,
 * news items, a medal table and a countdown to a start time, all from DorbeToData held per widget
 * id in DorbeToManager. updateWidget and refreshWidget pick one of three containers (loading, no
 * data, full) and call fillWidgetViews to fill the item slots and either the countdown or the
 * medal rows. bindClickListeners and addItemView then attach PendingIntents that come back to
 * onReceive as custom actions. onReceive dispatches these actions to background tasks, click
 * handling or countdown start and stop. Countdown state is shared with DorbeToManager through its
 * flags, stored tasks and the list of deleted widget ids.
 */
package com.mi.globalminusscreen.service.sports

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import selletec.core.DispatchRunnable
import app.assistant.AssistStateManager
import app.util6.FloatingWindowUtils
import com.mibefen.sdk.R
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.sports.data.DorbeToData
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.web.MamlPreloadData
import com.mi.globalminusscreen.web.PreloadDataBean
import com.mi.globalminusscreen.web.WebUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.dependency.DorbeToManager
import app.dependency.TaskRunnable2
import app.dependency.WidgetUpdateTask
import app.service.ItemClickHandler
import app.util4.Logger2
import app.ads.Strings
import app.utils.CommonUtils
import logging.Logger
import app.util4.TaskExecutor
import app.util4.TimeUtils
import java.util.concurrent.TimeUnit

class DorbeToWidgetProvider : BaseAppWidgetProvider() {

    /**
     * Counter used as the request code for each PendingIntent built in a pass; addItemView and
     * bindClickListeners pre-increment it, and bindClickListeners resets it to 0 first, so its
     * first code is 1.
     */
    var requestCode: Int = 0

    /**
     * Picks a layout from network state and cached data, fills it, and pushes it with
     * updateAppWidget at the end; every branch assigns views exactly once before that push.
     */
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        MethodRecorder.i(3613)
        Logger.d("DorbeToWidgetProvider", "onUpdate : appWidgetId = $appWidgetId")
        val data = DorbeToManager.getDorbeToData(appWidgetId)
        val views: RemoteViews
        // The offline layout is used only when there is no network and no cached data; offline
        // with cached data still takes the full layout, and online with no data takes the loading
        // or no-data view.
        if (!CommonUtils.isNetworkConnected(context) && data == null) {
            Logger.d("DorbeToWidgetProvider", "onUpdate : !NO DATA ")
            views = RemoteViews(context.packageName, R.layout.summer_games_widget_remote_views_no_internet)
            views.setTextViewText(R.id.name, context.getString(R.string.no_internet))
            views.setImageViewResource(R.id.error_image, R.drawable.summer_games_widget_reload)
        } else {
            Logger.d("DorbeToWidgetProvider", "onUpdate : NetworkConnect ")
            views = RemoteViews(context.packageName, R.layout.summer_games_widget)
            // Data with status 2, or with fewer than three events and docs combined, is handled
            // like missing data.
            if (data == null || !hasEnoughData(data)) {
                MethodRecorder.i(3529)
                val loading = DorbeToManager.loading
                MethodRecorder.o(3529)
                // While DorbeToManager reports a load in progress, only the loading container is
                // shown and no click listeners are bound in this branch.
                if (loading) {
                    setVisibleView(views, R.id.loading_view)
                } else {
                    MethodRecorder.i(3614)
                    setVisibleView(views, R.id.no_data_view)
                    views.setTextViewText(R.id.title, context.resources.getString(R.string.summer_games_title, 2024))
                    bindClickListeners(views, context, appWidgetId, null)
                    MethodRecorder.o(3614)
                }
            } else {
                // fillWidgetViews also pushes the views once by itself; the visibility and click
                // bindings that follow are pushed by the updateAppWidget call at the end of
                // updateWidget.
                fillWidgetViews(context, appWidgetManager, appWidgetId, views, data)
                setVisibleView(views, R.id.full_view)
                bindClickListeners(views, context, appWidgetId, data)
            }
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
        MethodRecorder.o(3613)
    }

    /**
     * Fills the title, up to three item slots, and then either the countdown or the medal table,
     * and pushes the result with updateAppWidget; callers may change the same views and push them
     * again.
     */
    fun fillWidgetViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, views: RemoteViews, data: DorbeToData) {
        MethodRecorder.i(3617)
        // 标题
        views.setTextViewText(R.id.title, context.resources.getString(R.string.summer_games_title, 2024))

        // 赛程列表
        var competeRanksIndex = 0

        // competeRanksIndex counts the items placed so far and selects the slot; events fill first
        // and docs continue from where the events stopped.
        data.competitions?.list?.forEach { item ->
            MethodRecorder.i(3618)
            val eventItemView = RemoteViews(context.packageName, R.layout.summer_games_widget_event_item)
            // Status 0 and 1 get their own icons; any other value, including negative ones, falls
            // through to the third icon.
            when (item.status) {
                0 -> eventItemView.setImageViewResource(R.id.event_status, R.drawable.summer_games_event_status_0)
                1 -> eventItemView.setImageViewResource(R.id.event_status, R.drawable.summer_games_event_status_1)
                else -> eventItemView.setImageViewResource(R.id.event_status, R.drawable.summer_games_event_status_2)
            }
            // 比赛名称及时间
            val eventName = Strings.concat(TimeUtils.formatTime(item.startTimeInMillis, "HH:mm"), " ", item.name)
            // The date pattern comes from a localized string resource, while the name line always
            // uses the fixed HH:mm pattern on the same start time.
            val timeFormat = context.getString(R.string.sports_fixed_date_format)
            val eventTime = Strings.concat(TimeUtils.formatTime(item.startTimeInMillis, timeFormat), " ", item.type)
            eventItemView.setTextViewText(R.id.event_name, eventName)
            eventItemView.setTextViewText(R.id.event_time, eventTime)
            // addItemView maps index 0 and 1 to the first two slots and every higher index to the
            // third slot, so later items replace earlier ones there; with five events, the fifth
            // is the one left in the third slot.
            addItemView(context, appWidgetId, views, eventItemView, item.url, competeRanksIndex)
            MethodRecorder.o(3618)
            competeRanksIndex++
        }

        // 资讯列表
        if (competeRanksIndex <= 2) {
            // Docs are added only when at most two events were placed; with three or more events,
            // the docs are not shown at all.
            data.docs?.forEach { item ->
                MethodRecorder.i(3619)
                val infoItemView = RemoteViews(context.packageName, R.layout.summer_games_widget_info_item)
                infoItemView.setImageViewResource(R.id.info_type, R.drawable.summer_games_info_type_0)
                infoItemView.setTextViewText(R.id.info_title, item.title)
                addItemView(context, appWidgetId, views, infoItemView, item.url, competeRanksIndex)
                MethodRecorder.o(3619)
                competeRanksIndex++
            }
        }

        // 倒计时
        if (data.status == 0 && System.currentTimeMillis() < data.startTimestampInMillis) {
            // The countdown is chosen only when status is 0 and the current time is still before
            // the start timestamp; once that time passes, the same status shows the medal table.
            views.setViewVisibility(R.id.medal_module, View.GONE)
            views.setViewVisibility(R.id.countdown_module, View.VISIBLE)
            countdownDorbeTo(context, appWidgetManager, appWidgetId, views, data.startTimestampInMillis)
        } else {
            // 非倒计时，展示奖牌榜
            views.setViewVisibility(R.id.medal_module, View.VISIBLE)
            views.setViewVisibility(R.id.countdown_module, View.GONE)
            // Exactly three medal rows are always built; a missing rank entry at index i shows
            // position i + 1 and zero for every medal count.
            for (rankIndex in 0..2) {
                val rankData = data.ranks?.list?.getOrNull(rankIndex)
                MethodRecorder.i(3621)
                val medalItem = RemoteViews(context.packageName, R.layout.summer_games_widget_medal_item)
                // 排名
                val rankViewText = (rankData?.position ?: (rankIndex + 1)).toString()
                // The rank color depends on the row index, not on the position value from the
                // data, so a row keeps its color even if the data's position differs.
                val color: Int = when (rankIndex + 1) {
                    1 -> Color.parseColor("#BA7230")
                    2 -> Color.parseColor("#7F7DAB")
                    else -> Color.parseColor("#A27D83")
                }
                medalItem.setTextViewText(R.id.rank, rankViewText)
                medalItem.setTextColor(R.id.rank, color)

                // 国家
                if (!TextUtils.isEmpty(rankData?.country)) {
                    // An empty or null country leaves whatever text the medal item layout provides
                    // by default.
                    medalItem.setTextViewText(R.id.country_name, rankData?.country)
                }

                // 奖牌
                medalItem.setTextViewText(R.id.gold_count, (rankData?.goldMedal ?: 0).toString())
                medalItem.setTextViewText(R.id.silver_count, (rankData?.silverMedal ?: 0).toString())
                medalItem.setTextViewText(R.id.bronze_count, (rankData?.bronzeMedal ?: 0).toString())
                medalItem.setTextViewText(R.id.total_count, (rankData?.totalMedal ?: 0).toString())

                // 将奖牌填充view
                val rankViewId: Int = when (rankIndex + 1) {
                    1 -> R.id.medal_item_one_wrap
                    2 -> R.id.medal_item_two_wrap
                    else -> R.id.medal_item_three_wrap
                }
                // Each wrapper is cleared before the new row is added, so repeated updates replace
                // the row instead of stacking rows.
                views.removeAllViews(rankViewId)
                views.addView(rankViewId, medalItem)
                MethodRecorder.o(3621)
            }
        }
        // Pushes the filled views right away, so a countdown update shows its new numbers even
        // before the caller's own push.
        appWidgetManager.updateAppWidget(appWidgetId, views)
        MethodRecorder.o(3617)
    }

    /**
     * Places one item view into the slot chosen by index and, when a URL exists, preloads that
     * page and makes the slot open it through the URL click action.
     */
    fun addItemView(context: Context, appWidgetId: Int, views: RemoteViews, eventItemView: RemoteViews, jumpUrl: String?, index: Int) {
        MethodRecorder.i(3620)
        // Any index of 2 or more maps to the third slot, which is why higher indexes overwrite it.
        val wrapViewId = when (index) {
            0 -> R.id.event_first
            1 -> R.id.event_second
            else -> R.id.event_three
        }
        // Clearing first keeps each slot to a single child across repeated updates.
        views.removeAllViews(wrapViewId)
        views.addView(wrapViewId, eventItemView)
        // With no URL the slot gets no new click intent in this call.
        if (jumpUrl.isNullOrEmpty()) {
            MethodRecorder.o(3620)
            return
        }
        // 预加载及跳转
        preloadWebPage(jumpUrl)
        // The intent carries the URL and the item kind "race"; onReceive sends this action on to
        // ItemClickHandler.
        val clickIntent = buildActionIntent(context, appWidgetId, "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_URL_CLICK")
        clickIntent.putExtra("summer_game_url", jumpUrl)
        clickIntent.putExtra("summer_game_click_item", "race")
        views.setOnClickPendingIntent(wrapViewId, AppUtils.getPendingIntent(context, clickIntent, ++requestCode))
        MethodRecorder.o(3620)
    }

    /**
     * Writes days, hours, minutes and possibly seconds until startTime, then schedules at most one
     * delayed WidgetUpdateTask per widget so the display ticks on the next boundary of its
     * smallest shown unit.
     */
    private fun countdownDorbeTo(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, views: RemoteViews, startTime: Long) {
        MethodRecorder.i(3622)
        views.setTextViewText(R.id.countdown_title, context.resources.getString(R.string.summer_games_game_to_start, 2024))
        // Only reached when the current time is before startTime, so countdown is positive here.
        val countdown = startTime - System.currentTimeMillis()
        // 天
        val days: Long = TimeUnit.MILLISECONDS.toDays(countdown)
        // Worked example: countdown 90,061,500 ms gives 1 day and leaves 3,661,500; then 1 hour
        // leaving 61,500; then 1 minute leaving 1,500.
        var less: Long = countdown - TimeUnit.DAYS.toMillis(days)
        // 时
        val hours: Long = TimeUnit.MILLISECONDS.toHours(less)
        less -= TimeUnit.HOURS.toMillis(hours)
        // 分
        val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(less)
        less -= TimeUnit.MINUTES.toMillis(minutes)
        // 填充各个进度
        views.setTextViewText(R.id.days, days.toString())
        views.setTextViewText(R.id.hours, hours.toString())
        views.setTextViewText(R.id.minutes, minutes.toString())

        // getQuantityString takes an Int, so each count is narrowed with toInt before the plural
        // form is chosen.
        views.setTextViewText(R.id.days_label, context.resources.getQuantityString(R.plurals.day, days.toInt()))
        views.setTextViewText(R.id.hours_label, context.resources.getQuantityString(R.plurals.hour, hours.toInt()))
        views.setTextViewText(R.id.minutes_label, context.resources.getQuantityString(R.plurals.minute, minutes.toInt()))

        // 剩余超过1天，或在Launcher上剩余超过1小时，则隐藏秒的label以及具体秒数
        if (days > 0 || (hours > 0 && DorbeToManager.getCountdownText(appWidgetId) == "Launcher")) {
            // Seconds are hidden when at least a day remains, or when hours remain and the
            // countdown text for this widget equals "Launcher"; in that case less still holds the
            // seconds and milliseconds below the minute.
            views.setViewVisibility(R.id.seconds, View.GONE)
            views.setViewVisibility(R.id.seconds_label, View.GONE)
        } else {
            // 展示秒的进度
            val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(less)
            // After seconds are removed, less holds only the milliseconds below the next second,
            // for example 4 min 7,250 ms left gives seconds 7 and less 250.
            less -= TimeUnit.SECONDS.toMillis(seconds)
            views.setTextViewText(R.id.seconds, seconds.toString())
            views.setTextViewText(R.id.seconds_label, context.resources.getQuantityString(R.plurals.second, seconds.toInt()))
            views.setViewVisibility(R.id.seconds, View.VISIBLE)
            views.setViewVisibility(R.id.seconds_label, View.VISIBLE)
        }

        DorbeToManager.cacheLazy
        MethodRecorder.i(3533)
        // A non-null entry in countdownTasks for this id means a tick is already pending, so the
        // method returns without posting a second one.
        val countdownTask = DorbeToManager.countdownTasks.get(appWidgetId)
        MethodRecorder.o(3533)
        // 倒计时任务已存在
        if (countdownTask != null) {
            MethodRecorder.o(3622)
            return
        }
        MethodRecorder.i(3520)
        // listeners receives a widget id when ACTION_APPWIDGET_DELETED arrives, so a match here
        // means the widget was deleted and counting must stop.
        val removed = DorbeToManager.listeners.contains(appWidgetId)
        MethodRecorder.o(3520)
        if (removed) {
            // The flag is cleared so that later updates for this id no longer start counting
            // through the flag.
            DorbeToManager.setCountdownFlag(appWidgetId, false)
            if (Logger.isDebugEnabled()) {
                Logger.d("DorbeToWidgetProvider", "removed widget $appWidgetId stop counting")
            }
            MethodRecorder.o(3622)
            return
        }
        MethodRecorder.i(3531)
        // A flag missing from countdownFlags counts as false.
        var startCountdown = DorbeToManager.countdownFlags.get(appWidgetId) == true
        MethodRecorder.o(3531)
        // Without the flag, counting can still start when the countdown text is not "Ixbeno" and
        // the manager is initialized, and then only while AssistStateManager reports isInEvroVan()
        // as false.
        if (!startCountdown && DorbeToManager.getCountdownText(appWidgetId) != "Ixbeno") {
            MethodRecorder.i(3530)
            val initialized = DorbeToManager.initialized
            MethodRecorder.o(3530)
            if (initialized) {
                AssistStateManager.setUp()
                startCountdown = !AssistStateManager.getInstance().isInEvroVan()
            }
        }
        if (startCountdown) {
            // The task is stored before it is posted, so an update that runs in the meantime finds
            // it in countdownTasks and does not post another.
            val task = WidgetUpdateTask(appWidgetId, this, context, appWidgetManager, 1)
            DorbeToManager.setCountdownTask(appWidgetId, task)
            if (Logger.isDebugEnabled()) {
                val location = DorbeToManager.getCountdownText(appWidgetId)
                LogAndPrefShortcuts.v(
                    StringBuilder().append(appWidgetId).append(" counting delayed ").append(less).append(", location: "),
                    location,
                    "DorbeToWidgetProvider"
                )
            }
            // The delay is the remainder below the smallest shown unit: 250 ms when seconds are
            // shown in the example above, or up to just under a minute when seconds are hidden.
            TaskExecutor.postDelayed(task, less)
        }
        MethodRecorder.o(3622)
    }

    /**
     * Every exit path, including the early returns, calls onTraceEnd and MethodRecorder.o so that
     * the begin and end records stay paired; any new return must do the same.
     */
    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/sports/DorbeToWidgetProvider", "onReceive")
        MethodRecorder.i(3623)
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/sports/DorbeToWidgetProvider", "onReceive")
        // The base class handles its own actions first; the custom actions below are then handled
        // here as well.
        super.onReceive(context, intent)
        val action = intent.action
        Logger2.logConcat(" onReceive : action = ", action, "DorbeToWidgetProvider")
        // An intent with a null action gets only the base class handling.
        if (action != null) {
            when (action) {
                "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_FULLY_UPDATE" -> {
                    val runnable = DispatchRunnable(this, context, intent)
                    TaskExecutor.execute(runnable)
                }

                "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_TITLE_CLICK",
                "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_URL_CLICK" -> {
                    // A second click that FloatingWindowUtils counts as a double click is dropped,
                    // so the page is opened only once.
                    if (FloatingWindowUtils.isDoubleClick()) {
                        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/sports/DorbeToWidgetProvider", "onReceive")
                        MethodRecorder.o(3623)
                        return
                    }
                    app.util3.AppUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
                }

                "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_EMPTY",
                "com.mi.globalminusscreen.WIDGET_BTN_REFRESH" -> {
                    // Both the empty-view click and the refresh button go to TaskRunnable2 with
                    // the action, which lets it tell the two apart.
                    TaskExecutor.execute(TaskRunnable2(this, context, intent, action, 0))
                }

                "miui.appwidget.action.APPWIDGET_UPDATE" -> {
                    // The custom update action is honored only when AppUtils.isMiuiWidgetEnabled()
                    // is true, and it is ignored when the intent carries no id array.
                    if (AppUtils.isMiuiWidgetEnabled()) {
                        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                        if (appWidgetIds == null) {
                            LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/sports/DorbeToWidgetProvider", "onReceive")
                            MethodRecorder.o(3623)
                            return
                        }
                        onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
                    }
                }

                AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> {
                    // A missing widget id extra falls back to DEFAULT_ID, and that id is then
                    // updated.
                    val appWidgetIds = intArrayOf(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_ID))
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
                }

                "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_START_COUNTDOWN" -> {
                    val widgetId = getWidgetId(context, intent)
                    if (widgetId == -1) {
                        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/sports/DorbeToWidgetProvider", "onReceive")
                        MethodRecorder.o(3623)
                        return
                    }
                    // The flag is set before the update runs, so countdownDorbeTo sees it and
                    // posts the ticking task.
                    DorbeToManager.setCountdownFlag(widgetId, true)
                    val manager = AppWidgetManager.getInstance(context)
                    val runnable = WidgetUpdateTask(this, context, manager, widgetId)
                    TaskExecutor.execute(runnable)
                }

                "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_END_COUNTDOWN", AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                    val widgetId = getWidgetId(context, intent)
                    if (widgetId == -1) {
                        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/sports/DorbeToWidgetProvider", "onReceive")
                        MethodRecorder.o(3623)
                        return
                    }
                    // The flag is cleared first so that a concurrent countdown update does not
                    // start a new tick through the flag.
                    DorbeToManager.setCountdownFlag(widgetId, false)
                    // 停止倒计时
                    MethodRecorder.i(3533)
                    val task = DorbeToManager.countdownTasks.get(widgetId)
                    MethodRecorder.o(3533)
                    if (task != null) {
                        // A pending tick is removed from the executor, and the stored entry is
                        // cleared so that a later start is not blocked by the existence check in
                        // countdownDorbeTo.
                        TaskExecutor.removeCallbacks(task)
                        DorbeToManager.setCountdownTask(widgetId, null)
                    }
                    if (action == AppWidgetManager.ACTION_APPWIDGET_DELETED) {
                        MethodRecorder.i(3521)
                        // Deleted ids are recorded in listeners, which countdownDorbeTo checks so
                        // it never restarts counting for a removed widget.
                        DorbeToManager.listeners.addIfAbsent(widgetId)
                        MethodRecorder.o(3521)
                    }
                }
            }
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/sports/DorbeToWidgetProvider", "onReceive")
        MethodRecorder.o(3623)
    }

    /**
     * Returns -1 only when the manager returns a null id array for this provider; otherwise it
     * returns the intent's widget id extra, or DEFAULT_ID when the extra is absent.
     */
    fun getWidgetId(context: Context, intent: Intent): Int {
        MethodRecorder.i(3624)
        val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, DorbeToWidgetProvider::class.java))
        if (appWidgetIds == null) {
            Logger.e("DorbeToWidgetProvider", " onUpdate   appWidgetIds : null")
            MethodRecorder.o(3624)
            return -1
        }
        // The extra is returned as it is, even if it is not among the ids just fetched.
        val extraWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_ID)
        MethodRecorder.o(3624)
        return extraWidgetId
    }

    /**
     * @param isManual true to show the refresh button loading state and report the click
     * @param clickEmpty true if the click is reported as coming from the empty view
     */
    fun refreshWidget(context: Context, intent: Intent, isManual: Boolean, clickEmpty: Boolean) {
        // Every return before the updateAppWidget call skips the push entirely, including the -1
        // case.
        MethodRecorder.i(3625)
        val appWidgetId = getWidgetId(context, intent)
        if (appWidgetId == -1) {
            MethodRecorder.o(3625)
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // requestData runs before the data is read, so the views reflect whatever the manager
        // holds right after the request, which may still be the loading state.
        DorbeToManager.requestData(appWidgetId, isManual)
        val data = DorbeToManager.getDorbeToData(appWidgetId)
        val views = RemoteViews(context.packageName, R.layout.summer_games_widget)
        // Unlike updateWidget, this path builds the main layout even when there is no network.
        if (data == null || !hasEnoughData(data)) {
            MethodRecorder.i(3529)
            val loading = DorbeToManager.loading
            MethodRecorder.o(3529)
            if (loading) {
                setVisibleView(views, R.id.loading_view)
            } else {
                setVisibleView(views, R.id.no_data_view)
            }
        } else {
            setVisibleView(views, R.id.full_view)
            fillWidgetViews(context, appWidgetManager, appWidgetId, views, data)
        }
        if (isManual) {
            if (!clickEmpty) {
                // A manual refresh button click, but not an empty-view click, replaces the button
                // content with the refresh layout and image.
                MethodRecorder.i(3616)
                views.removeAllViews(R.id.btn_resume)
                val btnLoading = RemoteViews(context.packageName, R.layout.widget_refresh_btn_remote_view)
                btnLoading.setImageViewResource(R.id.widget_refresh_img, R.drawable.main_widget_btn)
                views.addView(R.id.btn_resume, btnLoading)
                MethodRecorder.o(3616)
            }
            TrackReporter.trackWidgetClickSimple(
                "DorbeToWidgetProvider", appWidgetId.toString(), "4_4", "", "app_vault",
                if (clickEmpty) "empty" else "refresh", "h5"
            )
        }
        // The refresh button is made visible on every path, whether or not the refresh was manual.
        views.setViewVisibility(R.id.btn_resume, View.VISIBLE)
        bindClickListeners(views, context, appWidgetId, data)
        appWidgetManager.updateAppWidget(appWidgetId, views)
        MethodRecorder.o(3625)
    }

    /**
     * Binds the background, refresh and empty-view clicks on every call, and the title and medal
     * clicks only when their URLs are non-empty; data may be null, in which case only the first
     * three are bound.
     */
    fun bindClickListeners(views: RemoteViews, context: Context, appWidgetId: Int, data: DorbeToData?) {
        MethodRecorder.i(3628)
        Logger.d("DorbeToWidgetProvider", " setOnClick ")
        requestCode = 0
        // 背景点击
        val launchIntent = buildActionIntent(context, appWidgetId, "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_BG")
        launchIntent.putExtra("summer_game_click_item", "background")
        // The background intent is tagged "background" so that the receiver can tell which area
        // was tapped.
        views.setOnClickPendingIntent(R.id.background, AppUtils.getPendingIntent(context, launchIntent, ++requestCode))
        // 刷新按钮
        views.setOnClickPendingIntent(R.id.btn_resume, AppUtils.getPendingIntent(context, buildActionIntent(context, appWidgetId, "com.mi.globalminusscreen.WIDGET_BTN_REFRESH"), ++requestCode))
        // widget空白/未拉取到数据
        views.setOnClickPendingIntent(R.id.no_data_view, AppUtils.getPendingIntent(context, buildActionIntent(context, appWidgetId, "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_EMPTY"), ++requestCode))

        // 标题跳转
        if (!data?.titleUrl.isNullOrEmpty()) {
            // 预加载
            preloadWebPage(data?.titleUrl)
            // The title page is preloaded before it can be clicked, and the click goes through the
            // title action with the item kind "title".
            val titleIntent = buildActionIntent(context, appWidgetId, "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_TITLE_CLICK")
            titleIntent.putExtra("summer_game_url", data?.titleUrl)
            titleIntent.putExtra("summer_game_click_item", "title")
            views.setOnClickPendingIntent(R.id.title, AppUtils.getPendingIntent(context, titleIntent, ++requestCode))
        }

        // 奖牌榜跳转
        if (!data?.ranks?.detailUrl.isNullOrEmpty()) {
            // 预加载
            preloadWebPage(data?.ranks?.detailUrl)
            // The medal table reuses the URL click action, with the item kind "medal" to tell it
            // apart from event rows.
            val detailIntent = buildActionIntent(context, appWidgetId, "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_URL_CLICK")
            detailIntent.putExtra("summer_game_url", data?.ranks?.detailUrl)
            detailIntent.putExtra("summer_game_click_item", "medal")
            views.setOnClickPendingIntent(R.id.medal_module, AppUtils.getPendingIntent(context, detailIntent, ++requestCode))
        }
        MethodRecorder.o(3628)
    }

    // 数据是否足够
    fun hasEnoughData(dorbeToData: DorbeToData): Boolean {
        // Status 2 always counts as not enough data. Otherwise events and docs are summed with
        // null lists counted as 0, for example 1 event plus 2 docs equals 3, which is enough.
        MethodRecorder.i(3626)
        if (dorbeToData.status == 2) {
            MethodRecorder.o(3626)
            return false
        }
        MethodRecorder.o(3626)
        return (dorbeToData.competitions?.list?.size ?: 0) + (dorbeToData.docs?.size ?: 0) >= 3
    }

    /**
     * Makes exactly one of the three containers visible and sets the other two to GONE; a viewId
     * outside the three hides all of them.
     */
    fun setVisibleView(views: RemoteViews, viewId: Int) {
        MethodRecorder.i(3615)
        arrayListOf(R.id.no_data_view, R.id.loading_view, R.id.full_view)
                .forEach { id ->
                    if (id == viewId) {
                        views.setViewVisibility(id, View.VISIBLE)
                    } else {
                        views.setViewVisibility(id, View.GONE)
                    }
                }
        MethodRecorder.o(3615)
    }

    override fun onNetworkChanged(isConnect: Boolean) {
        MethodRecorder.i(3629)
        Logger.d("DorbeToWidgetProvider", " onNetworkChanged ")
        // Only a change to connected triggers an update of every widget id of this provider; a
        // loss of network changes nothing here.
        if (isConnect) {
            val context = PAApplication.instance
            val appWidgetManager = AppWidgetManager.getInstance(context)
            onUpdate(context, appWidgetManager, CommonUtils.getWidgetIds(ComponentName(context, DorbeToWidgetProvider::class.java)))
        }
        MethodRecorder.o(3629)
    }

    companion object {
        const val DEFAULT_ID = 0

        /**
         * Every click intent is built through AppUtils.getWidgetIntent aimed at this provider, so
         * the clicks come back to onReceive with the given action and widget id.
         */
        fun buildActionIntent(context: Context, appWidgetId: Int, action: String): Intent {
            MethodRecorder.i(3627)
            val intent = AppUtils.getWidgetIntent(context, DorbeToWidgetProvider::class.java, appWidgetId, action)
            MethodRecorder.o(3627)
            return intent
        }

        fun preloadWebPage(url: String?) {
            MethodRecorder.i(3630)
            // A null or empty URL returns at once and nothing is preloaded.
            if (TextUtils.isEmpty(url) || url == null) {
                MethodRecorder.o(3630)
                return
            }
            // Each call preloads a single page tagged with the provider name and the "webview"
            // type.
            WebUtils.preload(PAApplication.instance, MamlPreloadData(arrayListOf(PreloadDataBean(
                url, "DorbeToWidgetProvider",
                "webview"))))
            MethodRecorder.o(3630)
        }
    }
}
