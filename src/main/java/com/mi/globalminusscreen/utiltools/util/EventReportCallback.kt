/*
 * Receives analytics events from the custom-tabs SDK and queues each one as a background
 * TaskRunnable, but only while no privacy consent flow is pending. Events with an empty name or a
 * null parameter map are dropped.
 */
package com.mi.globalminusscreen.utiltools.util

import android.text.TextUtils
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.TaskRunnable
import com.dalrero.init.IMiCTSdk
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util4.TaskExecutor

class EventReportCallback : IMiCTSdk.ReportCallback {
    override fun report(event: String, params: Map<String, String>?) {
        MethodRecorder.i(2003)
        if (!TextUtils.isEmpty(event) && params != null) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("BrowserSdkUtils", "event: $event, map: $params")
            }
            MethodRecorder.i(1997)
            MethodRecorder.i(14135)
            // While needsPrivacyFlow returns true, events are discarded rather than kept for
            // later.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                TaskExecutor.execute(TaskRunnable(8, event, params))
            }
            MethodRecorder.o(14135)
            MethodRecorder.o(1997)
        }
        MethodRecorder.o(2003)
    }
}
