// Stand-in for the APM SDK's device id helper: the platform's ANDROID_ID.
package identity;

import android.content.Context;
import android.provider.Settings;

public final class AppIdentityUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
