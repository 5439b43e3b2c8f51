package app.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.mi.selletec.ui.config.remote.RemoteConfig;
import com.mi.selletec.ui.config.remote.RemoteConfigFetcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The search's remote config source beside the server one (ServerConfigStore): values come from
 * Firebase Remote Config. The application creates one at start; it becomes RemoteConfig.instance,
 * which the region change and the fetch listener read.
 */
public final class RemoteConfigStore extends RemoteConfig {
    /** The values of the last successful fetch, key to string; null before one. Sent as user properties. */
    public static volatile HashMap<String, String> configValues;

    public HashMap configMap;

    public RemoteConfigStore() {
        RemoteConfig.instance = this;
    }

    @Override
    public void setConfigMap(HashMap configMap) {
        this.configMap = configMap;
    }

    /** Firebase keeps its own minimum fetch interval, so immediately changes nothing here. */
    @Override
    public void fetchConfig(RemoteConfigFetcher.OnCompleteListener onCompleteListener, boolean immediately) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnCompleteListener(task -> {
            boolean success = task.isSuccessful();
            if (success) {
                HashMap<String, String> values = new HashMap<>();
                for (Map.Entry<String, FirebaseRemoteConfigValue> entry : config.getAll().entrySet()) {
                    values.put(entry.getKey(), entry.getValue().asString());
                }
                configValues = values;
            }
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(success);
            }
        });
    }

    /** A key with no fetched or in-app default value, or one that does not parse, gives the caller's default. */
    @Override
    public boolean getBoolean2(String key, boolean z) {
        try {
            FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
            return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? z : value.asBoolean();
        } catch (IllegalArgumentException e) {
            // A value that does not read as the type asked for gives the default too.
            return z;
        }
    }

    @Override
    public long getLong2(String key, long j) {
        try {
            FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
            return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? j : value.asLong();
        } catch (IllegalArgumentException e) {
            // A value that does not read as the type asked for gives the default too.
            return j;
        }
    }

    @Override
    public String getString2(String key, String str) {
        try {
            FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
            return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? str : value.asString();
        } catch (IllegalArgumentException e) {
            // A value that does not read as the type asked for gives the default too.
            return str;
        }
    }
}
