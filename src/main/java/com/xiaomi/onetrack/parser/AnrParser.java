/*
 * Turns ANR report fields into a normalized text signature passed through
 * StackTextFormatter.format, or "" when nothing usable exists. Reports of kind "dgt" are described
 * by process name, target activity and a trimmed reason. Other reports use the stack trace, cut
 * down to the blocked frames, with addresses, hashes and numbers replaced by "XX" and the package
 * name prepended. classifyStack recognizes a main thread that is only waiting for messages, and
 * such a stack collapses to the fixed IDLE_STACK_TRACE text.
 */
package com.xiaomi.onetrack.parser;

import android.text.TextUtils;

import app.ads.Strings;

import com.xiaomi.onetrack.crash.StackTextFormatter;
import app.util4.Logger2;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrParser {
    private static final String TAG = "AnrParser";
    private static final String PROCESS_STATES = "NORMAL|BROKEN|ZOMBIE|UNKNOWN";
    private static final String DIGITS_PATTERN = "\\d{1,}";
    private static final String DECIMAL_PATTERN = "\\d{1,}\\.\\d{1,}";
    private static final String FOCUS_STATES = "touched|focused";
    private static final String TIMEOUT_PATTERN = "(?<=timed out \\().*?(?=Waiting)";
    private static final String PLACEHOLDER = "XX";
    private static final String DELIMITER_CHARS = "\\(\\)\\{\\}\\[\\]\\s";

    private static final String NATIVE_PREFIX = "  native:";
    private static final String AT_PREFIX = "  at";

    private static final String LOOPER_FRAME = "  at android.os.Looper.loop";
    private static final String OBJECT_HASH_PATTERN = "\\$[0-9a-fA-F]+@[0-9a-fA-F]+";
    private static final String HASH_PATTERN = "@[0-9a-fA-F]+";
    private static final String HEX_ADDRESS_PATTERN = "0x[0-9a-fA-F]+";
    private static final String PC_FRAME_PATTERN = "#\\d+ pc [0-9a-fA-F]+ ";
    private static final String SIZE_PATTERN = "\\d+[B,KB,MB]*";
    private static final String ADDRESS_PATTERN = OBJECT_HASH_PATTERN + "|" + HASH_PATTERN + "|" + HEX_ADDRESS_PATTERN
            + "|" + PC_FRAME_PATTERN + "|" + SIZE_PATTERN;
    /**
     * Compared after normalization, so the line number already reads XX: "MessageQueue.java:335)"
     * becomes "MessageQueue.java:XX)" through SIZE_PATTERN.
     */
    private static final String IDLE_STACK_TRACE = "  at android.os.MessageQueue.nativePollOnce(Native method)\n" +
            "  at android.os.MessageQueue.next(MessageQueue.java:XX)\n";
    private static final String EPOLL_WAIT = "epoll_pwait";

    private static final String IDLE_STACK = "idle stack";
    /**
     * Each pattern captures act= or cmp= up to the first bracket, brace, parenthesis or
     * whitespace.
     */
    private static final Pattern ACTIVITY_PATTERN = Pattern.compile("act=[^" + DELIMITER_CHARS + "]+");
    private static final Pattern COMPONENT_PATTERN = Pattern.compile("cmp=[^" + DELIMITER_CHARS + "]+");

    public static String parse(HashMap<String, String> fields) {
        if (fields == null) {
            Logger2.warn(TAG, "source string is empty!");
            return "";
        }
        // The result is the process name and "--", then the activity and "--" when present, then
        // the reason. Broadcast reasons keep only act= and cmp=. Input timeouts outside the
        // "system" process lose the text between "timed out (" and "Waiting". Any other reason is
        // dropped.
        if ("dgt".equals(fields.get(ExceptionKeys.KIND))) {
            StringBuilder source = new StringBuilder();
            source.append(fields.get(ExceptionKeys.PROCESS_NAME));
            source.append("--");
            String activity = fields.get(ExceptionKeys.TARGET_ACTIVITY);
            if (!TextUtils.isEmpty(activity)) {
                source.append(activity);
                source.append("--");
            }
            String reason = fields.get(ExceptionKeys.REASON);
            if (isBroadcastReason(reason)) {
                reason = buildBroadcastReason(reason);
            } else if (isInputTimeout(reason) && !"system".equals(fields.get(ExceptionKeys.PROCESS_NAME))) {
                // The lookbehind and lookahead keep both delimiters: "Input dispatching timed out
                // (app is not responding. Waiting for X)" becomes "Input dispatching timed out
                // (Waiting for X)".
                reason = reason.replaceAll(TIMEOUT_PATTERN, "");
            } else {
                reason = "";
            }
            String src = source.append(reason).toString();
            return !TextUtils.isEmpty(src) ? StackTextFormatter.format(src) : "";
        }
        String source = fields.get(ExceptionKeys.STACK_TRACE);
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        int nativeStart = source.indexOf(NATIVE_PREFIX);
        int atStart = source.indexOf(AT_PREFIX);
        // A native frame wins over a Java frame as the start; everything from the first
        // Looper.loop frame after the start on is cut off.
        int start = nativeStart != -1 ? nativeStart : atStart;
        // When neither frame prefix occurs, the text becomes the "other" marker, which makes parse
        // return an empty string below.
        if (start != -1) {
            int atEnd = source.indexOf(LOOPER_FRAME, start);
            source = source.substring(start, atEnd != -1 ? atEnd : source.length());
        } else {
            source = "other";
        }
        String stack = source;
        if (TextUtils.isEmpty(stack)) {
            return "";
        }
        if ("other".equals(stack)) {
            return "";
        }
        // Object hashes, @hashes, 0x addresses, "#n pc addr " prefixes and digit runs all become
        // XX, so traces that differ only in those values yield the same text.
        source = stack.replaceAll(ADDRESS_PATTERN, PLACEHOLDER);
        String pkgName = fields.get(ExceptionKeys.PACKAGE_NAME);
        if (!TextUtils.isEmpty(pkgName)) {
            source = Strings.concat(pkgName, source);
        }

        // The idle check runs on the normalized, package-prefixed text; on a match the package
        // name is not part of the result.
        String cStack = classifyStack(source);
        if (IDLE_STACK.equals(cStack)) {
            return StackTextFormatter.format(IDLE_STACK_TRACE);
        }
        return StackTextFormatter.format(source);
    }

    /**
     * Returns "idle stack" only when the text from the first "  at" frame on equals
     * IDLE_STACK_TRACE exactly and the whole text, native frames included, contains epoll_pwait.
     * Every other stack counts as valid.
     */
    private static String classifyStack(String stack) {
        String result = "";
        if ("other".equals(stack)) {
            return "no stack";
        }
        String temp = stack;
        if (temp.contains(AT_PREFIX)) {
            temp = temp.substring(temp.indexOf(AT_PREFIX));
        } else {
            temp = "";
        }
        if (IDLE_STACK_TRACE.equals(temp)
                && stack.contains(EPOLL_WAIT)) {
            result = IDLE_STACK;
        } else {
            result = "valid stack";
        }
        return result;
    }

    private static boolean isBroadcastReason(String reason) {
        return !TextUtils.isEmpty(reason) && reason.contains("Broadcast of");
    }

    /**
     * Rebuilds the reason from "Broadcast of Intent { " plus the first act= and cmp= matches, each
     * followed by a space. These pieces and "}" are passed to Strings.appendAll, so flags and
     * other extras are dropped.
     */
    private static String buildBroadcastReason(String reason) {
        StringBuilder result = new StringBuilder();
        result.append("Broadcast of ");
        result.append("Intent { ");
        Matcher m = ACTIVITY_PATTERN.matcher(reason);
        result.append(m.find() ? m.group() + " " : "");
        m = COMPONENT_PATTERN.matcher(reason);
        return Strings.appendAll(result, m.find() ? m.group() + " " : "", "}");
    }

    private static boolean isInputTimeout(String reason) {
        return !TextUtils.isEmpty(reason) && reason.contains("Input dispatching timed out");
    }
}
