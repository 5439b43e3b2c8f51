/*
 * Builds and reports widget click tracking bundles. The two dispatch methods tag the source as
 * "desk" when handled and "app_vault" otherwise, and both funnel through report. buildWidgetBundle
 * only returns its bundle and reports nothing.
 */
package com.mi.globalminusscreen.service.track.webview;

import android.os.Bundle;
import android.os.SystemClock;

import app.util4.TaskExecutor;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.BundleTrackRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.LinkedHashMap;

public abstract class WidgetClickTracker {

    public static final LinkedHashMap<String, Long> pendingEvents = new LinkedHashMap<>();

    /**
     * Zero means unset; buildWidgetBundle then omits total_time.
     */
    public static long startTime = 0L;

    public static Bundle buildWidgetBundle(
            String widgetName,
            boolean isEmptyUrl,
            boolean isOpenInternalUrl,
            String finalOpenType) {
        MethodRecorder.i(4331);
        Bundle param = new Bundle();
        param.putString("widget_name", widgetName);
        param.putBoolean("is_empty_url", isEmptyUrl);
        param.putString("final_open_type", finalOpenType);
        // The isOpenInternalUrl flag is stored under the is_unknown_http_url key.
        param.putBoolean("is_unknown_http_url", isOpenInternalUrl);
        if (startTime != 0L) {
            // For example, startTime 1000 and uptime 1750 give a total_time of 750.
            param.putLong("total_time", SystemClock.uptimeMillis() - startTime);
        }
        MethodRecorder.o(4331);
        return param;
    }

    public static void trackDispatchClick(String widgetName, boolean isHandled) {
        MethodRecorder.i(4332);
        Bundle bundle = new Bundle();
        bundle.putString("widget_name", widgetName);
        bundle.putString("source", isHandled ? "desk" : "app_vault");
        report(bundle, "dispatch_click");
        MethodRecorder.o(4332);
    }

    /**
     * This has the same bundle shape as trackDispatchClick; only the event name differs.
     */
    public static void trackDispatchNoResponse(String widgetName, boolean isHandled) {
        MethodRecorder.i(4333);
        Bundle bundle = new Bundle();
        bundle.putString("widget_name", widgetName);
        bundle.putString("source", isHandled ? "desk" : "app_vault");
        report(bundle, "dispatch_no_response");
        MethodRecorder.o(4333);
    }

    public static void report(Bundle bundle, String event) {
        MethodRecorder.i(4334);
        // Consent is checked when reporting, not when building, so a bundle built earlier is
        // discarded while the privacy flow is still needed.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(4334);
            return;
        }
        // The tracking runnable runs off the caller's thread; its type argument is 1.
        TaskExecutor.executeAsync(new BundleTrackRunnable(1, event, bundle));
        MethodRecorder.o(4334);
    }
}
