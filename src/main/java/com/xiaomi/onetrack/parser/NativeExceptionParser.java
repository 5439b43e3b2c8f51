/*
 * Normalizes a native crash trace from the fields map into a signature passed through
 * StackTextFormatter.format. Each line first has its /data/app/ path rewritten by
 * replaceAppPathSegment and then replaceCurrentAppPath. It then loses frame prefixes, offsets,
 * build ids and digits. Lines are appended after the package name, with no separator before the
 * first line. A non-empty abort message is normalized the same way and followed by the package
 * name.
 */
package com.xiaomi.onetrack.parser;

import android.text.TextUtils;

import app.ads.Strings;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crash.StackTextFormatter;
import app.util4.Logger2;

import java.util.HashMap;

public class NativeExceptionParser {
    private static final String TAG = "NativeExceptionParser";
    private static final String HEX_ADDRESS_PATTERN = "0x[0-9a-fA-F]{1,10}";
    public static final String PC_FRAME_PATTERN = " *#\\d+ pc [0-f]{1,16} ";
    public static final String OFFSET_PATTERN = "offset 0x[0-f]{1,16}";
    public static final String DIGITS_PATTERN = "\\d+";
    private static final String BUILD_ID_PATTERN = "BuildId: [0-f]{32,}";

    private static final String DATA_APP_PATH = "/data/app/";

    public static String parse(HashMap<String, String> fields) {
        if (fields == null) {
            Logger2.warn(TAG, "source string is empty!");
            return "";
        }

        String[] traceLines = fields.get(ExceptionKeys.STACK_TRACE).split("\\n");
        int traceLinesLen = traceLines.length;
        StringBuilder src = new StringBuilder();
        String abortMsg = fields.get(ExceptionKeys.ABORT_MSG);
        String pkgName = fields.get(ExceptionKeys.PACKAGE_NAME);
        if (!TextUtils.isEmpty(pkgName)) {
            src.append(pkgName);
        }
        for (int i = 0; i < traceLinesLen; i++) {
            traceLines[i] = replaceAppPathSegment(traceLines[i]);
            traceLines[i] = replaceCurrentAppPath(traceLines[i]);
            // Offsets become "offset XX" before the digit pass, so the digit-free placeholder
            // survives. Prefixes such as "#01 pc 0004a2c0 " and BuildId values vanish entirely.
            src.append(traceLines[i].replaceAll(" *#\\d+ pc [0-f]{1,16} ", "")
                    .replaceAll("offset 0x[0-f]{1,16}", "offset XX")
                    .replaceAll("BuildId: [0-f]{32,}", "")
                    .replaceAll("\\d+", "")
            );
            src.append("\n");
        }

        if (!TextUtils.isEmpty(abortMsg)) {
            src.append(abortMsg.replaceAll(" *#\\d+ pc [0-f]{1,16} ", "")
                    .replaceAll("0x[0-9a-fA-F]{1,10}", "")
                    .replaceAll("offset 0x[0-f]{1,16}", "offset XX")
                    .replaceAll("\\d+", "")
            );
            src.append("\n");
            src.append(fields.get(ExceptionKeys.PACKAGE_NAME));
        }
        String srcTrace = src.toString();
        // Logs the full normalized text at debug level before formatting.
        Logger2.debug(TAG, "source: " + srcTrace);
        return !TextUtils.isEmpty(srcTrace) ? StackTextFormatter.format(srcTrace) : "";
    }

    /**
     * Removes whatever follows this app's package name up to the next "/". With package
     * com.example, "/data/app/com.example-Ab==/base.apk" becomes "/data/app/com.example/base.apk".
     * Only the first occurrence is handled, and without a later "/" the string is unchanged.
     */
    private static String replaceCurrentAppPath(String str) {
        String path;
        int i = str.indexOf(DATA_APP_PATH + AppContext.getPackageName());
        if (i != -1) {
            i = i + (DATA_APP_PATH + AppContext.getPackageName()).length();
            path = str.substring(i);
            int startIndex = path.indexOf("/");
            if (startIndex != -1) {
                str = Strings.concat(str.substring(0, i), path.substring(startIndex));
            }
        }
        return str;
    }

    /**
     * Drops the first directory after /data/app/ when it does not start with this app's package
     * name. "/data/app/~~x==/com.example-Ab==/lib" becomes "/data/app/com.example-Ab==/lib", which
     * replaceCurrentAppPath then shortens.
     */
    private static String replaceAppPathSegment(String str) {
        String path;
        int c = str.indexOf(DATA_APP_PATH);
        if (c != -1) {
            c = c + DATA_APP_PATH.length();
            path = str.substring(c);
            if (!path.startsWith(AppContext.getPackageName())) {
                int startIndex = path.indexOf("/");
                if (startIndex != -1) {
                    startIndex = startIndex + 1;
                    str = Strings.concat(str.substring(0, c), path.substring(startIndex));
                }
            }
        }
        return str;
    }
}
