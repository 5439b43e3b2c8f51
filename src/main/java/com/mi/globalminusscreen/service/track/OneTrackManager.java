/*
 * Sets up the OneTrack analytics SDK once privacy consent allows it and keeps a cache of dynamic
 * common properties. getInstance returns TrackBase.tracker. init creates the shared static
 * oneTrack, then applies consent, static and dynamic common properties and an event hook. When
 * consent is accepted, the SDK instance id is stored in preferences if none is stored yet. If
 * reading the id throws OnMainThreadException, the save is handed to TaskExecutor.
 */
package com.mi.globalminusscreen.service.track;

import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OnMainThreadException;
import com.xiaomi.onetrack.OneTrack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.MiuiVersionInfo;
import app.util4.TaskExecutor;

public final class OneTrackManager {
    private static final String TAG = "OneTrackManager";
    /**
     * Values passed to the OneTrack Configuration builder in init.
     */
    private static final String APP_ID = "YOUR_ONETRACK_APP_ID";
    private static final String PROJECT_ID = "YOUR_ONETRACK_PROJECT_ID";
    private static final String PRIVATE_KEY_ID = "YOUR_ONETRACK_PRIVATE_KEY_ID";

    private static final String WIDGET_CLICK = "widget_click";

    /**
     * Null until init creates it. setPrivacyPolicyAccepted, setCommonProperty and setEventHook
     * return early while it is null. init returns early once it is set, so later init calls do
     * nothing.
     */
    public static OneTrack oneTrack;
    /**
     * Names of widget-related events, including widget_click.
     */
    public static final HashSet<String> widgetEvents = new HashSet<>(Arrays.asList(
            "picker_support_add_desk",
            "picker_widget_show",
            "picker_widget_click",
            "widget_add",
            "widget_delete",
            "widget_edit",
            "widget_show",
            WIDGET_CLICK
    ));
    /**
     * Names of the two entry events.
     */
    public static final HashSet<String> enterEvents = new HashSet<>(Arrays.asList(
            "enter_ixbeno",
            "enter_main"
    ));
    /**
     * Dynamic property values keyed by property name. cacheDynamicProperty fills it, and
     * putDynamicProperty reads it before calling a supplier.
     */
    public static final ConcurrentHashMap<String, String> dynamicProperties = new ConcurrentHashMap<>();

    /**
     * The single instance comes from TrackBase.tracker.
     */
    public static OneTrackManager getInstance() {
        MethodRecorder.i(14238);
        OneTrackManager instance = TrackBase.tracker;
        MethodRecorder.o(14238);
        return instance;
    }

