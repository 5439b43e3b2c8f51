/*
 * Persists a failed request for a later resend by inserting it as a row into a content provider
 * under a fixed authority. saveEntry is the entry point: it rejects null arguments, checks whether
 * that provider is installed, validates the entry, and then writes its fields with a zero retry
 * count. RetryEntry carries the values and is read through static getters that take the entry as
 * an argument. Each failure is logged and swallowed, so callers get no signal that a row was not
 * written.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.util4.Logger2;

import java.util.List;

/**
 * 失败 重发 队列，通过 ContentProvider 持久化存储
 */
public class RetryBufferStore {

    private static final String LOG_TAG = "MS";
    public static final String AUTHORITY = "com.miui.msa.global.retryBufferProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/retry_entries");
    /**
     * Tri-state cache of the provider lookup: null means not yet checked. Once it is set to true
     * or false it is reused for the rest of the process, so a provider installed later is not seen
     * until the process restarts.
     */
    private static Boolean providerExistsCache = null;

    private RetryBufferStore() {

    }

    public static final int TYPE_APP_LAUNCH = 0;
    public static final int TYPE_NETWORK_CHANGE = 1;
    public static final int TYPE_CONFIG_UPDATE = 2;

    public static void saveEntry(Context context, RetryEntry entry) {
        try {
            if (context == null || entry == null) {
                Logger2.log(LOG_TAG, "context == null || entry == null");
                return;
            }
            // The provider lookup runs before validation, so even an invalid entry triggers the
            // package manager query on first use.
            if (!isProviderRegistered(context, AUTHORITY)) {
                Logger2.log(LOG_TAG, "Provider not exist");
                return;
            }
            if (!isValidEntry(entry)) {
                Logger2.log(LOG_TAG, "entry is not valid");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("ts", RetryEntry.getTimestamp(entry));
            values.put("tagId", entry.getTagId(entry));
            values.put("urlType", RetryEntry.getUrlType(entry));
            values.put("url", RetryEntry.getUrl(entry));
            values.put("ex", RetryEntry.getEx(entry));
            // Every stored row starts with zero retries.
            values.put("retryCount", 0);
            context.getContentResolver().insert(CONTENT_URI, values);

        } catch (Exception e) {
            Logger2.logError(LOG_TAG, "error:", e);
        }
    }

    private static boolean isValidEntry(RetryEntry entry) {
        if (entry == null) {
            return false;
        }
        if (RetryEntry.getTimestamp(entry) == null || RetryEntry.getTimestamp(entry) <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(RetryEntry.getUrl(entry))) {
            return false;
        }
        if (!RetryEntry.getUrl(entry).startsWith("http")) {
            return false;
        }
        return !TextUtils.isEmpty(RetryEntry.getEx(entry));
    }

    private static boolean isProviderRegistered(Context context, String authority) {
        if (providerExistsCache != null) {
            return providerExistsCache;
        }
        // With a null process name the query is not limited to one process; a null result returns
        // false without caching, so the lookup runs again on the next save.
        List<ProviderInfo> providers = context
                .getPackageManager()
                .queryContentProviders(null, 0, 0);
        if (providers == null) {
            return false;
        }
        for (ProviderInfo provider : providers) {
            // A provider can declare several authorities separated by semicolons, so each one is
            // compared exactly against the target.
            String[] authorities = provider.authority.split(";");
            for (String prefix : authorities) {
                if (authority.equals(prefix)) {
                    providerExistsCache = true;
                    return true;
                }
            }
        }
        providerExistsCache = false;
        return false;
    }


    /**
     * There are no setters, so the fields keep the values given at construction.
     */
    public static class RetryEntry {

        private Long timestamp;
        private String tagId;
        private int urlType;
        private final int retryCount = 0;
        private String url;
        private String ex;

        public RetryEntry(Long timestamp, String tagId, int urlType, String url, String ex) {
            this.timestamp = timestamp;
            this.tagId = tagId;
            this.urlType = urlType;
            this.url = url;
            this.ex = ex;
        }

        public static String getUrl(RetryEntry entry) {
            return entry.url;
        }

        public static Long getTimestamp(RetryEntry entry) {
            return entry.timestamp;
        }

        public static int getUrlType(RetryEntry entry) {
            return entry.urlType;
        }

        public static String getEx(RetryEntry entry) {
            return entry.ex;
        }

        public static String getTagId(RetryEntry entry) {
            return entry.tagId;
        }
    }
}
