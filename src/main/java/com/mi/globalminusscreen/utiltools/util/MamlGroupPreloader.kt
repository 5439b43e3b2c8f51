/*
 * Receives browser SDK report events and hands each one, with its map, to a background
 * TaskRunnable unless the privacy flow is still needed.
 */
package com.mi.globalminusscreen.utiltools.util

import android.text.TextUtils
import app.util5.AppLogger
import app.util4.TaskExecutor
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.dalrero.init.IMiCTSdk
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.picker.repository.cache.TaskRunnable

class MamlGroupPreloader : IMiCTSdk.ReportCallback {
    override fun report(event: String, map: Map<String, String>?) {
        MethodRecorder.i(7397)
        // Events with an empty name or a null map are dropped without logging.
        if (!TextUtils.isEmpty(event) && map != null) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("BrowserSdkUtils", "event: " + event + ", map: " + map)
            }
            MethodRecorder.i(7408)
            MethodRecorder.i(13274)
            // Browser events are only reported when tracking is allowed
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(13274)
            } else {
                // Runs on the task pool, so report returns without waiting for the task.
                TaskExecutor.executeOnPool(TaskRunnable(8, event, map))
                MethodRecorder.o(13274)
            }
            MethodRecorder.o(7408)
        }
        MethodRecorder.o(7397)
    }
}
