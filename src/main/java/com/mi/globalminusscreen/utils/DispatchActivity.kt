/*
 * Takes a click Intent from a widget, notification, push or link, opens the matching screen, and
 * reports timing and outcome events around that routing. onCreate stores a dispatch_start uptime
 * in WidgetClickTracker.pendingEvents and calls dispatchPages. It then removes that entry to
 * compute elapsed times for the dispatch_end report and finishes itself. dispatchPages routes
 * widget_assistant links by path only after privacy and location-permission gates pass, and opens
 * plain http/https links through WebUtils. The dispatched field, set inside dispatchPages, tells
 * onCreate whether the returned status string counts as success or failure. Launches go through
 * dispatchToMain, helper utilities, or the overridden startActivity, which swallows launch errors.
 */
package com.mi.globalminusscreen.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import app.dependency.DependencyFactory
import app.ads.Strings
import com.bumptech.glide.SharedStatics
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.gdpr.PrivacyActivity
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.permission.LocationPermissionRequestActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.service.newsfeed.newsflow.ContentCenterActivity
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.DauActivityTracker
import com.mi.globalminusscreen.service.track.lcp.LCPToDispatchUtil
import com.mi.globalminusscreen.service.track.webview.WidgetClickTracker
import com.mi.globalminusscreen.ui.BaseActivity
import com.mi.globalminusscreen.utiltools.util.AnalysisUtils
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.BrowserSdkUtils
import com.mi.globalminusscreen.web.WebUtils
import com.dalrero.customtabs.LaunchUrlDispatcher
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.common3.CommonUtils
import app.service.ItemClickHandler
import app.util4.HttpInspector
import app.util4.Logger2
import java.util.Locale
import java.util.UUID

/**
 * Dispatch widget's `click` event.
 */
class DispatchActivity : BaseActivity() {
    /**
     * Starts false and is set true by dispatchPages only after a widget_assistant link clears the
     * privacy and permission gates; the unknown-path branch resets it to false. onCreate reads it
     * after dispatchPages returns to file the returned string under success_msg or fail_msg.
     */
    @JvmField
    var dispatched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/utils/DispatchActivity", "onCreate")
        MethodRecorder.i(15847)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/utils/DispatchActivity", "onCreate")
        super.onCreate(savedInstanceState)
        Logger2.info(TAG, "onCreate")

        // Start dispatch
        val startBundle = DebugLog.newBundle(4365)
        // Uptime is monotonic, so the durations below are unaffected by wall-clock changes.
        // Storing the value under dispatch_start lets onCreate compute duration_time once
        // dispatchPages returns.
        val startTime = SystemClock.uptimeMillis()
        WidgetClickTracker.startTime = startTime
        WidgetClickTracker.pendingEvents["dispatch_start"] = startTime
        WidgetClickTracker.report(startBundle, "dispatch_start")
        MethodRecorder.o(4365)
        val message = dispatchPages(intent)
        // End dispatch
        val endBundle = DebugLog.newBundle(4366)
        // Early exits leave dispatched false, so NEED_PRIVACY and NEED_PERMISSION are reported as
        // fail_msg even though an activity was started for them.
        if (dispatched) {
            endBundle.putString("success_msg", message)
        } else {
            endBundle.putString("fail_msg", message)
        }
        endBundle.putBoolean("is_success", dispatched)
        // A zero start time is treated as unset, and total_time is then left out of the report.
        if (WidgetClickTracker.startTime != 0L) {
            endBundle.putLong("total_time", SystemClock.uptimeMillis() - WidgetClickTracker.startTime)
        }
        // remove rather than get, so the entry does not carry over to a later click; if no entry
        // exists, duration_time is omitted.
        val dispatchStart = WidgetClickTracker.pendingEvents.remove("dispatch_start")
        if (dispatchStart != null) {
            endBundle.putLong("duration_time", SystemClock.uptimeMillis() - dispatchStart)
        }
        WidgetClickTracker.report(endBundle, "dispatch_end")
        MethodRecorder.o(4366)

