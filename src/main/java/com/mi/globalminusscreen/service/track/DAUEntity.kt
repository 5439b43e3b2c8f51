/*
 * Counts how many trackable activities are started and, when that count goes from zero to one,
 * works out where the app was opened from and reports entry events through TrackReporter. Each
 * lifecycle callback first runs isTrackable. Rejected activities only get a fixed source when they
 * start, and have it reset when they stop. For an entry, getOpenSource picks the source from
 * pendingSource, the intent, the current AnalyticsTracker.eventSource, or the activity class and
 * referrer, then writes it back to AnalyticsTracker.eventSource. The shared state is activeCount,
 * the companion's pendingSource and the global AnalyticsTracker.eventSource, which several
 * branches read before overwriting.
 */
package com.mi.globalminusscreen.service.track

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.mi.selletec.ui.drawer.FinderActivity
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.gdpr.PrivacyActivity
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.push.PermissionRequestActivity
import com.mi.globalminusscreen.service.cricket.allscores.CricketCardAllScoresActivity
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity
import com.mi.globalminusscreen.service.health.ExerciseDetailActivity
import com.mi.globalminusscreen.service.newsfeed.newsflow.ContentCenterActivity
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity
import com.mi.globalminusscreen.service.top.shortcuts.card.CabActivity
import com.mi.globalminusscreen.service.utilities.UtilityCardDetailActivity
import com.mi.globalminusscreen.ui.BaseActivity
import com.mi.globalminusscreen.utils.BridgeActivity
import com.mi.globalminusscreen.utils.DispatchActivity
import com.mi.globalminusscreen.utils.LogUtils
import com.mi.globalminusscreen.utils.SessionUtils
import app.util4.TaskExecutor
import com.mi.globalminusscreen.web.WebViewActivity
import com.mi.globalminusscreen.widget.WidgetConfigBridgeActivity
import miui.branch.BranchActivity

/**
 * Tracks where the app's activities were opened from and reports the entry events.
 */
class DAUEntity : ActivityTrackListener {

    /**
     * Number of trackable activities started and not yet stopped. Entry events fire only on the
     * step from 0 to 1, and the source is reset on the step from 1 to 0. For example, a
     * MainActivity start gives 1 and reports. A following PickerHomeActivity start gives 2 and
     * reports nothing, and both stops bring the count back to 0.
     */
    private var activeCount = 0

    /**
     * Entry event name checked at the start of each entry; since the value is fixed, the
     * enter_ixbeno branch below runs on every entry.
     */
    private val defaultEntry = "enter_ixbeno"

    /**
     * True, so DAULifecycleCallbacks skips this tracker for both start and stop while
     * AnalyticsTracker.isInitialized() is true.
     */
    override fun isForeground() = true

    /**
     * Accepts only BaseActivity instances whose exact runtime class is not in
     * IGNORE_ACTIVITY_LIST. A subclass of a listed class is not matched, because contains compares
     * Class objects.
     */
    private fun isTrackable(activity: Activity?): Boolean {
        if (activity !is BaseActivity) {
            return false
        }

        if (IGNORE_ACTIVITY_LIST.contains(activity.javaClass)) return false

        // With allowedActivityNames left null, every remaining BaseActivity is trackable; a
        // non-empty list would limit tracking to matching simple class names.
        if (allowedActivityNames.isNullOrEmpty()) return true

        val name = activity.javaClass.simpleName

        return allowedActivityNames!!.contains(name)
    }

    @Suppress("unused")
    private val allowedActivityNames: ArrayList<String>? = null

