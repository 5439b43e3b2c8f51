/*
 * Static helpers for checking analytics event and user-property names: reserved-name lists, a
 * prefix check, a name-format check, and two reporting paths. One path logs a warning and shows
 * it; the other logs an error and throws. All state is static and shared, and is set up once when
 * the class loads. The HashSet and HashMap fields start empty, and the two lists are fixed at
 * class load.
 */
package com.mi.globalminusscreen.service.track;

import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.text.Regex;
import app.util.ImageUtil;
import app.util4.Logger2;

public abstract class GaTrackInspector {
    /**
     * Read once at class load, so later changes to the debug setting are not seen here.
     */
    public static final boolean debugEnabled = Logger2.isDebugEnabled();
    public static final HashSet reservedUserPropertyNames = new HashSet<>();
    public static final List reservedUserPropertyNameList = kotlin.collections.CollectionsKt.listOf(new String[]{"first_open_time",
            "first_visit_time", "last_deep_link_referrer", "user_id", "first_open_after_install"});
    public static final HashSet reservedEventNames = new HashSet<>();
    public static final List reservedEventNameList = kotlin.collections.CollectionsKt.listOf(new String[]{"ad_activeview", "ad_click",
            "ad_exposure", "ad_impression", "ad_query", "ad_reward", "adunit_exposure", "app_background",
            "app_clear_data", "app_exception", "app_remove", "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew", "app_update", "app_upgrade",
            "dynamic_link_app_open", "dynamic_link_app_update", "dynamic_link_first_open", "error", "first_open",
            "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open",
            "notification_receive", "os_update", "session_start", "session_start_with_rollout", "user_engagement"});
    public static final HashMap pendingEvents = new HashMap<>();
    public static boolean inspectorEnabled = true;

    /**
     * Logs at error level under the same tag as logWarning, then throws a RuntimeException
     * carrying the same message, so a caller never returns normally from this call.
     */
    public static void fail(String str) {
        MethodRecorder.i(4191);
        Log.e("Track-GA-Inspector", str);
        RuntimeException runtimeException = new RuntimeException(str);
        MethodRecorder.o(4191);
        throw runtimeException;
    }

    /**
     * Case-sensitive prefix test: "ga_event" returns true, "GA_event" returns false.
     */
    public static boolean hasReservedPrefix(String str) {
        MethodRecorder.i(4193);
        boolean z = kotlin.text.StringsKt.startsWith(str, "firebase_", false) || kotlin.text.StringsKt.startsWith(str, "google_", false) || kotlin.text.StringsKt.startsWith(str, "ga_", false);
        MethodRecorder.o(4193);
        return z;
    }

    /**
     * Whole-string match: the first character must be an ASCII letter and the rest letters, digits
     * or underscores, so "my_event" passes while "my-event" and "1event" fail.
     */
    public static boolean isValidName(String str) {
        MethodRecorder.i(4192);
        boolean matches = new Regex("^[a-zA-Z][a-zA-Z0-9_]*$").matches(str);
        MethodRecorder.o(4192);
        return matches;
    }

    public static void logWarning(String str) {
        MethodRecorder.i(4190);
        Log.w("Track-GA-Inspector", str);
        // The warning text is also shown as a toast.
        ImageUtil.showToast(PAApplication.getInstance(), str);
        MethodRecorder.o(4190);
    }
}
