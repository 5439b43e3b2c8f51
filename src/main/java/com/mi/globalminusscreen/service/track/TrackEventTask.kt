/*
 * Runs one analytics or score-cache action, chosen by an integer type, using two nullable strings
 * whose meaning depends on that type. Types 0 and 2 through 7 put the first string into a Bundle
 * and pass the second string, a key and an event name to LogAndPrefShortcuts.putStringAndLogEvent.
 * Types 1 and 8 fill a Bundle themselves and log it through AnalyticsTracker. Any other type
 * writes a score into SearchScoreCalculator.scoreCache for the source named by the second string.
 * Constructing the task does nothing; all of the work happens in run().
 */
package com.mi.globalminusscreen.service.track

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import android.os.Bundle
import android.text.TextUtils
import androidx.camera.core.impl.utils.executor.cachedString
import androidx.camera.core.impl.utils.executor.defaultPeriod
import androidx.camera.core.impl.utils.executor.getClickSource
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import app.sort.score.SearchScoreCalculator
import app.utils.CommonUtils

/**
 * Every value outside 0..8, including a negative one, falls through to the score branch in else.
 */
class TrackEventTask(@JvmField val firstArg: String?, @JvmField val secondArg: String?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Types 0 and 2 differ only in the event name, popup_show or popup_click, and both
                // tag the popup as rate_popup.
                val params = LogAndPrefShortcuts.bundleOf("popup_name", "rate_popup")
                params.putString("popup_position", firstArg)
                LogAndPrefShortcuts.putStringAndLogEvent(params, "popup_trigger", secondArg, "popup_show", params)
            }
            1 -> {
                var widgetName = firstArg
                val bundle = Bundle()
                // TextUtils.isEmpty is true for both null and "", so either one becomes unKnown
                // and the event always carries both values.
                if (TextUtils.isEmpty(firstArg)) {
                    widgetName = "unKnown"
                }
                bundle.putString("widget_name", widgetName)
                if (TextUtils.isEmpty(secondArg)) {
                    bundle.putString("maml_super_download_fail_message", "unKnown")
                } else {
                    bundle.putString("maml_super_download_fail_message", secondArg)
                }
                // The network type is read when run() executes, not when the task is created.
                bundle.putString("network_type", CommonUtils.getNetworkType(PAApplication.instance))
                AnalyticsTracker.getInstance().logEvent(bundle, "maml_super_download_fail")
            }
            2 -> {
                val params = LogAndPrefShortcuts.bundleOf("popup_name", "rate_popup")
                params.putString("popup_position", firstArg)
                LogAndPrefShortcuts.putStringAndLogEvent(params, "popup_trigger", secondArg, "popup_click", params)
            }
            3 -> {
                val params = Bundle()
                params.putString("native_style", firstArg)
                LogAndPrefShortcuts.putStringAndLogEvent(params, "native_price", secondArg, "imp_style", params)
            }
            4 -> {
                val params = Bundle()
                params.putString("target_path", firstArg)
                LogAndPrefShortcuts.putStringAndLogEvent(params, "trigger_rate", secondArg, "user_whither", params)
            }
            5 -> {
                val params = Bundle()
                params.putString("push_style", firstArg)
                LogAndPrefShortcuts.putStringAndLogEvent(params, "push_setting", secondArg, "notification_show", params)
            }
            6 -> {
                val params = Bundle()
                params.putString("no_more", firstArg)
                LogAndPrefShortcuts.putStringAndLogEvent(params, "option", secondArg, "precise_popup_click", params)
            }
            7 -> {
                val params = Bundle()
                params.putString("widget_name", firstArg)
                LogAndPrefShortcuts.putStringAndLogEvent(params, "widget_position", secondArg, "edit_guide_show", params)
            }
            8 -> {
                // MethodRecorder.o runs on both branches, so every i call is matched by an o call
                // with the same id.
                MethodRecorder.i(1978)
                // The event is sent only once no privacy flow is pending, and the item click is
                // counted only then.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(1978)
                } else {
                    // from_name and data_type come from shared values that are read when the task
                    // runs.
                    val bundle = LogAndPrefShortcuts.bundleOf("name_second", "screen_time")
                    bundle.putString("from_name", getClickSource(cachedString))
                    bundle.putString("data_type", defaultPeriod)
                    bundle.putString("click_module", firstArg)
                    bundle.putString("click_detail", secondArg)
                    AnalyticsTracker.getInstance().logEvent(bundle, "second_item_click")
                    // The common item-click count is made only after second_item_click has been
                    // logged.
                    TrackReporter.trackItemClickCommon()
                    MethodRecorder.o(1978)
                }
            }
            else -> {
                // Stores the class score of a source; a score already at Double.MAX_VALUE is kept
                if (!TextUtils.isEmpty(firstArg)) {
                    // For example, with firstArg "12.5" and secondArg "news", the cache has no
                    // entry for news, so 12.5 is stored; if news already held Double.MAX_VALUE,
                    // that value would stay.
                    var calcClassScore = SearchScoreCalculator.scoreCache.get(secondArg)
                    if (calcClassScore != null && calcClassScore.toDouble() == Double.MAX_VALUE) {
                        app.util4.Logger2.debug("CalcScore", "source: $secondArg, calcClassScore: ${Double.MAX_VALUE}")
                    } else {
                        calcClassScore = firstArg!!.toDouble()
                        // If secondArg is null, !! throws NullPointerException before anything is
                        // stored.
                        SearchScoreCalculator.scoreCache[secondArg!!] = calcClassScore
                        app.util4.Logger2.debug("CalcScore", "source: $secondArg, calcClassScore: $firstArg")
                    }
                } else {
                    // An empty or null firstArg stores -200.0 and replaces any existing value,
                    // even Double.MAX_VALUE, so the MAX_VALUE guard applies only when a score
                    // string is given.
                    SearchScoreCalculator.scoreCache[secondArg!!] = -200.0
                }
            }
        }
    }
}
