/*
 * Counts started picker home and detail pages and, when the first of them starts, works out where
 * the user came from and reports one widget-center entry with that source. onActivityStarted and
 * onActivityStopped share activeCount: starts of PickerHomeActivity or PickerDetailActivity raise
 * it, stops lower it, and only the start that brings it to 1 resolves a source. The source comes
 * from intent extras or URI parameters first, then from pickerTipSource, and last from the page
 * class together with its referrer, which the companion helpers read. trackActive then decides
 * which activities report through TrackReporter.
 */
package com.mi.globalminusscreen.service.track

import android.app.Activity
import android.text.TextUtils
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

class PickerActivityTracker : ActivityTrackListener {
    /**
     * Number of picker home or detail pages currently between start and stop; a move from 0 to 1
     * marks a new entry into the picker.
     */
    @JvmField
    var activeCount = 0

    /**
     * Returns false whatever activeCount holds.
     */
    override fun isForeground(): Boolean {
        MethodRecorder.i(4359)
        MethodRecorder.o(4359)
        return false
    }

    override fun onActivityStarted(activity: Activity) {
        MethodRecorder.i(4360)

        MethodRecorder.i(4355)
        val isPickerPage = activity is PickerHomeActivity || activity is PickerDetailActivity
        MethodRecorder.o(4355)
        // Any other activity leaves activeCount untouched and reports nothing.
        if (!isPickerPage) {
            MethodRecorder.o(4360)
            return
        }
        MethodRecorder.i(4356)
        ++this.activeCount
        MethodRecorder.o(4356)
        // Only the start that lifts the count from 0 to 1 reports. When a detail page opens over
        // the home page, the count goes 1, then 2, then back to 1 when the home page stops, so no
        // second report is made.
        if (this.activeCount == 1) {
            MethodRecorder.i(4361)

            var openSource = ""

            val intent = activity.intent
            if (intent != null) {
                // The picker_open_source extra wins over picker_channel, which wins over the
                // sessionFrom query parameter of the intent URI; each absent value passes on to
                // the next step.
                val fromName = (intent.getStringExtra("picker_open_source")
                    ?: intent.getStringExtra("picker_channel"))
                    ?: (intent.data?.getQueryParameter("sessionFrom") ?: "")
                if (fromName.isNotEmpty()) {
                    openSource = fromName
                }
            }
            // Falls back to the tip source, then to the launching activity and its referrer
            run resolveSource@{
                val intentData = activity.intent
                if (openSource.isEmpty() && intentData != null && intentData.data != null) {
                    val value = intentData.data?.getQueryParameter("pickerTipSource") ?: ""
                    if (value.isNotEmpty()) {
                        // A non-numeric value becomes 0 and matches neither case, so it falls
                        // through to the class-based lookup; 20 gives press_popup_ixbeno and 21
                        // gives press_popup_desk.
                        val pickerTipSource = value.toIntOrNull() ?: 0
                        when (pickerTipSource) {
                            20 -> {
                                MethodRecorder.o(4361)
                                openSource = "press_popup_ixbeno"
                                // Leaving the run block here means the class-based lookup below
                                // never overwrites this source.
                                return@resolveSource
                            }
                            21 -> {
                                MethodRecorder.o(4361)
                                openSource = "press_popup_desk"
                                return@resolveSource
                            }
                            else -> {
                            }
                        }
                    }
                }
                Logger2.debug("PickerDAUEntity", "  activity intent getStringExtra from_name :  $openSource ")
                // A source already found in the intent extras or URI ends the lookup here.
                if (openSource.isNotEmpty()) {
                    MethodRecorder.o(4361)
                    return@resolveSource
                }
                // 当前启动的activity的名字.
                val activityName = activity.javaClass.name
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("PickerDAUEntity", " getOpenSource  activity name :  " + activityName + " ")
                }

                val currentClass: Class<*> = activity.javaClass
                // This is an exact class comparison, not is: a subclass of a picker page passes
                // the start check but lands in the last branch and reports unknown.
                openSource = if (currentClass == PickerHomeActivity::class.java || currentClass == PickerDetailActivity::class.java) {
                    // A launcher referrer takes precedence over picker_tip_source. Tip source 10
                    // also counts as desk, and 19 as selletec.
                    if (isFromLauncher(activity)) {
                        "desk"
                    } else if (activity.intent != null && activity.intent.getIntExtra(
                            "picker_tip_source", 0
                        ) == 10
                    ) {
                        "desk"
                    } else if (activity.intent != null && activity.intent.getIntExtra(
                            "picker_tip_source", 0
                        ) == 19
                    ) {
                        "selletec"
                    } else {
                        MethodRecorder.i(4363)
                        val isFromEvroVan = TextUtils.equals(getReferrerAuthority(activity), "com.mi.globalminusscreen")
                        MethodRecorder.o(4363)
                        // A referrer authority of com.mi.globalminusscreen reports ixbeno.
                        // Anything else, including no referrer, reports unknown.
                        if (isFromEvroVan) "ixbeno" else "unknown"
                    }
                } else if (currentClass == MainWidgetCenterActivity::class.java || currentClass == MainWidgetCenterDetailActivity::class.java) {
                    // Widget-center pages map launcher referrers and tip source 10 to icon instead
                    // of desk, and they have no selletec case.
                    if (isFromLauncher(activity)) {
                        "icon"
                    } else if (activity.intent != null && activity.intent.getIntExtra(
                            "picker_tip_source", 0
                        ) == 10
                    ) {
                        "icon"
                    } else {
                        MethodRecorder.i(4363)
                        val isFromEvroVan = TextUtils.equals(getReferrerAuthority(activity), "com.mi.globalminusscreen")
                        MethodRecorder.o(4363)
                        if (isFromEvroVan) "ixbeno" else "unknown"
                    }
                } else {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.error(
                            "PickerDAUEntity", "  Current activity name is :  " + activityName + "  , Not included !! "
                        )
                    }
                    "unknown"
                }
                MethodRecorder.o(4361)
            }
            Logger2.debug("PickerDAUEntity", "  onActivityStarted  getOpenSource : " + openSource + "  ; ")

