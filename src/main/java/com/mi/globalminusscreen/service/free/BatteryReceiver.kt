/*
 * Reacts to a broadcast by logging its action and battery level when debug logging is on, then
 * refreshing the free widgets of the BATTERY_2X1 type through PrefHelpers. The work sits between
 * matching begin and end recorder calls.
 */
package com.mi.globalminusscreen.service.free

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import util.AppLog

/**
 * Which actions arrive is decided wherever this receiver is registered; onReceive never checks the
 * action, so every delivered intent triggers a refresh.
 */
class BatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        EventRecorder.recordUserEvent(
            4,
            "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive"
        )
        MethodRecorder.i(2548)
        LifeCycleRecorder.onTraceBegin(
            4,
            "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive"
        )
        // The level falls back to -1 when the intent has no EXTRA_LEVEL, and both values print as
        // null when the intent itself is null.
        if (AppLog.isDebugEnabled()) AppLog.logDebug(
            "ObriZa-Helper",
            "mBatteryReceiver receive [${intent?.action}], level = ${
                intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            }"
        )
        // refresh the battery item of the free widgets
        PrefHelpers.refreshFreeWidgets(
            PAApplication.getInstance2(),
            ObriZaType.BATTERY_2X1.type
        )
        LifeCycleRecorder.onTraceEnd(
            4,
            "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive"
        )
        // Closes the MethodRecorder.i call with the same id, after the trace end.
        MethodRecorder.o(2548)
    }
}
