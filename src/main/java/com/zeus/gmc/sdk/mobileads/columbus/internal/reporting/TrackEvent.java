/*
 * Defines one reportable event and the shared path for sending it. report checks the context, the
 * event's own canReport gate and EventReportControl's permission for the name. It then builds
 * params, lays caller extras over them, hands the map to CommonTrackReporter and finally calls
 * afterReport. On the main thread this work runs on TaskExecutor; otherwise it runs inline.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.internal.control.EventReportControl;
import com.zeus.gmc.sdk.mobileads.columbus.internal.tracker.CommonTrackReporter;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.HashMap;

/**
 * 由 TrackTopic 管理
 */
public interface TrackEvent {
    String TAG = "TrackTopic";

    String getEventName();

    int getEventCode();

    HashMap<String, Object> buildParams(Context context);

    /**
     * 默认可以进行上报
     */
    default boolean canReport(Context context) {
        return true;
    }

    default boolean report(Context context) {
        return report(context, null);
    }

    default boolean report(Context context, HashMap<String, Object> extraParams) {
        if (context == null) {
            MLog.d(TAG, "context nul data cannot be reported");
            return false;
        }
        // The gate runs on the calling thread before any scheduling, so its stored-state reads
        // decide synchronously whether work is queued.
        if (!canReport(context)) {
            MLog.d(TAG, "event name (" + getEventName() + ") data cannot be reported");
            return false;
        }

        String eventName = getEventName();
        if (TextUtils.isEmpty(eventName) || !EventReportControl.isEventAllowed(eventName)) {
            MLog.d(TAG, "This event 【" + eventName + "】 ban report！");
            return false;
        }

        try {
            // On this path true is returned once the task is queued, before the payload is built
            // or sent.
            if (AndroidUtils.isMainThread()) {
                TaskExecutor.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> params = buildParams(context);

                        params = mergeParams(params, extraParams);

                        CommonTrackReporter.getInstance(context).track(params, null);
                        afterReport(context);
                    }
                });
            } else {
                // Off the main thread everything runs inline, so an exception from buildParams or
                // track is caught below, afterReport is skipped and false is returned.
                HashMap<String, Object> params = buildParams(context);

                params = mergeParams(params, extraParams);

                CommonTrackReporter.getInstance(context).track(params, null);
                afterReport(context);
            }

            MLog.d(TAG, "event name (" + getEventName() + ") report success");
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "trackAction()", e);
        }
        return false;
    }

    void afterReport(Context context);



    /**
     * Copies the built map and lays the extras over it, so an extra key replaces a built one; for
     * example, built {t=100} with extras {t=200, x=1} gives {t=200, x=1}.
     */
    @NonNull
    default HashMap<String, Object> mergeParams(@NonNull HashMap<String, Object> commonParam, @Nullable HashMap<String, Object> params) {
        HashMap<String, Object> newParams = new HashMap<>(commonParam);
        if (params != null && !params.isEmpty()) {
            newParams.putAll(params);
        }
        return newParams;
    }

    /**
     * 只有值有效才放入，无效值为 -1 和空字符串
     */
    default void putIfValid(HashMap<String, Object> params, String key, Object value) {
        if (params == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // Only a boxed Integer or Long equal to -1 is dropped; 0, and -1 held in any other numeric
        // type, are kept.
        if (value instanceof Integer && ((Integer) value) == -1) {
            return;
        }
        if (value instanceof Long && ((Long) value) == -1L) {
            return;
        }
        if (value instanceof String && TextUtils.isEmpty((String) value)) {
            return;
        }
        params.put(key, value);
    }
}
