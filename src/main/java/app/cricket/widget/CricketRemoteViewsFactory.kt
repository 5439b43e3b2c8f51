/*
 * Supplies the rows of a cricket scores home-screen widget collection to RemoteViewsService.
 * onDataSetChanged reloads the match list for this widget from a stored preference string into
 * `matches`, and getCount, getViewTypeCount and getViewAt all read that list, so their answers
 * stay consistent only because the host calls onDataSetChanged before asking for counts and views.
 * Mode 0 builds one row per match, with tip rows and a trailing "more" button; every other mode
 * builds pages that hold two matches each. onCreate registers the data manager's receivers and
 * onDestroy resets its request state and stops its polling. Match rows carry fill-in intents with
 * the widget id, short name, link and position.
 */
package app.cricket.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.config2.RemoteConfigManager
import app.util.AppUtils
import app.util.ImageUtil
import com.bumptech.glide.loadRoundedIcon
import logging.WidgetLog
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.cricket.CricketDataManager
import com.mi.globalminusscreen.service.cricket.pojo.Match
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Mode 0 lists the matches one per row; the other modes page them two at a time.
 */
open class CricketRemoteViewsFactory(app: PAApplication, intent: Intent, mode: Int) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Widget id taken from the launching intent; it suffixes the preference key read in
     * onDataSetChanged and goes into every fill-in intent, and onDestroy resets it to -1.
     */
    private var appWidgetId = -1
    private val app: PAApplication
    /**
     * Current match list. Only onDataSetChanged replaces its contents, and getCount and getViewAt
     * index into it by position.
     */
    private val matches: MutableList<Match> = ArrayList()
    private val dataManager: CricketDataManager
    /**
     * 0 selects the one-match-per-row layout and any other value selects two-per-page paging,
     * except in getLoadingView, where only 1 gets the paged placeholder.
     */
    private val mode: Int

    init {
        this.app = app
        this.mode = mode
        // When the intent has no widget id extra, this falls back to INVALID_APPWIDGET_ID, and the
        // preference key is then built from that value.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        dataManager = CricketDataManager.getInstance(app)
    }

    /**
     * Chooses the tag by mode with the same 0 / other split that getCount and getViewAt use.
     */
    open fun getLogTag(): String {
        return when (mode) {
            0 -> {
                MethodRecorder.i(4338)
                MethodRecorder.o(4338)
                "Cricket-Factory-Scroll"
            }
            else -> {
                MethodRecorder.i(4326)
                MethodRecorder.o(4326)
                "Cricket-Factory-Stack"
            }
        }
    }

    /**
     * Stable ids here are simply positions (see getItemId), so a row's id changes whenever the
     * list shifts.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Registers receivers on the instance fetched for the global application object, not through
     * the dataManager field.
     */
    override fun onCreate() {
        CricketDataManager.getInstance(PAApplication.instance).registerReceivers()
    }

    override fun onDataSetChanged() {
        WidgetLog.debug(getLogTag(), "onDataSetChanged: appWidgetId = " + appWidgetId)
        // While privacy consent is still pending, this returns before loading, so the previously
        // loaded matches and counts stay as they were.
        if (PrivacyConsent.needsPrivacyFlow()) {
            WidgetLog.error(getLogTag(), "onDataSetChanged: need agree privacy.")
            return
        }
        // Reads the string stored for this widget, for example "cricket_match_list_42" for widget
        // id 42, and parses it with AppUtils.parseMatchList.
        val list = AppUtils.parseMatchList(com.bumptech.glide.PrefHelpers.getString("cricket_match_list_" + appWidgetId))
        WidgetLog.debug("Cricket-Factory-Base", "loadCricketMatchList from local, size " + if (list == null) "empty" else list.size)
        // A null or empty result leaves the old matches in place, so the widget keeps showing
        // stale rows instead of going blank. Clear-then-addAll refills the same list object that
        // the other methods read.
        if (list != null && list.isNotEmpty()) {
            if (list !== matches) {
                matches.clear()
                matches.addAll(list as List<Match>)
            }
        }
    }

    override fun onDestroy() {
        appWidgetId = -1
        if (dataManager != null) {
            MethodRecorder.i(13790)
            WidgetLog.debug("Cricket-DataManager", "setMatchUpdateListener: null")
            MethodRecorder.o(13790)
            MethodRecorder.i(13794)
            // Clears the data manager's request flag, retry counter and result receiver, so the
            // next request starts from a fresh state.
            dataManager.mDataRequested = false
            dataManager.networkRetryCount = 0
            dataManager.mResultReceiver = null
            MethodRecorder.i(13796)
            // stop the pending periodic refresh, if one is scheduled
            if (dataManager.isPolling) {
                dataManager.isPolling = false
                // Removing pollTask from the handler drops the queued run. isPolling is cleared
                // first so the state reads as stopped.
                dataManager.handler.removeCallbacks(dataManager.pollTask)
            }
            MethodRecorder.o(13796)
            MethodRecorder.o(13794)
        }
    }

    override fun getCount(): Int {
        return when (mode) {
            0 -> {
                MethodRecorder.i(4341)
                var count = 0
                // No matches: one tip row, plus the more button, which gives 2 rows.
                if (matches.size == 0) {
                    WidgetLog.debug(getLogTag(), "getCount: 3 with no more match item")
                    count = 1 + if (isMoreButtonEnabled()) 1 else 0
                } else if (matches.size == 1) {
                    // One match: the match row and a dark tip row, plus the button, which gives 3
                    // rows.
                    count = 2 + if (isMoreButtonEnabled()) 1 else 0
                } else {
                    // data is every match plus the button row. The result below is capped by the
                    // configured amount.
                    val data = matches.size + if (isMoreButtonEnabled()) 1 else 0
                    val moreCount = if (isMoreButtonEnabled()) 1 else 0
                    MethodRecorder.i(4321)
                    MethodRecorder.i(4320)
                    val config = RemoteConfigManager.getInstance()
                    val storedAmount: Int
                    // The remote config value wins over the locally stored one, and 8 is used when
                    // neither exists.
                    if (config.hasRemoteValue("cricket_content_amount")) {
                        storedAmount = config.remoteConfig.getLong("cricket_content_amount").toInt()
                        MethodRecorder.o(12780)
                    } else if (RemoteConfigManager.hasLocalValue("cricket_content_amount")) {
                        storedAmount = RemoteConfigManager.getLocalLong("cricket_content_amount").toInt()
                        MethodRecorder.o(12780)
                    } else {
                        MethodRecorder.o(12780)
                        storedAmount = 8
                    }
                    // the configured amount is only honoured within 4..8, otherwise 8 is used
                    val contentAmount = if (storedAmount in 4..8) storedAmount else 8
                    MethodRecorder.o(4320)
                    val configAmount = contentAmount + moreCount
                    MethodRecorder.o(4321)
                    // Takes the smaller of the two. With 10 matches and the default of 8: data =
                    // 11 and configAmount = 9, so 9 rows. With 3 matches: data = 4, so 4 rows. A
                    // stored value of 12 falls back to 8.
                    count = if (configAmount > data) data else configAmount
                    if (WidgetLog.isDebugEnabled()) {
                        WidgetLog.debug(getLogTag(), "getCount: total size = $data, count = $count")
                    }
                }
                MethodRecorder.o(4341)
                count
            }
            else -> {
                MethodRecorder.i(4327)
                // Pages of two, rounded up and capped at 4, so at most 8 matches show. For
                // example, 5 matches give 3 pages and 11 matches give 6, capped to 4.
                val count: Int = Math.ceil(matches.size / 2.0).toInt()
                val pageCount: Int = if (count >= 4) 4 else count
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug(getLogTag(), "getCount: total size = " + matches.size + ", count = " + pageCount)
                }
                MethodRecorder.o(4327)
                pageCount
            }
        }
    }

    override fun getViewTypeCount(): Int {
        return when (mode) {
            0 -> {
                MethodRecorder.i(4343)
                MethodRecorder.o(4343)
                // The match, tip and dark tip row layouts, plus the more-button layout when it is
                // enabled.
                3 + if (isMoreButtonEnabled()) 1 else 0
            }
            else -> {
                MethodRecorder.i(4335)
                // An odd match count below 8 reports 2 types and every other count reports 1. For
                // example, 5 matches give 2, while 6 or 9 give 1.
                val typeCount = if (matches.size < 8 && matches.size % 2 == 1) 2 else 1
                WidgetLog.debug(getLogTag(), "getViewTypeCount: $typeCount")
                MethodRecorder.o(4335)
                typeCount
            }
        }
    }

    override fun getLoadingView(): RemoteViews {
        return when (mode) {
            // Mode 1 shows the two-slot page layout with both slots on the loading background. All
            // other modes use the single-row placeholder.
            1 -> {
                MethodRecorder.i(4333)
                MethodRecorder.i(4328)
                MethodRecorder.o(4328)
                val loadingView = RemoteViews(app.packageName, R.layout.cricket_stack_item_layout)
                loadingView.setInt(R.id.cricket_match_item_1_layout, "setBackgroundResource", R.drawable.bg_place_loading)
                loadingView.setInt(R.id.cricket_match_item_2_layout, "setBackgroundResource", R.drawable.bg_place_loading)
                MethodRecorder.o(4333)
                loadingView
            }
            else -> buildPlaceholderViews()
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        return when (mode) {
            0 -> {
                MethodRecorder.i(4342)
                WidgetLog.debug(getLogTag(), "getViewAt: position = $position")
                val view: RemoteViews
                val app = app
                // `count` is getCount(), so when the button is enabled the last position is always
                // the button. For example, 10 matches give a count of 9: positions 0..7 show
                // matches 0..7, position 8 is the button, and matches 8 and 9 are not shown.
                if (isMoreButtonEnabled() && position == count - 1) {
                    WidgetLog.debug(getLogTag(), "getViewAt: bottom btn")
                    view = RemoteViews(app.packageName, R.layout.cricket_item_more_layout)
                    view.setTextViewText(R.id.cricket_more_btn_content, app.getString(R.string.cricket_score_more))
                    // The button's fill-in intent is tagged "item_position_btn_more" instead of a
                    // number, so the click handler can tell it apart from match rows.
                    val fillIntent = Intent()
                    fillIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    fillIntent.putExtra("item_position", "item_position_btn_more")
                    AppUtils.setFillInIntentSafely(view, R.id.cricket_more_layout, fillIntent, "cricket_more")
                } else if (matches.size == 0 && position == 0) {
                    WidgetLog.debug(getLogTag(), "getViewAt: no match tips view [match size is 0]")
                    view = RemoteViews(app.packageName, R.layout.cricket_item_tips_layout)
                } else if (matches.size == 1 && position == 1) {
                    WidgetLog.debug(getLogTag(), "getViewAt: no more match tips view [match size is 1]")
                    view = RemoteViews(app.packageName, R.layout.cricket_item_tips_dark_layout)
                } else if (position < matches.size) {
                    view = RemoteViews(app.packageName, R.layout.cricket_item_layout)
                    val match1 = matches[position]
                    if (WidgetLog.isDebugEnabled()) {
                        WidgetLog.debug(getLogTag(), "getViewAt: match" + position + " = [" + match1.event + " | " + match1.result + "]")
                    }
                    // A description D and event E show as "D | E". An empty or null description
                    // shows E alone.
                    view.setTextViewText(R.id.cricket_desc, if (TextUtils.isEmpty(match1.description)) match1.event else match1.description + " | " + match1.event)
                    // Status is compared case-insensitively. "pre" blanks both scores and shows
                    // the formatted date, "post" shows the result on the post background, and any
                    // other value, null included, gets the live background.
                    if ("pre".equals(match1.status, ignoreCase = true)) {
                        view.setTextViewText(R.id.cricket_t1_score, "")
                        view.setTextViewText(R.id.cricket_t2_score, "")
                        view.setTextViewText(R.id.cricket_status, match1.formatted_date)
                        view.setImageViewResource(R.id.cricket_status_bg, R.drawable.cricket_status_bg_pre)
                    } else if ("post".equals(match1.status, ignoreCase = true)) {
                        view.setTextViewText(R.id.cricket_t1_score, match1.t1_score)
                        view.setTextViewText(R.id.cricket_t2_score, match1.t2_score)
                        view.setTextViewText(R.id.cricket_status, match1.result)
                        view.setImageViewResource(R.id.cricket_status_bg, R.drawable.cricket_status_bg_post)
                    } else {
                        view.setTextViewText(R.id.cricket_t1_score, match1.t1_score)
                        view.setTextViewText(R.id.cricket_t2_score, match1.t2_score)
                        view.setTextViewText(R.id.cricket_status, match1.result)
                        view.setImageViewResource(R.id.cricket_status_bg, R.drawable.cricket_status_bg_live)
                    }
                    view.setTextViewText(R.id.cricket_t1_key, match1.t1_key)
                    view.setTextViewText(R.id.cricket_t2_key, match1.t2_key)
                    view.setImageViewBitmap(R.id.cricket_t1_flag, app.loadRoundedIcon(match1.t1_flag_v2))
                    view.setImageViewBitmap(R.id.cricket_t2_flag, app.loadRoundedIcon(match1.t2_flag_v2))
                    // The row's fill-in intent carries the widget id, short name, link and the
                    // position as a string, and is attached to the whole match layout.
                    val fillIntent = Intent()
                    fillIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    fillIntent.putExtra("ShortName", match1.short_name)
                    fillIntent.putExtra("Link", match1.link)
                    fillIntent.putExtra("item_position", position.toString())
                    AppUtils.setFillInIntentSafely(view, R.id.cricket_match_layout, fillIntent, "cricket")
                } else {
                    // Reached for a position past the list, such as when the list shrank between
                    // getCount and getViewAt. A toast appears only while debug logging is on, and
                    // a dark tip row stands in.
                    val msg = "getViewAt: position = " + position + ", data size = " + matches.size
                    if (WidgetLog.isDebugEnabled()) {
                        ImageUtil.showToast(app, msg)
                    }
                    view = RemoteViews(app.packageName, R.layout.cricket_item_tips_dark_layout)
                    WidgetLog.error(getLogTag(), msg)
                }
                MethodRecorder.o(4342)
                view
            }
            else -> {
                MethodRecorder.i(4332)
                MethodRecorder.i(4328)
                MethodRecorder.o(4328)
                var view = RemoteViews(app.packageName, R.layout.cricket_stack_item_layout)
                // Page p holds matches 2p and 2p+1. For example, page 2 shows matches 4 and 5.
                val actualPosition = position * 2
                WidgetLog.debug(getLogTag(), "getViewAt: position = $position, actualPageFirstItemPosition = $actualPosition")
                val match1: Match
                val match2: Match
                if (actualPosition < matches.size) {
                    match1 = matches[actualPosition]
                    if (WidgetLog.isDebugEnabled()) {
                        WidgetLog.debug(getLogTag(), "getViewAt: match1 = [" + match1.event + " | " + match1.result + "]")
                    }
                    view.setTextViewText(R.id.cricket_desc, if (TextUtils.isEmpty(match1.description)) match1.event else match1.description + " | " + match1.event)
                    if ("pre".equals(match1.status, ignoreCase = true)) {
                        view.setTextViewText(R.id.cricket_t1_score, "")
                        view.setTextViewText(R.id.cricket_t2_score, "")
                        view.setTextViewText(R.id.cricket_status, match1.formatted_date)
                        MethodRecorder.i(4329)
                        MethodRecorder.o(4329)
                        // Slot 1 gets its background per status with the same pre/post/other split
                        // as mode 0, using this layout's own drawables.
                        view.setInt(R.id.cricket_match_item_1_layout, "setBackgroundResource", R.drawable.bg_place_pre)
                    } else if ("post".equals(match1.status, ignoreCase = true)) {
                        view.setTextViewText(R.id.cricket_t1_score, match1.t1_score)
                        view.setTextViewText(R.id.cricket_t2_score, match1.t2_score)
                        view.setTextViewText(R.id.cricket_status, match1.result)
                        MethodRecorder.i(4331)
                        MethodRecorder.o(4331)
                        view.setInt(R.id.cricket_match_item_1_layout, "setBackgroundResource", R.drawable.bg_place_post)
                    } else {
                        view.setTextViewText(R.id.cricket_t1_score, match1.t1_score)
                        view.setTextViewText(R.id.cricket_t2_score, match1.t2_score)
                        view.setTextViewText(R.id.cricket_status, match1.result)
                        MethodRecorder.i(4330)
                        MethodRecorder.o(4330)
                        view.setInt(R.id.cricket_match_item_1_layout, "setBackgroundResource", R.drawable.bg_place_ing)
                    }
                    view.setTextViewText(R.id.cricket_t1_key, match1.t1_key)
                    view.setTextViewText(R.id.cricket_t2_key, match1.t2_key)
                    view.setImageViewBitmap(R.id.cricket_t1_flag, app.loadRoundedIcon(match1.t1_flag_v2))
                    view.setImageViewBitmap(R.id.cricket_t2_flag, app.loadRoundedIcon(match1.t2_flag_v2))
                    val fillIntent = Intent()
                    fillIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    fillIntent.putExtra("ShortName", match1.short_name)
                    fillIntent.putExtra("Link", match1.link)
                    // item_position holds the page index here and again for the second slot, not
                    // the match index.
                    fillIntent.putExtra("item_position", position.toString())
                    AppUtils.setFillInIntentSafely(view, R.id.cricket_match_item_1_layout, fillIntent, "cricket")
                    // The second slot is filled only when a next match exists. Otherwise it is
                    // hidden, and the empty layout is shown with an intent tagged
                    // "item_position_tips". For example, with 5 matches, page 2 shows match 4 and
                    // the empty layout.
                    if (actualPosition + 1 < matches.size) {
                        // Both visibilities are set in each branch because a reused view may still
                        // carry the other branch's state.
                        view.setViewVisibility(R.id.cricket_match_item_2_layout, View.VISIBLE)
                        view.setViewVisibility(R.id.cricket_match_item_empty_layout, View.GONE)
                        match2 = matches[actualPosition + 1]
                        if (WidgetLog.isDebugEnabled()) {
                            WidgetLog.debug(getLogTag(), "getViewAt: match2 = [" + match2.event + " | " + match2.result + "]")
                        }
                        view.setTextViewText(R.id.cricket_desc2, if (TextUtils.isEmpty(match2.description)) match2.event else match2.description + " | " + match2.event)
                        if ("pre".equals(match2.status, ignoreCase = true)) {
                            view.setTextViewText(R.id.cricket_t1_score2, "")
                            view.setTextViewText(R.id.cricket_t2_score2, "")
                            view.setTextViewText(R.id.cricket_status2, match2.formatted_date)
                            MethodRecorder.i(4329)
                            MethodRecorder.o(4329)
                            view.setInt(R.id.cricket_match_item_2_layout, "setBackgroundResource", R.drawable.bg_place_pre)
                        } else if ("post".equals(match2.status, ignoreCase = true)) {
                            view.setTextViewText(R.id.cricket_t1_score2, match2.t1_score)
                            view.setTextViewText(R.id.cricket_t2_score2, match2.t2_score)
                            view.setTextViewText(R.id.cricket_status2, match2.result)
                            MethodRecorder.i(4331)
                            MethodRecorder.o(4331)
                            view.setInt(R.id.cricket_match_item_2_layout, "setBackgroundResource", R.drawable.bg_place_post)
                        } else {
                            view.setTextViewText(R.id.cricket_t1_score2, match2.t1_score)
                            view.setTextViewText(R.id.cricket_t2_score2, match2.t2_score)
                            view.setTextViewText(R.id.cricket_status2, match2.result)
                            MethodRecorder.i(4330)
                            MethodRecorder.o(4330)
                            view.setInt(R.id.cricket_match_item_2_layout, "setBackgroundResource", R.drawable.bg_place_ing)
                        }
                        view.setTextViewText(R.id.cricket_t1_key2, match2.t1_key)
                        view.setTextViewText(R.id.cricket_t2_key2, match2.t2_key)
                        view.setImageViewBitmap(R.id.cricket_t1_flag2, app.loadRoundedIcon(match2.t1_flag_v2))
                        view.setImageViewBitmap(R.id.cricket_t2_flag2, app.loadRoundedIcon(match2.t2_flag_v2))
                        val fillIntent2 = Intent()
                        fillIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        fillIntent2.putExtra("ShortName", match2.short_name)
                        fillIntent2.putExtra("Link", match2.link)
                        fillIntent2.putExtra("item_position", position.toString())
                        AppUtils.setFillInIntentSafely(view, R.id.cricket_match_item_2_layout, fillIntent2, "cricket")
                    } else {
                        WidgetLog.debug(getLogTag(), "getViewAt: match2 [no more match tips view]")
                        view.setViewVisibility(R.id.cricket_match_item_2_layout, View.GONE)
                        view.setViewVisibility(R.id.cricket_match_item_empty_layout, View.VISIBLE)
                        val fillIntent3 = Intent()
                        fillIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        fillIntent3.putExtra("item_position", "item_position_tips")
                        AppUtils.setFillInIntentSafely(view, R.id.cricket_match_item_empty_layout, fillIntent3, "cricket")
                    }
                } else {
                    // A page whose first index is past the list, for example page 3 of 6 matches
                    // (index 6), is replaced by the dark tip row.
                    val msg = "getViewAt: position = $position,   actualPosition$actualPosition, data size = ${matches.size}"
                    if (WidgetLog.isDebugEnabled()) {
                        ImageUtil.showToast(app, msg)
                    }
                    view = RemoteViews(app.packageName, R.layout.cricket_item_tips_dark_layout)
                    WidgetLog.error(getLogTag(), msg)
                }
                MethodRecorder.o(4332)
                view
            }
        }
    }

    /**
     * Single-row loading placeholder returned by getLoadingView for modes other than 1.
     */
    fun buildPlaceholderViews(): RemoteViews {
        return RemoteViews(app.packageName, R.layout.cricket_item_loading_layout).apply {
            setImageViewResource(R.id.ItemImage, R.drawable.bg_place_loading)
        }
    }

    /**
     * Always true here. getCount, getViewTypeCount and getViewAt all consult it, so a subclass
     * override changes the row count, the type count and the button's position together.
     */
    open fun isMoreButtonEnabled(): Boolean {
        val enabled = true
        MethodRecorder.i(4339)
        MethodRecorder.o(4339)
        return enabled
    }
}
