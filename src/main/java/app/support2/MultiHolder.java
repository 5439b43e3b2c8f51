package app.support2;

import android.content.Context;
import android.content.SharedPreferences;

/** The push module's preferences (token, GAID, project ids, privacy flags, registration time). */
public final class MultiHolder {
    private static volatile MultiHolder sInstance;

    /** The one SharedPreferences, read under the three names its callers use. */
    public final SharedPreferences value;
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;

    private MultiHolder(Context context) {
        value = context.getApplicationContext().getSharedPreferences("module_push", Context.MODE_PRIVATE);
        prefs = value;
        preferences = value;
    }

    public static MultiHolder getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MultiHolder.class) {
                if (sInstance == null) {
                    sInstance = new MultiHolder(context);
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return value.getBoolean(key, false);
    }

    public boolean getBoolean3(String key) {
        return getBoolean(key);
    }

    public String getStringOrEmpty(String key) {
        return value.getString(key, "");
    }

    public String getString4(String key) {
        return getStringOrEmpty(key);
    }

    public String readString(String key) {
        return getStringOrEmpty(key);
    }

    public void putString(String key, String str) {
        value.edit().putString(key, str).apply();
    }

    /** True while no device registration time ("registerDevice", written on a successful register) is stored. */
    public boolean isRegistrationExpired() {
        return value.getLong("registerDevice", 0L) == 0L;
    }
}
