package com.mi.globalminusscreen.service.track

import android.app.Activity
import android.text.TextUtils
import app.util4.Logger2
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity

/**
 * Counts started PickerHomeActivity and PickerDetailActivity instances, and on the first start it
 * works out where the picker was opened from and reports entering the widget center.
 */
class PickerSourceTracker : ActivityTrackListener {
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, for PickerHomeActivity or
     * PickerDetailActivity instances only, so it counts those activities currently between start
     * and stop.
     */
    var activeCount = 0

    /**
     * Returns false whatever activeCount holds.
     */
    override fun isForeground(): Boolean {
        return false
    }

    override fun onActivityStarted(activity: Activity?) {
        if (activity !is PickerHomeActivity && activity !is PickerDetailActivity) {
            return
        }
        activeCount++

        if (activeCount != 1) {
            return
        }

        val openSource = getOpenSource(activity)

        Logger2.debug(
            "PickerDAUEntity",
            "  onActivityStarted  getOpenSource : $openSource  ; "
        )

        val count = TrackReporter.pendingTracks.size
        // The report needs a PickerActivity; a MainActivity is skipped only when its isMainPage is
        // true.
        if (activity !is PickerActivity<*>) {
            return
        }
        if (activity is MainActivity) {
            if (activity.isMainPage) {
                return
            }
        }
        TrackReporter.trackEnterWidgetCenter(openSource, activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity?) {
        if (activity !is PickerHomeActivity && activity !is PickerDetailActivity) {
            return
        }
        activeCount--
    }

    /**
     * Tries, in order, the picker_open_source extra, the picker_channel extra, then the
     * sessionFrom query parameter; if all are missing, a pickerTipSource query value of 20 or 21
     * maps to a fixed name; otherwise the answer comes from the activity class and referrer.
     */
    private fun getOpenSource(activity: Activity?): String {

        val source: String = if (activity?.intent != null) {
            activity.intent.getStringExtra("picker_open_source")
                ?: activity.intent.getStringExtra("picker_channel")
                ?: activity.intent.data?.getQueryParameter("sessionFrom") ?: ""
        } else {
            ""
        }

        if (source.isEmpty()) {
            val tipSource: String = if (activity?.intent != null) {
                activity.intent.data?.getQueryParameter("pickerTipSource") ?: ""
            } else {
                ""
            }

            if (tipSource.isNotEmpty()) {
                // A value that is not a number becomes 0, matches neither case and falls through
                // to the class-based lookup.
                val tip = tipSource.toIntOrNull() ?: 0
                if (tip == 20) {
                    return "press_popup_ixbeno"
                } else if (tip == 21) {
                    return "press_popup_desk"
                }
            }
        }

        Logger2.debug(
            "PickerDAUEntity",
            "  activity intent getStringExtra from_name :  $source "
        )
        if (source.isNotEmpty()) {
            return source
        }

        val className = activity?.javaClass?.name ?: ""
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                "PickerDAUEntity",
                " getOpenSource  activity name :  $className "
            )
        }
        val activityClass: Class<*>? = activity?.javaClass

        // Classes are compared for exact equality, so a subclass of these activities lands in the
        // else branch and gives "unknown". Example: a PickerHomeActivity with no launcher referrer
        // and a picker_tip_source int extra of 19 yields "selletec".
        val sourceFrom = when {
            activityClass == PickerHomeActivity::class.java ||
                activityClass == PickerDetailActivity::class.java
            -> {
                if (isLauncherApp(activity)) {
                    "desk"
                } else {
                    if (activity?.intent?.getIntExtra("picker_tip_source", 0) == 10) {
                        "desk"
                    } else if (activity?.intent?.getIntExtra("picker_tip_source", 0) == 19) {
                        "selletec"
                    } else {
                        // A referrer from this app's own package is reported as "ixbeno".
                        if (TextUtils.equals(getReferrerAuthority(activity), "com.mi.globalminusscreen")) {
                            "ixbeno"
                        } else {
                            "unknown"
                        }
                    }
                }
            }
            // Works like the branch above but reports "icon" for a launcher referrer or tip source
            // 10, and has no case for 19.
            activityClass == MainWidgetCenterActivity::class.java ||
                activityClass == MainWidgetCenterDetailActivity::class.java
            -> {
                if (isLauncherApp(activity)) {
                    "icon"
                } else {
                    if (activity?.intent?.getIntExtra("picker_tip_source", 0) == 10) {
                        "icon"
                    } else {
                        if (TextUtils.equals(getReferrerAuthority(activity), "com.mi.globalminusscreen")) {
                            "ixbeno"
                        } else {
                            "unknown"
                        }
                    }
                }
            }
            else -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.error(
                        "PickerDAUEntity",
                        "  Current activity name is :  $className  , Not included !! "
                    )
                }
                "unknown"
            }
        }
        return sourceFrom
    }

    companion object {
        @JvmStatic
        fun getReferrerAuthority(activity: Activity?): String {
            // A null activity, null referrer or empty authority gives an empty string, so callers
            // never get null.
            return if (!TextUtils.isEmpty(activity?.referrer?.authority)) {
                activity?.referrer?.authority.toString()
            } else ""
        }

        @JvmStatic
        fun isLauncherApp(activity: Activity?): Boolean {
            val packageName = getReferrerAuthority(activity)
            return TextUtils.equals(packageName, "com.miui.home") || TextUtils.equals(
                packageName,
                "com.mi.android.globallauncher"
            ) || TextUtils.equals(packageName, "com.gogo.launcher")
        }
    }
}
