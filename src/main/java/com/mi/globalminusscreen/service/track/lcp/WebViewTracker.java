/*
 * Times named stages and reports each finished stage as a tracking event. startStage stores an
 * uptime timestamp for each stage name in a shared concurrent map. endStage takes that timestamp
 * out, works out the stage duration and the time since startTimeMillis, and passes a Bundle to
 * TaskExecutor inside a DispatchRunnable. endStage reports only when the privacy consent flow is
 * not needed, sessionId is non-empty and num equals stageCount, so stages must end in ascending
 * order. This class never assigns sessionId or startTimeMillis and never resets stageCount.
 */
package com.mi.globalminusscreen.service.track.lcp;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

import app.util4.Logger2;
import app.util4.TaskExecutor;

public final class WebViewTracker {
    private static final String TAG = "WebViewTracker";

    /**
     * Must come from SystemClock.uptimeMillis, because endStage subtracts it from that clock to
     * get total_time.
     */
    public static long startTimeMillis;
    public static final ConcurrentHashMap stageStartTimes = new ConcurrentHashMap<>();
    public static volatile String sessionId = "";
    public static volatile int stageCount = 0;

    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_WIDGET_NAME = "widget_name";
    private static final String KEY_STAGE = "stage";
    private static final String KEY_DURATION_TIME = "duration_time";
    private static final String KEY_TOTAL_TIME = "total_time";
    private static final String KEY_IS_EXCEPTION = "is_exception";

    public static void endStage(int num, String stage, String widgetName, boolean exception) {
        MethodRecorder.i(4385);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "endStage: " + stage);
        }
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "endStage: PrivacyHelper.isPrivacy()");
            MethodRecorder.o(4385);
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Logger2.debug(TAG, "endStage: sessionId is empty");
            MethodRecorder.o(4385);
            return;
        }
        // A call whose num differs, for example 2 while stageCount is 1, is dropped and the
        // counter stays where it is.
        if (stageCount != num) {
            Logger2.debug(TAG, "endStage: stageNum != stageCount");
            MethodRecorder.o(4385);
            return;
        }
        // The counter advances before the start time is looked up, so a stage that was never
        // started still uses up its number.
        stageCount++;
        final Long stageStartMillis = (Long) stageStartTimes.get(stage);
        if (stageStartMillis != null) {
            long endTimeMillis = SystemClock.uptimeMillis();
            long durationTimeMillis = endTimeMillis - stageStartMillis;
            // Removed so that a second endStage for the same stage finds nothing and sends no
            // event.
            stageStartTimes.remove(stage);
            if (durationTimeMillis <= 0) {
                Logger2.debug(TAG, "endStage: duration is 0");
                MethodRecorder.o(4385);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(KEY_SESSION_ID, sessionId);
            bundle.putString(KEY_WIDGET_NAME, widgetName != null ? widgetName : "none");
            bundle.putString(KEY_STAGE, stage);
            bundle.putLong(KEY_DURATION_TIME, durationTimeMillis);
            // Example: startTimeMillis 1000, with the stage started at 1500 and ended at 1800,
            // gives duration_time 300 and total_time 800.
            bundle.putLong(KEY_TOTAL_TIME, endTimeMillis - startTimeMillis);
            bundle.putBoolean(KEY_IS_EXCEPTION, exception);
            TaskExecutor.execute(new DispatchRunnable(bundle, 15));
        }
        MethodRecorder.o(4385);
    }

    public static void startStage(String stage) {
        MethodRecorder.i(4384);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "startStage: " + stage);
        }
        // A repeated start for the same name overwrites the earlier time.
        stageStartTimes.put(stage, SystemClock.uptimeMillis());
        MethodRecorder.o(4384);
    }
}
