package com.xiaomi.onetrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the OneTrack analytics SDK's entry point. There is no collection server here: an
 * event, with the common and dynamic properties added, is written to the device log instead of
 * being uploaded, and only once the privacy policy is accepted where the configuration asks for
 * the app's own policy.
 */
public final class OneTrack {
    private static final String TAG = "OneTrack";

    public enum Mode {
        APP,
        SDK
    }

    /** Properties worked out for each event as it is tracked. */
    public interface ICommonPropertyProvider {
        Map<String, Object> getDynamicProperty(String eventName);
    }

    /** Tells which events are of the special kinds OneTrack flags. */
    public interface IEventHook {
        boolean isCustomDauEvent(String eventName);

        boolean isRecommendEvent(String eventName);

        boolean isTrackIPRegionEvent(String eventName);
    }

    private final Context context;
    private final Configuration configuration;
    private final Map<String, Object> commonProperties = new HashMap<>();
    private volatile ICommonPropertyProvider dynamicCommonProperty;
    private volatile IEventHook eventHook;
    private volatile boolean customPrivacyPolicyAccepted;

    private OneTrack(Context context, Configuration configuration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(context, configuration);
    }

    /** No system setting limits OneTrack to the system's own traffic here. */
    public static boolean isUseSystemNetTrafficOnly() {
        return false;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        this.customPrivacyPolicyAccepted = accepted;
    }

    public void setCommonProperty(Map<String, Object> properties) {
        synchronized (commonProperties) {
            commonProperties.putAll(properties);
        }
    }

    public void clearCommonProperty() {
        synchronized (commonProperties) {
            commonProperties.clear();
        }
    }

    public void setDynamicCommonProperty(ICommonPropertyProvider provider) {
        this.dynamicCommonProperty = provider;
    }

    public void setEventHook(IEventHook hook) {
        this.eventHook = hook;
    }

    /** The id of this installation, made on first use and kept in the app's preferences. */
    public String getInstanceId() throws OnMainThreadException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new OnMainThreadException("getInstanceId can not be called on main thread");
        }
        SharedPreferences prefs = context.getSharedPreferences("onetrack_" + configuration.getAppId(), Context.MODE_PRIVATE);
        synchronized (OneTrack.class) {
            String id = prefs.getString("instance_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("instance_id", id).apply();
            }
            return id;
        }
    }

    public void track(String eventName, Map<String, Object> properties) {
        if (configuration.isUseCustomPrivacyPolicy() && !customPrivacyPolicyAccepted) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        synchronized (commonProperties) {
            event.putAll(commonProperties);
        }
        ICommonPropertyProvider provider = dynamicCommonProperty;
        if (provider != null) {
            Map<String, Object> dynamic = provider.getDynamicProperty(eventName);
            if (dynamic != null) {
                event.putAll(dynamic);
            }
        }
        if (properties != null) {
            event.putAll(properties);
        }
        Log.d(TAG, eventName + " " + event);
    }
}
