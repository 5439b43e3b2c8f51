// Stand-in for the Columbus CMP library's AdIdStore: keeps the last advertising ID in the app's preferences.
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdIdStore {
    private static final String KEY_ADVERTISING_ID = "columbus_google_advertising_id";

    public final SharedPreferences prefs;

    public AdIdStore(Context context) {
        prefs = context == null ? null
                : context.getSharedPreferences("columbus_cmp_lib", Context.MODE_PRIVATE);
    }

    public void saveAdvertisingId(String advertisingId) {
        if (prefs != null) {
            prefs.edit().putString(KEY_ADVERTISING_ID, advertisingId).apply();
        }
    }
}
