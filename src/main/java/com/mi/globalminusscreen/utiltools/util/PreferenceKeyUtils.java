/*
 * Builds namespaced preference keys and writes boolean preferences into global settings through
 * MiuiSettingsCompat.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class PreferenceKeyUtils {
    public static String getPreferenceKey(Context context, String key) {
        String preferenceKey;
        MethodRecorder.i(9896);
        // In the secure space the key gets a "_second_space" suffix, so each space keeps its own
        // value. For key "foo", the result is the prefix plus "foo_second_space", or the prefix
        // plus "foo" outside it. A null key throws from concat in both branches.
        if (MiuiSettingsCompat.Secure.isSecureSpace(context.getContentResolver())) {
            preferenceKey = "com.mi.android.globalpersonalassistant.preferences." + key.concat("_second_space");
        } else {
            preferenceKey = "com.mi.android.globalpersonalassistant.preferences.".concat(key);
        }
        MethodRecorder.o(9896);
        return preferenceKey;
    }

    public static void setPreferenceBoolean(PAApplication application, String key, boolean value) {
        MethodRecorder.i(9903);
        // The key is resolved against the application's content resolver, so the same key name
        // maps to a separate entry in each space.
        MiuiSettingsCompat.Global.setBoolean(application, getPreferenceKey(application, key), value);
        MethodRecorder.o(9903);
    }
}
