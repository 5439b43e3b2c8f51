// Stand-in for the APM SDK's identity helper: the device id is the platform's ANDROID_ID, the install id a random
// UUID kept in the app's preferences from its first use (also the identity reports are tied to), and the session id a
// random UUID for this process.
package identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class AppIdentityUtil {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apm_identity", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    public static String getSessionId(Context context) {
        return SESSION_ID;
    }

    /** The identity the SDK ties its reports to: the install id. */
    public static String resolveId(Context context) {
        return getInstallId(context);
    }
}
