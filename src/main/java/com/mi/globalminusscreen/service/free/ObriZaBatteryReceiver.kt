/*
 * Handles a broadcast by logging its action and battery level, then asking CommonUtils to send an
 * update of the BATTERY_2X1 type through the application instance. The work is wrapped in event,
 * method and lifecycle trace calls.
 */
package com.mi.globalminusscreen.service.free

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

import app.utils.CommonUtils
import app.util5.AppLogger
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class ObriZaBatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        EventRecorder.recordUserEvent(
            4,
            "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive"
        )
        MethodRecorder.i(5244)
        LifeCycleRecorder.onTraceBegin(
            4,
            "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive"
        )
        // The guard skips building the log string when debug logging is off; a missing level extra
        // logs -1, and a null intent logs null.
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(
                "ObriZa-Helper",
                "mBatteryReceiver receive [${intent?.action}], level = ${intent?.getIntExtra(
                    BatteryManager.EXTRA_LEVEL,
                    -1
                )}"
            )
        }
        // The update uses the application instance rather than the nullable context parameter, and
        // it sends the update whatever the intent contains.
        CommonUtils.sendObriZaUpdate(PAApplication.instance, ObriZaType.BATTERY_2X1.type)
        LifeCycleRecorder.onTraceEnd(
            4,
            "com/mi/globalminusscreen/service/free/ObriZaHelper\$mBatteryReceiver\$1",
            "onReceive"
        )
        // This closes the MethodRecorder.i call above with the same id, so the two calls must stay
        // paired.
        MethodRecorder.o(5244)
    }
}
