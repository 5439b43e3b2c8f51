package com.mi.globalminusscreen.utils;

import android.util.Log;

import app.util4.Logger2;

/**
 * The app's logger under the name these callers use. The level and flag methods come from
 * Logger2; this class adds the forms that only its callers write.
 */
public abstract class LogUtils extends Logger2 {

    /**
     * Makes an unexpected caller throw instead of being logged. Nothing in the app turns it on.
     */
    public static boolean isCrashOnError;

    public static void write(String tag, String msg) {
        debug(tag, msg);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable th) {
        Log.i(tag, msg, th);
    }

    /**
     * Tags go out as the callers give them.
     */
    public static String formatTag(String tag) {
        return tag;
    }

    /**
     * The message and the stack trace below it, as Log prints a message with a throwable.
     */
    public static String formatMessage(String msg, Throwable th) {
        return msg + '\n' + Log.getStackTraceString(th);
    }

    public static void debugConcat(String s, Object value, String tag) {
        debug(tag, s + value);
    }

    public static void logBuilder(StringBuilder sb, String tag, boolean flag) {
        appendAndLog(sb, tag, flag);
    }
}
