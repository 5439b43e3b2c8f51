/*
 * Works out where the widget picker was opened from, and reports it once for each visit. As an
 * ActivityTrackListener, it counts started picker home and detail activities. When the first of
 * them starts, it reads the launch intent, its data URI and the referrer to pick a source label.
 * It then passes that label and the activity's class name to TrackReporter. The stop callback
 * lowers the same count, so start and stop calls must come in matching pairs for the first-start
 * check to stay correct.
 */
package com.mi.globalminusscreen.service.track

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import util.AppLog
import app.util4.Logger2
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.miui.ixnefen.block.core.MethodRecorder

class ReferrerTrackingPickerListener : ActivityTrackListener {

    companion object {
        private const val TAG = "PickerDAUEntity"

        /**
         * True only when the referrer's authority equals one of the three launcher package names
         * below; a missing referrer gives an empty string, which matches none of them.
         */
        fun isLaunchedFromLauncher(activity: Activity?): Boolean {
            MethodRecorder.i(4306)
            val referrerAuthority = getReferrerAuthority(activity)
            val result: Boolean = TextUtils.equals(referrerAuthority, "com.miui.home") ||
                    TextUtils.equals(referrerAuthority, "com.mi.android.globallauncher") ||
                    TextUtils.equals(referrerAuthority, "com.gogo.launcher")
            MethodRecorder.o(4306)
            return result
        }

        @SuppressLint("NewApi")
        private fun getReferrerAuthority(activity: Activity?): String {
            MethodRecorder.i(4308)
            if (!TextUtils.isEmpty(activity?.referrer?.authority)) {
                val referrerAuthority = activity?.referrer?.authority.toString()
                MethodRecorder.o(4308)
                return referrerAuthority
            }
            MethodRecorder.o(4308)
            return ""
        }
    }

    /**
     * Returns false, since no state here tracks the foreground.
     */
    override fun isForeground(): Boolean {
        MethodRecorder.i(4303)
        var result = false
        MethodRecorder.o(4303)
        return result
    }

    /**
     * Number of picker home or detail activities currently between start and stop. A new activity
     * starts before the previous one stops, so going from home to detail moves the count 1, 2,
     * then 1, and only the first entry is reported.
     */
    private var startedPickerCount = 0
    override fun onActivityStarted(activity: Activity?) {
        MethodRecorder.i(4304)
        MethodRecorder.i(4299)
        // Only these two classes and their subclasses are counted; any other activity returns
        // early without touching the counter.
        val isPickerActivity = activity is PickerHomeActivity || activity is PickerDetailActivity
        MethodRecorder.o(4299)
        if (!isPickerActivity) {
            MethodRecorder.o(4304)
            return
        }
        MethodRecorder.i(4300)
        startedPickerCount++
        MethodRecorder.o(4300)
        // 仅在第一个选择器页面启动时上报打开来源
        if (startedPickerCount == 1) {
            val openSource = getOpenSource(activity)
            Logger2.logConcat("  onActivityStarted  getOpenSource : ", openSource, "  ; ", TAG)
            MethodRecorder.i(12967)
            // Only activities that are also a PickerActivity are reported; a MainActivity is
            // skipped while its isMainPage is true, and any other PickerActivity reports.
            if (activity is PickerActivity<*>) {
                if (activity is MainActivity) {
                    MethodRecorder.i(6599)
                    val skipOpenTrack = activity.isMainPage
                    MethodRecorder.o(6599)
                    if (!skipOpenTrack) {
                        TrackReporter.trackEnterWidgetCenter(openSource, activity.javaClass.simpleName)
                    }
                } else {
                    TrackReporter.trackEnterWidgetCenter(openSource, activity.javaClass.simpleName)
                }
            }
            MethodRecorder.o(12967)
        }
        MethodRecorder.o(4304)
    }

    override fun onActivityStopped(activity: Activity?) {
        MethodRecorder.i(4302)
        MethodRecorder.i(4299)
        // Must mirror the check in onActivityStarted so that each counted start is matched by
        // exactly one decrement.
        val isPickerActivity = activity is PickerHomeActivity || activity is PickerDetailActivity
        MethodRecorder.o(4299)
        if (!isPickerActivity) {
            MethodRecorder.o(4302)
            return
        }
        MethodRecorder.i(4301)
        startedPickerCount--
        MethodRecorder.o(4301)
        MethodRecorder.o(4302)
    }

