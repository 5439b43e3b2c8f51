/*
 * Receives a broadcast, logs its action and battery level when debug logging is on, and then
 * requests an update for the ObriZaType.BATTERY_2X1 item, with the same update sent whatever the
 * intent holds.
 */
package com.mi.globalminusscreen.service.free

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import util.AppLog
import app.utils.CommonUtils

import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class ObriZaHelperBatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1", "onReceive")
        MethodRecorder.i(1264)
        // The class and method strings here must match those passed to onTraceEnd below, so that
        // begin and end stay a pair.
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive")
        // A missing level extra logs as -1, and a null intent logs its action and level as null.
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("ObriZa-Helper",
                "mBatteryReceiver receive [" + intent?.action + "], " +
                        "level = " + intent?.getIntExtra("level", -1))
        }
        // This uses the application instance, not the context passed in, so a null context does
        // not stop the update.
        CommonUtils.sendObriZaUpdate(PAApplication.instance,
            ObriZaType.BATTERY_2X1.type)
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive")
        MethodRecorder.o(1264)
    }
}
