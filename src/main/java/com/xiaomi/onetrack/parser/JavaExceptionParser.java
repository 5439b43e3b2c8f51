/*
 * Reduces a Java stack trace from the fields map to a normalized signature passed through
 * StackTextFormatter.format. OutOfMemoryError and out-of-space traces are identified by their
 * first line alone and returned directly as package, process name and that line. Otherwise each
 * line has indexes, hashes, addresses and digit runs masked or removed. Lines are kept until the
 * first "... more" line, skipping pid/uid lines and collapsing the brace blocks of the records
 * listed in RecordClassList.
 */
package com.xiaomi.onetrack.parser;

import android.text.TextUtils;

import com.xiaomi.onetrack.crash.StackTextFormatter;
import app.util4.Logger2;

import java.util.HashMap;
import java.util.List;

public class JavaExceptionParser {
    private static final String TAG = "JavaExceptionParser";
    private static final String HASH_PATTERN = "@[0-9a-fA-F]{1,10}";
    private static final String OBJECT_HASH_PATTERN = "\\$[0-9a-fA-F]{1,10}@[0-9a-fA-F]{1,10}";
    private static final String HEX_ADDRESS_PATTERN = "0x[0-9a-fA-F]{1,10}";
    private static final String SIZE_PATTERN = "\\d+[B,KB,MB]*";
    private static final String INDEX_PATTERN = "((java:)|(length=)|(index=)|(Index:)|(Size:))\\d+";
    private static final String BRACES_PATTERN = "(\\{[^\\{]*\\})";
    private static final List<String> SKIP_MARKERS = new RecordClassList();

    public static final String[] OUT_OF_MEMORY_MARKERS = new String[]{
            "java.lang.OutOfMemoryError",
            "No space left on device"
    };

    public static String parse(HashMap<String, String> fields) {
        if (fields == null) {
            Logger2.warn(TAG, "source string is empty!");
            return "";
        }
        // Tabs are removed before splitting; an empty trace still gives one empty line, so
        // lines[0] exists.
        String[] lines = fields.get(ExceptionKeys.STACK_TRACE).replaceAll("\\t", "").split("\\n");
        StringBuilder src = new StringBuilder();
        String pkgName = fields.get(ExceptionKeys.PACKAGE_NAME);
        if (!TextUtils.isEmpty(pkgName)) {
            src.append(pkgName);
        }
        // The first line is checked before per-line normalization, with only sizes masked: "Failed
        // to allocate a 1024 byte allocation" becomes "Failed to allocate a XX byte allocation".
        // This result skips StackTextFormatter.
        for (String m : OUT_OF_MEMORY_MARKERS) {
            if (lines[0].contains(m)) {
                return src.append(fields.get(ExceptionKeys.PROCESS_NAME))
                        .append("--")
                        .append(lines[0].replaceAll(SIZE_PATTERN, "XX"))
                        .toString();
            }
        }

        for (int i = 0, m = lines.length; i < m; i++) {
            // Index-like numbers keep their prefix, so "Foo.java:42" becomes "Foo.java:XX". Hashes
            // and 0x addresses then become XX, and any digit run still left is deleted.
            lines[i] = lines[i].replaceAll(INDEX_PATTERN, "$1" + "XX")
                    .replaceAll(OBJECT_HASH_PATTERN + "|" + HASH_PATTERN + "|" + HEX_ADDRESS_PATTERN,
                            "XX")
                    .replaceAll(SIZE_PATTERN, "");

        }

        int i = 0, len = lines.length;
        while (i < len) {
            String line = lines[i];
            // Digits are already stripped, so a "... 12 more" line is found by its words alone,
            // and every later line is dropped.
            if (line.contains("...") && line.contains("more")) {
                break;
            }

            if (line.contains("pid=") || line.contains("uid=")) {
                // skip lines carrying a pid or uid
                i++;
                continue;
            }

            for (String marker : SKIP_MARKERS) {
                if (line.contains(marker)) {
                    // Removes the brace block right after a marker, e.g. "ActivityRecord{a u
                    // com.app/.Main}" becomes "ActivityRecord".
                    line = line.replaceAll(marker + BRACES_PATTERN, marker);
                }
            }

            src.append(line);
            src.append('\n');
            i++;
        }
        String srcTrace = src.toString();
        return !TextUtils.isEmpty(srcTrace) ? StackTextFormatter.format(srcTrace) : "";
    }
}
