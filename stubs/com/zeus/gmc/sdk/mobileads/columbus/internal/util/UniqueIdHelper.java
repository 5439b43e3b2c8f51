// Stand-in for the Columbus SDK's UniqueIdHelper: the install's own random id ("gu"), sent instead of the
// advertising id when there is none; made once and kept in the SDK's preferences.
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.PreferenceStore;

import java.util.UUID;

public final class UniqueIdHelper {
    private static final String KEY_UNIQUE_ID = "columbus_unique_id";
    private static final PreferenceStore STORE = new PreferenceStore(KEY_UNIQUE_ID);

    private UniqueIdHelper() {
    }

    public static synchronized String getUniqueId() {
        String id = STORE.getString(KEY_UNIQUE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            STORE.putString(KEY_UNIQUE_ID, id);
        }
        return id;
    }
}
