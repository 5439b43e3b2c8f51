/*
 * Holds checks and shared state for vetting analytics event and parameter names: a name pattern
 * test, a reserved-prefix test, lists of reserved event names and user properties, and two
 * reporting paths. A failed check can either warn, which logs and shows a toast, or fail hard,
 * which logs an error and throws. Every method wraps its work in MethodRecorder.i and o calls that
 * carry its own id.
 */
package com.mi.globalminusscreen.service.track;

import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.text.Regex;
import app.util5.AppLogger;
import app.util.ImageUtil;

public abstract class FirebaseEventInspector {
    public static final boolean debugEnabled = AppLogger.isDebugEnabled();
    public static boolean inspectionEnabled = true;
    public static final HashSet seenNames = new HashSet();
    public static final HashSet seenParams = new HashSet();
    public static final HashMap parameterCache = new HashMap();
    public static final List reservedEvents = kotlin.collections.CollectionsKt.listOf(new String[]{"ad_activeview", "ad_click", "ad_exposure", "ad_impression", "ad_query", "ad_reward", "adunit_exposure", "app_background", "app_clear_data", "app_exception", "app_remove", "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert", "app_store_subscription_renew", "app_update", "app_upgrade", "dynamic_link_app_open", "dynamic_link_app_update", "dynamic_link_first_open", "error", "first_open", "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open", "notification_receive", "os_update", "session_start", "session_start_with_rollout", "user_engagement"});
    public static final List reservedUserProperties = kotlin.collections.CollectionsKt.listOf(new String[]{"first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id", "first_open_after_install"});

    public static boolean isValidEventName(String str) {
        MethodRecorder.i(1286);
        // Names must start with an ASCII letter and go on with only letters, digits or
        // underscores: "app_open" passes, while "2nd_open", "app-open" and the empty string fail.
        boolean matches = new Regex("^[a-zA-Z][a-zA-Z0-9_]*$").matches(str);
        MethodRecorder.o(1286);
        return matches;
    }

    public static boolean isReservedPrefixed(String str) {
        MethodRecorder.i(1287);
        // Matching is case-sensitive because ignoreCase is false, so "ga_tap" is flagged but
        // "GA_tap" is not.
        boolean reserved = kotlin.text.StringsKt.startsWith(str, "firebase_", false) || kotlin.text.StringsKt.startsWith(str, "google_", false)
                || kotlin.text.StringsKt.startsWith(str, "ga_", false);
        MethodRecorder.o(1287);
        return reserved;
    }

    public static void reportErrorAndThrow(String str) {
        MethodRecorder.i(1285);
        Log.e("Track-GA-Inspector", str);
        RuntimeException runtimeException = new RuntimeException(str);
        // Closed before the throw so the i/o pair stays balanced, and callers never get a normal
        // return.
        MethodRecorder.o(1285);
        throw runtimeException;
    }

    public static void warn(String str) {
        MethodRecorder.i(1284);
        Log.w("Track-GA-Inspector", str);
        ImageUtil.showToast(PAApplication.getInstance(), str);
        MethodRecorder.o(1284);
    }
}
