/*
 * Holds the rules and shared state for checking analytics event names and user properties. These
 * are reserved name lists, a name pattern, reserved prefixes, and caches of names and warnings
 * already seen. A failed check either logs and throws, or logs a warning and shows it as a toast.
 * All state is static and mutable, kept in plain HashSets and a HashMap with no locking.
 */
package com.mi.globalminusscreen.service.track;

import app.util.ImageUtil;
import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.text.Regex;

public abstract class GaEventInspector {
    /**
     * Read once at class load, so later changes to the logger's debug state are not seen here.
     */
    public static final boolean debugLogging = Logger2.isDebugEnabled();

    public static final HashSet<String> loggedWarnings = new HashSet<>();

    public static final List<String> reservedUserProperties = kotlin.collections.CollectionsKt.listOf(new String[]{"first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id", "first_open_after_install"});

    public static final HashSet<String> seenEventNames = new HashSet<>();

    public static final List<String> reservedEventNames = kotlin.collections.CollectionsKt.listOf(new String[]{"ad_activeview", "ad_click", "ad_exposure", "ad_impression", "ad_query", "ad_reward", "adunit_exposure", "app_background", "app_clear_data", "app_exception", "app_remove", "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert", "app_store_subscription_renew", "app_update", "app_upgrade", "dynamic_link_app_open", "dynamic_link_app_update", "dynamic_link_first_open", "error", "first_open", "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open", "notification_receive", "os_update", "session_start", "session_start_with_rollout", "user_engagement"});

    public static final HashMap<String, Object> parameterCache = new HashMap<>();

    public static boolean inspectionEnabled = true;

    /** Cleared after the first warning that the user properties near their limit. */
    public static boolean warnUserPropertyLimit = true;

    /**
     * Logs at error level under the inspector tag, then throws a RuntimeException with the same
     * message. The recording exit runs before the throw, so the 4403 pair is closed.
     */
    public static void logErrorAndThrow(String message) {
        MethodRecorder.i(4403);
        Log.e("Track-GA-Inspector", message);
        RuntimeException e = new RuntimeException(message);
        MethodRecorder.o(4403);
        throw e;
    }

    public static boolean hasReservedPrefix(String name) {
        MethodRecorder.i(4405);
        // The prefix test is case-sensitive: "Firebase_x" passes, while "firebase_x" is reserved.
        boolean prefix = kotlin.text.StringsKt.startsWith(name, "firebase_", false) || kotlin.text.StringsKt.startsWith(name, "google_", false) || kotlin.text.StringsKt.startsWith(name, "ga_", false);
        MethodRecorder.o(4405);
        return prefix;
    }

    public static boolean isValidEventName(String name) {
        MethodRecorder.i(4404);
        // A name must start with an ASCII letter, followed only by letters, digits or underscores.
        // "my_event2" matches, "2event" and "my-event" do not, and an empty name fails. A new
        // Regex is built on every call.
        boolean matches = new Regex("^[a-zA-Z][a-zA-Z0-9_]*$").matches(name);
        MethodRecorder.o(4404);
        return matches;
    }

    public static void logWarning(String message) {
        MethodRecorder.i(4402);
        Log.w("Track-GA-Inspector", message);
        // Besides the log entry, the same message is shown to the user as a toast on the
        // application instance.
        ImageUtil.showToast(PAApplication.getInstance(), message);
        MethodRecorder.o(4402);
    }
}