        // Runs on every path once routing ends, so this activity never shows UI of its own;
        // whatever it launched stays open.
        finish()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/utils/DispatchActivity", "onCreate")
        MethodRecorder.o(15847)
    }

    /**
     * Catching Throwable turns a missing or refusing target into a logged error instead of a
     * crash. Every direct startActivity call in this class, including those in dispatchToMain,
     * passes through here.
     */
    override fun startActivity(intent: Intent) {
        MethodRecorder.i(15855)
        try {
            super.startActivity(intent)
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "startActivity failed.", e)
        }
        MethodRecorder.o(15855)
    }

    /**
     * Dispatch user to different pages according to the got intent.
     *
     * @param intent the got intent
     * @return the message that describes the dispatch result
     */
    private fun dispatchPages(intent: Intent?): String? {
        MethodRecorder.i(15848)
        if (intent == null) {
            Logger2.debug(TAG, "dispatchPages: intent is null")
            MethodRecorder.o(15848)
            return NULL_INTENT
        }
        MethodRecorder.i(15851)
        // A from_name extra becomes the event source only if DauActivityTracker.validSourceList
        // contains it. The search-action tagging applies only when the Intent carries no extras at
        // all.
        if (intent.extras != null) {
            val fromName = intent.extras!!.getString("from_name")
            if (fromName != null && DauActivityTracker.validSourceList.contains(fromName)) {
                AnalyticsTracker.setEventSource(fromName)
            }
        } else if ("com.android.miui.search" == intent.action) {
            intent.putExtra("from_name", "from_search")
            AnalyticsTracker.setEventSource("from_search")
        }
        MethodRecorder.o(15851)

        val uri = intent.data
        if (uri == null) {
            Logger2.debug(TAG, "dispatchPages: uri data is null")
            MethodRecorder.o(15848)
            return NULL_DATA
        }
        Logger2.debug(TAG, "Full URI: $uri")
        Logger2.debug(TAG, "URI Query Parameters: " + uri.query)

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "[dispatch] $uri")
            app.util7.AppUtils.dumpIntentExtras(intent, TAG)
        }
        val scheme = intent.scheme
        // data starts as the URI path, such as "/icon". For maml links it is replaced below by the
        // bare first segment, without a slash.
        var data = uri.path
        val host = uri.host
        if (TextUtils.equals(scheme, "widget_assistant") && TextUtils.equals(host, "com.mi.globalminusscreen")) {
            var intentPath = ""
            var maml_style: String? = ""
            if (uri.pathSegments != null && uri.pathSegments.size > 1 &&
                    TextUtils.equals("maml", uri.pathSegments[0])) {
                data = uri.pathSegments[0]
                intentPath = uri.pathSegments[1]
                MethodRecorder.i(15852)
                // A failed lookup falls back to an empty style, which selects the default widget
                // names in the maml branches below.
                maml_style = try {
                    uri.getQueryParameter("maml_style")
                } catch (e: Exception) {
                    ""
                }
                MethodRecorder.o(15852)
            }

            // A null or empty path stops here, before any gate or routing, and leaves dispatched
            // false.
            if (TextUtils.isEmpty(data)) {
                MethodRecorder.o(15848)
                return EMPTY_PATH
            }
            // Privacy agreement check
            MethodRecorder.i(15850)
            // Paths exempt from the consent gate are /icon, /push, /picker_home and
            // /picker_detail, plus /page/news when from is launcher and target is content. Any
            // other path, including /notification and every maml link, requires consent first.
            val needAgreeCheck = !TextUtils.equals(data, "/icon") && !TextUtils.equals(data, "/push") && run {
                !(TextUtils.equals(data, "/page/news") && TextUtils.equals(intent.getStringExtra("from"), "launcher") &&
                        TextUtils.equals(intent.getStringExtra("target"), "content")) &&
                        !TextUtils.equals(data, "/picker_home") && !TextUtils.equals(data, "/picker_detail")
            }
            MethodRecorder.o(15850)

            if (needAgreeCheck && PrivacyConsent.needsPrivacyFlow()) {
                Logger2.info(TAG, "$data need agree privacy first!")
                // The original Intent goes to PrivacyActivity, and nothing is routed in this call.
                PrivacyActivity.start(this, intent)
                MethodRecorder.o(15848)
                return NEED_PRIVACY
            }

            // Location permission check
            val needLocationPermission = java.lang.Boolean.parseBoolean(uri.getQueryParameter("needLocationPermission"))
            // parseBoolean accepts only "true" (in any case), so a missing parameter counts as
            // false. The permission screen opens only when the shared pending flag is set and no
            // privacy flow is required.
            if (needLocationPermission && SharedStatics.locationPermissionPending && !PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.i(5744)
                val permissionIntent = Intent(this, LocationPermissionRequestActivity::class.java)
                // The untouched click Intent travels as extra_origin_intent.
                permissionIntent.putExtra("extra_origin_intent", intent)
                // NEW_TASK with CLEAR_TOP reuses an existing permission screen in the stack
                // instead of stacking another copy.
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                AppUtils.startActivitySafely(this, permissionIntent)
                MethodRecorder.o(5744)
                MethodRecorder.o(15848)
                return NEED_PERMISSION
            }

            // Set before the when, so every branch except the last counts as success. This
            // includes branches that end up launching nothing, such as an unknown maml sub-path or
            // a blocked web url.
            dispatched = true

            when (data) {
                "/icon" -> {
                    intent.setClass(this, MainActivity::class.java)
                    // The lowercase sessionfrom parameter is read first; camel-case sessionFrom is
                    // used only when that one is missing or empty.
                    var sessionFrom = uri.getQueryParameter("sessionfrom")
                    if (TextUtils.isEmpty(sessionFrom)) {
                        sessionFrom = uri.getQueryParameter("sessionFrom")
                    }
                    if (TextUtils.equals(sessionFrom, "browser")) {
                        intent.putExtra("from_name", "from_mibrowser")
                        AnalyticsTracker.setEventSource("from_mibrowser")
                    } else if (!TextUtils.isEmpty(sessionFrom) && sessionFrom!!.startsWith("track_source_")) {
                        val source = sessionFrom.replace("track_source_", "")
                        intent.putExtra("from_name", source)
                        intent.putExtra("start_by_deeplink", true)
                        DauActivityTracker.openSource = source
                        AnalyticsTracker.setEventSource(source)
                    }
                    dispatchToMain(intent)
                }
                "/push" -> {
                    intent.setClass(this, MainActivity::class.java)
                    intent.putExtra("from_name", "from_push")
                    AnalyticsTracker.setEventSource("from_push")
                    dispatchToMain(intent)
                }
                "/notification" -> {
                    intent.setClass(this, MainActivity::class.java)
                    intent.putExtra("from_name", "from_notification")
                    AnalyticsTracker.setEventSource("from_notification")
                    dispatchToMain(intent)
                }
                "/weather_push" -> {
                    intent.setClass(this, MainActivity::class.java)
                    intent.putExtra("from_name", "from_weather_push")
                    AnalyticsTracker.setEventSource("from_weather_push")
                    dispatchToMain(intent)
                }

                "/page/news" -> {
                    // Only the launcher+content combination goes to ContentCenterActivity with the
                    // from_b1 source; any other /page/news Intent takes the NewsActivity branch.
                    if (TextUtils.equals(intent.getStringExtra("from"), "launcher") &&
                            TextUtils.equals(intent.getStringExtra("target"), "content")) {
                        intent.setClass(this, ContentCenterActivity::class.java)
                        intent.putExtra("from_name", "from_b1")
                        AnalyticsTracker.setEventSource("from_b1")
                    } else {
                        intent.setClass(this, NewsActivity::class.java)
                        if (Logger2.isDebugEnabled()) {
                            throw LogAndPrefShortcuts.illegalArgument(15848, "shouldn't have this case")
                        } else {
                            Logger2.warn(TAG, "shouldn't have this case")
                        }
                    }
                    startActivity(intent)
                }

                "/web_url" -> {
                    // This timer is separate from dispatch_start, so the web reports measure only
                    // the time spent on url handling.
                    val webStartBundle = DebugLog.newBundle(4367)
                    WidgetClickTracker.pendingEvents["dispatch_web_start"] = SystemClock.uptimeMillis()
                    WidgetClickTracker.report(webStartBundle, "dispatch_web_start")
                    MethodRecorder.o(4367)

                    // Count the click for the gadget of the widget's local id
                    val localId = uri.getQueryParameter("localId")
                    // LCPToDispatchUtil.toggleAction is called only when both the localId
                    // parameter and the gadget id that MamlWidgetCompat maps it to are non-empty.
                    if (!TextUtils.isEmpty(localId)) {
                        val gadgetId = MamlWidgetCompat.getGadgetId(localId)
                        if (!TextUtils.isEmpty(gadgetId)) {
                            LCPToDispatchUtil.toggleAction(gadgetId,
                                { androidx.room.coroutines.MultiFunction0(gadgetId, 15)() }, { DependencyFactory(11)() })
                        }
                    }

                    val originalUrl = uri.getQueryParameter("url")
                    Logger2.debug(TAG, "Original URL: $originalUrl")
                    Logger2.debug(TAG, "URL Query Parameters: " + uri.query)
                    val urlWidgetName = uri.getQueryParameter("intent_widget_name")
                    // A missing or empty intent_widget_name becomes "none"; this name is used only
                    // for the dispatch_web_intent report.
                    val defaultWidgetName = if (urlWidgetName != null &&
                        urlWidgetName.isNotEmpty()) urlWidgetName else "none"

                    // These defaults reach the reports unchanged when the url parameter is absent
                    // or uses the intent scheme. In those cases isIntent stays true and the open
                    // type stays empty.
                    var isBadUrl = false
                    var isIntent = true
                    var urlWidgetNameFlag: String? = "none" // widget_name in url
                    var mFinalOpenType = ""

                    if (!TextUtils.isEmpty(originalUrl)) {
                        MethodRecorder.i(704)
                        // Urls with the "intent" scheme are not opened
                        val isSafeUrl = if (TextUtils.isEmpty(originalUrl)) {
                            true
                        } else if (TextUtils.equals(Uri.parse(originalUrl).scheme, "intent")) {
                            Logger2.debug("URLUtils", "url not safe, scheme is intent")
                            false
                        } else {
                            true
                        }
                        MethodRecorder.o(704)
                        if (isSafeUrl) {
                            // widget_name is read from inside the target url, not from the click
                            // URI. A non-empty value is also stored in WebUtils.mOpenMaMlId.
                            urlWidgetNameFlag = Uri.parse(originalUrl).getQueryParameter("widget_name")
                            Logger2.debug(TAG, "urlWidgetName: $urlWidgetNameFlag")
                            if (!TextUtils.isEmpty(urlWidgetNameFlag)) {
                                WebUtils.mOpenMaMlId = urlWidgetNameFlag!!
                            } else {
                                urlWidgetNameFlag = "none"
                            }

                            val openType = uri.getQueryParameter("open_type")
                            // Fill in the trace id and open type placeholders of the url
                            MethodRecorder.i(14304)
                            val traceId = UUID.randomUUID().toString().replace("-", "")
                            val tracedUrl = originalUrl!!.replace("{traceId}", traceId)
                            val finalUrl = if (!TextUtils.isEmpty(openType) && !TextUtils.equals("{open_type}", openType)) {
                                tracedUrl.replace("{open_type}", openType!!)
                            } else {
                                tracedUrl.replace("{open_type}", "webview")
                            }
                            val pair = Pair(finalUrl, traceId)
                            MethodRecorder.o(14304)
                            // AnalysisUtils performs any further placeholder substitution on the
                            // already traced url.
                            val modifiedUrl = AnalysisUtils.replaceUrlPlaceholders(this, pair.first, true)
                            // A true result blocks every open below and is reported as isBadUrl.
                            val isNoNetWork = HttpInspector.checkUrl(modifiedUrl, "dispatch_web_url")
                            isBadUrl = isNoNetWork
                            // Unlike the url substitution, a literal "{open_type}" value is kept
                            // here, so it falls to the default WebUtils branch.
                            mFinalOpenType = if (!TextUtils.isEmpty(openType)) openType!! else "webview"

                            if (!isNoNetWork) {
                                // The comparison ignores case: "customtab" opens a custom tab,
                                // "browser" opens an external browser, and "mict" goes through
                                // BrowserSdkUtils. Any other value reuses the click Intent for
                                // WebUtils.
                                when (mFinalOpenType.lowercase(Locale.getDefault())) {
                                    "customtab" -> {
                                        AppUtils.openInCustomTab(this, modifiedUrl, intent.extras, true)
                                    }
                                    "browser" -> {
                                        AppUtils.openInBrowser(this, modifiedUrl, false)
                                    }
                                    "mict" -> {
                                        val bundle: Bundle? = intent.extras
                                        val target: LaunchUrlDispatcher.Target = LaunchUrlDispatcher.Target.MICT
                                        MethodRecorder.i(1996)
                                        BrowserSdkUtils.startBrowser(this, modifiedUrl, bundle, null, false, target, 240)
                                        MethodRecorder.o(1996)
                                    }
                                    else -> {
                                        // The click Intent is rewritten in place, and its extras
                                        // stay alongside the new url, widget_name and trace_id.
                                        intent.data = Uri.parse(modifiedUrl)
                                        intent.putExtra("widget_name", urlWidgetNameFlag)
                                        intent.putExtra("trace_id", pair.second)
                                        WebUtils.start(this, intent)
                                    }
                                }
                            }
                            // Cleared whenever the url passed the scheme check, even if
                            // HttpInspector then blocked it.
                            isIntent = false
                        }
                    }
                    Strings.checkParams(urlWidgetNameFlag, 4368, "urlWidgetName", mFinalOpenType, "finalOpenType")
                    // Two reports share the flags and duration but carry different widget names:
                    // one from widget_name in the target url, and one from intent_widget_name on
                    // the click URI.
                    val urlBundle = WidgetClickTracker.buildWidgetBundle(urlWidgetNameFlag, isIntent, isBadUrl, mFinalOpenType)
                    val intentBundle = WidgetClickTracker.buildWidgetBundle(defaultWidgetName, isIntent, isBadUrl, mFinalOpenType)
                    val webStartTime = WidgetClickTracker.pendingEvents.remove("dispatch_web_start")
                    if (webStartTime != null) {
                        val duration = SystemClock.uptimeMillis() - webStartTime
                        urlBundle.putLong("duration_time", duration)
                        intentBundle.putLong("duration_time", duration)
                    }
                    WidgetClickTracker.report(urlBundle, "dispatch_web_url")
                    WidgetClickTracker.report(intentBundle, "dispatch_web_intent")
                    MethodRecorder.o(4368)
                }

                "maml" -> {
                    // Each known sub-path redirects the same Intent to ItemClickHandler with its
                    // own action. Unknown sub-paths launch nothing, yet dispatched stays true and
                    // "maml" is returned.
                    when (intentPath) {
                        "screen_intent_path" -> {
                            intent.setClass(this, ItemClickHandler::class.java)

                            // A style of exactly "4x2" picks the first widget name; any other
                            // value, including empty, picks the second.
                            if (TextUtils.equals("4x2", maml_style)) {
                                intent.putExtra("widget_name", "ma_d803d84dfeecfb54fba53281b02b290f_4x2")
                            } else {
                                intent.putExtra("widget_name", "ma_d803d84dfeecfb54fba53281b02b290f_2x2")
                            }

                            MethodRecorder.i(15853)
                            // A lookup failure stores an empty localId, while a missing parameter
                            // stores null.
                            val local = try {
                                uri.getQueryParameter("localId")
                            } catch (e: Exception) {
                                ""
                            }
                            MethodRecorder.o(15853)

                            intent.putExtra("localId", local)

                            intent.action = "com.mi.globalminusscreen.action.SCREEN_INTENT"
                            ItemClickHandler.dispatchItemClick(this, intent)
                        }

                        "cleaner_boost" -> {
                            intent.setClass(this, ItemClickHandler::class.java)
                            intent.action = "maml.expand.action.CLEANER_BOOST_CLICK"
                            ItemClickHandler.dispatchItemClick(this, intent)
                        }

                        "maml_expand_click_health" -> {
                            intent.setClass(this, ItemClickHandler::class.java)
                            intent.action = "maml.expand.action.HEALTH_CLICK"
                            ItemClickHandler.dispatchItemClick(this, intent)
                        }

                        "health_maml_2*2" -> {
                            // Only a style of exactly "2" picks the first name; every other value
                            // picks the second.
                            if (TextUtils.equals("2", maml_style)) {
                                intent.putExtra("widget_name", "ma_d08a1f5e9296f4b7b2d7f9d3f4f0ff49_1")
                            } else {
                                intent.putExtra("widget_name", "ma_e305f8381785f399cb3d1c6716125986_1")
                            }
                            intent.setClass(this, ItemClickHandler::class.java)
                            intent.action = "health.action.HEALTH_2_2_MAML_CLICK"
                            ItemClickHandler.dispatchItemClick(this, intent)
                        }

                        // sticker 贴纸
                        "sticker_intent_path" -> {
                            intent.setClass(this, ItemClickHandler::class.java)

                            if (TextUtils.equals("4x2", maml_style)) {
                                intent.putExtra("widget_name", "ma_d803d84dfeecfb54fba53281b02b290f_4x2")
                            } else {
                                intent.putExtra("widget_name", "ma_d803d84dfeecfb54fba53281b02b290f_2x2")
                            }

                            MethodRecorder.i(15853)
                            val local = try {
                                uri.getQueryParameter("localId")
                            } catch (e: Exception) {
                                ""
                            }
                            MethodRecorder.o(15853)

                            intent.putExtra("localId", local)

                            MethodRecorder.i(15854)
                            // A missing parameter yields a null extra; only a thrown lookup falls
                            // back to "true".
                            val isEdit = try {
                                uri.getQueryParameter("sticker_is_edit")
                            } catch (e: Exception) {
                                Logger2.debug(TAG, "safeParseQueryParameterIsEdit: " + e.message)
                                "true"
                            }
                            MethodRecorder.o(15854)
                            intent.putExtra("sticker_is_edit", isEdit)

                            intent.action = "com.mi.globalminusscreen.action.STICKER_INTENT"
                            ItemClickHandler.dispatchItemClick(this, intent)
                        }

                        else -> {
                            Logger2.debug(TAG, "can't dispatch for this uri.")
                        }
                    }
                }

                "/privacy" -> if (PrivacyConsent.needsPrivacyFlow()) {
                    // getCallingPackage is non-null only when this activity was started for a
                    // result.
                    val callingPackage = getCallingPackage()
                    MethodRecorder.i(9483)
                    val privacyIntent = Intent(this, PrivacyActivity::class.java)
                    privacyIntent.putExtra("extra_calling_package", callingPackage)
                    startActivity(privacyIntent)
                    MethodRecorder.o(9483)
                }

                "/picker_home" -> {
                    intent.setClass(this, PickerHomeActivity::class.java)
                    // Only the camel-case sessionFrom parameter is read here, unlike the /icon
                    // branch, which also checks the lowercase spelling.
                    intent.putExtra("picker_channel", uri.getQueryParameter("sessionFrom"))
                    startActivity(intent)
                }

                "/picker_detail" -> {
                    intent.setClass(this, PickerDetailActivity::class.java)
                    intent.putExtra("picker_channel", uri.getQueryParameter("sessionFrom"))
                    startActivity(intent)
                }

                else -> {
                    // The only branch that undoes the success flag; the returned status becomes
                    // OTHER.
                    dispatched = false
                    Logger2.debug(TAG, "can't dispatch for this uri.")
                    data = OTHER
                }
            }
            // After routing, any link that asked for location permission sets the shared pending
            // flag for later clicks.
            if (needLocationPermission) {
                SharedStatics.locationPermissionPending = true
            }
        } else {
            // Links outside the widget_assistant scheme open only when they are http or https and
            // HttpInspector does not flag them.
            if ("http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)) {
                val isBadUrl = HttpInspector.checkUrl(uri.toString(), "dispatch_url")
                if (!isBadUrl) {
                    WebUtils.start(this, intent)
                }
            }
            // Always returned for this branch with dispatched still false, so even an opened web
            // link is reported as fail_msg.
            data = ILLEGAL_INTENT
        }
        MethodRecorder.o(15848)
        return data
    }

    /**
     * Forward Intent to MainActivity.
     */
    private fun dispatchToMain(intent: Intent) {
        // Callers always set MainActivity as the component first, so the first branch applies to
        // them. If AnalyticsTracker is initialized, CommonUtils.resolveIntent handles the Intent;
        // otherwise it is started directly.
        MethodRecorder.i(15849)
        if (intent.component != null && TextUtils.equals(intent.component!!.className, MainActivity::class.java.name)) {
            val tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
            if (AnalyticsTracker.isInitialized()) {
                CommonUtils.resolveIntent(this, intent, false)
            } else {
                startActivity(intent)
            }
        } else {
            startActivity(intent)
        }
        MethodRecorder.o(15849)
    }

    /**
     * The string constants are the status values dispatchPages can return in place of a path, and
     * onCreate reports them as success_msg or fail_msg.
     */
    companion object {
        private const val TAG = "DispatchActivity"
        const val DEFAULT_CODE = 0
        const val ILLEGAL_INTENT = "illegal_intent"
        const val NULL_INTENT = "null_intent"
        const val NULL_DATA = "null_data"
        const val EMPTY_PATH = "empty_path"
        const val NEED_PRIVACY = "need_privacy"
        const val NEED_PERMISSION = "need_permission"
        const val OTHER = "other"
    }
}
