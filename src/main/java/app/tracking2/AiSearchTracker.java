/*
 * Sends analytics events to a OneTrack client and to a TrackListener taken from the AiConfig
 * service, after merging shared common properties into each event. trackEvent works on a copy of
 * the caller's map, while trackEventWithCommon writes into the caller's map.
 * collectCommonProperties builds a device and app-version map. Both send paths look up
 * ServiceLocator on every call, so a missing service or commonState just means no extra properties
 * are added.
 */
package app.tracking2;

import app.util4.Logger2;
import android.content.Context;
import android.os.Build;

import app.common3.CommonUtils;
import app.identity.AiConfig;
import app.identity.AiInitParams;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;

import com.mi.ai.search.service.provider.TrackListener;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;


public abstract class AiSearchTracker {
    public static boolean enabled;
    /**
     * Events reach OneTrack only while this is non-null.
     */
    public static OneTrack oneTrack;

    /**
     * Returns null when the service or its commonState is missing; a service that is not an
     * AiConfig throws ClassCastException at the cast.
     */
    public static TrackListener getTrackListener() {
        ConfigProvider identityService = (ConfigProvider) ServiceLocator.getService();
        if (identityService != null) {
            AiInitParams commonState = ((AiConfig) identityService).commonState;
            if (commonState != null) {
                return (TrackListener) commonState.e;
            }
        }
        return null;
    }

    /**
     * Wraps one key/value pair as a one-entry event; for example ("open", "from", "home") sends
     * {from=home} plus the common properties.
     */
    public static void trackSingle(String str, String str2, String str3) {
        HashMap map = new HashMap();
        map.put(str2, str3);
        trackEvent(str, map);
    }

    public static void trackEvent(String str, Map map) {
        // Copying leaves the caller's map untouched.
        HashMap map2 = new HashMap(map);
        ConfigProvider identityService = (ConfigProvider) ServiceLocator.getService();
        Map commonProperties;
        if (identityService == null) {
            commonProperties = new HashMap();
        } else {
            AiInitParams commonState = ((AiConfig) identityService).commonState;
            commonProperties = commonState != null ? (Map) commonState.c : kotlin.collections.MapsKt.emptyMap();
        }
        // putAll lets common properties override caller keys of the same name: a caller
        // {os_version=a} merged with common {os_version=b} sends b.
        map2.putAll(commonProperties);
        ServiceLocator.getService();
        map2.putAll(new HashMap());
        if (oneTrack != null) {
            oneTrack.track(str, map2);
        }
        // The listener is optional; without it the event goes only to OneTrack.
        if (getTrackListener() == null) {
            return;
        }
        TrackListener trackListener = getTrackListener();
        trackListener.onTrackEvent(str, map2);
    }

    public static HashMap collectCommonProperties(Context context) {
        HashMap map = new HashMap();
        try {
            // A failed package lookup is logged and leaves out the version key; the device keys
            // below are still added.
            map.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 1).versionName);
        } catch (Exception e) {
            Logger2.e("AiSearchTrackService", "get package info error: ", e);
        }
        map.put("rom_code", Build.VERSION.INCREMENTAL);
        map.put("device_market_name", CommonUtils.getMarketName());
        map.put("device_name", Build.DEVICE);
        map.put("android_version", Build.VERSION.RELEASE);
        map.put("os_version", CommonUtils.getOsVersionName());
        Logger2.i("AiSearchTrackService", "commonProperty: " + map);
        return map;
    }

    public static void trackEventWithCommon(String str, HashMap map) {
        ConfigProvider identityService = (ConfigProvider) ServiceLocator.getService();
        Map commonProperties;
        if (identityService == null) {
            commonProperties = new HashMap();
        } else {
            AiInitParams commonState = ((AiConfig) identityService).commonState;
            commonProperties = commonState != null ? (Map) commonState.c : kotlin.collections.MapsKt.emptyMap();
        }
        // Writes into the caller's map, so after the call it also holds the common properties.
        map.putAll(commonProperties);
        ServiceLocator.getService();
        map.putAll(new HashMap());
        if (oneTrack != null) {
            oneTrack.track(str, map);
        }
        if (getTrackListener() == null) {
            return;
        }
        TrackListener trackListener = getTrackListener();
        trackListener.onTrackEvent(str, map);
    }
}
