/*
 * Turns provider queries from MaML widgets into analytics reports, reading the event name, a
 * params JSON and extra fields from the query URI. queryData runs a fixed chain of gates: a 200 ms
 * duplicate filter per URI, an allow list, the report flag from the resolved pair, a 10-second
 * show throttle and a daily show-count cap. The first gate that fails returns an error cursor;
 * otherwise a Bundle is built, filled in for the three desktop widget events and handed to
 * AnalyticsTracker. processShowDurationReport pools show-duration time per widget in preferences,
 * and the companion maps keyed by URI hold throttle timestamps shared by every instance.
 */
package com.mi.globalminusscreen.maml.expand.track

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.config2.RemoteConfigManager
import app.dependency.DependencyFactory
import app.stat.PickerStatHelper
import app.tracking.util.AbstractTrackingDecoder
import app.util4.Logger2
import app.util4.TimeUtils
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.picker.business.search.viewmodel.WidgetClickTask
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.lcp.LCPToDispatchUtil
import com.mi.globalminusscreen.service.track.lcp.WidgetClickTracker
import com.mi.globalminusscreen.web.MamlPreloadData
import com.mi.globalminusscreen.web.PreloadDataBean
import com.mi.globalminusscreen.web.WebUtils
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.dalrero.customtabs.CustomTabsIntent
import football.cache.FootballCardCache
import football.cache.FootballRow
import app.kotlin.reflect.MergedUtils
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * Of the members shown, only queryData overrides the base provider; the other functions here are
 * private helpers it calls.
 */
class MaMlTrackProvider : BaseMaMlProvider() {

    companion object {
        const val TAG = "MaMlEx:TrackProvider"
        /**
         * Minimum gap between two widget_desktop_show reports for the same URI, checked against
         * lastShowTimes.
         */
        const val SHOW_REPORT_MIN_INTERVAL = 10 * 1000L // 10 seconds
        /**
         * A click within this gap of the previous click on the same URI is still reported to
         * AnalyticsTracker, but it skips WidgetClickTracker.trackClick.
         */
        const val CLICK_REPORT_MIN_INTERVAL = 2 * 1000L // 2 seconds
        /**
         * These three events bypass the remote allow list but require the report flag from
         * resolveLocalPair, and they get the widget field defaults in queryData.
         */
        const val EVENT_WIDGET_DESKTOP_SHOW = "widget_desktop_show"
        const val EVENT_WIDGET_DESKTOP_CLICK = "widget_desktop_click"
        const val EVENT_WIDGET_DESKTOP_SHOW_DURATION = "widget_desktop_show_duration"
        @JvmField
        val lastQueryTimes = hashMapOf<Uri, Long>()
        @JvmField
        val lastShowTimes = hashMapOf<Uri, Long>()
        @JvmField
        val lastClickTimes = ConcurrentHashMap<Uri, Long>()
    }

