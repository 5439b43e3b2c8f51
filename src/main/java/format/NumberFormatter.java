package format;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.crash.StackTraceFilter;
import app.helper.ResultHolder;

/**
 * Formats the figures and stacks of the performance reports: a figure with two decimals, and a
 * thread's stack as its text (one "at" line a frame) with its top frame as the stack key.
 */
public final class NumberFormatter {

    public static final Charset charset = StandardCharsets.UTF_8;

    /** The launch time in the crash and OOM report files' names (CrashFileManager). */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    private NumberFormatter() {
    }

    public static String format(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The ratio rounded to two decimals (the scan tracer's fd and heap ratios). */
    public static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /** The filter, when given, trims the stack first; the key is "" for an empty stack. */
    public static ResultHolder formatStack(StackTraceElement[] stack, StackTraceFilter filter) {
        StackTraceElement[] frames = filter == null ? stack : filter.getTrimmedStackTrace(stack);
        ResultHolder result = new ResultHolder(1);
        if (frames == null || frames.length == 0) {
            return result;
        }
        StringBuilder text = new StringBuilder();
        for (StackTraceElement frame : frames) {
            text.append("at ").append(frame).append('\n');
        }
        result.message = frames[0].toString();
        result.text = text.toString();
        return result;
    }
}
