/*
 * Sends one analytics event chosen by eventType, using value and source as its two payload
 * strings, whose bundle keys differ per type. Most branches fill a Bundle and hand it either to
 * AnalyticsTracker.logEvent or to LogAndPrefShortcuts.putStringAndLogEvent. Type 20 is different:
 * it only writes a score into SearchScoreCalculator.scoreCache. Click types 9, 7, 19 and the
 * fallback call TrackReporter.trackItemClickCommon() after logging, and only when their privacy
 * gate lets the event through. Every eventType from 0 to 20 has its own branch; any other value
 * reports a second_item_click.
 */
package com.mi.globalminusscreen.service.track

import android.os.Bundle
import android.text.TextUtils
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.sort.score.SearchScoreCalculator
import app.utils.CommonUtils

class TrackReportTask(
    val value: String?,
    val source: String?,
    val eventType: Int
) : Runnable {

    /**
     * Most branches send nothing while PrivacyConsent.needsPrivacyFlow() is true. Branches 18,
     * 20, 6, 10, 5, 14, 11, 15, 16 and 17 do not check that flag.
     */
    override fun run() {
        when (eventType) {
            1 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val bundleSecond = Bundle()
                    bundleSecond.putString("name_second", value)
                    // The same bundle is passed twice, together with a key, the source and the
                    // event name; most later branches repeat this call shape with a different key
                    // and event name.
                    LogAndPrefShortcuts.putStringAndLogEvent(
                        bundleSecond,
                        "from_name",
                        source,
                        "second_show",
                        bundleSecond
                    )
                }
            }
            18 -> {
                MethodRecorder.i(4394)
                val bundle = Bundle()
                MethodRecorder.i(4390)
                bundle.putString(
                    "widget_name",
                    if (TextUtils.isEmpty(value)) "unKnown" else value
                )
                bundle.putString(
                    "network_type",
                    CommonUtils.getNetworkType(PAApplication.instance)
                )
                bundle.putString("download_from", source)
                MethodRecorder.o(4390)

                // This type sends through AnalyticsTracker directly rather than through the
                // LogAndPrefShortcuts call used elsewhere.
                AnalyticsTracker.getInstance()
                    .logEvent(bundle, "maml_super_download_start")
                // The bundle is turned into JSON only when debug logging is on, and any Exception
                // from that is printed without affecting the event, which has already been sent.
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug(
                            "DownloadTrack",
                            "maml_super_download_start : " + com.bumptech.glide.BaseRequestCallback.bundleToJson(bundle)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(4394)
            }

            // 记录各来源的分类得分
            20 -> {
                // An empty value stores -200.0 for the source whatever its earlier score was; for
                // example source "app" with value "" leaves scoreCache["app"] = -200.0.
                if (TextUtils.isEmpty(value)) {
                    SearchScoreCalculator.scoreCache[source!!] = -200.0
                } else {
                    // A source whose cached score is Double.MAX_VALUE keeps it, and only the log
                    // line runs. A source with no entry reads as null, which is not equal to
                    // MAX_VALUE, so its first score is stored; for example value "3.5" stores 3.5.
                    if (Double.MAX_VALUE != SearchScoreCalculator.scoreCache[source]) {
                        SearchScoreCalculator.scoreCache[source!!] = value!!.toDouble()

                        Logger2.d(
                            "CalcScore",
                            "source: " + source + ", calcClassScore: " + value
                        )
                    } else {
                        // The logged number is the printed form of Double.MAX_VALUE, matching the
                        // cached score that was kept.
                        Logger2.d(
                            "CalcScore",
                            "source: " + source + ", calcClassScore: 1.7976931348623157E308"
                        )
                    }
                }
            }

            3 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val bundle = Bundle()
                    bundle.putString(
                        "widget_position",
                        value
                    )
                    // value goes in as widget_position, and source is passed with the package_name
                    // key.
                    LogAndPrefShortcuts.putStringAndLogEvent(
                        bundle,
                        "package_name",
                        source,
                        "third_party_widget_entry_show",
                        bundle
                    )
                }
            }

            9 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val bundle = Bundle().apply {
                        // 设置 widget_position 的字符串值
                        putString("widget_position", value)
                        // 设置 package_name 的字符串值
                        putString("package_name", source)
                    }
                    // 记录第三方小部件入口点击事件
                    AnalyticsTracker.getInstance()
                        .logEvent(bundle, "third_party_widget_entry_click")
                    // The common click tracking runs only after the event has been logged, and
                    // only inside the privacy gate.
                    TrackReporter.trackItemClickCommon()
                }
            }

            7 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val bundleHomeCloseCardClick: Bundle = LogAndPrefShortcuts.bundleOf("name_second", "clean_second")
                    bundleHomeCloseCardClick.putString("click_module", value)
                    bundleHomeCloseCardClick.putString(
                        "from_name",
                        source
                    )
                    AnalyticsTracker.getInstance().logEvent(
                        bundleHomeCloseCardClick,
                        "second_click"
                    )
                    TrackReporter.trackItemClickCommon()
                }
            }

            4 -> if (!PrivacyConsent.needsPrivacyFlow()) {
                // Types 4, 13, 8 and 0 share this shape and differ only in event name; an empty or
                // null package name in value sends nothing at all.
                if (!TextUtils.isEmpty(value)) {
                    val bundle: Bundle = LogAndPrefShortcuts.bundleOf(
                        "package_name",
                        value
                    )
                    LogAndPrefShortcuts.putStringAndLogEvent(
                        bundle,
                        "package_installed",
                        source,
                        "third_party_banner_show",
                        bundle
                    )
                }
            }

            13 -> if (!PrivacyConsent.needsPrivacyFlow()) {
                if (!TextUtils.isEmpty(value)) {
                    val bundle: Bundle = LogAndPrefShortcuts.bundleOf(
                        "package_name",
                        value
                    )
                    LogAndPrefShortcuts.putStringAndLogEvent(
                        bundle,
                        "package_installed",
                        source,
                        "third_party_banner_click",
                        bundle
                    )
                }
            }

            // TP centerCard SHOW
            8 -> if (!PrivacyConsent.needsPrivacyFlow()) {
                if (!TextUtils.isEmpty(value)) {
                    val bundle: Bundle = LogAndPrefShortcuts.bundleOf(
                        "package_name",
                        value
                    )
                    LogAndPrefShortcuts.putStringAndLogEvent(
                        bundle,
                        "package_installed",
                        source,
                        "third_party_widget_center_show",
                        bundle
                    )
                }
            }

            // TP centerCard CLICK
            0 -> if (!PrivacyConsent.needsPrivacyFlow()) {
                if (!TextUtils.isEmpty(value)) {
                    val bundle: Bundle = LogAndPrefShortcuts.bundleOf(
                        "package_name",
                        value
                    )
                    LogAndPrefShortcuts.putStringAndLogEvent(
                        bundle,
                        "package_installed",
                        source,
                        "third_party_widget_center_click",
                        bundle
                    )
                }
            }

            // RATE popup SHOW
            6 -> {
                // Types 6 and 10 differ only in event name, popup_show or popup_click, and neither
                // checks the privacy flag.
                val bundle: Bundle =
                    LogAndPrefShortcuts.bundleOf("popup_name", "rate_popup")
                bundle.putString("popup_position", value)
                LogAndPrefShortcuts.putStringAndLogEvent(
                    bundle,
                    "popup_trigger",
                    source,
                    "popup_show",
                    bundle
                )
            }

            // RATE popup CLICK
            10 -> {
                val bundle: Bundle =
                    LogAndPrefShortcuts.bundleOf("popup_name", "rate_popup")
                bundle.putString("popup_position", value)
                LogAndPrefShortcuts.putStringAndLogEvent(
                    bundle,
                    "popup_trigger",
                    source,
                    "popup_click",
                    bundle
                )
            }

            // icon tab click
            12 -> {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val bundle: Bundle =
                        LogAndPrefShortcuts.bundleOf("widget_icon_tab_type", value, "widget_icon_tab_name", source)
                    // Here source is the tab name inside the bundle, while the from_name value
                    // comes from AnalyticsTracker.eventSource rather than from the source
                    // argument.
                    LogAndPrefShortcuts.putStringAndLogEvent(
                        bundle,
                        "from_name",
                        AnalyticsTracker.eventSource,
                        "icon_tab_click",
                        bundle
                    )
                }
            }

            // press popup click
            5 -> {
                val bundle = Bundle()
                bundle.putString("press_popup_detail", value)
                // The channel is fixed, so only the detail (value) and widget name (source) vary
                // between press_popup_click events.
                bundle.putString("press_popup_channel", "ixbeno")
                LogAndPrefShortcuts.putStringAndLogEvent(
                    bundle,
                    "widget_name",
                    source,
                    "press_popup_click",
                    bundle
                )
            }

            // user whither
            14 -> {
                var bundle = Bundle()
                bundle.putString("target_path", value)
                LogAndPrefShortcuts.putStringAndLogEvent(
                    bundle,
                    "trigger_rate",
                    source,
                    "user_whither",
                    bundle
                )
            }

            // native style impression
            11 -> {
                var bundled = Bundle()
                bundled.putString("native_style", value)
                LogAndPrefShortcuts.putStringAndLogEvent(
                    bundled, "native_price", source,
                    "imp_style", bundled
                )
            }

            // picker item click
            2 -> if (!PrivacyConsent.needsPrivacyFlow()) {
                // The group id and experiment id are read when the event is sent, with "none" as
                // the fallback for exp_id.
                val bundlePicker: Bundle = Bundle()
                bundlePicker.putString(
                    "picker_user_test_type",
                    PickerDataManager.getPickerGroupId()
                )
                bundlePicker.putString(
                    "exp_id",
                    com.bumptech.glide.PrefHelpers.getString(
                        "picker_group_exp_id",
                        "none"
                    )
                )
                // click_detail and picker_tab are left out when value or source is empty, rather
                // than sent blank, and the event is still logged.
                if (!TextUtils.isEmpty(value)) {
                    bundlePicker.putString("click_detail", value)
                }
                if (!TextUtils.isEmpty(source)) {
                    bundlePicker.putString("picker_tab", source)
                }
                AnalyticsTracker.getInstance()
                    .logEvent(bundlePicker, "picker_item_click")
            }

            // push通知展示
            15 -> {
                val push = Bundle()
                push.putString("push_style", value)
                LogAndPrefShortcuts.putStringAndLogEvent(
                    push,
                    "push_setting",
                    source,
                    "notification_show",
                    push
                )
            }

            // precise popup click
            16 -> {
                val noMore = Bundle()
                noMore.putString("no_more", value)
                LogAndPrefShortcuts.putStringAndLogEvent(
                    noMore,
                    "option",
                    source,
                    "precise_popup_click",
                    noMore
                )
            }

            // 编辑引导展示
            17 -> {
                val guide = Bundle()
                guide.putString("widget_name", value)
                LogAndPrefShortcuts.putStringAndLogEvent(
                    guide,
                    "widget_position",
                    source,
                    "edit_guide_show",
                    guide
                )
            }

            // sticker click
            19 -> {
                MethodRecorder.i(3899)
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    // value becomes click_module and source becomes click_detail, the reverse of
                    // the key order that type 9 uses for its pair.
                    val bRipple: Bundle = LogAndPrefShortcuts.bundleOf("name_second", "sticker")
                    bRipple.putString("click_module", value)
                    bRipple.putString("click_detail", source)
                    AnalyticsTracker.getInstance().logEvent(
                        bRipple,
                        "second_click"
                    )
                    TrackReporter.trackItemClickCommon()
                }
                MethodRecorder.o(3899)
            }

            else -> {
                MethodRecorder.i(2240)
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    // Every eventType without its own branch, for example 21 or -1, lands here.
                    // from_name and data_type are read from the executor helpers at send time, and
                    // the value and source arguments fill click_module and click_detail.
                    val exposeData: Bundle = LogAndPrefShortcuts.bundleOf("name_second", "screen_time")
                    exposeData.putString(
                        "from_name",
                        androidx.camera.core.impl.utils.executor.getClickSource(
                            androidx.camera.core.impl.utils.executor.cachedString
                        )
                    )
                    exposeData.putString(
                        "data_type",
                        androidx.camera.core.impl.utils.executor.defaultPeriod
                    )
                    exposeData.putString("click_module", value)
                    exposeData.putString("click_detail", source)
                    AnalyticsTracker.getInstance().logEvent(
                        exposeData,
                        "second_item_click"
                    )
                    TrackReporter.trackItemClickCommon()
                }
                MethodRecorder.o(2240)
            }
        }
    }
}