    /**
     * Non-trackable activities never touch activeCount. Of these, only BranchActivity and
     * FinderActivity report their own entry events, and ContentCenterActivity only sets the
     * source.
     */
    override fun onActivityStarted(activity: Activity?) {
        if (!isTrackable(activity)) {
            val activityName = activity?.javaClass?.simpleName ?: ""
            when (activity) {
                is BranchActivity -> {
                    AnalyticsTracker.eventSource = "from_search"
                    val extras = Bundle().apply {
                        putString("activity_name", activityName)
                        putString("from_name", "from_search")
                    }
                    TrackReporter.trackOrCacheEvent(extras, "enter_search")
                }
                is FinderActivity -> {
                    AnalyticsTracker.eventSource = "from_selletec"
                    val extras = Bundle().apply {
                        putString("activity_name", activityName)
                        putString("from_name", "from_selletec")
                    }
                    TrackReporter.trackOrCacheEvent(extras, "enter_selletec")
                }
            }
            // Runs after the first when, so a ContentCenterActivity gets from_b1 whatever happened
            // in the branches above.
            when (activity) {
                is ContentCenterActivity -> {
                    AnalyticsTracker.eventSource = "from_b1"
                }
            }
            return
        }

        // The prefix increment means only the first trackable start after the count was zero runs
        // the lookup; further starts inside the app are not new entries.
        if (++activeCount == 1) {
            // getOpenSource also clears pendingSource and sets the AnalyticsTracker source, so it runs
            // once per entry.
            val openSource = getOpenSource(activity)
            LogUtils.d(TAG, "  onActivityStarted  getOpenSource : $openSource  ; ")
            val entryEvent = defaultEntry
            // Always true here because isTrackable already required BaseActivity; the check gives
            // the smart cast.
            if (activity is BaseActivity) {
                AnalyticsTracker.eventSource = openSource
                val activityName = activity.javaClass.simpleName
                if ("enter_ixbeno".equals(entryEvent, ignoreCase = true)) {
                    val extras = Bundle().apply {
                        putString("activity_name", activityName)
                        putString("from_name", openSource)
                    }
                    // User params go into this bundle before it is reported, so enter_ixbeno
                    // carries them, while enter_main below uses a fresh bundle without them.
                    AnalyticsTracker.addUserParams(extras)
                    TrackReporter.trackOrCacheEvent(extras, "enter_ixbeno")
                    // The icon-theme track (PickerSearchTaskRunnable kind 14) is posted only for icon opens.
                    if (TextUtils.equals(openSource, "from_icon")) {
                        TaskExecutor.post(PickerSearchTaskRunnable(14))
                    }
                    // The session is reset once per entry, after the enter_ixbeno event has been
                    // handed to TrackReporter.
                    SessionUtils.resetSession()
                }
                // MainActivity also gets an enter_main event, on top of enter_ixbeno.
                if (activity is MainActivity) {
                    val extras = Bundle().apply {
                        putString("activity_name", activityName)
                        putString("from_name", openSource)
                    }
                    TrackReporter.trackOrCacheEvent(extras, "enter_main")
                }
            }
        }
    }

    /**
     * Mirrors onActivityStarted: non-trackable activities only clear the source they set, and
     * trackable ones decrement the shared count.
     */
    override fun onActivityStopped(activity: Activity?) {
        if (!isTrackable(activity)) {
            // Skip setting unknown if other tracker takes the source place.
            if (activity is BranchActivity && AnalyticsTracker.eventSource == "from_search") {
                AnalyticsTracker.eventSource = "from_unknown"
            } else if (activity is FinderActivity && AnalyticsTracker.eventSource == "from_selletec") {
                AnalyticsTracker.eventSource = "from_unknown"
            }
            when (activity) {
                is ContentCenterActivity -> {
                    // Skip setting unknown if other tracker takes the source place.
                    if (AnalyticsTracker.eventSource == "from_b1") {
                        AnalyticsTracker.eventSource = "from_unknown"
                    }
                }
            }
            return
        }
        // When the last trackable activity stops, the source goes back to from_unknown, which the
        // detail-page branch in getOpenSource later reads as no source set.
        if (--activeCount == 0) {
            AnalyticsTracker.eventSource = "from_unknown"
        }
    }

    /**
     * Returns the authority of Activity.referrer, or an empty string when the activity, its
     * referrer or the authority is null or empty.
     */
    private fun getReferrerAuthority(activity: Activity?): String {
        return if (TextUtils.isEmpty(activity?.referrer?.authority)) "" else activity?.referrer?.authority.toString()
    }

