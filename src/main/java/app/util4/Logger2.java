/*
 * Static logging front over android.util.Log. Debug and verbose lines print only while
 * debugEnabled is set, whereas the error, warn and info paths always print. refreshDebug sets the
 * switches from marker files, and class loading hands it to TaskExecutor. Most public methods are
 * aliases or concatenating forms that end in a few core methods, so a change to debug, info, warn
 * or error, or to their throwable forms, reaches every caller of that level.
 */
package app.util4;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class Logger2 {

    /**
     * All flags start false; refreshDebug sets them from marker files when the class is first used.
     */
    public static boolean debugEnabled;
    public static boolean devMode;

    public static boolean infoEnabled;

    public static boolean warnEnabled;

    public static boolean verboseEnabled;

    public static boolean errorEnabled;

    public static boolean traceEnabled;

    static {
        // Flags read before refreshDebug has run keep their false default, so early debug lines
        // are dropped.
        TaskExecutor.execute(Logger2::refreshDebug);
    }

    /**
     * Each flag becomes true when its marker file exists; the debug switch accepts its file either
     * under /data/system or at the external storage root. The method may be called again to
     * re-read the files. On an exception, flags already assigned keep their new values and the
     * rest keep their old ones. The error prints only if debugging was already on.
     */
    public static void refreshDebug() {
        MethodRecorder.i(548);
        try {
            String storage = Environment.getExternalStorageDirectory().getPath();
            debugEnabled = new File("/data/system/gm_internal").exists() || new File(storage + "/gm_internal").exists();
            infoEnabled = new File(storage + "/gm_internal_sandbox").exists();
            verboseEnabled = new File(storage + "/gm_internal_firebase").exists();
            new File(storage + "/gm_internal_sensor").exists();
            new File(storage + "/gm_internal_strict").exists();
            errorEnabled = new File(storage + "/gm_internal_memory").exists();
            traceEnabled = new File(storage + "/gm_internal_cards").exists();
            warnEnabled = new File(storage + "/mp_internal_test").exists();
        } catch (Exception e) {
            debugWithThrowable(TAG, "refreshDebug: ", e);
        }
        MethodRecorder.o(548);
    }

    /**
     * These getters return the switch as last stored by refreshDebug, without checking the files
     * again.
     */
    public static boolean isDebugEnabled() {
        MethodRecorder.i(528);
        boolean enabled = debugEnabled;
        MethodRecorder.o(528);
        return enabled;
    }

    public static boolean isWarnEnabled() {
        MethodRecorder.i(531);
        boolean enabled = warnEnabled;
        MethodRecorder.o(531);
        return enabled;
    }

    public static boolean isInfoEnabled() {
        MethodRecorder.i(530);
        boolean enabled = infoEnabled;
        MethodRecorder.o(530);
        return enabled;
    }

    /**
     * Drops the line while debugEnabled is false; the debug-level forms without a throwable end
     * here.
     */
    public static void debug(String tag, String msg) {
        MethodRecorder.i(543);
        if (debugEnabled) {
            Log.d(tag, msg);
        }
        MethodRecorder.o(543);
    }

    /**
     * The throwable's stack trace is printed with the message, under the same debug switch.
     */
    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        MethodRecorder.i(547);
        if (debugEnabled) {
            Log.d(tag, msg, throwable);
        }
        MethodRecorder.o(547);
    }

    /**
     * Formatting runs only when debugging is on, so a bad pattern throws only then and costs
     * nothing otherwise.
     */
    public static void debugFormat(String tag, String format, Object... args) {
        MethodRecorder.i(546);
        if (debugEnabled) {
            Log.d(tag, String.format(format, args));
        }
        MethodRecorder.o(546);
    }

    /**
     * Prints whatever the flags say, and returns Log.e's result, the number of bytes written.
     */
    public static int error(String tag, String msg) {
        MethodRecorder.i(540);
        int i = Log.e(tag, msg);
        MethodRecorder.o(540);
        return i;
    }

    public static int errorWithThrowable(String tag, String msg, Throwable th) {
        MethodRecorder.i(541);
        int i = Log.e(tag, msg, th);
        MethodRecorder.o(541);
        return i;
    }

    /**
     * Always prints, independent of any flag.
     */
    public static int info(String tag, String msg) {
        MethodRecorder.i(542);
        int i = Log.i(tag, msg);
        MethodRecorder.o(542);
        return i;
    }


    /**
     * Short messages go out as one debug line. Longer ones are framed by begin and end markers,
     * with each chunk indented by six spaces. Nothing prints for an empty tag or a null or empty
     * message, and all output still needs debugEnabled.
     */
    public static void logLong(String tag, String msg) {
        MethodRecorder.i(549);
        if (tag.length() == 0 || msg == null || msg.length() == 0) {
            MethodRecorder.o(549);
        } else if (msg.length() <= 1024) {
            debug(tag, msg);
            MethodRecorder.o(549);
        } else {
            debug(tag, "logger begin ------------------------------------------------->");
            // log the message in chunks of 1024 characters
            while (msg.length() > 1024) {
                String substring = msg.substring(0, 1024);
                msg = msg.substring(1024, msg.length());
                logConcat("      ", substring, tag);
            }
            debug(tag, "      " + msg);
            debug(tag, "<------------------------------------------------- logger end");
            MethodRecorder.o(549);
        }
    }

    /**
     * Always prints; warnEnabled plays no part.
     */
    public static void warn(String tag, String msg) {
        MethodRecorder.i(538);
        Log.w(tag, msg);
        MethodRecorder.o(538);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable th) {
        MethodRecorder.i(539);
        Log.w(tag, msg, th);
        MethodRecorder.o(539);
    }

    /**
     * Tag of the forms that take no tag, the same tag that refreshDebug logs under.
     */
    private static final String TAG = "PALog";

    /**
     * Threshold the ad SDK's callers check before they log: 0 error, 1 warn, 2 info, 3 debug.
     * MiAdManager sets 1000 when its debug is on and 1 when it is off; 1 is also the start value.
     */
    public static int level = 1;

    /** The ad SDK's log tag, which SdkInfo sets at its start ("MEDIATION"). */
    public static String tag;

    // The flag checks below all answer the debug switch.

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isLoggable() {
        return debugEnabled;
    }

    public static boolean isDebuggable() {
        return debugEnabled;
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }

    public static boolean isVerbose() {
        return debugEnabled;
    }

    // Short and alternative names of the methods above, as the callers write them.

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable th) {
        debugWithThrowable(tag, msg, th);
    }

    /**
     * The value follows the message, e.g. "size: " and 3 give "size: 3".
     */
    public static void d(String tag, String msg, Object value) {
        debug(tag, msg + value);
    }

    public static void b(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Forms without a tag log under TAG.
     */
    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Logs at the given android.util.Log priority, e.g. 6 for error, whatever the flags say.
     */
    public static int log(int priority, String tag, String msg) {
        return Log.println(priority, tag, msg);
    }

    /**
     * Verbose output follows the debug switch, like debug.
     */
    public static void verbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    /**
     * i and logInfo reach info, so they print regardless of flags.
     */
    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return info(tag, msg);
    }

    /**
     * e, f and the error, exception and logError forms all reach Log.e with no flag check.
     */
    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int e(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static int f(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static int info(String msg) {
        return info(TAG, msg);
    }

    public static int error(String msg) {
        return error(TAG, msg);
    }

    public static int error(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static int errorLog(String tag, String msg) {
        return error(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return error(tag, msg);
    }

    public static int logError(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static int exception(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static int logException(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static int errorWithCause(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    public static int errorThrowable(String tag, String msg, Throwable th) {
        return errorWithThrowable(tag, msg, th);
    }

    /**
     * w and the warn and logWarn forms print through Log.w with no flag check.
     */
    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable th) {
        warnWithThrowable(tag, msg, th);
    }

    public static void warn(String tag, String msg, Throwable th) {
        warnWithThrowable(tag, msg, th);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    // Debug lines built from pieces, with the tag last: logConcat("url = ", url, TAG).

    public static void logConcat(String s, Object value, String tag) {
        // The string is built before debug checks the flag, so the concatenation runs even when
        // nothing prints; a null value shows as null.
        debug(tag, s + value);
    }

    public static void logConcat(String s, Object value, String s2, String tag) {
        debug(tag, s + value + s2);
    }

    public static void logBoolean(String s, String tag, boolean flag) {
        debug(tag, s + flag);
    }

    /**
     * Appends the flag to the caller's builder, which keeps it, and logs the whole builder.
     */
    public static void appendAndLog(StringBuilder sb, String tag, boolean flag) {
        // The flag is appended even when debugging is off, so the caller's builder always grows.
        sb.append(flag);
        debug(tag, sb.toString());
    }

    // Lines built from pieces, with the tag first: debugConcat(TAG, "url = ", url).

    private static String concat(Object... parts) {
        // Each part goes through StringBuilder.append, so null prints as null and no parts give an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void debugConcat(String tag, Object... parts) {
        debug(tag, concat(parts));
    }

    public static void warnConcat(String tag, Object... parts) {
        warn(tag, concat(parts));
    }

    /**
     * logParts and the varargs trace print at verbose level, so debugEnabled gates them.
     */
    public static void logParts(String tag, Object... parts) {
        verbose(tag, concat(parts));
    }

    public static void trace(String tag, Object... parts) {
        verbose(tag, concat(parts));
    }

    /**
     * This trace form prints at debug level with the throwable attached.
     */
    public static void trace(String tag, String msg, Throwable th) {
        debugWithThrowable(tag, msg, th);
    }
}