    /**
     * Picks the label in priority order: first the intent extras or the sessionFrom query
     * parameter, then a numeric pickerTipSource query parameter, and last rules based on the exact
     * activity class, the picker_tip_source int extra and the referrer.
     */
    private fun getOpenSource(activity: Activity?): String {
        MethodRecorder.i(4305)
        var openSource = ""

        // The Elvis chain only skips null values, so picker_open_source wins over picker_channel,
        // which wins over sessionFrom; an extra that is present but empty still stops the chain
        // and yields an empty string.
        val fromNameFromStart = activity?.intent?.getStringExtra("picker_open_source")
            ?: activity?.intent?.getStringExtra("picker_channel")
            ?: (activity?.intent?.data?.getQueryParameter("sessionFrom") ?: "")

        // The pickerTipSource query parameter is read only when the value above came out empty.
        if (fromNameFromStart.isEmpty()) {
            var uri = ""
            if (activity != null) {
                uri = activity.intent?.data?.getQueryParameter("pickerTipSource") ?: ""
            }
            if (uri.isNotEmpty()) {
                // A non-numeric "pickerTipSource" becomes 0 and matches neither case, so it falls
                // through to the class-based rules. For example, "20" maps to
                // "press_popup_ixbeno".
                val type = uri.toIntOrNull() ?: 0
                when (type) {
                    20 -> {
                        MethodRecorder.o(4305)
                        return "press_popup_ixbeno"
                    }
                    21 -> {
                        MethodRecorder.o(4305)
                        return "press_popup_desk"
                    }
                }
            }
        }
        AppLog.d(
            TAG,
            "  activity intent getStringExtra from_name :  ${fromNameFromStart} "
        )


        if (fromNameFromStart.isNotEmpty()) {
            MethodRecorder.o(4305)
            return fromNameFromStart
        }

        val name = activity?.javaClass?.name ?: ""
        if (AppLog.isDebugEnabled()) {
            Logger2.logConcat(" getOpenSource  activity name :  ", name, " ", TAG)
        }

        // Matches on the exact runtime class, not with is, so a subclass of these activities takes
        // the else branch and gets "unknown".
        when (activity?.javaClass) {
            PickerHomeActivity::class.java, PickerDetailActivity::class.java -> {
                // A launcher referrer or a picker_tip_source of 10 counts as "desk". Otherwise, 19
                // means "selletec", a referrer of this app's own package means "ixbeno", and
                // anything else means "unknown".
                openSource =
                    if (!isLaunchedFromLauncher(activity) && activity?.intent?.getIntExtra(
                            "picker_tip_source",
                            0
                        ) ?: 0 != 10
                    ) {
                         if (activity?.intent?.getIntExtra(
                                "picker_tip_source",
                                0
                            ) ?: 0 == 19) {
                            "selletec"
                        } else {
                            MethodRecorder.i(4307)
                            val isLaunchedFromPickerBtn =
                                TextUtils.equals(getReferrerAuthority(activity), "com.mi.globalminusscreen")
                            MethodRecorder.o(4307)
                            if (isLaunchedFromPickerBtn) "ixbeno" else "unknown"
                        }
                    } else "desk"
            }
            MainWidgetCenterActivity::class.java, MainWidgetCenterDetailActivity::class.java -> {
                // Uses the same launcher and picker_tip_source 10 test as above, but gives "icon"
                // instead of "desk" and has no 19 case. For example, a tip source of 19 with no
                // launcher referrer resolves to "ixbeno" or "unknown" by the referrer alone.
                openSource =
                    if (!isLaunchedFromLauncher(activity) && activity?.intent?.getIntExtra(
                            "picker_tip_source",
                            0
                        ) ?: 0 != 10
                    ) {
                        MethodRecorder.i(4307)
                        val isLaunchedFromPickerBtn =
                            TextUtils.equals(getReferrerAuthority(activity), "com.mi.globalminusscreen")
                        MethodRecorder.o(4307)
                        if (isLaunchedFromPickerBtn) "ixbeno" else "unknown"
                    } else "icon"
            }
            else -> {
                if (AppLog.isDebugEnabled()) {
                    AppLog.e(TAG, "  Current activity name is :  $name  , Not included !! ")
                }
                openSource = "unknown"
            }
        }
        MethodRecorder.o(4305)
        return openSource
    }

}
