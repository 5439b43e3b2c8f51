/*
 * On any broadcast it receives, refreshes the 4x1 widgets, then schedules
 * TimeAndWeatherDelayedTask for 6000 ms later.
 */
package com.mi.globalminusscreen.service.timeandweather

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.TimeAndWeatherDelayedTask
import com.mi.globalminusscreen.utils.DebugLog
import app.util4.TaskExecutor

class TimeAndWeatherUpdateAlarmReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("TimeAndWeatherUpdateAlarmReceiver", "onReceive")
        }
        TimeAndWeatherManager.refreshWidgets()

        // When no widgets exist, refreshWidgets has already scheduled this same task, so two run.
        TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(context, 1), 6000L)
    }
}