    /**
     * Returns a one-row cursor (success, type) when the event reaches AnalyticsTracker or is held
     * by processShowDurationReport, and an error cursor from the first gate that rejects it; every
     * exit after the duplicate filter leaves that filter's timestamp stamped.
     */
    override fun queryData(uri: Uri): Cursor {
        val now = System.currentTimeMillis()
        synchronized(lastQueryTimes) {
            // Example: stored 1000, now 1150 gives 150 < 200, so the query is skipped; at 1250 it
            // is accepted and 1250 is stored. An absent entry reads as 0, so the first query
            // passes.
            if (now - (lastQueryTimes[uri] ?: 0L) < 200) {
                return createErrorCursor("report repeated, Skip")
            }
            lastQueryTimes[uri] = now
        }

        Logger2.debug(TAG, "queryInternal: $uri")
        // The numbers 1 and 2 in the messages tell apart a missing pair and a pair without an info
        // entity; the pair's second value is used further down as the report flag.
        val resolvedPair = resolveLocalPair(uri) ?: return createErrorCursor("1 not found maml info: $uri")
        val infoEntity = resolvedPair.first ?: return createErrorCursor("2 not found maml info: $uri")

        // type defaults to firebase and is only echoed back in the data column of the success
        // cursor.
        val type = uri.getQueryParameter("type") ?: "firebase"
        val event = uri.getQueryParameter("event")
        val rawParamJSON = uri.getQueryParameter("params")

        if (Logger2.isDebug()) {
            LogAndPrefShortcuts.v(
                StringBuilder("type:").append(type).append(", event:").append(event).append(", params:"),
                rawParamJSON,
                TAG
            )
        }

        val uniqueCode = infoEntity.implUniqueCode
        // The preload runs before any event check, so a URI carrying preloadUrl triggers it even
        // when the event is missing or rejected.
        preloadIfNeeded(uri, uniqueCode)

        if (event.isNullOrEmpty()) {
            return createErrorCursor("event is null, wouldn't track")
        }

        // Other events need both the application and the remote config. The list comes from the
        // remote value, then the local value, then empty, and it is matched by substring: a list
        // "widget_open,share" also admits the event "open".
        val allowed = if (event in arrayOf(
                EVENT_WIDGET_DESKTOP_SHOW,
                EVENT_WIDGET_DESKTOP_CLICK,
                EVENT_WIDGET_DESKTOP_SHOW_DURATION
            )
        ) {
            true
        } else if (PAApplication.instance != null && RemoteConfigManager.getInstance().remoteConfig != null) {
            val configManager = RemoteConfigManager.getInstance()
            val allowList = if (configManager.hasRemoteValue("maml_report_allow_list")) {
                configManager.remoteConfig.getString("maml_report_allow_list")
            } else if (RemoteConfigManager.hasLocalValue("maml_report_allow_list")) {
                RemoteConfigManager.getLocalString("maml_report_allow_list")
            } else {
                ""
            }
            !TextUtils.isEmpty(allowList) && allowList.contains(event)
        } else {
            false
        }

        if (!allowed) {
            return createErrorCursor("event [$event] not in allow list, wouldn't track")
        }

        // Only the desktop events use the pair's flag; other allowed events ignore it.
        if (event in arrayOf(EVENT_WIDGET_DESKTOP_SHOW, EVENT_WIDGET_DESKTOP_CLICK, EVENT_WIDGET_DESKTOP_SHOW_DURATION)) {
            val shouldReport = resolvedPair.second
            if (!shouldReport) {
                return createErrorCursor("event [$event] wouldn't track in app vault")
            }
        }

        val productId = infoEntity.productId

        // This only checks the window. The stamp is written later, so a show stopped by the daily
        // cap does not restart the 10 seconds.
        synchronized(lastShowTimes) {
            if (event == EVENT_WIDGET_DESKTOP_SHOW && now - (lastShowTimes[uri] ?: 0L) < SHOW_REPORT_MIN_INTERVAL) {
                return createErrorCursor("since last widget_desktop_show less than 10s, Skip")
            }
        }

        var shouldLimitEvent = false
        if (event == EVENT_WIDGET_DESKTOP_SHOW) {
            val configManager = RemoteConfigManager.getInstance()
            // -1 from neither source means no cap, and then the preference counters are not
            // touched at all.
            val limitRemoteValueLong = if (configManager.hasRemoteValue("maml_report_show_counts_limit")) {
                configManager.remoteConfig.getLong("maml_report_show_counts_limit")
            } else if (RemoteConfigManager.hasLocalValue("maml_report_show_counts_limit")) {
                RemoteConfigManager.getLocalLong("maml_report_show_counts_limit")
            } else {
                -1L
            }

            val limitRemoteValue = limitRemoteValueLong.toInt()

            if (limitRemoteValue != -1) {
                // This single timestamp is shared by all products. A value of 0 means nothing was
                // recorded yet and counts as the same day; on the first show of a new day every
                // per-product counter with the prefix is removed.
                val lastReportTimestamp = PrefHelpers.getLong("expand_maml_report_last_show_timestamp")

                if (lastReportTimestamp == 0L || TimeUtils.isSameDay(lastReportTimestamp)) {
                    Logger2.debug(TAG, "same day, update current time")
                } else {
                    Logger2.debug(TAG, "not same day, reset all maml counts")
                    PrefHelpers.getKeys().allKeys.filter { it.startsWith("expand_maml_report_show_counts_") }
                        .forEach {
                            PrefHelpers.getKeys().removeKey(it)
                        }
                }
                // It is written on every show that reaches here, including shows the cap then
                // rejects.
                PrefHelpers.putLong("expand_maml_report_last_show_timestamp", System.currentTimeMillis())

                val showCountsKey = MergedUtils.getMamlReportShowCountKey(productId)
                val showCountsValue = PrefHelpers.getKeys().getInt(showCountsKey)
                Logger2.debug(TAG, "$productId has report widget_show $showCountsValue times")
                // With a limit of 3, counts 0, 1 and 2 are raised to 3 and reported; the fourth
                // show sees 3, which is not < 3, and is limited. A limit of 0 blocks every show.
                if (showCountsValue < limitRemoteValue) {
                    PrefHelpers.putInt(MergedUtils.getMamlReportShowCountKey(productId), showCountsValue + 1)
                } else {
                    shouldLimitEvent = true
                }
            }
        }

        if (shouldLimitEvent) {
            return createErrorCursor("event [$event] report limited, wouldn't track")
        }

        // Stamped only once the show has passed every gate before the parameter parsing.
        if (event == EVENT_WIDGET_DESKTOP_SHOW) {
            synchronized(lastShowTimes) {
                lastShowTimes[uri] = now
            }
        }

        val track = Bundle()

        // rawParams stays null when params is empty. If parsing fails partway, the keys copied
        // before the exception stay in the bundle.
        var rawParams: JSONObject? = null
        if (!TextUtils.isEmpty(rawParamJSON)) {
            try {
                rawParams = JSONObject(rawParamJSON)

                for (key in rawParams.keys()) {
                    // getString also turns non-string JSON values into text. Values are cut to
                    // their first 100 characters, so a 150-character value keeps 100.
                    val value = rawParams.getString(key)
                    val finalValue = if (value.length > 100) {

                        value.substring(0, 100)
                    } else {
                        value
                    }
                    track.putString(key, finalValue)
                }
                Logger2.debug(TAG, "bundle before wrap: $track")
            } catch (e: Exception) {
                LogAndPrefShortcuts.D("parse params error! ", e.message, TAG)
            }
        }

        when (event) {
            // A non-null result means the duration was only stored, so success is returned without
            // tracking.
            EVENT_WIDGET_DESKTOP_SHOW_DURATION -> {
                val shouldReport = processShowDurationReport(uri, track, type)
                if (shouldReport != null) {
                    return shouldReport
                }
            }
        }

        // For the desktop events, fields the params did not supply get defaults, and the home
        // track info's tags go along with the event; other events get null tags.
        val widgetTags = when (event) {
            EVENT_WIDGET_DESKTOP_SHOW,
            EVENT_WIDGET_DESKTOP_CLICK,
            EVENT_WIDGET_DESKTOP_SHOW_DURATION,
            -> {
                // optString gives an empty string for a missing key and the safe call gives null
                // for absent params; either way the default is written, so a supplied value always
                // wins.
                if (TextUtils.isEmpty(rawParams?.optString("widget_name"))) {
                    track.putString("widget_name", infoEntity.implUniqueCode)
                }
                val itemInfo: ItemInfo = MaMlItemInfo(context, infoEntity)

                if (TextUtils.isEmpty(rawParams?.optString("widget_size"))) {
                    track.putString("widget_size", itemInfo.widgetSize)
                }
                if (TextUtils.isEmpty(rawParams?.optString("widget_add_source"))) {
                    track.putString("widget_add_source", TrackReporter.getTrackPackageName(itemInfo) ?: "app_vault")
                }
                Logger2.debug(TAG, "infoEntity-->: $infoEntity")
                Logger2.debug(TAG, "itemInfo-->: $itemInfo")
                val trackInfo = PickerDataManager.getInstance().getHomeTrackInfo(infoEntity.implUniqueCode)
                val widgetAlias = trackInfo?.alias
                widgetAlias?.let {
                    track.putString("widget_alias", it)
                }
                val tags = trackInfo?.tags
                track.putString("add_type", "default")
                track.putString("add_source", PickerStatHelper.getItemSession(itemInfo))
                track.putInt("add_active", 1)
                // The URI parameter wins. Clicks without one get blank and other events leave the
                // field out; an explicitly empty parameter is also left out.
                val widgetDetail = uri.getQueryParameter("widget_detail") ?: if (event == "widget_desktop_click") {
                    "blank"
                } else {
                    ""
                }
                if (widgetDetail.isNotEmpty()) {
                    track.putString("widget_detail", widgetDetail)
                }
                val widgetIsStorage = uri.getQueryParameter("widget_is_storage")
                if (!widgetIsStorage.isNullOrEmpty()) {
                    track.putString("widget_is_storage", widgetIsStorage)
                } else {
                    track.putString("widget_is_storage", "0") // 默认值为 0
                }
                if (event == "widget_desktop_click") {
                    val pageType = uri.getQueryParameter("page_type")
                    if (!pageType.isNullOrEmpty()) {
                        track.putString("page_type", pageType)
                    } else {
                        track.putString("page_type", "unknown")
                    }
                }
                // PickerStatHelper writes into the same bundle, using the item's originWidgetId
                // and the local id read from the URI.
                PickerStatHelper.putAddTimeFromString(itemInfo.originWidgetId, getLocalId(uri)!!, track)
                tags
            }

            else -> {
                null
            }
        }

        Logger2.debug(TAG, "bundle after wrap: $track, ready to report.")
        // Every event that reaches this line has passed all gates and is reported exactly once
        // here.
        AnalyticsTracker.getInstance().addWidgetTags(event, track, widgetTags)

        if (event == EVENT_WIDGET_DESKTOP_SHOW || event == EVENT_WIDGET_DESKTOP_CLICK) {
            val code = infoEntity.implUniqueCode
            // The football path needs both the fixed code prefix and a cached card whose cpType is
            // 3.
            val isFootballWidget = code?.startsWith("ma_" + "a41b10bbd17e627f41578" + "9e2db6a8dfd") == true &&
                FootballCardCache.getCachedData()?.cpType == 3

            if (isFootballWidget) {
                if (event == EVENT_WIDGET_DESKTOP_SHOW) {
                    AbstractTrackingDecoder.trackHomeExpose()
                } else {
                    // A clickRowIndex of 0 or more tracks that row; a missing one becomes -1 and
                    // falls back to a home click with homeOneLink.
                    val clickIndex = rawParams?.optInt("clickRowIndex", -1) ?: -1
                    if (clickIndex >= 0) {
                        val oneLink = rawParams?.optString("oneLink") ?: ""
                        trackFootballRowClick(clickIndex, oneLink)
                    } else {
                        val homeOneLink = rawParams?.optString("homeOneLink")
                        AbstractTrackingDecoder.trackHomeClick(homeOneLink)
                    }
                }
            }
        }

        if (event == EVENT_WIDGET_DESKTOP_CLICK) {
            // The timestamp is updated on every click, so rapid clicks keep each other out: clicks
            // at 0 s, 1.5 s and 3 s track only the first, because 3 − 1.5 is not over 2.
            if (now - (lastClickTimes[uri] ?: 0L) > CLICK_REPORT_MIN_INTERVAL) {
                WidgetClickTracker.trackClick(infoEntity.implUniqueCode, true)
            }
            lastClickTimes[uri] = now

            // Click dispatch happens only when the URI carries a local id.
            val localId = getLocalId(uri)
            localId?.let {
                val dispatchAction = WidgetClickTask(1, it, infoEntity)
                LCPToDispatchUtil.toggleAction(it, { DependencyFactory(11)() }, { dispatchAction() })
            }
        }

        return MatrixCursor(arrayOf("result", "data"), 2).also {
            it.addRow(arrayOf("success", type))
        }
    }

