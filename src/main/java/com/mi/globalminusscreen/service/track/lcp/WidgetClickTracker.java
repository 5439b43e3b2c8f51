/*
 * Builds tracking Bundles for widget clicks and hands them to TaskExecutor as BundleTrackRunnable
 * tasks. trackClick and trackNoResponse record the widget name and a source, then send through
 * dispatch under their own action names. getBundle only builds a Bundle describing how a click was
 * opened and leaves sending to its caller. dispatch drops every event while the privacy consent
 * flow is needed.
 */
package com.mi.globalminusscreen.service.track.lcp;

import android.os.Bundle;
import android.os.SystemClock;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.BundleTrackRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.LinkedHashMap;

import app.util4.TaskExecutor;

public abstract class WidgetClickTracker {
    private static final String KEY_WIDGET_NAME = "widget_name";
    private static final String KEY_IS_EMPTY_URL = "is_empty_url";
    private static final String KEY_FINAL_OPEN_TYPE = "final_open_type";
    private static final String KEY_IS_UNKNOWN_HTTP_URL = "is_unknown_http_url";
    private static final String KEY_TOTAL_TIME = "total_time";

    public static final LinkedHashMap entries = new LinkedHashMap<>();
    public static long startTimeMillis;

    public static Bundle getBundle(String widgetName, boolean isEmptyUrl, boolean isUnknownHttpUrl, String finalOpenType) {
        MethodRecorder.i(4369);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WIDGET_NAME, widgetName);
        bundle.putBoolean(KEY_IS_EMPTY_URL, isEmptyUrl);
        bundle.putString(KEY_FINAL_OPEN_TYPE, finalOpenType);
        bundle.putBoolean(KEY_IS_UNKNOWN_HTTP_URL, isUnknownHttpUrl);
        // When startTimeMillis is zero, total_time is left out rather than reporting raw uptime;
        // with a start of 2000 and uptime 2600 it is 600. Nothing in this class assigns
        // startTimeMillis.
        if (startTimeMillis != 0) {
            bundle.putLong(KEY_TOTAL_TIME, SystemClock.uptimeMillis() - startTimeMillis);
        }
        MethodRecorder.o(4369);
        return bundle;
    }

    public static void trackClick(String widgetName, boolean isFromDesk) {
        MethodRecorder.i(4370);
        Bundle bundle = new Bundle();
        bundle.putString("widget_name", widgetName);
        // Any call with isFromDesk false is reported as app_vault.
        if (isFromDesk) {
            // 来源于desk
            bundle.putString("source", "desk");
        } else {
            // 来源于app vault
            bundle.putString("source", "app_vault");
        }
        dispatch(bundle, "dispatch_click");
        MethodRecorder.o(4370);
    }

    public static void trackNoResponse(String widgetName, boolean isFromDesk) {
        MethodRecorder.i(4371);
        Bundle bundle = new Bundle();
        bundle.putString("widget_name", widgetName);
        if (isFromDesk) {
            // 来源于desk
            bundle.putString("source", "desk");
        } else {
            // 来源于app vault
            bundle.putString("source", "app_vault");
        }
        dispatch(bundle, "dispatch_no_response");
        MethodRecorder.o(4371);
    }

    /**
     * Consent is checked at send time, so events built while it is pending are discarded, not
     * queued for later.
     */
    public static void dispatch(Bundle bundle, String actionName) {
        MethodRecorder.i(4372);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(4372);
            return;
        }
        TaskExecutor.execute(new BundleTrackRunnable(1, actionName, bundle));
        MethodRecorder.o(4372);
    }
}
