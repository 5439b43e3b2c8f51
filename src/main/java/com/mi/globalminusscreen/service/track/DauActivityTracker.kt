/*
 * Counts started activities that pass shouldTrack and, when that count goes from zero to one,
 * works out where the user came from and reports entry events. Activities that fail shouldTrack go
 * to trackOnline, which sets a screen-specific event source, and quitSearchActionTrack clears that
 * source again when the screen stops. For tracked activities, getOpenSource resolves a source
 * string from several inputs: the companion's openSource, intent extras, the current
 * AnalyticsTracker.eventSource, the activity class and the referrer authority. trackJump then
 * stores that source and reports it. AnalyticsTracker.eventSource is the shared state: it is read
 * while resolving, written on entry, and reset to "from_unknown" once the count falls back to
 * zero.
 */
package com.mi.globalminusscreen.service.track

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.mi.selletec.ui.drawer.FinderActivity
import com.mi.selletec.ui.globalsearch.SearchActivity
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.maml.EditMamlWidgetActivity
import com.mi.globalminusscreen.maml.permission.LocationPermissionRequestActivity
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.picker.business.home.pages.ReplaceMamlWidgetActivity
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.service.cleaner.BoostActivity
import com.mi.globalminusscreen.service.cricket.allscores.CricketCardAllScoresActivity
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity
import com.mi.globalminusscreen.service.health.ExerciseDetailActivity
import com.mi.globalminusscreen.service.newsfeed.newsflow.ContentCenterActivity
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import com.mi.globalminusscreen.service.utilities.UtilityCardDetailActivity
import com.mi.globalminusscreen.settings.PASettingActivity
import com.mi.globalminusscreen.ui.BaseActivity
import com.mi.globalminusscreen.web.WebViewActivity
import app.core.CommonUtils
import com.mi.globalminusscreen.utils.SessionUtils
import app.util4.Logger2
import app.util4.TaskExecutor

/**
 *
 * open Activity count and get open source
 *
 */
class DauActivityTracker : ActivityTrackListener {

    /**
     * Always true, and DauLifecycleCallbacks skips any listener whose isForeground is true once
     * AnalyticsTracker is initialized, so these callbacks only run before that point.
     */
    override fun isForeground(): Boolean {
        return true
    }

