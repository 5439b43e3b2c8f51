package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util;

import android.util.Log;

/**
 * Stand-in for the consent library's logger (the rest of the library stands in src/main/java),
 * written from its callers: CMPLib sets level to 1000 when the system's debug flag is on and to 1
 * otherwise; debug, verbose and chunked output is written at level 3 and above, errors always.
 */
public final class LogUtil {
    private static final String TAG = "COLUMBUS-AD-SDK-CMP";
    private static final int CHUNK = 4000;

    public static volatile int level = 1;

    private LogUtil() {
    }

    public static void logDebug(String tag, String msg) {
        if (level >= 3) {
            Log.d(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (level >= 3) {
            Log.v(tag, msg);
        }
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "", e);
    }

    /** Writes a long message in pieces that fit one log line each. */
    public static void logChunked(String tag, String msg, int priority) {
        if (level < 3 || msg == null) {
            return;
        }
        for (int i = 0; i < msg.length(); i += CHUNK) {
            Log.println(priority, tag, msg.substring(i, Math.min(msg.length(), i + CHUNK)));
        }
    }

    public static String formatException(String msg, Throwable e) {
        return msg + ": " + Log.getStackTraceString(e);
    }
}
