package logging;

import app.util4.Logger2;

/**
 * Debug lines built from pieces, with the tag last, as the callers write them:
 * debugConcat("tier = ", tier, TAG). The level methods come from Logger2.
 */
public abstract class LogHelper extends Logger2 {

    public static void debug(String s, Object value, String tag) {
        debug(tag, s + value);
    }

    public static void log(String s, Object value, String tag) {
        debug(tag, s + value);
    }

    public static void debugConcat(String s, Object value, String tag) {
        debug(tag, s + value);
    }

    public static void debugLogConcat(String s, Object value, String tag) {
        debug(tag, s + value);
    }

    public static void logValue(String s, Object value, String tag) {
        debug(tag, s + value);
    }

    public static void logWithValue(String s, Object value, String tag) {
        debug(tag, s + value);
    }

    /**
     * The number follows the message, e.g. 25 and "blur:" give "blur:25".
     */
    public static void logWithValue(int value, String s, String tag) {
        debug(tag, s + value);
    }

    public static void debugConcatWithSuffix(String s, Object value, String s2, String tag) {
        debug(tag, s + value + s2);
    }

    public static void logJoined(String s, Object value, String s2, String tag) {
        debug(tag, s + value + s2);
    }

    public static void logInfoConcat(String s, Object value, String s2, Object value2, String tag) {
        debug(tag, s + value + s2 + value2);
    }

    public static void logInfoFourPart(String s, Object value, String s2, Object value2, String tag) {
        debug(tag, s + value + s2 + value2);
    }

    public static void debugBoolean(String s, String tag, boolean flag) {
        logBoolean(s, tag, flag);
    }

    public static void logFlag(String s, String tag, boolean flag) {
        logBoolean(s, tag, flag);
    }

    public static void logWithFlag(StringBuilder sb, String tag, boolean flag) {
        appendAndLog(sb, tag, flag);
    }

    /**
     * Appends the value to the caller's builder, which keeps it, and logs the whole builder.
     */
    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        debug(tag, sb.toString());
    }

    /**
     * The message comes first and the throwable is appended to it, e.g. "failed, e=" and an
     * IOException give "failed, e=java.io.IOException".
     */
    public static int logError(String msg, String tag, Throwable th) {
        return error(tag, msg + th);
    }

    public static String buildString(StringBuilder sb, Object value, char c) {
        sb.append(value).append(c);
        return sb.toString();
    }

    public static String concatIntString(int value, String s) {
        return value + s;
    }

    public static String concatThree(String s, String s1, String s2) {
        return s + s1 + s2;
    }
}