    override fun onActivityStarted(activity: Activity) {
        // Untracked activities never touch activityCount; they may only set or report their own
        // screen source.
        if (!shouldTrack(activity)) {
            trackOnline(activity)
            return
        }

        activityCount++
        if (activityCount == 1) {
            // Only the first tracked start since the count was zero resolves a source, so moving
            // between tracked screens keeps the entry source. Example: MainActivity starts (count
            // 1, source resolved and reported), then PickerHomeActivity starts (count 2, nothing
            // resolved or reported).
            val source = getOpenSource(activity)
            // The companion openSource acts as a one-shot hint. It is cleared on every first
            // start, after getOpenSource may have read it, so a later entry falls back to the
            // intent and referrer.
            openSource = ""
            AnalyticsTracker.eventSource = source
            Logger2.debug("DAUEntity", "  onActivityStarted  getOpenSource : $source  ; ")
            trackJump(activity, source)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (!shouldTrack(activity)) {
            quitSearchActionTrack(activity)
            return
        }

        // Decremented only for activities that pass shouldTrack, matching the increments in
        // onActivityStarted.
        activityCount--
        if (activityCount == 0) {
            // Zero means no tracked activity is started, so the next first start resolves afresh
            // and sees "from_unknown" as the current source.
            AnalyticsTracker.eventSource = "from_unknown"
        }
    }

    /**
     * Number of started, not yet stopped, tracked activities. It is kept per tracker instance,
     * unlike the companion's openSource.
     */
    private var activityCount = 0

    /**
     * Resolution order: a pending companion openSource wins, but only for MainActivity. Next comes
     * the intent's from_name, if validSourceList holds it or the intent has start_by_deeplink set
     * to true. After that, a carried-over push, notification or weather-push eventSource is used,
     * and last the rules per activity class. A deeplink intent without from_name returns an empty
     * string.
     */
    private fun getOpenSource(activity: Activity): String {
        var openSource = ""
        if (DauActivityTracker.openSource.isNotEmpty() && activity is MainActivity) {
            openSource = DauActivityTracker.openSource
        } else {
            val intent = activity.intent
            openSource = intent?.getStringExtra("from_name") ?: ""
            val flagDeeplink = activity.intent?.getBooleanExtra("start_by_deeplink", false)
            Logger2.debug(
                "DAUEntity",
                "  activity intent getStringExtra from_name :  $openSource "
            )
            // Any from_name outside validSourceList is ignored and replaced by the rules below,
            // unless the intent came from a deeplink.
            if (!(validSourceList.contains(openSource) || flagDeeplink == true)) {
                val source = AnalyticsTracker.eventSource
                // These three sources are kept over the class-based rules, so an entry that
                // follows a push or notification keeps that attribution.
                if (TextUtils.equals(source, "from_push")) {
                    openSource = "from_push"
                    return openSource
                }
                if (TextUtils.equals(source, "from_notification")) {
                    openSource = "from_notification"
                    return openSource
                }
                if (TextUtils.equals(source, "from_weather_push")) {
                    openSource = "from_weather_push"
                    return openSource
                }
                val name = activity.javaClass.name
                if (Logger2.debugEnabled) {
                    Logger2.debug("DAUEntity", " getOpenSource  activity name :  $name ")
                }
                if (activity.javaClass == MainActivity::class.java) {
                    // The referrer authority is the starting app's package. Known launchers and
                    // this app's own package map to icon entries, while the browser and the theme
                    // app get their own sources.
                    openSource = getReferrerAuthority(activity)
                    when (openSource) {
                        "com.mi.globalbrowser" -> {
                            openSource = "from_mibrowser"
                        }
                        "com.mi.android.globallauncher" -> {
                            openSource = "from_icon"
                        }
                        "com.gogo.launcher" -> {
                            openSource = "from_icon"
                        }
                        "com.android.thememanager" -> {
                            openSource = "from_themes"
                        }
                        "com.mi.globalminusscreen" -> {
                            // A self-referral keeps "enter_ixbeno" only if it is already the
                            // current source. Otherwise it counts as an icon entry.
                            openSource = if (TextUtils.equals(
                                    AnalyticsTracker.eventSource,
                                    "enter_ixbeno"
                                )
                            ) {
                                "enter_ixbeno"
                            } else {
                                "from_icon"
                            }
                        }
                        "com.miui.home" -> {
                            openSource = "from_icon"
                        }
                        else -> {
                            // Unknown or empty referrer: picker_tip_source 10 counts as an icon
                            // entry, a main-widget-center intent counts as a picker entry, and
                            // anything else ends as "from_unknown".
                            val from = activity.intent?.getIntExtra("picker_tip_source", 0)
                            openSource = if (from == 10) {
                                "from_icon"
                            } else if (CommonUtils.shouldUseMainWidgetCenter(activity.intent)) {
                                "from_other_picker"
                            } else {
                                if (Logger2.warnEnabled) {
                                    throw java.lang.Exception(
                                        "Oops! MainActivity is called from: $openSource !!"
                                    )
                                }
                                Logger2.debug("DAUEntity", " MainActivity is called from:  $openSource ")
                                "from_unknown"
                            }
                        }
                    }
                } else if (activity.javaClass == ExerciseDetailActivity::class.java
                    || activity.javaClass == NewsActivity::class.java
                    || activity.javaClass == CricketCardAllScoresActivity::class.java
                    || activity.javaClass == CricketSettingActivity::class.java
                    || activity.javaClass == UtilityCardDetailActivity::class.java
                    || activity.javaClass == WebViewActivity::class.java
                ) {
                    if (Logger2.debugEnabled) {
                        Logger2.debug(
                            "DAUEntity",
                            " ***** !!!! ****  activity name : $name  and  current Tracker fromName is ${AnalyticsTracker.eventSource}"
                        )
                    }
                    // A detail screen opened while the source is "from_unknown" or already
                    // "from_desktop_widget" counts as a desktop widget tap. Any other current
                    // source means it was reached from inside the app. Example: eventSource
                    // "from_icon" gives "from_widget_detail".
                    openSource = if (TextUtils.equals(
                            AnalyticsTracker.eventSource,
                            "from_unknown"
                        )
                    ) {
                        "from_desktop_widget"
                    } else if (TextUtils.equals(
                            AnalyticsTracker.eventSource,
                            "from_desktop_widget"
                        )
                    ) {
                        "from_desktop_widget"
                    } else {
                        "from_widget_detail"
                    }
                } else if (activity.javaClass == ReplaceMamlWidgetActivity::class.java) {
                    openSource = "from_widget_replace"
                } else if (activity.javaClass == PickerHomeActivity::class.java) {
                    // A launcher referrer always gives "from_desktop_picker". Otherwise
                    // picker_tip_source 10 also gives it, and any other value, including the
                    // default 0, gives "from_other_picker".
                    if (!isLauncherReferrer(activity)) {
                        openSource = if (activity.intent?.getIntExtra("picker_tip_source", 0) == 10) {
                            "from_desktop_picker"
                        } else {
                            "from_other_picker"
                        }
                    } else {
                        openSource = "from_desktop_picker"
                    }
                } else if (activity.javaClass == PickerDetailActivity::class.java) {
                    // The packageName query parameter of the intent data decides. This app's own
                    // package counts as an icon entry, while any other or missing value counts as
                    // another picker.
                    val packageName = activity.intent?.data?.getQueryParameter("packageName") ?: ""
                    openSource =
                        if (TextUtils.equals(packageName, "com.mi.globalminusscreen")) "from_icon" else "from_other_picker"
                } else if (activity.javaClass == MainWidgetCenterActivity::class.java ||
                    activity.javaClass == MainWidgetCenterDetailActivity::class.java
                ) {
                    // Same launcher and picker_tip_source test as PickerHomeActivity, but here the
                    // desktop cases map to "from_icon".
                    if (!isLauncherReferrer(activity)) {
                        openSource = if (activity.intent?.getIntExtra("picker_tip_source", 0) == 10) {
                            "from_icon"
                        } else {
                            "from_other_picker"
                        }
                    } else {
                        openSource = "from_icon"
                    }

                } else if (activity.javaClass == BoostActivity::class.java
                    || activity.javaClass == LocationPermissionRequestActivity::class.java
                    || activity.javaClass == EditMamlWidgetActivity::class.java
                ) {
                    openSource = "from_widget_detail"
                } else if (activity.javaClass == ShortCutsSettingActivity::class.java
                    || activity.javaClass == PASettingActivity::class.java
                ) {
                    openSource = "from_setting"
                } else {
                    if (Logger2.warnEnabled) {
                        throw java.lang.Exception(
                            "Oops! Current activity name is :  $name !!"
                        )
                    }
                    if (Logger2.debugEnabled) {
                        Logger2.error(
                            "DAUEntity", "  Current activity name is :  $name" + "  , Not included !! "
                        )
                    }
                    // Any tracked class not named above resolves to "from_unknown".
                    openSource = "from_unknown"
                }
            }
        }
        return openSource
    }

    /**
     * Reports the entry events for the resolved open source.
     */
    private fun trackJump(activity: Activity, method: String) {
        // Sources in excludeSourceList skip the "enter_ixbeno" event, the search task and the
        // session reset. MainActivity still gets "enter_main" for every source.
        if (activity !is BaseActivity) {
            // A non-BaseActivity returns before eventSource is set or any event is reported.
            return
        }

        // Stored even for excluded sources, so getOpenSource and quitSearchActionTrack compare
        // against it later.
        AnalyticsTracker.eventSource = method
        val activityName = activity.javaClass.simpleName
        if (!excludeSourceList.contains(method)) {
            val params = Bundle()
            params.putString("activity_name", activityName)
            params.putString("from_name", method)
            AnalyticsTracker.addUserParams(params)
            TrackReporter.trackOrCacheEvent(params, "enter_ixbeno")

            if (TextUtils.equals(method, "from_icon")) {
                // Only icon entries start the picker search task, which runs on TaskExecutor with
                // the argument 14.
                TaskExecutor.execute(PickerSearchTaskRunnable(14))
            }
            // A new session starts right after the entry event is tracked or cached.
            SessionUtils.resetSession()
        }

        if (activity is MainActivity) {
            // A fresh bundle, so enter_main carries only activity_name and from_name, never the
            // user params added to the enter_ixbeno bundle.
            val mainParams = Bundle()
            mainParams.putString("activity_name", activityName)
            mainParams.putString("from_name", method)
            TrackReporter.trackOrCacheEvent(mainParams, "enter_main")
        }
    }

    // Resets the event source set by trackOnline when that activity stops
    private fun quitSearchActionTrack(activity: Activity) {
        // Each reset happens only if the source still equals the value trackOnline set, so a
        // source changed in the meantime is kept.
        if (activity is SearchActivity) {
            if (AnalyticsTracker.eventSource == "from_search") {
                AnalyticsTracker.eventSource = "from_unknown"
            }
        }

        if (activity is FinderActivity) {
            if (AnalyticsTracker.eventSource == "from_selletec") {
                AnalyticsTracker.eventSource = "from_unknown"
            }
        }

        if (activity is ContentCenterActivity) {
            if (AnalyticsTracker.eventSource == "from_b1") {
                AnalyticsTracker.eventSource = "from_unknown"
            }
        }
    }

    // Sets the event source for activities that are not counted as DAU entries
    private fun trackOnline(activity: Activity) {
        // Search and finder each set their own source and report an entry event. The
        // content-center check is separate and only sets a source, with no event.
        if (activity is SearchActivity) {
            AnalyticsTracker.eventSource = "from_search"
            val activityName = activity.javaClass.simpleName
            val params = Bundle()
            params.putString("activity_name", activityName)
            params.putString("from_name", "from_search")
            TrackReporter.trackOrCacheEvent(params, "enter_search")
        } else if (activity is FinderActivity) {
            AnalyticsTracker.eventSource = "from_selletec"
            val activityName = activity.javaClass.simpleName
            val params = Bundle()
            params.putString("activity_name", activityName)
            params.putString("from_name", "from_selletec")
            TrackReporter.trackOrCacheEvent(params, "enter_selletec")
        }

        if (activity is ContentCenterActivity) {
            AnalyticsTracker.eventSource = "from_b1"
        }
    }

    companion object {
        /**
         * BaseActivity classes whose starts and stops are never counted; a contains check on the
         * exact runtime class decides.
         */
        private val ignoreActivityList = IgnoreActivityList()
        /**
         * The from_name values that getOpenSource accepts from an intent as they stand.
         */
        val validSourceList = ValidSourceList()
        private val excludeSourceList = DauExcludeSourceList()
        /**
         * A pending source set from outside this class. It is read only when the next first
         * tracked start is a MainActivity, and it is cleared on every first start.
         */
        var openSource: String = ""

        /**
         * Tracked means the activity is a BaseActivity and its runtime class is not in
         * ignoreActivityList.
         */
        private fun shouldTrack(activity: Activity): Boolean {
            if (activity !is BaseActivity) {
                return false
            }

            return !ignoreActivityList.contains(activity.javaClass)
        }

        /**
         * Returns the authority of the activity's referrer, or an empty string if there is none.
         */
        private fun getReferrerAuthority(activity: Activity): String {
            // Activity.referrer may be null; a null referrer, a null authority and an empty
            // authority all give "".
            return if (!TextUtils.isEmpty(activity.referrer?.authority)) activity.referrer?.authority.toString() else ""
        }


        /**
         * Whether the activity was started from one of the known launchers.
         */
        private fun isLauncherReferrer(activity: Activity): Boolean {
            val authority = getReferrerAuthority(activity)
            // Only these three launcher packages count. The browser, the theme app and this app's
            // own package do not, unlike in the MainActivity mapping.
            return TextUtils.equals(authority, "com.miui.home") ||
                    TextUtils.equals(authority, "com.mi.android.globallauncher") ||
                    TextUtils.equals(authority, "com.gogo.launcher")
        }

    }
}