    /**
     * Returns without work if the SDK already exists or the privacy flow is still needed. After
     * creation it applies consent, common properties and the event hook in that order. Each of
     * those steps returns early without an instance, so creation must come first.
     */
    public void init(PAApplication context) {
        MethodRecorder.i(14239);
        if (oneTrack != null) {
            MethodRecorder.o(14239);
            return;
        }
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14239);
            return;
        }
        Logger2.debug(TAG, "init OneTrack");
        oneTrack = OneTrack.createInstance(context, new Configuration.Builder()
                .setAppId(OneTrackManager.APP_ID)
                .setProjectId(PROJECT_ID)
                .setPrivateKeyId(PRIVATE_KEY_ID)
                .setMode(OneTrack.Mode.APP)
                .setUseCustomPrivacyPolicy(true)
                .build());
        // The guard above has just found the privacy flow not needed, so this normally passes
        // true.
        setPrivacyPolicyAccepted(!PrivacyConsent.needsPrivacyFlow());
        setCommonProperty();
        setEventHook();
        MethodRecorder.o(14239);
    }

    /**
     * Passes the consent flag to the SDK. On acceptance it also saves the SDK instance id, but
     * only when the app_onetrack_instance_id preference is empty or missing. A refusal only
     * updates the SDK flag.
     */
    public void setPrivacyPolicyAccepted(boolean accepted) {
        MethodRecorder.i(14240);
        if (oneTrack == null) {
            MethodRecorder.o(14240);
            return;
        }
        Logger2.debug(TAG, "setCustomPrivacyPolicyAccepted: " + accepted);
        oneTrack.setCustomPrivacyPolicyAccepted(accepted);
        if (accepted) {
            boolean privacyInitialized = PrivacyConsent.sInitialized;
            MethodRecorder.i(9464);
            String savedInstanceId = PrefHelpers.getString("app_onetrack_instance_id", "");
            MethodRecorder.o(9464);
            if (TextUtils.isEmpty(savedInstanceId)) {
                try {
                    saveInstanceId();
                } catch (OnMainThreadException e) {
                    // Reading the instance id is not allowed on the main thread, retry in the background.
                    TaskExecutor.execute(new DispatchRunnable(this, 13));
                }
            }
        }
        MethodRecorder.o(14240);
    }

    /**
     * Requires oneTrack to be set, and callers must handle OnMainThreadException. An empty id is
     * not stored, so the next accepted consent with no stored id tries again.
     */
    public static void saveInstanceId() throws OnMainThreadException {
        MethodRecorder.i(14242);
        String instanceId = oneTrack.getInstanceId();
        if (!TextUtils.isEmpty(instanceId)) {
            boolean privacyInitialized = PrivacyConsent.sInitialized;
            MethodRecorder.i(9465);
            PrefHelpers.putString("app_onetrack_instance_id", instanceId);
            MethodRecorder.o(9465);
            Logger2.debug(TAG, "setOneTrackInstanceId: " + instanceId);
        }
        MethodRecorder.o(14242);
    }

    /**
     * Ignores a null or empty name or value, so this method never adds an empty entry to the
     * cache.
     */
    public static void cacheDynamicProperty(String property, String value) {
        MethodRecorder.i(14241);
        if (property == null || value == null || property.isEmpty() || value.isEmpty()) {
            MethodRecorder.o(14241);
            return;
        }
        dynamicProperties.put(property, value);
        MethodRecorder.o(14241);
    }

    /**
     * Fills hashMap under key str, cache first. A cached non-empty value is used as is. Otherwise
     * the supplier is called and its result cached. If the result is still null or empty, a
     * warning is logged and the map is left unchanged. Example: the first call with a supplier
     * returning "x" caches and puts "x", and a second call puts "x" without calling the supplier.
     * The supplier must return a String or null because of the cast.
     */
    public static void putDynamicProperty(HashMap hashMap, String str, Supplier<?> supplier) {
        MethodRecorder.i(14246);
        String str2 = dynamicProperties.get(str);
        if (str2 == null || str2.isEmpty()) {
            str2 = (String) supplier.get();
            cacheDynamicProperty(str, str2);
        }
        if (str2 == null || str2.isEmpty()) {
            Logger2.warn(TAG, "setDynamicPropertyMap fail for value is empty");
            MethodRecorder.o(14246);
            return;
        }
        hashMap.put(str, str2);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "OneTrack Dynamic Property: " + str + " = " + str2);
        }
        MethodRecorder.o(14246);
    }

    /**
     * Clears earlier common properties before setting the static map, so a repeat call replaces
     * them instead of merging. A SearchResultListener built with this manager supplies the dynamic
     * properties.
     */
    private void setCommonProperty() {
        MethodRecorder.i(14243);
        if (oneTrack == null) {
            Logger2.error(TAG, "setCommonProperty fail for OneTrack instance is null");
            MethodRecorder.o(14243);
            return;
        }
        oneTrack.clearCommonProperty();
        oneTrack.setCommonProperty(setStaticPropertyMap());
        oneTrack.setDynamicCommonProperty(new SearchResultListener(this, 12));
        MethodRecorder.o(14243);
    }

    /**
     * Builds properties fixed for the process: the device level, the low and middle level flags as
     * "true" or "false" strings, the version name from MiuiVersionInfo, and the default language
     * upper-cased. For example "en" becomes "EN", and an empty language stays empty.
     */
    private static HashMap<String, Object> setStaticPropertyMap() {
        MethodRecorder.i(14244);
        HashMap<String, Object> map = new HashMap<>();
        map.put("miui_device_level", DeviceUtils2.getDeviceLevelTrackValue());
        map.put("is_low_level", String.valueOf(DeviceUtils2.isLowLevel));
        map.put("is_middle_level", String.valueOf(DeviceUtils2.isMiddle));
        boolean versionInitialized = MiuiVersionInfo.sInitialized;
        MethodRecorder.i(345);
        String miuiVersion = MiuiVersionInfo.getVersionName("V80");
        MethodRecorder.o(345);
        map.put("miui_version", miuiVersion);
        String language = Locale.getDefault().getLanguage();
        MethodRecorder.i(10012);
        if (!TextUtils.isEmpty(language)) {
            language = language.toUpperCase();
        }
        MethodRecorder.o(10012);
        map.put("language", language);
        if (Logger2.isDebugEnabled()) {
            for (String key : map.keySet()) {
                Logger2.debug(TAG, "OneTrack Static Property: " + key + " = " + map.get(key));
            }
        }
        MethodRecorder.o(14244);
        return map;
    }

    /**
     * Installs a OneTrackEventHook on the SDK. The log line only reports the personalized-service
     * setting.
     */
    private void setEventHook() {
        MethodRecorder.i(14247);
        if (oneTrack == null) {
            MethodRecorder.o(14247);
            return;
        }
        Logger2.debug(TAG, "set event ps config" + PrivacyConsent.isPersonalizedServiceEnabled());
        oneTrack.setEventHook(new OneTrackEventHook());
        MethodRecorder.o(14247);
    }
}
