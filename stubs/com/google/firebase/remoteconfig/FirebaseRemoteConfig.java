package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Remote Config. There is no config server here: a fetch fails, so the
 * values are the in-app defaults (set from a defaults XML resource) and, for a key without one,
 * the static defaults; no real-time update ever arrives.
 */
public final class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Set<ConfigUpdateListener> updateListeners = new HashSet<>();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseRemoteConfigException("Remote Config server is not available",
                FirebaseRemoteConfigException.CODE_UNKNOWN));
    }

    /** Nothing was ever fetched, so there is nothing to activate. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the {@code <entry><key/><value/></entry>} pairs of a defaults XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            read.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        defaults.clear();
        defaults.putAll(read);
        return Tasks.forResult(null);
    }

    /** Drops the defaults and settings; nothing fetched or activated is held here. */
    public Task<Void> reset() {
        defaults.clear();
        settings = new FirebaseRemoteConfigSettings.Builder().build();
        return Tasks.forResult(null);
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        synchronized (updateListeners) {
            updateListeners.add(listener);
        }
        return () -> {
            synchronized (updateListeners) {
                updateListeners.remove(listener);
            }
        };
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = defaults.get(key);
        return value != null ? new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT)
                : new FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, getValue(key));
        }
        return all;
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }
}