    /**
     * An exact match of the referrer authority against three package names; an empty referrer is
     * never treated as a launcher.
     */
    private fun isFromLauncher(activity: Activity?): Boolean {
        val packageName = getReferrerAuthority(activity)
        return ((packageName == "com.miui.home") ||
        (packageName == "com.mi.android.globallauncher") ||
                (packageName == "com.gogo.launcher"))
    }

    /**
     * Priority goes pendingSource (MainActivity only), then the intent from_name, then a sticky
     * push or notification source, then a per-activity guess. It always clears pendingSource and
     * sets the AnalyticsTracker source, even to an empty string.
     */
    private fun getOpenSource(activity: Activity?): String {
        var fromName: String
        // pendingSource wins only for MainActivity. Any other activity ignores it, yet it is still
        // cleared at the end of this method.
        if (pendingSource.isNotEmpty() && activity is MainActivity) {
            fromName = pendingSource
        } else {
            // When the activity was started by deeplink, an intent from_name outside
            // VALID_SOURCE_LIST is kept as it is, even if empty, and none of the fallbacks below
            // run.
            val isByDeeplink = activity?.intent?.getBooleanExtra("start_by_deeplink", false) == true

            fromName = activity?.intent?.getStringExtra("from_name") ?: ""
            LogUtils.d(TAG, "  activity intent getStringExtra from_name :  $fromName ")

            // from_name must equal an entry of VALID_SOURCE_LIST exactly. For example, from_themes
            // or enter_ixbeno passed in the intent fail this test and go to the fallbacks.
            if (!VALID_SOURCE_LIST.contains(fromName) && !isByDeeplink) {
                // Push, notification and weather push sources stay in AnalyticsTracker.eventSource
                // until something overwrites them, so a later entry without a valid from_name
                // reuses them.
                if (AnalyticsTracker.eventSource == "from_push") {
                    fromName = "from_push"
                } else if (AnalyticsTracker.eventSource == "from_notification") {
                    fromName = "from_notification"
                } else if (AnalyticsTracker.eventSource == "from_weather_push") {
                    fromName = "from_weather_push"
                } else {
                    // If source is null or unknown, we should retrieve it in other ways.
                    val activityClassName = activity?.javaClass?.name ?: ""
                    if (LogUtils.isDebug()) {
                        LogUtils.d(TAG, " getOpenSource  activity name :  $activityClassName ")
                    }
                    val activityClass = activity?.javaClass
                    when (activityClass) {
                        MainActivity::class.java -> {
                            val referrer = getReferrerAuthority(activity)
                            fromName = when (referrer) {
                                "com.mi.globalbrowser" -> "from_mibrowser"
                                "com.android.thememanager" -> "from_themes"
                                "com.mi.android.globallauncher",
                                "com.gogo.launcher",
                                "com.miui.home" -> "from_icon"

                                "com.mi.globalminusscreen" -> {
                                    // A self-referral keeps enter_ixbeno if that is the current
                                    // source, and counts as an icon open otherwise.
                                    if (AnalyticsTracker.eventSource == "enter_ixbeno") {
                                        "enter_ixbeno"
                                    } else {
                                        "from_icon"
                                    }
                                }

                                else -> {
                                    // With crash-on-error enabled, an unknown referrer throws out
                                    // of onActivityStarted instead of falling back to
                                    // from_unknown.
                                    if (LogUtils.isCrashOnError) {
                                        throw Exception("Oops! MainActivity is called from: $referrer !!")
                                    }
                                    LogUtils.d(TAG, " MainActivity is called from:  $referrer ")
                                    "from_unknown"
                                }
                            }
                        }

                        // Worked example: after every trackable activity has stopped, the source
                        // is from_unknown, so opening NewsActivity first gives
                        // from_desktop_widget. If the source is still from_icon from an earlier
                        // entry, it gives an empty source instead.
                        ExerciseDetailActivity::class.java,
                        NewsActivity::class.java,
                        CricketCardAllScoresActivity::class.java,
                        CricketSettingActivity::class.java,
                        UtilityCardDetailActivity::class.java,
                        WebViewActivity::class.java -> {
                            if (LogUtils.isDebug()) {
                                LogUtils.d(TAG, " ***** !!!! ****  activity name : $activityClassName  and  current Tracker fromName is ${AnalyticsTracker.eventSource}")
                            }
                            // Detail pages count as widget opens only when no other source is set.
                            if (AnalyticsTracker.eventSource == "from_unknown"
                                || AnalyticsTracker.eventSource == "from_desktop_widget") {
                                fromName = "from_desktop_widget"
                            } else {
                                // An empty from_name means no source, and it is still passed to
                                // AnalyticsTracker.eventSource.
                                fromName = ""
                            }
                        }

                        PickerHomeActivity::class.java -> {
                            // picker_tip_source equal to 10 in the intent counts the same as a
                            // launcher referrer; any other value, or no extra, gives
                            // from_other_picker.
                            fromName = if (isFromLauncher(activity)) {
                                "from_desktop_picker"
                            } else if (activity?.intent?.getIntExtra("picker_tip_source", 0) == 10) {
                                "from_desktop_picker"
                            } else {
                                "from_other_picker"
                            }
                        }

                        PickerDetailActivity::class.java -> {
                            // The packageName query parameter of the intent data URI decides. A
                            // missing URI or parameter becomes an empty string and so gives
                            // from_other_picker.
                            if (activity?.intent?.data?.getQueryParameter("packageName") ?: "" == "com.mi.globalminusscreen") {
                                fromName = "from_icon"
                            } else {
                                fromName = "from_other_picker"
                            }
                        }

                        MainWidgetCenterActivity::class.java -> {
                            fromName = if (isFromLauncher(activity) || (activity?.intent?.getIntExtra("picker_tip_source", 0) == 10)) {
                                "from_icon"
                            } else {
                                "from_other_picker"
                            }
                        }

                        MainWidgetCenterDetailActivity::class.java -> {
                            fromName = if (isFromLauncher(activity)) {
                                "from_icon"
                            } else if (activity?.intent?.getIntExtra("picker_tip_source", 0) == 10) {
                                "from_icon"
                            } else {
                                "from_other_picker"
                            }
                        }

                        else -> {
                            // Same crash-on-error rule as the MainActivity referrer branch: an
                            // activity class not listed in this when throws instead of being
                            // logged.
                            if (LogUtils.isCrashOnError) {
                                throw Exception("Oops! Current activity name is :  $activityClassName !!")
                            }
                            if (LogUtils.isDebug()) {
                                Log.e(TAG, "  Current activity name is :  $activityClassName  , Not included !! ")
                            }
                            fromName = "from_unknown"
                        }
                    }
                }
            }
        }

        // Cleared on every call, whichever branch chose the source, so a pending source applies to
        // at most one lookup.
        pendingSource = ""

        // Written even when fromName is empty. This replaces any previous source, including the
        // sticky push ones.
        AnalyticsTracker.eventSource = fromName
        return fromName
    }

    companion object {
        private const val TAG = "DAUEntity"

        /**
         * Compared with the exact runtime class in isTrackable; these activities neither change
         * activeCount nor get a source.
         */
        val IGNORE_ACTIVITY_LIST = object : ArrayList<Class<*>>() {
            init {
                add(BridgeActivity::class.java)
                add(CabActivity::class.java)
                add(DispatchActivity::class.java)
                add(PermissionRequestActivity::class.java)
                add(PrivacyActivity::class.java)
                add(WidgetConfigBridgeActivity::class.java)
            }
        }

        /**
         * Exact strings accepted from the intent from_name extra; anything else is handled as if
         * no source were given.
         */
        val VALID_SOURCE_LIST = object : ArrayList<String>() {
            init {
                add("from_b1")
                add("from_search")
                add("from_selletec")
                add("from_desktop_2*1")
                add("from_desktop_widget")
                add("from_desktop_picker")
                add("from_other_picker")
                add("from_mibrowser")
                add("from_push")
                add("from_notification")
                add("from_weather_push")
                add("from_icon")
            }
        }

        /**
         * Source used for the next MainActivity start; cleared after every lookup.
         */
        var pendingSource: String = ""
    }
}
