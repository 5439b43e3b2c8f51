/*
 * Times the ordered stages of a web view load. startStage stamps an uptime per stage name into
 * stageStartTimes, and endStage consumes that stamp to build a timing bundle, which is dispatched
 * asynchronously. The stageCount, sessionId and startTime fields are public statics shared across
 * both calls. Nothing is reported while sessionId is empty.
 */
package com.mi.globalminusscreen.service.track.webview;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import util.AppLog;
import app.util4.TaskExecutor;
import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

public final class WebViewTracker {

    public static volatile String sessionId = "";

    public static final ConcurrentHashMap<String, Long> stageStartTimes = new ConcurrentHashMap<>();

    public static volatile int stageCount = 0;

    /**
     * Base for total_time; unlike the fields above it is not volatile.
     */
    public static long startTime = 0L;

    public static void endStage(final int stageNum, final String stage, final String widgetName, final boolean isException) {
        MethodRecorder.i(4322);
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("WebViewTracker", "endStage: ".concat(stage));
        }
        if (PrivacyConsent.needsPrivacyFlow()) {
            AppLog.logDebug("WebViewTracker", "endStage: PrivacyHelper.isPrivacy()");
            MethodRecorder.o(4322);
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            AppLog.logDebug("WebViewTracker", "endStage: sessionId is empty");
            MethodRecorder.o(4322);
            return;
        }
        // Stages must end in order: with stageCount 0, ending stageNum 1 is dropped, while ending
        // stageNum 0 proceeds and moves the count to 1.
        if (stageCount != stageNum) {
            AppLog.logDebug("WebViewTracker", "endStage: stageNum != stageCount");
            MethodRecorder.o(4322);
            return;
        }
        // The counter advances before the start-time lookup, so a stage ended without a matching
        // startStage still lets the next stage through.
        stageCount++;
        Long startTime = stageStartTimes.get(stage);
        if (startTime == null) {
            MethodRecorder.o(4322);
            return;
        }

        final long now = SystemClock.uptimeMillis();
        final long stageDuration = now - startTime;
        // Removing the stamp means a second endStage for the same stage name finds nothing and
        // reports nothing.
        stageStartTimes.remove(stage);

        // A stage started and ended in the same millisecond is dropped here, but stageCount has
        // already advanced.
        if (stageDuration <= 0) {
            AppLog.logDebug("WebViewTracker", "endStage: duration is 0");
            MethodRecorder.o(4322);
            return;
        }

        final Bundle bundle = new Bundle();
        bundle.putString("session_id", sessionId);
        bundle.putString("widget_name", widgetName == null ? "none" : widgetName);
        bundle.putString("stage", stage);
        bundle.putLong("duration_time", stageDuration);
        // The local startTime shadows the field, so the class-qualified name is needed to measure
        // from the session start.
        bundle.putLong("total_time", now - WebViewTracker.startTime);
        bundle.putBoolean("is_exception", isException);

        TaskExecutor.executeAsync(new DispatchRunnable(bundle, 15));
        MethodRecorder.o(4322);
    }

    public static void startStage(final String stage) {
        MethodRecorder.i(4321);
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("WebViewTracker", "startStage: ".concat(stage));
        }
        // A repeated start for the same stage name overwrites the earlier stamp; uptime is
        // unaffected by wall-clock changes.
        stageStartTimes.put(stage, SystemClock.uptimeMillis());
        MethodRecorder.o(4321);
    }
}