            trackActive(openSource, activity)
        }
        MethodRecorder.o(4360)
    }

    /**
     * Reports only PickerActivity instances, skips a MainActivity that is on its main page, and
     * passes the class's simple name as the page.
     */
    private fun trackActive(openSource: String, activity: Activity) {
        MethodRecorder.i(14050)
        if (activity is PickerActivity<*>) {
            if (activity is MainActivity && activity.isMainPage) {
                MethodRecorder.o(14050)
                return
            }
            TrackReporter.trackEnterWidgetCenter(openSource, activity.javaClass.simpleName)
        }
        MethodRecorder.o(14050)
    }

    override fun onActivityStopped(activity: Activity) {
        MethodRecorder.i(4358)

        MethodRecorder.i(4355)
        val isPickerPage = activity is PickerHomeActivity || activity is PickerDetailActivity
        MethodRecorder.o(4355)
        if (!isPickerPage) {
            MethodRecorder.o(4358)
            return
        }
        MethodRecorder.i(4357)
        // Uses the same check as onActivityStarted, so only picker home and detail pages lower the
        // count.
        --this.activeCount
        MethodRecorder.o(4357)
        MethodRecorder.o(4358)
    }

    companion object {
        @JvmStatic
        fun getReferrerAuthority(activity: Activity): String {
            MethodRecorder.i(4364)

            return if (!TextUtils.isEmpty(activity.referrer?.authority)) {
                activity.referrer?.authority.toString().also { MethodRecorder.o(4364) }
            } else "".also { MethodRecorder.o(4364) }
        }

        @JvmStatic
        fun isFromLauncher(activity: Activity): Boolean {
            MethodRecorder.i(4362)

            val authority = getReferrerAuthority(activity)
            val isLauncher = TextUtils.equals(authority, "com.miui.home") ||
                    TextUtils.equals(authority, "com.mi.android.globallauncher") ||
                    TextUtils.equals(authority, "com.gogo.launcher")
            MethodRecorder.o(4362)
            return isLauncher
        }
    }
}
