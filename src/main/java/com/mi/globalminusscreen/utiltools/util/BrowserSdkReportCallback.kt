/*
 * Forwards SDK report events to a background pool task, logging them in debug builds and dropping
 * them while the privacy consent flow is still needed.
 */
package com.mi.globalminusscreen.utiltools.util

import android.text.TextUtils
import util.AppLog
import app.util4.TaskExecutor
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.dalrero.init.IMiCTSdk
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.picker.repository.cache.TaskRunnable

class BrowserSdkReportCallback : IMiCTSdk.ReportCallback {

    override fun report(event: String, map: Map<String, String>?) {
        MethodRecorder.i(1674)
        // An empty event name or a null map drops the event.
        if (!TextUtils.isEmpty(event) && map != null) {
            if (AppLog.isDebugEnabled()) {
                AppLog.logDebug("BrowserSdkUtils", "event: $event, map: $map")
            }
            MethodRecorder.i(1678)
            TrackReporter.launchCount
            MethodRecorder.i(13049)
            // Events raised before consent are discarded, not buffered.
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(13049)
            } else {
                // Runs the report off the caller's thread.
                TaskExecutor.executeOnPool(TaskRunnable(8, event, map))
                MethodRecorder.o(13049)
            }
            MethodRecorder.o(1678)
        }
        MethodRecorder.o(1674)
    }
}
