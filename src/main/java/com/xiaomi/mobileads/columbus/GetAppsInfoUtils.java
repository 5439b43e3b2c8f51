/*
 * Turns raw app-info strings into display text: epoch milliseconds into a day/month/year date, a
 * category into its first '&'-separated part, and a download count into an abbreviated figure.
 * Empty or null input comes back unchanged, and formatDate and getDownloadCount return null when
 * the number cannot be parsed.
 */
package com.xiaomi.mobileads.columbus;

import android.text.TextUtils;

import app.util4.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetAppsInfoUtils {
    private static final String TAG = "GetAppsInfoUtils";

    public static String formatDate(final String dateStr) {
        String ret = dateStr;
        if (TextUtils.isEmpty(dateStr)) {
            return ret;
        }
        try {
            // The value is read as milliseconds since the epoch and formatted in the default time
            // zone and locale.
            Date date = new Date(Long.parseLong(dateStr));
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            ret = sdf.format(date);
            return ret;
        } catch (Exception e) {
            Logger2.e(TAG, "formatDate error");
        }

        return null;
    }

    public static String getCategoryName(String category) {
        String ret = category;
        if (TextUtils.isEmpty(category)) {
            return ret;
        }

        // "Games&Puzzle" gives "Games". An input made only of '&', such as "&&", splits into an
        // empty array and is returned unchanged.
        String[] tmpArray = category.split("&");
        if (tmpArray.length > 0) {
            ret = tmpArray[0];
        }

        return ret;
    }

    public static String getDownloadCount(String downloadCountStr) {
        String ret = downloadCountStr;
        if (TextUtils.isEmpty(downloadCountStr)) {
            return ret;
        }

        try {
            StringBuilder sbDownloadCountString = new StringBuilder();

            long downloadCount = Long.parseLong(downloadCountStr);

            // Division truncates: 999 gives "999", 1999 gives "1K+", 2500000 gives "2M+". Negative
            // values fall into the first branch and are shown as they are.
            if (downloadCount < 1000) {
                sbDownloadCountString.append(downloadCount);
            } else if (downloadCount < 1000000) {
                sbDownloadCountString.append(downloadCount / 1000);
                sbDownloadCountString.append("K+");
            } else {
                sbDownloadCountString.append(downloadCount / 1000000);
                sbDownloadCountString.append("M+");
            }
            if (TextUtils.isEmpty(sbDownloadCountString)) {
                return null;
            } else {
                ret = sbDownloadCountString.toString();
            }
        } catch (Exception e) {
            Logger2.e(TAG, "getDownloadCount error");
            return null;
        }
        return ret;
    }
}
