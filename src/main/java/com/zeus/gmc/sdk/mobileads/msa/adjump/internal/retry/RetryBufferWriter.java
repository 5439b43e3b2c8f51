/*
 * Saves ad jump URLs as rows in an external content provider so they can be retried later. Callers
 * build a RetryEntry and pass it to saveEntry. saveEntry returns without writing unless the
 * context and entry are non-null, a provider with the retry authority is installed, and the entry
 * passes validation. It then maps the entry's fields to columns and inserts one row at
 * RETRY_ENTRIES_URI. The provider lookup result is kept in a static field shared by all calls, and
 * every failure, including exceptions from the insert, is logged and swallowed.
 */
package com.zeus.gmc.sdk.mobileads.msa.adjump.internal.retry;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.msa.adjump.common.MLog;

import java.util.List;
import java.util.regex.Pattern;

public class RetryBufferWriter {

    public static final String PROVIDER_AUTHORITY = "com.miui.msa.global.retryBufferProvider";

    private static final String LOG_TAG = "MS";

    /**
     * Rows go to the retry_entries path under the provider authority.
     */
    public static final Uri RETRY_ENTRIES_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/retry_entries");

    /**
     * These are the codes callers can pass as urlType; saveEntry stores the number as given
     * without checking it against them.
     */
    public static final int URL_TYPE_LANDING = 0;
    public static final int URL_TYPE_REDIRECT = 1;
    public static final int URL_TYPE_DEEP_LINK = 2;

    /**
     * Null until a provider list has been read, then true or false for the rest of the process, so
     * a later install or removal of the provider is not seen.
     */
    private static Boolean providerExistsCache = null;

    private RetryBufferWriter() {}

    public static class RetryEntry {

        private int urlType;
        private String tagId;
        private String extra;
        private String url;
        private Long timestamp;
        private final int retryCount = 0;

        /**
         * The argument order is timestamp, tagId, urlType, url, extra, which differs from the
         * column order written in saveEntry.
         */
        public RetryEntry(Long timestamp, String tagId, int urlType, String url, String extra) {
            this.timestamp = timestamp;
            this.tagId = tagId;
            this.urlType = urlType;
            this.url = url;
            this.extra = extra;
        }

        public static int getUrlType(RetryEntry entry) {
            return entry.urlType;
        }

        public static Long getTimestamp(RetryEntry entry) {
            return entry.timestamp;
        }

        public static String getExtra(RetryEntry entry) {
            return entry.extra;
        }

        public static String getUrl(RetryEntry entry) {
            return entry.url;
        }

        public static String getTagId(RetryEntry entry) {
            return entry.tagId;
        }
    }

    /**
     * Save the entry through the retry buffer provider
     *
     * @param context  Context
     * @param newEntry Entry to insert
     */
    public static void saveEntry(Context context, RetryEntry newEntry) {
        try {
            // The checks run from cheapest to dearest: null arguments first, then the provider
            // lookup, which queries the package manager only on its first successful read, and
            // validation last.
            if (context == null || newEntry == null) {
                MLog.d(LOG_TAG, "context == null || entry == null");
                return;
            }
            if (!isProviderInstalled(context, PROVIDER_AUTHORITY)) {
                MLog.d(LOG_TAG, "Provider not exist");
                return;
            }
            if (!isEntryValid(newEntry)) {
                MLog.d(LOG_TAG, "entry is not valid");
                return;
            }
            // The column names ts, tagId, urlType, url, ex and retryCount must match the
            // provider's table, and each new row starts with retryCount 0.
            ContentValues values = new ContentValues();
            values.put("ts", RetryEntry.getTimestamp(newEntry));
            values.put("tagId", RetryEntry.getTagId(newEntry));
            values.put("urlType", RetryEntry.getUrlType(newEntry));
            values.put("url", RetryEntry.getUrl(newEntry));
            values.put("ex", RetryEntry.getExtra(newEntry));
            values.put("retryCount", 0);
            // The returned row Uri is ignored, and any exception from the resolver, such as a
            // missing permission, is logged by the catch below.
            context.getContentResolver().insert(RETRY_ENTRIES_URI, values);
        } catch (Exception e) {
            MLog.d(LOG_TAG, "error:", e);
        }

    }

    private static boolean isEntryValid(RetryEntry entry) {
        if (entry == null) {
            return false;
        }
        if (RetryEntry.getTimestamp(entry) == null || RetryEntry.getTimestamp(entry) <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(RetryEntry.getTagId(entry))) {
            return false;
        }
        if (TextUtils.isEmpty(RetryEntry.getUrl(entry))) {
            return false;
        }
        if (!RetryEntry.getUrl(entry).startsWith("http")) {
            return false;
        }
        if (TextUtils.isEmpty(RetryEntry.getExtra(entry))) {
            return false;
        }

        return true;
    }

    /**
     * Check whether a content provider with the given authority is installed.
     * The result is cached once a provider list has been read.
     *
     * @param context   Context
     * @param AUTHORITY authority to look for
     * @return true if the provider exists
     */
    private static boolean isProviderInstalled(Context context, String AUTHORITY) {
        if (providerExistsCache != null) {
            return providerExistsCache;
        }
        // A null list returns false without filling the cache, so the next call queries the
        // package manager again.
        List<ProviderInfo> infos = context.getPackageManager().queryContentProviders(null, 0, 0);
        if (infos == null) {
            return false;
        }

        String[] tempArray;
        String tempString;
        // a provider may declare several authorities separated by ';'
        Pattern pattern = Pattern.compile(";");
        for (ProviderInfo info : infos) {
            tempString = info.authority;
            // An authority string such as "x.one;x.two" splits into two names, and each one is
            // compared exactly with the requested authority.
            tempArray = pattern.split(tempString);
            for (String s : tempArray) {
                if (AUTHORITY.equals(s)) {
                    providerExistsCache = true;
                    return true;
                }
            }
        }
        // remember the result for later calls
        providerExistsCache = false;
        return false;
    }
}
