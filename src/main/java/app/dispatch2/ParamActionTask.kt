/*
 * Runs one of many actions chosen by an integer code, all reading the same string param. Depending
 * on the code, param is a countdown text to match, an analytics event name or value, a cache key,
 * or a session key. Codes 2 to 14 log analytics events. Codes 2, 5, 6, 7, 9, 13 and 14 do nothing
 * while PrivacyConsent.needsPrivacyFlow() is true, while codes 3, 4, 8, 10, 11 and 12 log
 * regardless. Code 1 ends countdowns on placed widgets and 16 refreshes a cached version. Any
 * unlisted code, including 15 and negatives, stops and removes a monitoring session.
 */
package app.dispatch2

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import app.dependency.DorbeToManager
import app.monitor.MamlProcessMonitor
import app.monitor.MonitorSession
import app.util4.AppVersionCache
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 动作任务
 * @param param 传入数据。
 * @param actionCode Action码。
 */
class ParamActionTask(
    val param: String,
    val actionCode: Int
): Runnable {
    override fun run() {
        when (actionCode) {

            0 -> { Logger2.info("DisasterCatchComponent", "组件 $param 容灾修复完成") }
            1 -> {
                MethodRecorder.i(3539)
                val application = PAApplication.instance
                val appWidgetManager = AppWidgetManager.getInstance(application)
                val componentName = ComponentName(application, DorbeToWidgetProvider::class.java)

                // 获取该 Provider 下所有正在运行的 Widget ID
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

                // The early return still closes the 3539 recorder pair, matching the exit at the
                // end of the branch.
                if (appWidgetIds == null || appWidgetIds.isEmpty()) {
                    // 该 Provider 当前没有被用户放置在屏幕上
                    MethodRecorder.o(3539)
                    return
                }

                // 遍历所有正在显示的 Widget
                for (id in appWidgetIds) {
                    // Matches by exact equality with param and ends the countdown rather than
                    // starting it. Every placed widget with that text is ended; for example, two
                    // widgets both showing param both stop.
                    if (DorbeToManager.getCountdownText(id) == param) {
                        DorbeToManager.endCountdown(id)
                    }
                }
                MethodRecorder.o(3539)
            }

            2 -> {
                val value = param
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    // The same bundle is passed twice: once to receive from_name set to
                    // AnalyticsTracker.eventSource, and once as the parameters for the
                    // icon_tab_show event.
                    val logParams = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_icon_tab_type", value)
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(logParams, "from_name", AnalyticsTracker.eventSource, "icon_tab_show", logParams)
                }
            }
            3 -> {
                val logParams = Bundle()
                logParams.putString("picker_channel", param)
                // The experiment id is read with "none" passed as the default value.
                logParams.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_all_package_exp_id", "none"))
                AnalyticsTracker.getInstance().logEvent(logParams, "picker_allapp_click")
            }
            4 -> {
                val eventParams = Bundle()
                // Not gated by the privacy flow, unlike codes 2 and 5.
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(eventParams, "option", param, "system_popup_click", eventParams)
            }
            5 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val logParams = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("name_second", "step_second")
                    logParams.putString("from_name", param)
                    AnalyticsTracker.getInstance().logEvent(logParams, "second_click")
                    TrackReporter.trackItemClickCommon()
                }
            }
            6 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    // Here param is the event name itself, logged with no parameter bundle.
                    AnalyticsTracker.getInstance().logEvent(null, param)
                }
            }
            7 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val logParams = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("popup_name", "add")
                    logParams.putString("click_button", param)
                    // Adds the picker group id and the picker_group_exp_id value next to the
                    // clicked button.
                    logParams.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
                    logParams.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id", "none"))
                    AnalyticsTracker.getInstance().logEvent(logParams, "icon_popup_click")
                    TrackReporter.trackItemClickCommon()
                }
            }
            8 -> {
                val eventParams = Bundle()
                // Codes 8 and 10 share the element_position key and differ only in the event name:
                // element_show versus element_click.
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(eventParams, "element_position", param, "element_show", eventParams)
            }
            9 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val eventParams = Bundle()
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(eventParams, "android_widget_position", param,
                        "android_widget_show", eventParams)
                }
            }
            10 -> {
                val eventParams = Bundle()
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(eventParams, "element_position", param, "element_click", eventParams)
            }
            11 -> {
                val eventParams = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("press_popup_channel", "ixbeno")
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(eventParams, "widget_name", param, "press_popup_show", eventParams)
            }
            12 -> {
                val eventParams = Bundle()
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(eventParams, "no_more", param, "edit_guide_button_click", eventParams)
            }
            13 -> {
                MethodRecorder.i(3900)
                // While the privacy flow is needed, only the 3900 recorder pair is closed and
                // nothing is logged or tracked.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(3900)
                } else {
                    val logParams = Bundle()
                    logParams.putString("widget_cover", param)
                    AnalyticsTracker.getInstance().logEvent(logParams, "btn_click")
                    TrackReporter.trackItemClickCommon()
                    MethodRecorder.o(3900)
                }
            }
            14 -> {
                MethodRecorder.i(3902)
                // Same gating as code 13. The cover id here is logged under element_click, the
                // event name code 10 also uses.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(3902)
                } else {
                    val logParams = Bundle()
                    logParams.putString("cover_id", param)
                    AnalyticsTracker.getInstance().logEvent(logParams, "element_click")
                    TrackReporter.trackItemClickCommon()
                    MethodRecorder.o(3902)
                }
            }
            16 -> {
                MethodRecorder.i(5250)
                val versionCache = AppVersionCache.versionCache
                // Only keys already in versionCache are refreshed, so a param not in the cache is
                // ignored rather than added. The new value comes from AppUtils.getVersionCode with
                // param as its argument.
                if (versionCache.containsKey(param)) {
                    versionCache[param] = AppUtils.getVersionCode(PAApplication.instance, param)
                    Logger2.info("AppVersionWatcher", "$param version changed -> ${versionCache[param]}")
                }
                MethodRecorder.o(5250)
            }
            else -> {
                MethodRecorder.i(2140)
                val sessions = MamlProcessMonitor.sessions
                // A missing key gives null and only closes the recorder pair. The nullable cast
                // throws ClassCastException if the stored value is some other type.
                val session = sessions[param] as MonitorSession?
                if (session == null) {
                    MethodRecorder.o(2140)
                } else {
                    // The session is removed from the map before isMonitoring is cleared. A second
                    // run with the same param then finds nothing and returns.
                    sessions.remove(param)
                    MethodRecorder.i(2142)
                    session.isMonitoring = false
                    MethodRecorder.o(2142)
                    Logger2.debug("MaMlProcessMonitor", "monitor_app_startup stopMonitor")
                    MethodRecorder.o(2140)
                }
            }
        }
    }
}
