/*
 * Holds a content provider URI, a concurrent table of component-name strings mapped to integer
 * flags, filled once at class load, and a helper that normalizes package names.
 */
package app.capability;

import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class NlsCapabilityUtil {
    public static final Uri NLS_CAPABILITY_URI = Uri.parse("content://com.xiaomi.aicr.provider.NLSCapabilityProvider");
    /**
     * Keys take the form "package/.Activity"; the two entries put in at class load hold 1 and 16.
     */
    public static final ConcurrentHashMap<String, Integer> componentFlags = new ConcurrentHashMap<>();

    // Any package name containing the MMS package is reported as the MMS package itself.
    public static String normalizePackageName(String str) {
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.contains("com.android.mms")) {
            return "com.android.mms";
        }
        return str;
    }

    static {
        componentFlags.put("com.miui.gallery/.search.SearchActivity", 1);
        componentFlags.put("com.android.soundrecorder/.RecordPreviewActivity", 16);
    }
}
