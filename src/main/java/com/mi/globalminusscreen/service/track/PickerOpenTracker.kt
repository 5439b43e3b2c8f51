/*
 * Counts how many picker home and detail activities are started, and reports a widget-center entry
 * event only when that count moves from zero to one. onActivityStarted and onActivityStopped share
 * activeCount, so each start needs a matching stop for the same activity types, or later entries
 * are never reported again. On entry, getOpenSource picks a source label, first from intent extras
 * and then from the referrer package and a tip-source extra. That label goes into the analytics
 * bundle, and the launch timestamps are recorded alongside it.
 */
package com.mi.globalminusscreen.service.track

import com.bumptech.glide.PrefHelpers
import android.app.Activity
import android.text.TextUtils
import com.bumptech.glide.SharedStatics
import app.util4.Logger2
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.fasterxml.jackson.databind.LogAndPrefShortcuts

/**
 * Activity lifecycle listener that tracks from where the picker was opened.
 */
class PickerOpenTracker : ActivityTrackListener {

    /**
     * Number of PickerHomeActivity or PickerDetailActivity instances currently between start and
     * stop; for example, opening home and then detail gives 2, and only the first start (0 to 1)
     * reports.
     */
    @JvmField
    var activeCount = 0

    override fun onActivityStarted(activity: Activity?) {
        if (!(activity is PickerHomeActivity || activity is PickerDetailActivity)) return

        activeCount++
        if (activeCount == FOREGROUND) {
            val openSource = getOpenSource(activity)
            Logger2.logConcat("  onActivityStarted  getOpenSource : ", openSource, "  ; ", TAG)
            // Report entering the widget center and update the launch related user properties
            if (activity is PickerActivity<*>) {
                // The launch time is kept in memory in milliseconds here and is also persisted
                // separately under picker_last_launch_time through AppUtils.getCurrentTime.
                TrackReporter.sLastLaunchTime = System.currentTimeMillis()
                val bundle = LogAndPrefShortcuts.bundleOf(
                    "activity_name", activity.javaClass.simpleName, "from_name", openSource
                )
                bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
                bundle.putString("global_session_id", SharedStatics.getGlobalSessionId())
                AnalyticsTracker.getInstance().logEvent(bundle, "enter_widgetcenter")
                PrefHelpers.putLong("picker_last_launch_time", AppUtils.getCurrentTime())
                AnalyticsTracker.getInstance().setUserProperty("is_30_launch", "1")
            }
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        if (!(activity is PickerHomeActivity || activity is PickerDetailActivity)) return
        // Decrements only for the same two types counted in onActivityStarted, so the count
        // returns to zero once all of them stop and the next start reports again.
        activeCount--
    }

    /**
     * Always returns false, regardless of activeCount.
     */
    override fun isForeground(): Boolean = false

    private fun getOpenSource(activity: Activity?): String {
        val intent = activity?.intent
        // Extras are tried in this order: picker_open_source, then picker_channel, then the
        // sessionFrom query parameter of the intent data; a null intent or no match yields an
        // empty string.
        val openSource = if (intent != null) {
            intent.getStringExtra("picker_open_source")
                ?: intent.getStringExtra("picker_channel")
                ?: intent.data?.getQueryParameter("sessionFrom")
                ?: ""
        } else {
            ""
        }
        Logger2.i(TAG, "  activity intent getStringExtra from_name :  $openSource ")
        // An explicit source wins, and the class-based fallback below runs only when all three
        // lookups give nothing.
        if (openSource.isNotEmpty()) return openSource

        val activityName = activity?.javaClass?.name ?: ""
        if (Logger2.isDebuggable()) {
            Logger2.logConcat(" getOpenSource  activity name :  ", activityName, " ", TAG)
        }
        val activityClass = activity?.javaClass
        // Compares exact classes, so a subclass of these activities falls through to the final
        // unknown branch.
        return if (activityClass == PickerHomeActivity::class.java ||
            activityClass == PickerDetailActivity::class.java
        ) {
            when {
                isLauncherReferrer(activity) -> "desk"
                // getIntExtra defaults to 0, so a missing tip source matches neither 10 nor 19 and
                // falls through to the referrer check.
                activity?.intent?.getIntExtra("picker_tip_source", 0) == 10 -> "desk"
                activity?.intent?.getIntExtra("picker_tip_source", 0) == 19 -> "selletec"
                isFromEvroVan(activity) -> "ixbeno"
                else -> "unknown"
            }
        } else if (activityClass == MainWidgetCenterActivity::class.java ||
            activityClass == MainWidgetCenterDetailActivity::class.java
        ) {
            // Same checks as the branch above, but labelled icon and with no 19 case.
            when {
                isLauncherReferrer(activity) -> "icon"
                activity?.intent?.getIntExtra("picker_tip_source", 0) == 10 -> "icon"
                isFromEvroVan(activity) -> "ixbeno"
                else -> "unknown"
            }
        } else {
            if (Logger2.isDebuggable()) {
                Logger2.d(TAG, "  Current activity name is :  $activityName  , Not included !! ")
            }
            "unknown"
        }
    }

    companion object {
        private const val TAG = "PickerDAUEntity"
        /**
         * The value activeCount must reach for a start to count as entering the picker.
         */
        private const val FOREGROUND = 1

        @JvmStatic
        fun getReferrerPackage(activity: Activity?): String {
            // Returns empty when the activity or its referrer is null, or when the referrer has no
            // authority.
            return if (!TextUtils.isEmpty(activity?.referrer?.authority)) {
                activity?.referrer?.authority.toString()
            } else {
                ""
            }
        }

        @JvmStatic
        fun isLauncherReferrer(activity: Activity?): Boolean {
            return getReferrerPackage(activity).let { referrer ->
                TextUtils.equals(referrer, "com.miui.home") ||
                        TextUtils.equals(referrer, "com.mi.android.globallauncher") ||
                        TextUtils.equals(referrer, "com.gogo.launcher")
            }
        }

        /**
         * True when the referrer authority equals com.mi.globalminusscreen, the same name as this
         * code's package root.
         */
        private fun isFromEvroVan(activity: Activity?): Boolean {
            return TextUtils.equals(getReferrerPackage(activity), "com.mi.globalminusscreen")
        }
    }
}
