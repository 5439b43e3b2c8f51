package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.util.Log;

import com.zeus.gmc.sdk.mobileads.columbus.internal.util.AdLogger;

/**
 * Stand-in for the Columbus ad SDK's logger MLog, written from its callers: hands on to
 * android.util.Log under the SDK's tag prefix. Debug and info lines follow the switch that
 * AdGlobalSdk.setDebugOn turns; warnings and errors always go out.
 */
public class MLog {

    private static boolean debugOn;

    public static void setDebugOn() {
        debugOn = true;
    }

    public static void setDebugOff() {
        debugOn = false;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static boolean isLoggable() {
        return debugOn;
    }

    /**
     * The same prefix as the SDK's AdLogger, so one filter catches both.
     */
    public static String addAdPrefix(String tag) {
        return AdLogger.buildTag(tag);
    }

    public static void d(String tag, String msg) {
        if (debugOn) {
            Log.d(addAdPrefix(tag), msg);
        }
    }

    public static void d(String tag, String msg, Throwable th) {
        if (debugOn) {
            Log.d(addAdPrefix(tag), msg, th);
        }
    }

    /**
     * The parts are joined in order, e.g. "eventId (", 7 and ") mismatch" give
     * "eventId (7) mismatch".
     */
    public static void d(String tag, Object... parts) {
        if (debugOn) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                sb.append(part);
            }
            Log.d(addAdPrefix(tag), sb.toString());
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugOn) {
            Log.i(addAdPrefix(tag), msg);
        }
    }

    public static void i(String tag, String msg, Throwable th) {
        if (debugOn) {
            Log.i(addAdPrefix(tag), msg, th);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(addAdPrefix(tag), msg);
    }

    public static void w(String tag, String msg, Throwable th) {
        Log.w(addAdPrefix(tag), msg, th);
    }

    public static void e(String tag, String msg) {
        Log.e(addAdPrefix(tag), msg);
    }

    public static void e(String tag, String msg, Throwable th) {
        Log.e(addAdPrefix(tag), msg, th);
    }
}
