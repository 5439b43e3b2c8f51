/*
 * Static logging helper over android.util.Log that adds a fixed prefix to every tag and filters
 * each message by a shared numeric level. Each public method logs only when logLevel is at least
 * its own threshold. Plain messages go through logChunked, which splits long text into pieces. The
 * WithThrowable variants instead append a stack trace with IP addresses masked and log it in one
 * call. LogController changes the level through enableAllLogs and resetLogLevel, and setLogLevel
 * sets it directly.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

import android.util.Log;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdLogger {
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;
    /**
     * Higher values let more through. The starting value reads LogController.loggingEnabled once,
     * when this class is initialized.
     */
    private static int logLevel = LogController.loggingEnabled ? LEVEL_VERBOSE : LEVEL_WARN;

    private static final int MAX_CHUNK_LENGTH = 3000;

    // Raises the level above every threshold so all messages are logged.
    public static void enableAllLogs() {
        logLevel = 1000;
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= LEVEL_WARN) {
            logChunked(buildTag(tag), msg, LEVEL_WARN);
        }
    }

    public static void verbose(String tag, String msg) {
        if (logLevel >= LEVEL_VERBOSE) {
            logChunked(buildTag(tag), msg, LEVEL_VERBOSE);
        }
    }

    public static void resetLogLevel() {
        // Returns to LEVEL_WARN, so error and warn still log but info, debug and verbose are
        // dropped.
        logLevel = LEVEL_WARN;
    }

    // Logs the message in pieces of at most MAX_CHUNK_LENGTH characters.
    private static void logChunked(String tag, String msg, int level) {
        int i = 0;
        // Runs msg.length()/3000 + 1 times. For 6000 characters that is three passes, and the
        // third has start == end == 6000, so the start < end check skips it. An empty message logs
        // nothing, and msg must not be null.
        while (i <= msg.length() / MAX_CHUNK_LENGTH) {
            int start = i * MAX_CHUNK_LENGTH;
            int end = java.lang.Math.min(msg.length(), (i + 1) * MAX_CHUNK_LENGTH);
            if (start < end) {
                String chunk = msg.substring(start, end);
                switch (level) {
                    case LEVEL_ERROR /*0*/:
                        Log.e(tag, chunk);
                        break;
                    case LEVEL_WARN /*1*/:
                        Log.w(tag, chunk);
                        break;
                    case LEVEL_INFO /*2*/:
                        Log.i(tag, chunk);
                        break;
                    case LEVEL_DEBUG /*3*/:
                        Log.d(tag, chunk);
                        break;
                    case LEVEL_VERBOSE /*4*/:
                        Log.v(tag, chunk);
                        break;
                    default:
                        break;
                }
            }
            i++;
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel >= LEVEL_INFO) {
            logChunked(buildTag(tag), msg, LEVEL_INFO);
        }
    }

    public static void error(String tag, String msg) {
        // Only a negative level set through setLogLevel silences errors.
        if (logLevel >= 0) {
            logChunked(buildTag(tag), msg, 0);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_WARN) {
            Log.w(buildTag(tag), formatMessage(msg, throwable));
        }
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_VERBOSE) {
            Log.v(buildTag(tag), formatMessage(msg, throwable));
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_INFO) {
            Log.i(buildTag(tag), formatMessage(msg, throwable));
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 0) {
            Log.e(buildTag(tag), formatMessage(msg, throwable));
        }
    }

    /**
     * Any int is accepted; for example, 2 allows error, warn and info but drops debug and verbose.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel >= LEVEL_INFO) {
            logChunked(buildTag(tag), msg, LEVEL_INFO);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_DEBUG) {
            Log.d(buildTag(tag), formatMessage(msg, throwable));
        }
    }

    /**
     * Prefix applied to every tag, so buildTag("Net") gives "COLUMBUS-AD-SDK-Net".
     */
    public static String buildTag(String subTag) { return "COLUMBUS-AD-SDK-" + subTag; }

    // Masks IP addresses in the stack trace.
    private static String formatMessage(String message, Throwable throwable){
        Pattern pattern = Patterns.IP_ADDRESS;
        String stackTrace = Log.getStackTraceString(throwable);
        Matcher matcher = pattern.matcher(stackTrace);
        // Only the stack trace is masked; the message text is placed before it unchanged.
        stackTrace = matcher.replaceAll("*.*.*.*");

        return message + "\n" + stackTrace;
    }

}
