// Stand-in for the OneTrack analytics SDK's small persistent cache, written from its callers: it keeps
// TokenChecker's request back-off state (one JSON string) in the application's shared preferences.
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.app.AppContext;

public final class CacheStore {

    private static final String PREFS_NAME = "onetrack_cache";
    private static final String KEY_TOKEN_INFO = "token_info";

    private CacheStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored token info, or "" when none was saved. */
    public static String loadTokenInfo() {
        return prefs().getString(KEY_TOKEN_INFO, "");
    }

    public static void saveTokenInfo(String tokenInfo) {
        prefs().edit().putString(KEY_TOKEN_INFO, tokenInfo).apply();
    }
}