    /**
     * "mict" falls back to "webview" when Mi custom tabs are unavailable; an empty type means "webview".
     */
    private fun resolveOpenType(openType: String?): String {
        if (TextUtils.isEmpty(openType)) {
            return "webview"
        }
        // Any other non-empty value passes through unchanged. The non-null assertion holds because
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.equals("mict", openType)) {
            return openType!!
        }
        return if (CustomTabsIntent.canUseMiCustomTabs(PAApplication.instance)) "mict" else "webview"
    }

    /**
     * Builds a single-entry preload list holding the URL, the widget's unique code and the
     * resolved open type, then passes it to WebUtils.preload; a URI without preloadUrl does
     * nothing.
     */
    private fun preloadIfNeeded(uri: Uri, uniqueCode: String?) {
        val preloadUrl = uri.getQueryParameter("preloadUrl")
        val openType = uri.getQueryParameter("open_type")
        if (preloadUrl.isNullOrEmpty()) {
            Logger2.debug(TAG, "preloadUrl is null")
            return
        }
        if (Logger2.isDebug()) {
            LogAndPrefShortcuts.v(
                StringBuilder("preloadUrl: ").append(preloadUrl).append(", opentype before = ").append(openType)
                    .append(", opentype after: "),
                resolveOpenType(openType),
                TAG
            )
        }
        val application = PAApplication.instance
        val finalOpenType = resolveOpenType(openType)
        val preloadList = arrayListOf(PreloadDataBean(preloadUrl, uniqueCode, finalOpenType))
        WebUtils.preload(application, MamlPreloadData(preloadList))
    }

    /**
     * Accumulates the dwell time per widget and only lets the event through on the first report,
     * on a new day, or when at least 2 hours passed since the last report.
     * Returns a success cursor when the event is held back, null when it should be reported.
     */
    private fun processShowDurationReport(uri: Uri, track: Bundle, type: String): Cursor? {
        // A missing or non-numeric dwell_time counts as 0, so such a report can still release time
        // that was pooled earlier.
        val dwellTime = uri.getQueryParameter("dwell_time")?.toLongOrNull() ?: 0L
        val localIds = uri.getQueryParameter("localId") ?: ""
        // The first comma-separated localId keys the record. Without one, a timestamp-based key is
        // made, so such reports never pool with earlier ones.
        val widgetId = (localIds.split(",").firstOrNull() as String?)?.takeIf { it.isNotEmpty() }
            ?: "unknown_widget_${System.currentTimeMillis()}"
        Logger2.debug(
            "WidgetShowDurationHelper",
            "\u5904\u7406\u5c0f\u90e8\u4ef6\u5c55\u793a\u65f6\u957f\uff0cwidgetId = $widgetId, dwellTime = $dwellTime"
        )

        // Records for all widgets live as one JSON object in a single preference string; an
        // unparsable value starts over from an empty object.
        val recordsJson = PrefHelpers.getString("widget_desktop_show_duration_map", "{}")
        val allRecords = try {
            JSONObject(recordsJson)
        } catch (e: Exception) {
            JSONObject()
        }
        val record = allRecords.optJSONObject(widgetId) ?: JSONObject()

        val currentTime = System.currentTimeMillis()
        val lastReportTime = record.optLong("last_report_time", 0L)
        // Example: a stored total of 30000 plus a dwell of 5000 gives 35000.
        val totalTime = record.optLong("total_time", 0L) + dwellTime
        // Compares calendar year and day of year in the default time zone. A first report has no
        // previous day.
        val isCrossDay = if (lastReportTime == 0L) {
            false
        } else {
            val current = Calendar.getInstance()
            current.timeInMillis = currentTime
            val last = Calendar.getInstance()
            last.timeInMillis = lastReportTime
            !(current.get(Calendar.YEAR) == last.get(Calendar.YEAR) &&
                current.get(Calendar.DAY_OF_YEAR) == last.get(Calendar.DAY_OF_YEAR))
        }
        val elapsed = currentTime - lastReportTime
        // 7200000 ms is 2 hours. Example: last report at 10:00 and now 11:30 on the same day gives
        // 5400000, so the time is held; at 12:05 it is 7500000, so the event is reported.
        val shouldReport = !(lastReportTime != 0L && elapsed < 7200000L && !isCrossDay)
        val reason = if (lastReportTime == 0L) {
            "\u9996\u6b21\u4e0a\u62a5"
        } else if (isCrossDay) {
            "\u8de8\u5929\u4e0a\u62a5"
        } else {
            "\u95f4\u9694\u8d85\u8fc72\u5c0f\u65f6"
        }

        if (shouldReport) {
            // This replaces any dwell_time string copied from params with the pooled total; the
            // total is then reset and the two-hour window restarts from now.
            track.putLong("dwell_time", totalTime)
            record.put("last_report_time", currentTime)
            record.put("total_time", 0L)
            allRecords.put(widgetId, record)
            PrefHelpers.putString("widget_desktop_show_duration_map", allRecords.toString())
            Logger2.debug(
                "WidgetShowDurationHelper",
                "\u6ee1\u8db3\u4e0a\u62a5\u6761\u4ef6($reason)\uff0c\u4e0a\u62a5 widget_desktop_show_duration \u4e8b\u4ef6\uff0c\u5c0f\u90e8\u4ef6ID: " +
                    "$widgetId\uff0c\u603b\u65f6\u957f: $totalTime ms"
            )
            return null
        }

        // last_report_time stays unchanged, so the window keeps counting from the last real
        // report.
        record.put("total_time", totalTime)
        allRecords.put(widgetId, record)
        PrefHelpers.putString("widget_desktop_show_duration_map", allRecords.toString())
        // Example: an elapsed time of 5400000 leaves (7200000 − 5400000) / 60000 = 30 minutes.
        val remainingMinutes = (7200000L - elapsed) / 60000
        Logger2.debug(
            "WidgetShowDurationHelper",
            "\u8ddd\u79bb\u4e0a\u6b21\u4e0a\u62a5\u4e0d\u8db32\u5c0f\u65f6\uff0c\u7d2f\u79ef widget_desktop_show_duration \u65f6\u957f: " +
                "$totalTime ms\uff0c\u5c0f\u90e8\u4ef6ID: $widgetId\uff0c\u8fd8\u9700\u7b49\u5f85 $remainingMinutes \u5206\u949f"
        )
        return MatrixCursor(arrayOf("result", "data"), 2).also {
            it.addRow(arrayOf("success", type))
        }
    }

    /**
     * Rows are tracked only for cards where isTtCard holds; a missing cache or an out-of-range
     * index returns without tracking.
     */
    private fun trackFootballRowClick(clickIndex: Int, oneLink: String?) {
        if (!FootballCardCache.isTtCard()) {
            return
        }
        val cardData = FootballCardCache.getCachedData() ?: return
        if (clickIndex < 0) {
            return
        }
        val rows = cardData.rows
        if (clickIndex >= rows.size) {
            return
        }
        val row: FootballRow = rows[clickIndex] as FootballRow
        // A link passed from the widget params wins over the row's stored oneLink.
        val link = if (oneLink.isNullOrEmpty()) row.oneLink else oneLink
        if (!link.isNullOrEmpty()) {
            if (Logger2.isDebug()) {
                try {
                    Logger2.debug("FootballCard-Tracking", "trackRowClick[$clickIndex]: GET onelink $link")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The link is sent as a one-item list through trackListAsync.
            AnalyticsTracker.trackListAsync(PAApplication.instance, mutableListOf(link), false)
        }
        // This is independent of the link step, so one click can trigger both the link tracking
        // and this post.
        if (!row.eventUrl.isNullOrEmpty() && !row.eventData.isNullOrEmpty()) {
            if (Logger2.isDebug()) {
                try {
                    Logger2.debug("FootballCard-Tracking", "trackRowClick[$clickIndex]: POST ${row.eventUrl}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AbstractTrackingDecoder.postTrackingEvent(row.eventUrl, row.eventData)
        }
    }
}
