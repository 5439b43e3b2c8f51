// Stand-in for the Columbus SDK's ReportRecords: what the device reports have already sent (flags, the
// last dynamic report's day and device-data MD5), kept in the SDK's preferences.
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

import java.util.Calendar;

public final class ReportRecords {
    private static final String PREFS = "columbus_report_records";
    private static final String KEY_STATIC_COLLECTED = "static_info_collected";
    private static final String KEY_DYNAMIC_REPORTED = "dynamic_info_reported";
    private static final String KEY_DYNAMIC_TIME = "dynamic_report_time";
    private static final String KEY_DEVICE_MD5 = "device_data_md5";

    private ReportRecords() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isStaticInfoCollected(Context context) {
        return prefs(context).getBoolean(KEY_STATIC_COLLECTED, false);
    }

    public static void markStaticInfoCollected(Context context) {
        prefs(context).edit().putBoolean(KEY_STATIC_COLLECTED, true).apply();
    }

    public static boolean isDynamicInfoReported(Context context) {
        return prefs(context).getBoolean(KEY_DYNAMIC_REPORTED, false);
    }

    public static void markDynamicInfoReported(Context context) {
        prefs(context).edit().putBoolean(KEY_DYNAMIC_REPORTED, true).apply();
    }

    public static void saveDynamicReportTime(Context context) {
        prefs(context).edit().putLong(KEY_DYNAMIC_TIME, System.currentTimeMillis()).apply();
    }

    /** True when the last dynamic report was made on an earlier calendar day (or never). */
    public static boolean isAcrossNaturalDay(Context context) {
        long last = prefs(context).getLong(KEY_DYNAMIC_TIME, 0L);
        if (last <= 0L) {
            return true;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(last);
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) != then.get(Calendar.YEAR)
                || now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR);
    }

    public static void saveDeviceDataMd5(Context context, String md5) {
        prefs(context).edit().putString(KEY_DEVICE_MD5, md5).apply();
    }

    /** True when the device data differs from what the last dynamic report sent. */
    public static boolean isDeviceDataChanged(Context context) {
        String saved = prefs(context).getString(KEY_DEVICE_MD5, "");
        return TextUtils.isEmpty(saved) || !saved.equals(AndroidUtils.generateDeviceDataMd5(context));
    }
}
