/*
 * Decides, on launch, whether to post a DispatchRunnable or forward the incoming extra intent.
 * onCreate runs a chain of guards: permission already granted, the never-show-again flag, a
 * showing within the last 24 hours, or two showings already counted. Any guard that fires falls
 * through to forwarding, which clears the pending location flag, starts the extra intent and
 * finishes. Only when every guard passes does it bump the stored count and post the runnable,
 * returning without finishing. reportEvent queues a tracking task unless the privacy flow is still
 * required.
 */
package com.mi.globalminusscreen.maml.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle

import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.SharedStatics
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.ui.BaseActivity
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import app.search2.DispatchRunnable

import app.util4.Logger2
import app.util4.TaskExecutor

import app.util7.AppUtils

import java.util.concurrent.TimeUnit

class WeatherDialogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/maml/permission/WeatherDialogActivity", "onCreate")
        MethodRecorder.i(5746)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/maml/permission/WeatherDialogActivity", "onCreate")
        super.onCreate(savedInstanceState)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "onCreate")
        }


        // return@run only leaves this block and lands on the forwarding code below. The plain
        // return in the count branch leaves onCreate entirely and skips forwarding.
        run {
            MethodRecorder.i(5662)
            MethodRecorder.i(5657)
            val hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            MethodRecorder.o(5657)
            if (hasLocationPermission) {
                MethodRecorder.o(5662)
                return@run
            }
            //读取用户是否勾选不再提示
            val neverShowAgain = LogAndPrefShortcuts.x(5663, 5663, "weather_dialog_never_show_again", false)
            if (neverShowAgain) {
                MethodRecorder.o(5662)
                return@run
            }
            // 如果用户当天弹过dialog,则不再弹出
            MethodRecorder.i(5667)
            MethodRecorder.i(5668)
            val lastSystemTime = PrefHelpers.getLong("weather_dialog_last_shown_time", 0L)
            MethodRecorder.o(5668)
            // A stored 0 means never shown. The check is a rolling 24-hour window, not a calendar
            // day: a showing at 23:00 still blocks a launch at 08:00 the next morning.
            val isToday = (lastSystemTime != 0L) && (System.currentTimeMillis() - lastSystemTime < TimeUnit.DAYS.toMillis(1L))
            MethodRecorder.o(5667)
            if (isToday) {
                MethodRecorder.o(5662)
                return@run
            }
            MethodRecorder.i(5665)
            val showAmount = PrefHelpers.getInt("weather_dialog_show_amount", 0)
            MethodRecorder.o(5665)
            // 提示2次后不再继续
            if (showAmount < 2) {
                MethodRecorder.o(5662)
                MethodRecorder.i(5747)
                MethodRecorder.i(5665)
                // Re-reads the count rather than reusing showAmount. Stored values of 0 or 1
                // become 1 or 2, after which the showAmount < 2 guard sends every later launch to
                // forwarding.
                val currentAmount = PrefHelpers.getInt("weather_dialog_show_amount", 0)
                MethodRecorder.o(5665)
                MethodRecorder.i(5666)
                PrefHelpers.putInt("weather_dialog_show_amount", currentAmount + 1)
                MethodRecorder.o(5666)
                // This path neither starts the extra intent nor finishes the activity, and leaves
                // the pending location flag untouched.
                TaskExecutor.post(
                    DispatchRunnable(
                        this,
                        11
                    )
                )
                MethodRecorder.o(5747)
                LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/maml/permission/WeatherDialogActivity", "onCreate")
                MethodRecorder.o(5746)
                return
            }
            MethodRecorder.o(5662)
        }

        MethodRecorder.i(5655)
        SharedStatics.locationPermissionPending = false
        MethodRecorder.o(5655)
        CommonUtils.startActivitySafely(this, AppUtils.getExtraIntent(this.intent))
        finish()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/maml/permission/WeatherDialogActivity", "onCreate")
        MethodRecorder.o(5746)
    }

    companion object {
        private const val TAG = "WeatherDialogActivity"


        @JvmStatic
        fun reportEvent(operate: String, code: String) {
            MethodRecorder.i(5750)
            MethodRecorder.i(14132)
            // While the privacy flow is needed, the event is dropped, not deferred. Otherwise a
            // TrackReportTask carrying both strings and code 16 runs on TaskExecutor.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                TaskExecutor.execute(TrackReportTask(operate, code, 16))
            }
            MethodRecorder.o(14132)
            MethodRecorder.o(5750)
        }
    }
}
