/*
 * Lazily produces a random UUID as an anonymous identifier, caches it in the singleton INSTANCE
 * and persists it in device-protected shared preferences, which stay readable before the user
 * unlocks the device.
 */
package app.util2;

import app.util4.Logger2;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import selletec.core.SharedState;

import java.util.UUID;

public final class AnonymousIdProvider {
    public static final AnonymousIdProvider INSTANCE;
    public String anonymousId;
    public SharedPreferences prefs;

    static {
        AnonymousIdProvider sMigrationDataHandler = new AnonymousIdProvider();
        sMigrationDataHandler.anonymousId = "";
        INSTANCE = sMigrationDataHandler;
    }

    public final String getAnonymousId() {
        // Only an empty cache reaches storage. If no context can be obtained, the field stays at
        // its initial value and the next call tries again.
        if (TextUtils.isEmpty(anonymousId)) {
            Context context = null;
            try {
                context = SharedState.state.getContext();
            } catch (Exception e) {
                Logger2.e("FinderUUID", "", e);
            }
            if (context != null) {
                prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("selletec_mistat", Context.MODE_PRIVATE);
                long currentTimeMillis = System.currentTimeMillis();
                long j = prefs.getLong("aigt", 0L);
                String string = prefs.getString("anonymous_id", "");
                // A new ID is made when none is stored or when 7776000000 ms (90 days) have passed
                // since the stored timestamp. That timestamp is rewritten on every load below, so
                // a load on day 80 keeps the ID and restarts the window.
                if (TextUtils.isEmpty(string) || currentTimeMillis - j >= 7776000000L) {
                    string = UUID.randomUUID().toString();
                    prefs.edit().putString("anonymous_id", string).apply();
                }
                prefs.edit().putLong("aigt", currentTimeMillis).apply();
                anonymousId = string;
            }
        }
        return anonymousId;
    }
}
