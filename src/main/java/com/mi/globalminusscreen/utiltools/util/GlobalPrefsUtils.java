/*
 * Builds namespaced keys for global system settings and writes boolean preferences under them. The
 * secure second space gets its own keys, so its values don't overwrite those of the main space.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class GlobalPrefsUtils {

    public static String getPreferenceKey(Context context, String key) {
        MethodRecorder.i(13145);
        // In the secure space, key "foo" becomes the prefix plus "foo_second_space"; otherwise it
        // becomes the prefix plus "foo".
        if (MiuiSettingsCompat.Secure.isSecureSpace(context.getContentResolver())) {
            String secondSpaceKey = key.concat("_second_space");
            MethodRecorder.o(13145);
            return "com.mi.android.globalpersonalassistant.preferences." + secondSpaceKey;
        } else {
            MethodRecorder.o(13145);
            return "com.mi.android.globalpersonalassistant.preferences.".concat(key);
        }
    }

    public static void setPreferenceBoolean(PAApplication application, String key, boolean value) {
        MethodRecorder.i(13152);
        // The key is derived on each call, so the secure-space check runs again on every write.
        MiuiSettingsCompat.Global.setBoolean(application, getPreferenceKey(application, key), value);
        MethodRecorder.o(13152);
    }
}
