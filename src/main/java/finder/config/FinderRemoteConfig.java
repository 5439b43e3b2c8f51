/*
 * Settles two values backed by the UI config preferences. The anonymous id is a random UUID that
 * is generated once, stored, and then reused. The finder switch is taken first from c_2.t(), then
 * from the stored remote value, and is kept in a volatile static for later calls.
 * isSearchHomeSupported reads c_2.t() again on every call.
 */
package finder.config;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.core.c_2;
import app.util4.Logger2;

import app.util6.FloatingWindowUtils;

import java.util.UUID;

public abstract class FinderRemoteConfig extends FloatingWindowUtils {
    /**
     * -1 means the switch is not resolved yet. Any other value is returned without reading again,
     * so later changes to c_2.t() or the stored value are not seen.
     */
    public static volatile long remoteFinderSwitch = -1;

    /**
     * Synchronized on the class so that concurrent first calls cannot each store a different UUID.
     * A stored empty string counts as no id.
     */
    public static synchronized String getOrCreateAnonymousId() {
        String string2 = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getString("user_anonymous_id_0x10001", "");
        if (!TextUtils.isEmpty(string2)) {
            return string2;
        }
        String string3 = UUID.randomUUID().toString();
        FloatingWindowUtils.getUiConfig().putString("user_anonymous_id_0x10001", string3);
        return string3;
    }

    // A local test value other than -1 takes precedence over the stored remote value.
    public static long getRemoteFinderSwitch() {
        if (remoteFinderSwitch != -1) {
            return remoteFinderSwitch;
        }
        int t = c_2.t();
        Logger2.d("FinderConfig", "getRemoteConfigFinderSwitch [localTestFinderSwitch]= " + t);
        if (t != -1) {
            remoteFinderSwitch = t;
            Logger2.d("FinderConfig", "getRemoteConfigFinderSwitch: cmd config [mRemoteFinderSwitch]=" + remoteFinderSwitch);
            return remoteFinderSwitch;
        }
        if (remoteFinderSwitch == -1) {
            // With nothing stored, the cached value is the default 1, so every later call returns
            // 1.
            remoteFinderSwitch = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getLong("remote_finder_switch", 1L);
        }
        Logger2.d("FinderConfig", "getRemoteConfigFinderSwitch: remote config [mRemoteFinderSwitch]=" + remoteFinderSwitch);
        return remoteFinderSwitch;
    }

    public static boolean isSearchHomeSupported() {
        int t = c_2.t();
        Log.i("MiuihomeConfig", "isSearchHomeSupport: [localTestFinderSwitch]= " + t);
        // Any c_2.t() value other than -1 gives true, whatever the number. Only -1 falls back to
        // the stored flag, which defaults to false.
        if (t == -1) {
            return ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_miuihome_support_0x10001", false);
        }
        return true;
    }
}
