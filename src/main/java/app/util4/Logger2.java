package app.util4;

import android.util.Log;

import app.task.MaintenanceTask;
import app.util3.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Static front for android.util.Log. The debug methods obey debugEnabled, while error, info and
 * warn always log whatever their flags say.
 */
public abstract class Logger2 {

    /**
     * All flags start false, and nothing in this class sets them.
     */
    public static boolean debugEnabled;

    public static boolean infoEnabled;

    public static boolean warnEnabled;

    public static boolean verboseEnabled;

    public static boolean errorEnabled;

    public static boolean traceEnabled;

    static {
        // Runs during class initialization, so the first use of any Logger2 method triggers it.
        TaskExecutor.execute(new MaintenanceTask(2));
    }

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

    public static void debug(String tag, String msg) {
        MethodRecorder.i(543);
        if (debugEnabled) {
            Log.d(tag, msg);
        }
        MethodRecorder.o(543);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        MethodRecorder.i(547);
        if (debugEnabled) {
            Log.d(tag, msg, throwable);
        }
        MethodRecorder.o(547);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        MethodRecorder.i(546);
        if (debugEnabled) {
            // Formatting happens only when debug is on, so disabled calls never pay for
            // String.format.
            Log.d(tag, String.format(format, args));
        }
        MethodRecorder.o(546);
    }

    /**
     * Returns the result of Log.e, which is the number of bytes written.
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

    public static int info(String tag, String msg) {
        MethodRecorder.i(542);
        int i = Log.i(tag, msg);
        MethodRecorder.o(542);
        return i;
    }


    public static void logLong(String tag, String msg) {
        MethodRecorder.i(549);
        // A null tag throws NullPointerException, while a null or empty message is dropped
        // silently.
        if (tag.length() == 0 || msg == null || msg.length() == 0) {
            MethodRecorder.o(549);
        } else if (msg.length() <= 1024) {
            debug(tag, msg);
            MethodRecorder.o(549);
        } else {
            // The markers go through debug, so they appear only when debugEnabled is true.
            debug(tag, "logger begin ------------------------------------------------->");
            // log the message in chunks of 1024 characters
            while (msg.length() > 1024) {
                String substring = msg.substring(0, 1024);
                msg = msg.substring(1024, msg.length());
                AppUtils.logConcat("      ", substring, tag);
            }
            // The remainder holds 1 to 1024 characters. A 2500-character message sends two
            // 1024-character chunks, and 452 characters are left here.
            debug(tag, "      " + msg);
            debug(tag, "<------------------------------------------------- logger end");
            MethodRecorder.o(549);
        }
    }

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
}
