package util;

import app.util4.Logger2;

/**
 * The app's logger under the name these callers use. The level and flag methods come from
 * Logger2; this class adds the names that only its callers write.
 */
public abstract class AppLog extends Logger2 {

    /**
     * The throwable's message stands as the log message, with the stack trace below it.
     */
    public static int e(String tag, Throwable th) {
        return errorWithThrowable(tag, String.valueOf(th.getMessage()), th);
    }

    public static int error(String tag, Throwable th) {
        return e(tag, th);
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable th) {
        debugWithThrowable(tag, msg, th);
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static void logWarnWithReFer(String tag, String msg, Throwable th) {
        warnWithThrowable(tag, msg, th);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    /**
     * The sandbox switch: the same flag that sends the network code to the sandbox hosts.
     */
    public static boolean isTestEnvironment() {
        return isInfoEnabled();
    }
}
