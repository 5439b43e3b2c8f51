/*
 * Keeps one Firebase Remote Config instance bound once the application exists and no privacy flow
 * is pending. It copies each parameter whose value came from the server into local preference
 * entries under a fixed prefix. Per-feature getters answer from the fetched value first, then the
 * stored copy, then a built-in fallback. hasRemoteValue drives all of these choices, and it only
 * answers true while dataReady is set, which fetchAndActivate clears before each fetch.
 * saveConfigToLocal also tells widgets, the news feed, the memory manager, the host list and the
 * app recommendation manager when their keys arrive or change. updateCachedConfig edits one cached
 * parameter in memory and on disk through reflection.
 */
package app.config2;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.AssistHolderController;
import app.util6.FloatingWindowUtils;
import app.memory.MemoryManager;
import app.pelredex.PelreDexUtil;
import app.newsfeed.NewsFeedUtils;
import recommendconfig.AppRecommendConfig;
import app.recommend2.AppRecommendManager;
import app.countlimit.MultiTaskRunnable;
import app.assistant.TopCardDelegate;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.helper.AppHelper;
import app.utils.CommonUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.AssistantBaseView;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.request.HostHelper;
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4;
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Reads Firebase Remote Config values and mirrors them into local preferences.
 */
public final class RemoteConfigManager {
    /**
     * Every Logger2 line written here uses this tag, so filtering on it shows init, fetch start,
     * the save pass, the not-ready notices and the debug dump together.
     */
    private static final String TAG = "Firebase-RemoteConfigMgr";
    /**
     * Prefix placed in front of every local key by the local getters and setters, so "push_switch"
     * is stored as "firebase_remoteconfigpush_switch". The getters build the key with concat and
     * the setters with +, and both give the same string, so reads find what writes stored.
     */
    private static final String FIREBASE_REMOTECONFIG = "firebase_remoteconfig";

    /**
     * Each constant is both the Remote Config parameter name and, after the prefix, the preference
     * key of its local copy. Changing a constant's text changes both lookups at once, and copies
     * already stored under the old text are no longer found.
     */
    private static final String DYNAMIC_ZONE_ENABLE = "evrovan_dynamic_zone_enable";
    private static final String DYNAMIC_ZONE_POSITION = "evrovan_dynamic_zone_position";
    private static final String DYNAMIC_ZONE_AUTO_CAROUSEL_INTERVAL = "evrovan_dynamic_zone_auto_carousel_interval";
    private static final String DYNAMIC_ZONE_STYLE = "evrovan_dynamic_zone_style";
    private static final String UTILS_CARD_IMPROVED = "utility_card_improved";
    private static final String UTILS_CARD_SUBSCREEN = "utility_card_subscreen";
    private static final String SHORTCUTS_RECOMMEND_SWITCH = "shortcuts_recommend_enable";
    private static final String MINT_GAMES_SUPPORT = "mint_games_support";
    private static final String GAME_SOURCE = "game_source";
    private static final String NEWS_FEED_SUPPORT = "news_feed_support";
    private static final String VIDEOS_CONFIG_SUPPORT = "videos_config_support";
    private static final String PRIORITY_STRATEGY = "priority_strategy";
    private static final String WIDGET_ICON_SWITCH_BANNER_ENABLE = "widget_icon_switch_banner_enable";
    private static final String PICKER_COUNT_LIMIT_CONFIG = "picker_count_limit_config";
    private static final String PROVIDER_ENABLE_LIST = "provider_enable_list";
    private static final String HEADS_FCM_SWITCH = "heads_fcm_switch";
    private static final String REQUEST_PUSH_PERMISSION = "request_push_permission";
    private static final String PUSH_REFRESH = "push_refresh";
    private static final String PUSH_STYLE_TEST = "push_style_test";
    private static final String CLEAR_SHOW = "clear_show";
    private static final String PUSH_SWITCH = "push_switch";
    private static final String HEADS_LOCALPUSH_SWITCH = "heads_localpush_switch";
    /**
     * Keys are matched exactly, including case, so the server parameter must also use an
     * upper-case X.
     */
    private static final String X_SHOW = "X_show";
    private static final String LOCALPUSH_WEATHER_MOR_TIME = "localpush_weather_morning_time";
    private static final String LOCALPUSH_WEATHER_EVE_TIME = "localpush_weather_evening_time";
    private static final String LOCALPUSH_WEATHER_MORNING_SWITCH = "localpush_weather_morning_switch";
    private static final String LOCALPUSH_WEATHER_EVENING_SWITCH = "localpush_weather_evening_switch";
    private static final String PUSH_CLEAN_DEVICE = "push_clean_device";
    private static final String PUSH_CLEAN_MIUI = "push_clean_miui";
    private static final String SHORTCUTS_OPEN_REMIND_SWITCH = "shortcuts_reminder_switch";
    private static final String MIX_SWITCH = "Mixswitch";
    private static final String ADCAROUSEL_SWITCH = "adcarousel";
    private static final String CRICKET_UI_STYLE = "cricket_ui_style";
    private static final String NEWS_FEED_UI_STYLE_22 = "news_feed_ui_style_22";
    private static final String NEWS_FEED_UI_STYLE_42 = "news_feed_ui_style_42";
    private static final String CRICKET_CONTENT_AMOUNT = "cricket_content_amount";
    private static final String VIDEOS_UI_STYLE = "videos_ui_style";
    private static final String VIDEOS_UI_STYLE_44 = "videos_ui_style_44";
    private static final String KEY_VIDEO_TARGET_APP = "video_target_app";
    private static final String SEARCH_RESOURCE_SWITCH = "search_resource_switch";
    private static final String POPUP_POSITION = "popup_position";
    private static final String POPUP_ENTERTIME = "popup_enter_time";
    private static final String POPUP_SHOW_EMAIL = "popup_mail_show";
    private static final String POPUP_DURING = "popup_during";
    private static final String POPUP_SCORE = "popup_score";
    private static final String POPUP_SHOW_INTERVAL = "popup_show_interval";
    private static final String POPUP_RATE_SWITCH = "popup_rate_switch";
    private static final String PAGE_TRACK_JS_SDK_LINK = "page_track_js_sdk_link";
    private static final String BOOKING_AID = "booking_aid";
    private static final String NETWORK_GZIP_ENABLE = "network_gzip_enable";
    private static final String WEBVIEW_RESOURCE_WORKAROUND = "webview_resource_workaround";
    private static final String BACKGROUND_INIT_LEVEL = "background_init_level";
    private static final String BACKGROUND_INIT_DEVICE_LEVEL = "background_init_device_level";
    private static final String ANDROID_WIDGET_POSITION = "android_widget_position";
    private static final String ANDROID_WIDGET_SHOW = "android_widget_shown";
    private static final String BACKGROUND_CRASH_UNBLOCK_INTERVAL = "background_crash_unblock_interval";
    private static final String EDIT_GUIDE_SWITCH = "edit_guide_switch";
    private static final String EDIT_GUIDE_POSITION = "edit_guide_position";
    private static final String EDIT_GUIDE_AMOUNT = "edit_guide_amount";
    private static final String EDIT_GUIDE_LIMIT = "edit_guide_limit";
    private static final String STAR_UI_STYLE = "star_ui_style";
    private static final String SUPPORT_ADD_HOME = "support_add_home";
    private static final String SUPPORT_ADD_HOME_IN_LITE = "support_add_home_in_lite";
    private static final String APP_RECOMMEND_FOR_MI_ORIGIN = "app_recommend_for_mi_origin";
    private static final String MAML_REPORT_ALLOW_LIST = "maml_report_allow_list";
    private static final String MAML_REPORT_SHOW_COUNTS_LIMIT = "maml_report_show_counts_limit";
    private static final String APP_PLATFORM_TRACK_COUNT = "app_platform_track_count";
    private static final String APP_PLATFORM_TRACK_ENABLE_LIST = "app_platform_track_enable_list";
    private static final String REGION_HOST_LIST = "region_host_list";
    private static final String ICON_WIDGETCENTER_BANNER_SWITCH = "icon_widgetcenter_banner_switch";
    private static final String ICON_WIDGETCENTER_BANNER_POSITION = "icon_widgetcenter_banner_position";
    private static final String ICON_WIDGETCENTER_BANNER_URL = "icon_widgetcenter_banner_url";
    private static final String ICON_WIDGETCENTER_BANNER_CANCEL = "icon_widgetcenter_banner_cancel";
    private static final String ICON_WIDGETCENTER_BANNER_OFF = "icon_widgetcenter_banner_off";
    private static final String STICKS_BANNER_SWITCH = "sticks_banner_switch";
    private static final String STICKS_BANNER_URL = "sticks_banner_url";
    private static final String ICON_SWITCH_ENABLE = "icon_switch_enable";
    private static final String ICON_SWITCH_CONTENT = "icon_switch_content";
    private static final String TAB_SUPERSCRIPT = "tab_superscript";
    private static final String ADLOADFILTER = "adloadfilter";
    private static final String NATIVE_MERGE_TIMES = "native_merge_times";
    private static final String ITEM_CLICK_TIMES = "item_click_times";
    private static final String KEY_NATIVE_CACHE_SIZE = "native_cache_size";
    private static final String KEY_PRELOAD_NATIVE_REFRESH_TIMES = "preload_nativerefresh_times";
    private static final String KEY_AD_TESTCODE = "adtestcode";
    private static final String ICON_OPEN_POPUP_SWITCH = "icon_open_popup_switch";
    private static final String ICON_OPEN_POPUP_SHOW = "icon_open_popup_show";
    private static final String ICON_OPEN_POPUP_DETAIL = "icon_open_popup_detail";
    private static final String SLIDE_WIDGET_SWITCH = "slide_switch";
    private static final String SLIDE_WIDGET_DEEPLINK = "slide_deeplink";
    private static final String DOWNLOAD_FRAGMENT_SIZE = "download_fragment_size";
    private static final String BLUR_SWITCH = "blur_switch";
    private static final String GAME_ICON_ADS_SHOW = "game_iconads_show";
    private static final String EC_DPA_REQUEST_COUNT = "ec_dpa_request_count";
    private static final String NATIVE_STYLE = "native_style";
    private static final String NATIVE_AD_COUNT = "native_adcount";
    private static final String HEALTH_MAML_STYLE = "health_maml_style";
    private static final String WAITING_TIME = "waiting_time";
    private static final String APK_LATEST_VERSIONCODE = "apk_latest_versioncode";
    /**
     * No Remote Config parameter with this name is read here. It is a local-only key that holds
     * the JSON which saveConfigToLocal builds from the six app_recommend_* values and which
     * getAppRecommendConfig parses back.
     */
    private static final String KEY_APP_RECOMMEND_CONFIG_SET = "app_recommend_config_set";

    /**
     * Gate for hasRemoteValue and hasFinderRemoteValue. While it is false, both return false, and
     * every getter falls through to the local copy or the fallback. It starts false, and
     * fetchAndActivate sets it false again before each fetch.
     */
    public final AtomicBoolean dataReady;
    /**
     * Null until init gets past its application, privacy and Firebase-ready checks. It is volatile
     * so that the assignment in init is seen by threads that read it later. Instance getters use
     * it only after hasRemoteValue returned true, and that already requires it to be non-null.
     */
    public volatile FirebaseRemoteConfig remoteConfig;

    /**
     * Returns the instance held by InstanceHolder, so all callers share one dataReady flag and one
     * remoteConfig.
     */
    public static RemoteConfigManager getInstance() {
        // MethodRecorder.i and MethodRecorder.o calls with matching ids bracket each method and
        // some inner steps. Any new early return needs its own o call with the same id to keep the
        // pair balanced.
        MethodRecorder.i(12703);
        RemoteConfigManager instance = InstanceHolder.instance;
        MethodRecorder.o(12703);
        return instance;
    }

    /**
     * Runs init with no follow-up task. Construction therefore binds remoteConfig only when the
     * application exists, no privacy flow is pending and Firebase is already initialized. In any
     * other case remoteConfig is still null when the constructor returns.
     */
    public RemoteConfigManager() {
        dataReady = new AtomicBoolean(false);
        AtomicBoolean recommendEnable = new AtomicBoolean(false);
        init(null);
    }

    /**
     * Brings remoteConfig up and then runs the given runnable. Each early return skips the
     * runnable here, so the caller's task only runs from this method when all the setup steps were
     * reached.
     */
    public final void init(Runnable runnable) {
        MethodRecorder.i(12704);
        // Without the application instance, or while privacy consent still needs its flow, nothing
        // is set up and the runnable is not run. A fetch requested through fetchAndActivate
        // therefore does not start in that state.
        if (PAApplication.getInstance() == null || PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(12704);
            return;
        }
        // The Firebase-ready check runs only while remoteConfig is still null. Once the field is
        // set, later calls skip straight to running the runnable.
        if (remoteConfig == null) {
            MethodRecorder.i(12845);
            boolean initialized = FirebaseInitHelper.initialized;
            MethodRecorder.o(12845);
            if (!initialized) {
                // The manager and the pending runnable go into the MultiTaskRunnable that is
                // handed to initFirebase. This call returns without running the runnable itself.
                FirebaseInitHelper.initFirebase(PAApplication.getInstance(), new MultiTaskRunnable(24, this, runnable), false);
                MethodRecorder.o(12704);
                return;
            }
        }
        // Reached either when Firebase was ready or when remoteConfig was already set.
        // Configuration happens only while the field is null, so settings, defaults and the update
        // listener are registered once per manager rather than on every init call.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            if (Logger2.isDebugEnabled()) {
                // In debug builds only, the minimum fetch interval is 60 * 30 = 1800 seconds, so a
                // fetch within 30 minutes of the last successful one is answered from the cache.
                // Release builds keep Firebase's own interval.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(60L * 30L)
                        .build();
                remoteConfig.setConfigSettingsAsync(configSettings);
            }
            // In-app defaults come from the XML resource. Values taken from these defaults report
            // the default source, so hasRemoteValue still treats them as not fetched, and getters
            // prefer the local copy over them.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // The update listener gets this manager, so real-time config updates reach it through
            // ConfigUpdateHandler.
            remoteConfig.addOnConfigUpdateListener(new ConfigUpdateHandler(this));
            Logger2.debug(TAG, "init finish.");
        }
        // Runs only after remoteConfig has been set, so the task can use the field without a null
        // check.
        if (runnable != null) {
            runnable.run();
        }
        MethodRecorder.o(12704);
    }

    /**
     * Clears dataReady first, so while a fetch is in progress hasRemoteValue reports no server
     * data and the getters serve local copies. It then passes a RemoteConfigTask for this manager
     * to init, which runs the task directly only when init reaches its end.
     */
    public final void fetchAndActivate() {
        MethodRecorder.i(12706);
        dataReady.set(false);
        Logger2.debug(TAG, "fetchAndActive...begin..");
        init(new RemoteConfigTask(this, 0));
        MethodRecorder.o(12706);
    }

    /**
     * Copies server-sourced values into local storage and notifies the components that depend on
     * some of them. Every section is guarded by hasRemoteValue, so nothing is copied unless
     * remoteConfig is set and dataReady is true. With dataReady false, the only write is the
     * recommend flag at the end, and it is written as true.
     */
    public static void saveConfigToLocal(RemoteConfigManager manager) {
        MethodRecorder.i(12708);
        Logger2.debug(TAG, ".... notify Success ....");
        MethodRecorder.i(12709);
        // Keys listed in FirebaseInitHelper.localPushKeys are stored with setLocalString whatever
        // their server type. Reading any of them back therefore needs getLocalString.
        for (String keyPush : FirebaseInitHelper.localPushKeys) {
            if (manager.hasRemoteValue(keyPush)) {
                setLocalString(keyPush, manager.remoteConfig.getString(keyPush));
            }
        }
        MethodRecorder.o(12709);
        // dynamic_zone
        MethodRecorder.i(12710);
        // The try covers only the dynamic-zone loop. If getLong meets a value that is not a
        // number, it throws; the remaining dynamic-zone keys are skipped and the error is logged,
        // while every later section still runs.
        try {
            for (String key : FirebaseInitHelper.dynamicZoneKeys) {
                if (manager.hasRemoteValue(key)) {
                    switch (key) {
                        case DYNAMIC_ZONE_STYLE:
                        case DYNAMIC_ZONE_POSITION:
                        case DYNAMIC_ZONE_AUTO_CAROUSEL_INTERVAL:
                            // setLocalLong takes the value first and the key second, which is the
                            // reverse of setLocalString and setLocalBoolean.
                            setLocalLong(manager.remoteConfig.getLong(key), key);
                            break;
                        case DYNAMIC_ZONE_ENABLE:
                            boolean switchChecked = manager.remoteConfig.getBoolean(key);
                            setLocalBoolean(key, switchChecked);
                            break;
                        // A listed key that matches none of the four cases is only logged and is
                        // not stored.
                        default:
                            Logger2.debug(TAG, "saveFirebaseDynamicZoneConfig default");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "saveFirebaseDynamicZoneConfig", e);
        }
        MethodRecorder.o(12710);
        // The text is written locally before utilitiesUpdate is called, so that update runs after
        // the new copy is in storage.
        if (manager.hasRemoteValue(UTILS_CARD_IMPROVED)) {
            setLocalString(UTILS_CARD_IMPROVED, manager.remoteConfig.getString(UTILS_CARD_IMPROVED));
            UtilitiesUtil.utilitiesUpdate();
        }
        // This key's value is never stored. Its arrival as a server value only sends the shortcuts
        // update broadcast, whatever the value is.
        if (manager.hasRemoteValue(SHORTCUTS_RECOMMEND_SWITCH)) {
            PAApplication application = PAApplication.getInstance();
            MethodRecorder.i(14424);
            ShortCutsHelper.sendUpdateBroadcast(application, false);
            MethodRecorder.o(14424);
        }
        // The games text is written before reloadPelreDexConfig runs, in the same
        // store-then-reload order used for the news feed and videos keys just below.
        if (manager.hasRemoteValue(MINT_GAMES_SUPPORT)) {
            setLocalString(MINT_GAMES_SUPPORT, manager.remoteConfig.getString(MINT_GAMES_SUPPORT));
            PelreDexUtil.getInstance().reloadPelreDexConfig();
        }
        if (manager.hasRemoteValue(GAME_SOURCE)) {
            setLocalString(GAME_SOURCE, manager.remoteConfig.getString(GAME_SOURCE));
        }
        if (manager.hasRemoteValue(NEWS_FEED_SUPPORT)) {
            setLocalString(NEWS_FEED_SUPPORT, manager.remoteConfig.getString(NEWS_FEED_SUPPORT));
            NewsFeedUtils.obtain(PAApplication.getInstance()).reloadNewsFeedConfig();
        }
        if (manager.hasRemoteValue(VIDEOS_CONFIG_SUPPORT)) {
            setLocalString(VIDEOS_CONFIG_SUPPORT, manager.remoteConfig.getString(VIDEOS_CONFIG_SUPPORT));
            VideoWidgetHelper.getInstance().reloadVideosConfig();
        }
        // Unlike the style keys further down, the new value is always written here. The comparison
        // only decides whether MemoryManager's reloadPending flag is raised. Example: stored 1 and
        // fetched 2 stores 2 and sets the flag; fetched 1 rewrites 1 and leaves the flag alone.
        if (manager.hasRemoteValue(PRIORITY_STRATEGY)) {
            long rawMemoryConfig = getLocalLong(PRIORITY_STRATEGY);
            long newMemoryConfig = manager.remoteConfig.getLong(PRIORITY_STRATEGY);
            Logger2.debug(TAG, "priority strategy : before = " + rawMemoryConfig + ", new = " + newMemoryConfig);
            setLocalLong(manager.remoteConfig.getLong(PRIORITY_STRATEGY), PRIORITY_STRATEGY);
            if (rawMemoryConfig != newMemoryConfig) {
                MemoryManager memoryManager = MemoryManager.getInstance();
                MethodRecorder.i(10769);
                memoryManager.reloadPending.set(true);
                MethodRecorder.o(10769);
            }
        }
        // This key is not stored locally and is read only for the debug log. The top card then
        // reloads its data, but only if the assistant view and its top card delegate both exist;
        // otherwise nothing happens.
        if (manager.hasRemoteValue(WIDGET_ICON_SWITCH_BANNER_ENABLE)) {
            Logger2.debug(TAG, "widget_icon_switch_banner_enable:" + manager.remoteConfig.getBoolean(WIDGET_ICON_SWITCH_BANNER_ENABLE));
            AssistantBaseView view = AssistHolderController.getInstance().getAssistantView();
            if (view != null) {
                TopCardDelegate topCardDelegate = view.getTopCardDelegate();
                if(topCardDelegate != null){
                    MethodRecorder.i(15183);
                    topCardDelegate.refreshData();
                    MethodRecorder.o(15183);
                }
            }
        }
        if (manager.hasRemoteValue(PICKER_COUNT_LIMIT_CONFIG)) {
            setLocalString(PICKER_COUNT_LIMIT_CONFIG, manager.remoteConfig.getString(PICKER_COUNT_LIMIT_CONFIG));
        }
        if (manager.hasRemoteValue(PROVIDER_ENABLE_LIST)) {
            setLocalString(PROVIDER_ENABLE_LIST, manager.remoteConfig.getString(PROVIDER_ENABLE_LIST));
        }
        // From here on most keys are plain copies. The type used to write a key must match the
        // getter that reads it: keys saved with setLocalLong are read with getLocalLong, text with
        // getLocalString, and flags with getLocalBoolean.
        if (manager.hasRemoteValue(HEADS_FCM_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(HEADS_FCM_SWITCH), HEADS_FCM_SWITCH);
        }
        if (manager.hasRemoteValue(REQUEST_PUSH_PERMISSION)) {
            setLocalBoolean(REQUEST_PUSH_PERMISSION, manager.remoteConfig.getBoolean(REQUEST_PUSH_PERMISSION));
        }
        if (manager.hasRemoteValue(PUSH_REFRESH)) {
            setLocalLong(manager.remoteConfig.getLong(PUSH_REFRESH), PUSH_REFRESH);
        }
        if (manager.hasRemoteValue(PUSH_STYLE_TEST)) {
            setLocalLong(manager.remoteConfig.getLong(PUSH_STYLE_TEST), PUSH_STYLE_TEST);
        }
        if (manager.hasRemoteValue(CLEAR_SHOW)) {
            setLocalLong(manager.remoteConfig.getLong(CLEAR_SHOW), CLEAR_SHOW);
        }
        if (manager.hasRemoteValue(PUSH_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(PUSH_SWITCH), PUSH_SWITCH);
        }
        if (manager.hasRemoteValue(HEADS_LOCALPUSH_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(HEADS_LOCALPUSH_SWITCH), HEADS_LOCALPUSH_SWITCH);
        }
        if (manager.hasRemoteValue(X_SHOW)) {
            setLocalLong(manager.remoteConfig.getLong(X_SHOW), X_SHOW);
        }
        if (manager.hasRemoteValue(LOCALPUSH_WEATHER_MOR_TIME)) {
            setLocalLong(manager.remoteConfig.getLong(LOCALPUSH_WEATHER_MOR_TIME), LOCALPUSH_WEATHER_MOR_TIME);
        }
        if (manager.hasRemoteValue(LOCALPUSH_WEATHER_EVE_TIME)) {
            setLocalLong(manager.remoteConfig.getLong(LOCALPUSH_WEATHER_EVE_TIME), LOCALPUSH_WEATHER_EVE_TIME);
        }
        if (manager.hasRemoteValue(LOCALPUSH_WEATHER_MORNING_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(LOCALPUSH_WEATHER_MORNING_SWITCH), LOCALPUSH_WEATHER_MORNING_SWITCH);
        }
        if (manager.hasRemoteValue(LOCALPUSH_WEATHER_EVENING_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(LOCALPUSH_WEATHER_EVENING_SWITCH), LOCALPUSH_WEATHER_EVENING_SWITCH);
        }
        if (manager.hasRemoteValue(PUSH_CLEAN_DEVICE)) {
            setLocalLong(manager.remoteConfig.getLong(PUSH_CLEAN_DEVICE), PUSH_CLEAN_DEVICE);
        }
        if (manager.hasRemoteValue(PUSH_CLEAN_MIUI)) {
            setLocalLong(manager.remoteConfig.getLong(PUSH_CLEAN_MIUI), PUSH_CLEAN_MIUI);
        }
        if (manager.hasRemoteValue(SHORTCUTS_OPEN_REMIND_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(SHORTCUTS_OPEN_REMIND_SWITCH), SHORTCUTS_OPEN_REMIND_SWITCH);
        }
        if (manager.hasRemoteValue(MIX_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(MIX_SWITCH), MIX_SWITCH);
        }
        if (manager.hasRemoteValue(ADCAROUSEL_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(ADCAROUSEL_SWITCH), ADCAROUSEL_SWITCH);
        }
        // The value is written and the widget refreshed only when the value changes, so fetches
        // that return the same style do not redraw anything. Example: stored 0 and fetched 2
        // stores 2 and updates installed cricket widgets; fetching 2 again does nothing.
        if (manager.hasRemoteValue(CRICKET_UI_STYLE)) {
            long rawCricketUiStyle = getLocalLong(CRICKET_UI_STYLE);
            long newCricketUiStyle = manager.remoteConfig.getLong(CRICKET_UI_STYLE);
            if (rawCricketUiStyle != newCricketUiStyle) {
                setLocalLong(newCricketUiStyle, CRICKET_UI_STYLE);
                MethodRecorder.i(4315);
                CommonUtils.updateWidgetIfInstalled(CricketWidgetProvider.class);
                MethodRecorder.o(4315);
            }
        }
        // Objects.equals counts a missing (null) stored text as different from any fetched text,
        // so the first value fetched after an empty store is always written and triggers an update
        // of the 2x2 widget.
        if (manager.hasRemoteValue(NEWS_FEED_UI_STYLE_22)) {
            String rawNewsFeedUiStyle = getLocalString(NEWS_FEED_UI_STYLE_22);
            String newNewsFeedUiStyle = manager.remoteConfig.getString(NEWS_FEED_UI_STYLE_22);
            if (!Objects.equals(rawNewsFeedUiStyle, newNewsFeedUiStyle)) {
                setLocalString(NEWS_FEED_UI_STYLE_22, newNewsFeedUiStyle);
                MethodRecorder.i(3341);
                CommonUtils.updateWidgetIfInstalled(DraneNiaProvider2x2.class);
                MethodRecorder.o(3341);
            }
        }
        if (manager.hasRemoteValue(NEWS_FEED_UI_STYLE_42)) {
            String rawNewsFeedUiStyle42 = getLocalString(NEWS_FEED_UI_STYLE_42);
            String newNewsFeedUiStyle42 = manager.remoteConfig.getString(NEWS_FEED_UI_STYLE_42);
            if (!Objects.equals(rawNewsFeedUiStyle42, newNewsFeedUiStyle42)) {
                setLocalString(NEWS_FEED_UI_STYLE_42, newNewsFeedUiStyle42);
                MethodRecorder.i(3340);
                CommonUtils.updateWidgetIfInstalled(DraneNiaProvider4x2.class);
                MethodRecorder.o(3340);
            }
        }
        // The content amount and the UI style both refresh the same cricket widget class, so if
        // both change in one pass the widget is updated twice.
        if (manager.hasRemoteValue(CRICKET_CONTENT_AMOUNT)) {
            long rawContentAmount = getLocalLong(CRICKET_CONTENT_AMOUNT);
            long newContentAmount = manager.remoteConfig.getLong(CRICKET_CONTENT_AMOUNT);
            if (rawContentAmount != newContentAmount) {
                setLocalLong(newContentAmount, CRICKET_CONTENT_AMOUNT);
                MethodRecorder.i(4315);
                CommonUtils.updateWidgetIfInstalled(CricketWidgetProvider.class);
                MethodRecorder.o(4315);
            }
        }
        // Same change-only rule as the cricket style. The 4x4 videos widget has its own key and
        // provider just below and is refreshed separately.
        if (manager.hasRemoteValue(VIDEOS_UI_STYLE)) {
            long rawVideosUiStyle = getLocalLong(VIDEOS_UI_STYLE);
            long newVideosUiStyle = manager.remoteConfig.getLong(VIDEOS_UI_STYLE);
            if (rawVideosUiStyle != newVideosUiStyle) {
                setLocalLong(newVideosUiStyle, VIDEOS_UI_STYLE);
                HashMap styleMap = VideoStyleHelper.INSTANCE.getStyleMap();
                MethodRecorder.i(4141);
                CommonUtils.updateWidgetIfInstalled(VideosWidgetProvider.class);
                MethodRecorder.o(4141);
            }
        }
        if (manager.hasRemoteValue(VIDEOS_UI_STYLE_44)) {
            long rawVideosUiStyle = getLocalLong(VIDEOS_UI_STYLE_44);
            long newVideosUiStyle = manager.remoteConfig.getLong(VIDEOS_UI_STYLE_44);
            if (rawVideosUiStyle != newVideosUiStyle) {
                setLocalLong(newVideosUiStyle, VIDEOS_UI_STYLE_44);
                HashMap styleMap = VideoStyleHelper.INSTANCE.getStyleMap();
                MethodRecorder.i(4142);
                CommonUtils.updateWidgetIfInstalled(VideosWidgetProvider4x4.class);
                MethodRecorder.o(4142);
            }
        }
        if (manager.hasRemoteValue(KEY_VIDEO_TARGET_APP)) {
            setLocalString(KEY_VIDEO_TARGET_APP, manager.remoteConfig.getString(KEY_VIDEO_TARGET_APP));
        }
        if (manager.hasRemoteValue(SEARCH_RESOURCE_SWITCH)) {
            setLocalString(SEARCH_RESOURCE_SWITCH, manager.remoteConfig.getString(SEARCH_RESOURCE_SWITCH));
        }
        // Popup settings are stored as text even where they look numeric, so reading them back
        // needs getLocalString. POPUP_RATE_SWITCH below is the one popup key stored as a long.
        if (manager.hasRemoteValue(POPUP_POSITION)) {
            setLocalString(POPUP_POSITION, manager.remoteConfig.getString(POPUP_POSITION));
        }
        if (manager.hasRemoteValue(POPUP_ENTERTIME)) {
            setLocalString(POPUP_ENTERTIME, manager.remoteConfig.getString(POPUP_ENTERTIME));
        }
        if (manager.hasRemoteValue(POPUP_SHOW_EMAIL)) {
            setLocalString(POPUP_SHOW_EMAIL, manager.remoteConfig.getString(POPUP_SHOW_EMAIL));
        }
        if (manager.hasRemoteValue(POPUP_DURING)) {
            setLocalString(POPUP_DURING, manager.remoteConfig.getString(POPUP_DURING));
        }
        if (manager.hasRemoteValue(POPUP_SCORE)) {
            setLocalString(POPUP_SCORE, manager.remoteConfig.getString(POPUP_SCORE));
        }
        if (manager.hasRemoteValue(POPUP_SHOW_INTERVAL)) {
            setLocalString(POPUP_SHOW_INTERVAL, manager.remoteConfig.getString(POPUP_SHOW_INTERVAL));
        }
        if (manager.hasRemoteValue(POPUP_RATE_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(POPUP_RATE_SWITCH), POPUP_RATE_SWITCH);
        }
        if (manager.hasRemoteValue(PAGE_TRACK_JS_SDK_LINK)) {
            setLocalString(PAGE_TRACK_JS_SDK_LINK, manager.remoteConfig.getString(PAGE_TRACK_JS_SDK_LINK));
        }
        if (manager.hasRemoteValue(BOOKING_AID)) {
            setLocalString(BOOKING_AID, manager.remoteConfig.getString(BOOKING_AID));
        }
        // Stored as text here, while getNetworkGzipEnable reads the server value with getLong and
        // parses this local text with Long.parseLong. For example, the text "1" gives 1.
        if (manager.hasRemoteValue(NETWORK_GZIP_ENABLE)) {
            setLocalString(NETWORK_GZIP_ENABLE, manager.remoteConfig.getString(NETWORK_GZIP_ENABLE));
        }
        if (manager.hasRemoteValue(WEBVIEW_RESOURCE_WORKAROUND)) {
            setLocalLong(manager.remoteConfig.getLong(WEBVIEW_RESOURCE_WORKAROUND), WEBVIEW_RESOURCE_WORKAROUND);
        }
        if (manager.hasRemoteValue(BACKGROUND_INIT_LEVEL)) {
            setLocalLong(manager.remoteConfig.getLong(BACKGROUND_INIT_LEVEL), BACKGROUND_INIT_LEVEL);
        }
        if (manager.hasRemoteValue(BACKGROUND_INIT_DEVICE_LEVEL)) {
            setLocalLong(manager.remoteConfig.getLong(BACKGROUND_INIT_DEVICE_LEVEL), BACKGROUND_INIT_DEVICE_LEVEL);
        }
        if (manager.hasRemoteValue(ANDROID_WIDGET_POSITION)) {
            setLocalLong(manager.remoteConfig.getLong(ANDROID_WIDGET_POSITION), ANDROID_WIDGET_POSITION);
        }
        // One of the few keys stored as a boolean. Its reader must use getLocalBoolean to find it.
        if (manager.hasRemoteValue(ANDROID_WIDGET_SHOW)) {
            setLocalBoolean(ANDROID_WIDGET_SHOW, manager.remoteConfig.getBoolean(ANDROID_WIDGET_SHOW));
        }
        if (manager.hasRemoteValue(BACKGROUND_CRASH_UNBLOCK_INTERVAL)) {
            setLocalLong(manager.remoteConfig.getLong(BACKGROUND_CRASH_UNBLOCK_INTERVAL), BACKGROUND_CRASH_UNBLOCK_INTERVAL);
        }
        if (manager.hasRemoteValue(EDIT_GUIDE_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(EDIT_GUIDE_SWITCH), EDIT_GUIDE_SWITCH);
        }
        if (manager.hasRemoteValue(EDIT_GUIDE_POSITION)) {
            setLocalLong(manager.remoteConfig.getLong(EDIT_GUIDE_POSITION), EDIT_GUIDE_POSITION);
        }
        if (manager.hasRemoteValue(EDIT_GUIDE_AMOUNT)) {
            setLocalLong(manager.remoteConfig.getLong(EDIT_GUIDE_AMOUNT), EDIT_GUIDE_AMOUNT);
        }
        if (manager.hasRemoteValue(EDIT_GUIDE_LIMIT)) {
            setLocalLong(manager.remoteConfig.getLong(EDIT_GUIDE_LIMIT), EDIT_GUIDE_LIMIT);
        }
        if (manager.hasRemoteValue(STAR_UI_STYLE)) {
            setLocalString(STAR_UI_STYLE, manager.remoteConfig.getString(STAR_UI_STYLE));
        }
        if (manager.hasRemoteValue(SUPPORT_ADD_HOME)) {
            setLocalBoolean(SUPPORT_ADD_HOME, manager.remoteConfig.getBoolean(SUPPORT_ADD_HOME));
        }
        if (manager.hasRemoteValue(SUPPORT_ADD_HOME_IN_LITE)) {
            setLocalBoolean(SUPPORT_ADD_HOME_IN_LITE, manager.remoteConfig.getBoolean(SUPPORT_ADD_HOME_IN_LITE));
        }
        if (manager.hasRemoteValue(APP_RECOMMEND_FOR_MI_ORIGIN)) {
            setLocalBoolean(APP_RECOMMEND_FOR_MI_ORIGIN, manager.remoteConfig.getBoolean(APP_RECOMMEND_FOR_MI_ORIGIN));
        }
        if (manager.hasRemoteValue(MAML_REPORT_ALLOW_LIST)) {
            setLocalString(MAML_REPORT_ALLOW_LIST, manager.remoteConfig.getString(MAML_REPORT_ALLOW_LIST));
        }
        if (manager.hasRemoteValue(MAML_REPORT_SHOW_COUNTS_LIMIT)) {
            setLocalLong(manager.remoteConfig.getLong(MAML_REPORT_SHOW_COUNTS_LIMIT), MAML_REPORT_SHOW_COUNTS_LIMIT);
        }
        if (manager.hasRemoteValue(APP_PLATFORM_TRACK_COUNT)) {
            setLocalLong(manager.remoteConfig.getLong(APP_PLATFORM_TRACK_COUNT), APP_PLATFORM_TRACK_COUNT);
        }
        if (manager.hasRemoteValue(APP_PLATFORM_TRACK_ENABLE_LIST)) {
            setLocalString(APP_PLATFORM_TRACK_ENABLE_LIST, manager.remoteConfig.getString(APP_PLATFORM_TRACK_ENABLE_LIST));
        }
        // The host list is written before HostHelper reloads, so the reload runs after the new
        // list is in storage.
        if (manager.hasRemoteValue(REGION_HOST_LIST)) {
            setLocalString(REGION_HOST_LIST, manager.remoteConfig.getString(REGION_HOST_LIST));
            HostHelper.INSTANCE.reload();
        }
        if (manager.hasRemoteValue(ICON_WIDGETCENTER_BANNER_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(ICON_WIDGETCENTER_BANNER_SWITCH), ICON_WIDGETCENTER_BANNER_SWITCH);
        }
        if (manager.hasRemoteValue(ICON_WIDGETCENTER_BANNER_POSITION)) {
            setLocalLong(manager.remoteConfig.getLong(ICON_WIDGETCENTER_BANNER_POSITION), ICON_WIDGETCENTER_BANNER_POSITION);
        }
        if (manager.hasRemoteValue(ICON_WIDGETCENTER_BANNER_URL)) {
            setLocalString(ICON_WIDGETCENTER_BANNER_URL, manager.remoteConfig.getString(ICON_WIDGETCENTER_BANNER_URL));
        }
        if (manager.hasRemoteValue(ICON_WIDGETCENTER_BANNER_CANCEL)) {
            setLocalLong(manager.remoteConfig.getLong(ICON_WIDGETCENTER_BANNER_CANCEL), ICON_WIDGETCENTER_BANNER_CANCEL);
        }
        if (manager.hasRemoteValue(ICON_WIDGETCENTER_BANNER_OFF)) {
            setLocalLong(manager.remoteConfig.getLong(ICON_WIDGETCENTER_BANNER_OFF), ICON_WIDGETCENTER_BANNER_OFF);
        }
        if (manager.hasRemoteValue(STICKS_BANNER_SWITCH)) {
            setLocalLong(manager.remoteConfig.getLong(STICKS_BANNER_SWITCH), STICKS_BANNER_SWITCH);
        }
        if (manager.hasRemoteValue(STICKS_BANNER_URL)) {
            setLocalString(STICKS_BANNER_URL, manager.remoteConfig.getString(STICKS_BANNER_URL));
        }
        if (manager.hasRemoteValue(ICON_SWITCH_ENABLE)) {
            setLocalBoolean(ICON_SWITCH_ENABLE, manager.remoteConfig.getBoolean(ICON_SWITCH_ENABLE));
        }
        if (manager.hasRemoteValue(ICON_SWITCH_CONTENT)) {
            setLocalString(ICON_SWITCH_CONTENT, manager.remoteConfig.getString(ICON_SWITCH_CONTENT));
        }
        if (manager.hasRemoteValue(TAB_SUPERSCRIPT)) {
            setLocalBoolean(TAB_SUPERSCRIPT, manager.remoteConfig.getBoolean(TAB_SUPERSCRIPT));
        }
        // These ad-related values are read into locals and then stored as longs, which is the same
        // as the one-line copies above.
        if (manager.hasRemoteValue(ADLOADFILTER)) {
            long adloadfilterValue = manager.remoteConfig.getLong(ADLOADFILTER);
            setLocalLong(adloadfilterValue, ADLOADFILTER);
        }
        if (manager.hasRemoteValue(NATIVE_MERGE_TIMES)) {
            long mergeTimes = manager.remoteConfig.getLong(NATIVE_MERGE_TIMES);
            setLocalLong(mergeTimes, NATIVE_MERGE_TIMES);
        }
        if (manager.hasRemoteValue(ITEM_CLICK_TIMES)) {
            long itemClickTimes = manager.remoteConfig.getLong(ITEM_CLICK_TIMES);
            setLocalLong(itemClickTimes, ITEM_CLICK_TIMES);
        }
        if (manager.hasRemoteValue(KEY_NATIVE_CACHE_SIZE)) {
            long nativeCacheSize = manager.remoteConfig.getLong(KEY_NATIVE_CACHE_SIZE);
            setLocalLong(nativeCacheSize, KEY_NATIVE_CACHE_SIZE);
        }
        if (manager.hasRemoteValue(KEY_PRELOAD_NATIVE_REFRESH_TIMES)) {
            long preloadNativeRefreshTimes = manager.remoteConfig.getLong(KEY_PRELOAD_NATIVE_REFRESH_TIMES);
            setLocalLong(preloadNativeRefreshTimes, KEY_PRELOAD_NATIVE_REFRESH_TIMES);
        }
        if (manager.hasRemoteValue(KEY_AD_TESTCODE)) {
            long adTestCode = manager.remoteConfig.getLong(KEY_AD_TESTCODE);
            setLocalLong(adTestCode, KEY_AD_TESTCODE);
        }
        if (manager.hasRemoteValue(ICON_OPEN_POPUP_SWITCH)) {
            long iconOpenPopupSwitch = manager.remoteConfig.getLong(ICON_OPEN_POPUP_SWITCH);
            setLocalLong(iconOpenPopupSwitch, ICON_OPEN_POPUP_SWITCH);
        }
        if (manager.hasRemoteValue(ICON_OPEN_POPUP_SHOW)) {
            long iconOpenPopupShow = manager.remoteConfig.getLong(ICON_OPEN_POPUP_SHOW);
            setLocalLong(iconOpenPopupShow, ICON_OPEN_POPUP_SHOW);
        }
        if (manager.hasRemoteValue(ICON_OPEN_POPUP_DETAIL)) {
            String iconOpenPopupDetail = manager.remoteConfig.getString(ICON_OPEN_POPUP_DETAIL);
            setLocalString(ICON_OPEN_POPUP_DETAIL, iconOpenPopupDetail);
        }
        if (manager.hasRemoteValue(SLIDE_WIDGET_SWITCH)) {
            long slideWidgetSwitch = manager.remoteConfig.getLong(SLIDE_WIDGET_SWITCH);
            setLocalLong(slideWidgetSwitch, SLIDE_WIDGET_SWITCH);
        }
        // The deep link is stored before the slide widget list is reloaded.
        if (manager.hasRemoteValue(SLIDE_WIDGET_DEEPLINK)) {
            String slideWidgetDeepLink = manager.remoteConfig.getString(SLIDE_WIDGET_DEEPLINK);
            setLocalString(SLIDE_WIDGET_DEEPLINK, slideWidgetDeepLink);
            SlideWidgetLoader.loadSlideWidgetList();
        }
        if (manager.hasRemoteValue(DOWNLOAD_FRAGMENT_SIZE)) {
            long fragmentSize = manager.remoteConfig.getLong(DOWNLOAD_FRAGMENT_SIZE);
            setLocalLong(fragmentSize, DOWNLOAD_FRAGMENT_SIZE);
        }
        if (manager.hasRemoteValue(BLUR_SWITCH)) {
            long blurSwitch = manager.remoteConfig.getLong(BLUR_SWITCH);
            setLocalLong(blurSwitch, BLUR_SWITCH);
        }
        // Non-null only when all six app_recommend_* parameters are server values. If only some
        // arrive, this block is skipped and the previously stored JSON is kept.
        AppRecommendConfig appRecommendConfig = manager.getAppRecommendConfigFromRemote();
        if (appRecommendConfig != null) {
            MethodRecorder.i(15037);
            // The JSON names match those that getAppRecommendConfig reads back. If building the
            // JSON throws, an empty text is stored instead, and getAppRecommendConfig then fails
            // to parse it and falls back to its built-in defaults.
            JSONObject configJson = new JSONObject();
            String configSet;
            try {
                configJson.put("app_recommend_load_strategy", appRecommendConfig.loadStrategy);
                configJson.put("app_recommend_load_ad_interval", appRecommendConfig.loadAdInterval);
                configJson.put("app_recommend_ad_refresh", appRecommendConfig.adRefresh);
                configJson.put("app_recommend_cache_size", appRecommendConfig.cacheSize);
                configJson.put("app_recommend_load_ad_num", appRecommendConfig.loadAdNum);
                configJson.put("app_recommend_launch_merge_times", appRecommendConfig.launchMergeTimes);
                configSet = configJson.toString();
            } catch (Throwable th) {
                configSet = "";
            }
            MethodRecorder.o(15037);
            setLocalString(KEY_APP_RECOMMEND_CONFIG_SET, configSet);
            // updateConfig runs only after the new set is stored.
            AppRecommendManager.getInstance(PAApplication.getInstance()).updateConfig();
        }
        AppHelper instance = AppHelper.getSharedHelper() ;
        MethodRecorder.i(12743);
        // Only a server value of false produces false. An absent key, a default-sourced value or
        // dataReady being false all produce true.
        boolean remoteRecommend = !manager.hasRemoteValue("widget_recommend_enable")
                || manager.remoteConfig.getBoolean("widget_recommend_enable");
        MethodRecorder.o(12743);
        MethodRecorder.i(3137);
        MethodRecorder.i(3136);
        // This flag uses the plain key "recommend_clould" without the prefix, so getLocalBoolean
        // cannot see it. It is read with default false and then overwritten with the newly
        // computed value.
        boolean localRecommend = com.bumptech.glide.PrefHelpers.getBoolean("recommend_clould", false);
        MethodRecorder.o(3136);
        com.bumptech.glide.PrefHelpers.putBoolean("recommend_clould", remoteRecommend);
        if (remoteRecommend != localRecommend) {
            Boolean trackSwitch = AnalyticsTracker.trackingAllowed;
            MethodRecorder.i(14274);
            MethodRecorder.o(14274);
        }
        MethodRecorder.o(3137);
        MethodRecorder.o(12708);
    }

    /**
     * Debug-only dump that does nothing when debug logging is off or remoteConfig is null. Each
     * line shows the value's source number, its key and its value as text, which makes it visible
     * which keys came from the server and which from defaults.
     */
    public static void printAllConfigs(RemoteConfigManager manager) {
        MethodRecorder.i(12832);
        if (Logger2.isDebugEnabled() && manager.remoteConfig != null) {
            Logger2.debug(TAG, "-------------------> printAllConfigs start <-------------------");
            Map<String, FirebaseRemoteConfigValue> all = manager.remoteConfig.getAll();
            Logger2.debug(TAG, "config size = " + all.size());
            for (String key : all.keySet()) {
                FirebaseRemoteConfigValue value = all.get(key);
                Logger2.debug(TAG, "[" + value.getSource() + "][" + key + "] : " + value.asString());
            }
            Logger2.debug(TAG, "-------------------> printAllConfigs end <-------------------");
            MethodRecorder.o(12832);
            return;
        }
        MethodRecorder.o(12832);
    }

    /**
     * Answers whether the key currently holds a value fetched from the server. A key that exists
     * only in the XML defaults has the default source and gets false, so the caller moves on to
     * the local copy. This is what lets stored copies take precedence over shipped defaults.
     */
    public final boolean hasRemoteValue(@NonNull String key) {
        MethodRecorder.i(12719);
        /*
         * VALUE_SOURCE_STATIC = 0
         * VALUE_SOURCE_DEFAULT = 1
         * VALUE_SOURCE_REMOTE = 2
         */
        if (remoteConfig != null && dataReady.get()) {
            boolean isRemoteSource = remoteConfig.getValue(key).getSource() == 2;
            MethodRecorder.o(12719);
            return isRemoteSource;
        }
        // Logged on each call made while not ready, so every getter called during a fetch adds one
        // debug line.
        Logger2.debug(TAG, "isDataReady :: [" + key + "] data not ready!");
        MethodRecorder.o(12719);
        return false;
    }

    /**
     * Applies the same test as hasRemoteValue. Only the not-ready log line differs, adding
     * remoteConfig's string form.
     */
    public final boolean hasFinderRemoteValue(@NonNull String key) {
        MethodRecorder.i(12720);
        /*
         * VALUE_SOURCE_STATIC = 0
         * VALUE_SOURCE_DEFAULT = 1
         * VALUE_SOURCE_REMOTE = 2
         */
        if (remoteConfig != null && dataReady.get()) {
            boolean isRemoteSource = remoteConfig.getValue(key).getSource() == 2;
            MethodRecorder.o(12720);
            return isRemoteSource;
        }
        Logger2.debug(TAG, "config" + remoteConfig + "isFinderDataReady :: [" + key + "] data not ready!");
        MethodRecorder.o(12720);
        return false;
    }

    /**
     * Reads directly from FirebaseRemoteConfig.getInstance() rather than the remoteConfig field,
     * so it neither checks dataReady nor looks at the value source; default values come back as
     * they are. An empty key gives false, and so does any exception, such as getInstance failing
     * before Firebase is initialized.
     */
    public static boolean getRemoteBoolean(@NonNull String key) {
        MethodRecorder.i(12842);
        if (TextUtils.isEmpty(key)) {
            MethodRecorder.o(12842);
            return false;
        }

        try {
            boolean ret = FirebaseRemoteConfig.getInstance().getBoolean(key);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getRemoteBoolean: " + key + " ; " + ret);
            }
            MethodRecorder.o(12842);
            return ret;
        } catch (Exception exception) {
            MethodRecorder.o(12842);
            return false;
        }
    }

    /**
     * Same direct read as getRemoteBoolean. An empty key, or any exception including a value that
     * is not a number, gives 0.
     */
    public static long getRemoteLong(@NonNull String key) {
        MethodRecorder.i(12841);
        if (TextUtils.isEmpty(key)) {
            MethodRecorder.o(12841);
            return 0L;
        }

        try {
            long ret = FirebaseRemoteConfig.getInstance().getLong(key);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getRemoteLong: " + key + " ; " + ret);
            }
            MethodRecorder.o(12841);
            return ret;
        } catch (Exception exception) {
            MethodRecorder.o(12841);
            return 0L;
        }
    }

    /**
     * Same direct read as getRemoteBoolean. An empty key or any exception gives the empty string.
     */
    public static String getRemoteString(@NonNull String key) {
        MethodRecorder.i(12840);
        if (TextUtils.isEmpty(key)) {
            MethodRecorder.o(12840);
            return "";
        }

        try {
            String ret = FirebaseRemoteConfig.getInstance().getString(key);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getRemoteString: " + key + " ; " + ret);
            }
            MethodRecorder.o(12840);
            return ret;
        } catch (Exception exception) {
            MethodRecorder.o(12840);
            return "";
        }
    }

    /**
     * A prefixed lookup whose result for a missing key is whatever PrefHelpers returns by default.
     * The getters below call hasLocalValue first so they never rely on that value.
     */
    public static boolean getLocalBoolean(@NonNull String key) {
        MethodRecorder.i(12718);
        boolean result = com.bumptech.glide.PrefHelpers.getBoolean(FIREBASE_REMOTECONFIG.concat(key));
        MethodRecorder.o(12718);
        return result;
    }

    public static long getLocalLong(@NonNull String key) {
        MethodRecorder.i(12715);
        long result = com.bumptech.glide.PrefHelpers.getLong(FIREBASE_REMOTECONFIG.concat(key));
        MethodRecorder.o(12715);
        return result;
    }

    public static String getLocalString(@NonNull String key) {
        MethodRecorder.i(12713);
        String result = com.bumptech.glide.PrefHelpers.getString(FIREBASE_REMOTECONFIG.concat(key));
        MethodRecorder.o(12713);
        return result;
    }

    /**
     * Tests whether the prefixed key is present. This lets the getters tell a stored 0, false or
     * empty text apart from an entry that was never written.
     */
    public static boolean hasLocalValue(@NonNull String key) {
        MethodRecorder.i(12716);
        boolean result = com.bumptech.glide.PrefHelpers.contains(FIREBASE_REMOTECONFIG.concat(key));
        MethodRecorder.o(12716);
        return result;
    }

    /**
     * Value first, key second, which is the reverse of the string and boolean setters.
     */
    public static void setLocalLong(long value, @NonNull String key) {
        MethodRecorder.i(12714);
        com.bumptech.glide.PrefHelpers.putLong(FIREBASE_REMOTECONFIG + key, value);
        MethodRecorder.o(12714);
    }

    /**
     * The value is passed to PrefHelpers unchanged, including a null value.
     */
    public static void setLocalString(@NonNull String key, String value) {
        MethodRecorder.i(12712);
        com.bumptech.glide.PrefHelpers.putString(FIREBASE_REMOTECONFIG + key, value);
        MethodRecorder.o(12712);
    }

    public static void setLocalBoolean(@NonNull String key, boolean value) {
        MethodRecorder.i(12717);
        com.bumptech.glide.PrefHelpers.putBoolean(FIREBASE_REMOTECONFIG + key, value);
        MethodRecorder.o(12717);
    }

    /**
     * The three-step lookup used by most getters: the server value when hasRemoteValue is true,
     * else the local copy if present, else the fallback of 0. The long is narrowed to int, which
     * keeps the low 32 bits, so 4294967297 becomes 1.
     */
    public final int getMixSwitch() {
        int mixSwitch;
        MethodRecorder.i(12774);
        if (hasRemoteValue(MIX_SWITCH)) {
            mixSwitch = (int) remoteConfig.getLong(MIX_SWITCH);
            MethodRecorder.o(12774);
            return mixSwitch;
        }
        if (hasLocalValue(MIX_SWITCH)) {
            mixSwitch = (int) getLocalLong(MIX_SWITCH);
            MethodRecorder.o(12774);
            return mixSwitch;
        }
        MethodRecorder.o(12774);
        return 0;
    }

    /**
     * Same three steps as getMixSwitch, with the same int narrowing and a fallback of 0.
     */
    public final int getXShow() {
        int localLong;
        MethodRecorder.i(12764);
        if (hasRemoteValue(X_SHOW)) {
            localLong = (int) remoteConfig.getLong(X_SHOW);
            MethodRecorder.o(12764);
            return localLong;
        }
        if (hasLocalValue(X_SHOW)) {
            localLong = (int) getLocalLong(X_SHOW);
            MethodRecorder.o(12764);
            return localLong;
        }
        MethodRecorder.o(12764);
        return 0;
    }

    /**
     * True only when the chosen value equals 1; 0, 2 or -1 all give false. With neither a server
     * value nor a local copy it returns true, so push stays on until a value says otherwise.
     */
    public final boolean isPushSwitchOn() {
        boolean hasRemoteValue = false;
        MethodRecorder.i(12762);
        boolean hasRemoteValue2 = hasRemoteValue(PUSH_SWITCH);
        if (hasRemoteValue2) {
            if (remoteConfig.getLong(PUSH_SWITCH) == 1) {
                hasRemoteValue = true;
            }
            MethodRecorder.o(12762);
            return hasRemoteValue;
        }
        if (hasLocalValue(PUSH_SWITCH)) {
            if (getLocalLong(PUSH_SWITCH) == 1) {
                hasRemoteValue = true;
            }
            MethodRecorder.o(12762);
            return hasRemoteValue;
        }
        MethodRecorder.o(12762);
        return true;
    }

    /**
     * Server value, then local copy, then false.
     */
    public final boolean isIconSwitchEnabled() {
        boolean booleanValue;
        MethodRecorder.i(12806);
        if (hasRemoteValue(ICON_SWITCH_ENABLE)) {
            booleanValue = remoteConfig.getBoolean(ICON_SWITCH_ENABLE);
            MethodRecorder.o(12806);
            return booleanValue;
        }
        if (hasLocalValue(ICON_SWITCH_ENABLE)) {
            booleanValue = getLocalBoolean(ICON_SWITCH_ENABLE);
            MethodRecorder.o(12806);
            return booleanValue;
        }
        MethodRecorder.o(12806);
        return false;
    }

    /**
     * Takes the text from the server, then the local copy, then "", and splits it at commas. "a,b"
     * gives [a, b]; "a,,b" gives [a, "", b]; "a,b," gives [a, b]; empty text gives null.
     * Arrays.asList returns a fixed-size list, so add or remove on the result throws.
     */
    public final List getPlatformTrackEnableList() {
        String datas;
        MethodRecorder.i(12823);
        MethodRecorder.i(12821);
        if (hasRemoteValue(APP_PLATFORM_TRACK_ENABLE_LIST)) {
            datas = remoteConfig.getString(APP_PLATFORM_TRACK_ENABLE_LIST);
            MethodRecorder.o(12821);
        } else if (hasLocalValue(APP_PLATFORM_TRACK_ENABLE_LIST)) {
            datas = getLocalString(APP_PLATFORM_TRACK_ENABLE_LIST);
            MethodRecorder.o(12821);
        } else {
            MethodRecorder.o(12821);
            datas = "";
        }
        if (!TextUtils.isEmpty(datas)) {
            List socialPackageNameList = Arrays.asList(datas.split(","));
            MethodRecorder.o(12823);
            return socialPackageNameList;
        }
        MethodRecorder.o(12823);
        return null;
    }

    /**
     * When DeviceUtils2 reports a UI other than native Android, this returns true without reading
     * any config. Otherwise it follows the server value, then the local copy, then false.
     */
    public final boolean isAppRecommendForMiOrigin() {
        boolean booleanValue = false;
        MethodRecorder.i(12752);
        if (!DeviceUtils2.isNativeAndroidUi()) {
            MethodRecorder.o(12752);
            return true;
        } else if (hasRemoteValue(APP_RECOMMEND_FOR_MI_ORIGIN)) {
            booleanValue = remoteConfig.getBoolean(APP_RECOMMEND_FOR_MI_ORIGIN);
            MethodRecorder.o(12752);
            return booleanValue;
        } else if (hasLocalValue(APP_RECOMMEND_FOR_MI_ORIGIN)) {
            booleanValue = getLocalBoolean(APP_RECOMMEND_FOR_MI_ORIGIN);
            MethodRecorder.o(12752);
            return booleanValue;
        } else {
            MethodRecorder.o(12752);
            return false;
        }
    }

    /**
     * Server value, then local copy, then a fallback of 1, narrowed to int like the others.
     */
    public final int getEditGuideSwitch() {
        int localLong;
        MethodRecorder.i(12795);
        if (hasRemoteValue(EDIT_GUIDE_SWITCH)) {
            localLong = (int) remoteConfig.getLong(EDIT_GUIDE_SWITCH);
            MethodRecorder.o(12795);
            return localLong;
        }
        if (hasLocalValue(EDIT_GUIDE_SWITCH)) {
            localLong = (int) getLocalLong(EDIT_GUIDE_SWITCH);
            MethodRecorder.o(12795);
            return localLong;
        }
        MethodRecorder.o(12795);
        return 1;
    }

    /**
     * Server value, then local copy, then a fallback of 5.
     */
    public final int getEditGuidePosition() {
        int localLong;
        MethodRecorder.i(12796);
        if (hasRemoteValue(EDIT_GUIDE_POSITION)) {
            localLong = (int) remoteConfig.getLong(EDIT_GUIDE_POSITION);
            MethodRecorder.o(12796);
            return localLong;
        }
        if (hasLocalValue(EDIT_GUIDE_POSITION)) {
            localLong = (int) getLocalLong(EDIT_GUIDE_POSITION);
            MethodRecorder.o(12796);
            return localLong;
        }
        MethodRecorder.o(12796);
        return 5;
    }

    /**
     * Server value, then local copy, then a fallback of 5.
     */
    public final int getEditGuideAmount() {
        int localLong;
        MethodRecorder.i(12797);
        if (hasRemoteValue(EDIT_GUIDE_AMOUNT)) {
            localLong = (int) remoteConfig.getLong(EDIT_GUIDE_AMOUNT);
            MethodRecorder.o(12797);
            return localLong;
        }
        if (hasLocalValue(EDIT_GUIDE_AMOUNT)) {
            localLong = (int) getLocalLong(EDIT_GUIDE_AMOUNT);
            MethodRecorder.o(12797);
            return localLong;
        }
        MethodRecorder.o(12797);
        return 5;
    }

    /**
     * Server value, then local copy, then a fallback of 3.
     */
    public final int getEditGuideLimit() {
        int localLong;
        MethodRecorder.i(12798);
        if (hasRemoteValue(EDIT_GUIDE_LIMIT)) {
            localLong = (int) remoteConfig.getLong(EDIT_GUIDE_LIMIT);
            MethodRecorder.o(12798);
            return localLong;
        }
        if (hasLocalValue(EDIT_GUIDE_LIMIT)) {
            localLong = (int) getLocalLong(EDIT_GUIDE_LIMIT);
            MethodRecorder.o(12798);
            return localLong;
        }
        MethodRecorder.o(12798);
        return 3;
    }

    /**
     * The result is capped at 4 with Math.min: 7 gives 4 and 3 gives 3. There is no lower bound,
     * so -1 stays -1. The fallback is Math.min(1, 4), which is 1.
     */
    public final int getGameIconAdsShow() {
        MethodRecorder.i(12802);
        if (hasRemoteValue(GAME_ICON_ADS_SHOW)) {
            int min = Math.min((int) remoteConfig.getLong(GAME_ICON_ADS_SHOW), 4);
            MethodRecorder.o(12802);
            return min;
        } else if (hasLocalValue(GAME_ICON_ADS_SHOW)) {
            int min2 = Math.min((int) getLocalLong(GAME_ICON_ADS_SHOW), 4);
            MethodRecorder.o(12802);
            return min2;
        } else {
            int min3 = Math.min(1, 4);
            MethodRecorder.o(12802);
            return min3;
        }
    }

    /**
     * Server value, then local copy, then 4, with no range check, so a stored 0 or a negative
     * value is returned as is.
     */
    public final int getEcDpaRequestCount() {
        MethodRecorder.i(12779);
        if (hasRemoteValue(EC_DPA_REQUEST_COUNT)) {
            int ecDpaRequestCount = (int) remoteConfig.getLong(EC_DPA_REQUEST_COUNT);
            MethodRecorder.o(12779);
            return ecDpaRequestCount;
        } else if (hasLocalValue(EC_DPA_REQUEST_COUNT)) {
            int ecDpaRequestCount2 = (int) getLocalLong(EC_DPA_REQUEST_COUNT);
            MethodRecorder.o(12779);
            return ecDpaRequestCount2;
        } else {
            MethodRecorder.o(12779);
            return 4;
        }
    }

    /**
     * Any value outside 1..6 is replaced by 3, for the server value and the local copy alike: 0
     * gives 3, 7 gives 3 and 4 stays 4. The fallback is also 3.
     */
    public final int getNativeStyle() {
        MethodRecorder.i(12791);
        if (hasRemoteValue(NATIVE_STYLE)) {
            int nativeStyle = (int) remoteConfig.getLong(NATIVE_STYLE);
            if (nativeStyle < 1 || nativeStyle > 6) {
                nativeStyle = 3;
            }
            MethodRecorder.o(12791);
            return nativeStyle;
        } else if (hasLocalValue(NATIVE_STYLE)) {
            int nativeStyle2 = (int) getLocalLong(NATIVE_STYLE);
            if (nativeStyle2 < 1 || nativeStyle2 > 6) {
                nativeStyle2 = 3;
            }
            MethodRecorder.o(12791);
            return nativeStyle2;
        } else {
            MethodRecorder.o(12791);
            return 3;
        }
    }

    /**
     * Any value outside 0..4 is replaced by 1: 5 gives 1, -2 gives 1, and 0 stays 0. The fallback
     * is 1.
     */
    public final int getNativeAdCount() {
        MethodRecorder.i(12789);
        if (hasRemoteValue(NATIVE_AD_COUNT)) {
            int count = (int) remoteConfig.getLong(NATIVE_AD_COUNT);
            if ((count < 0 || count > 4) && count != 0) {
                count = 1;
            }
            MethodRecorder.o(12789);
            return count;
        } else if (hasLocalValue(NATIVE_AD_COUNT)) {
            int count2 = (int) getLocalLong(NATIVE_AD_COUNT);
            if ((count2 < 0 || count2 > 4) && count2 != 0) {
                count2 = 1;
            }
            MethodRecorder.o(12789);
            return count2;
        } else {
            MethodRecorder.o(12789);
            return 1;
        }
    }

    /**
     * Server value, then local copy, then a fallback of 1.
     */
    public final int getHealthMamlStyle() {
        MethodRecorder.i(12792);
        if (hasRemoteValue(HEALTH_MAML_STYLE)) {
            int healthMamlStyle = (int) remoteConfig.getLong(HEALTH_MAML_STYLE);
            MethodRecorder.o(12792);
            return healthMamlStyle;
        } else if (hasLocalValue(HEALTH_MAML_STYLE)) {
            int healthMamlStyle2 = (int) getLocalLong(HEALTH_MAML_STYLE);
            MethodRecorder.o(12792);
            return healthMamlStyle2;
        } else {
            MethodRecorder.o(12792);
            return 1;
        }
    }

    /**
     * The server value is read with getLong, but the local copy is the text that saveConfigToLocal
     * stored, so it is parsed with Long.parseLong. A stored text that is not a whole number makes
     * parseLong throw NumberFormatException out to the caller. The fallback is 1.
     */
    public final int getNetworkGzipEnable() {
        MethodRecorder.i(12793);
        if (hasRemoteValue(NETWORK_GZIP_ENABLE)) {
            int networkGzipEnable = (int) remoteConfig.getLong(NETWORK_GZIP_ENABLE);
            MethodRecorder.o(12793);
            return networkGzipEnable;
        } else if (hasLocalValue(NETWORK_GZIP_ENABLE)) {
            int networkGzipEnable2 = (int) Long.parseLong(getLocalString(NETWORK_GZIP_ENABLE));
            MethodRecorder.o(12793);
            return networkGzipEnable2;
        } else {
            MethodRecorder.o(12793);
            return 1;
        }
    }

    /**
     * The value is in seconds and is returned in milliseconds. Any value below 2 is replaced by 5:
     * 1 gives 5000, 0 gives 5000, 2 gives 2000 and 10 gives 10000. With no value at all the result
     * is 5000.
     */
    public final long getWaitingTimeMillis() {
        MethodRecorder.i(12788);
        if (hasRemoteValue(WAITING_TIME)) {
            long waitingTime = remoteConfig.getLong(WAITING_TIME);
            if (waitingTime < 2) {
                waitingTime = 5;
            }
            long toMillis = TimeUnit.SECONDS.toMillis(waitingTime);
            MethodRecorder.o(12788);
            return toMillis;
        } else if (hasLocalValue(WAITING_TIME)) {
            long waitingTime2 = getLocalLong(WAITING_TIME);
            if (waitingTime2 < 2) {
                waitingTime2 = 5;
            }
            long toMillis2 = TimeUnit.SECONDS.toMillis(waitingTime2);
            MethodRecorder.o(12788);
            return toMillis2;
        } else {
            long toMillis3 = TimeUnit.SECONDS.toMillis(5);
            MethodRecorder.o(12788);
            return toMillis3;
        }
    }

    /**
     * Server text, then local text, then the fixed text below.
     */
    @NonNull
    public final String getBookingAid() {
        String cacheData;
        MethodRecorder.i(12751);
        if (hasRemoteValue(BOOKING_AID)) {
            cacheData = remoteConfig.getString(BOOKING_AID);
            MethodRecorder.o(12751);
            return cacheData;
        }
        if (hasLocalValue(BOOKING_AID)) {
            cacheData = getLocalString(BOOKING_AID);
            MethodRecorder.o(12751);
            return cacheData;
        }
        MethodRecorder.o(12751);
        return "YOUR_BOOKING_AID";
    }

    /**
     * All six parameters must be server values, otherwise the result is null. The load strategy
     * and ad refresh are read as text, and the other four are read as longs and narrowed to int.
     */
    public final AppRecommendConfig getAppRecommendConfigFromRemote() {
        MethodRecorder.i(12711);
        if (hasRemoteValue("app_recommend_load_strategy")
                && hasRemoteValue("app_recommend_cache_size")
                && hasRemoteValue("app_recommend_load_ad_interval")
                && hasRemoteValue("app_recommend_load_ad_num")
                && hasRemoteValue("app_recommend_ad_refresh")
                && hasRemoteValue("app_recommend_launch_merge_times")) {
            AppRecommendConfig appRecommendConfig = new AppRecommendConfig();
            appRecommendConfig.loadStrategy = remoteConfig.getString("app_recommend_load_strategy");
            appRecommendConfig.cacheSize = (int) remoteConfig.getLong("app_recommend_cache_size");
            appRecommendConfig.loadAdInterval = (int) remoteConfig.getLong("app_recommend_load_ad_interval");
            appRecommendConfig.loadAdNum = (int) remoteConfig.getLong("app_recommend_load_ad_num");
            appRecommendConfig.adRefresh = remoteConfig.getString("app_recommend_ad_refresh");
            appRecommendConfig.launchMergeTimes = (int) remoteConfig.getLong("app_recommend_launch_merge_times");
            MethodRecorder.o(12711);
            return appRecommendConfig;
        }
        MethodRecorder.o(12711);
        return null;
    }

    /**
     * The caller supplies the key. A server value is used even when it is empty. Without one, the
     * local copy is used, and a missing or empty copy returns null. The text "[]" also gives null
     * rather than an empty list. Any other text is parsed as a JSON array of strings; a parse
     * failure is logged and returns null.
     */
    public final ArrayList<String> getPushMamlIds(String str) {
        MethodRecorder.i(12824);
        String str2 = null;
        try {
            if (hasRemoteValue(str)) {
                str2 = remoteConfig.getString(str);
            } else {
                if (hasLocalValue(str)) {
                    str2 = getLocalString(str);
                }
                if (TextUtils.isEmpty(str2)) {
                    MethodRecorder.o(12824);
                    return null;
                }
            }

            if (!TextUtils.isEmpty(str2) && !"[]".equals(str2)) {
                ArrayList jsonToList = GsonUtil.jsonToList(String.class, str2);
                MethodRecorder.o(12824);
                return jsonToList;
            }
            MethodRecorder.o(12824);
            return null;
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getLocalPushMamlId ： ".concat(str), e);
        }
        MethodRecorder.o(12824);
        return null;
    }

    /**
     * True only when the chosen value equals 1; the fallback is false.
     */
    public final boolean isBlurEnabled() {
        boolean localLong;
        MethodRecorder.i(12831);
        if (hasRemoteValue(BLUR_SWITCH)) {
            localLong = remoteConfig.getLong(BLUR_SWITCH) == 1;
            MethodRecorder.o(12831);
            return localLong;
        }
        if (hasLocalValue(BLUR_SWITCH)) {
            localLong = getLocalLong(BLUR_SWITCH) == 1;
            MethodRecorder.o(12831);
            return localLong;
        }
        localLong = false;
        MethodRecorder.o(12831);
        return localLong;
    }

    /**
     * Does nothing while remoteConfig is null. Otherwise it applies the new minimum fetch interval
     * asynchronously.
     */
    public final void setFetchInterval(long seconds) {
        MethodRecorder.i(12836);
        if (remoteConfig != null) {
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(seconds)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
        }
        MethodRecorder.o(12836);
    }

    /**
     * Rewrites one parameter both in Firebase's in-memory cache and in a cache file on disk, using
     * reflection on Firebase internals. It returns true only when the file write reports success.
     * Any exception returns false, including remoteConfig being null or a field or method name not
     * being found.
     */
    public final boolean updateCachedConfig(String cacheFileName, String fieldFetchHandler, String key, String jsonString) {
        MethodRecorder.i(12835);
        try {
            // 获取 getHandler
            Field fetchHandler = remoteConfig.getClass().getDeclaredField("getHandler");
            fetchHandler.setAccessible(true);
            fetchHandler.setAccessible(true);
            ConfigGetParameterHandler getHandlerObj = (ConfigGetParameterHandler) fetchHandler.get(remoteConfig);

            // 获取缓存客户端
            Field fetchCacheClient = getHandlerObj.getClass().getDeclaredField(fieldFetchHandler);
            fetchCacheClient.setAccessible(true);
            fetchCacheClient.setAccessible(true);
            ConfigCacheClient configCacheClientObj = (ConfigCacheClient) fetchCacheClient.get(getHandlerObj);

            // 读取缓存的配置
            Method method = getHandlerObj.getClass().getDeclaredMethod("getConfigsFromCache", ConfigCacheClient.class);
            method.setAccessible(true);
            ConfigContainer configContainerData = (ConfigContainer) method.invoke(getHandlerObj, configCacheClientObj);

            // 修改 configsJson 中指定 key 的值
            Field fieldConfigsJson = configContainerData.getClass().getDeclaredField("configsJson");
            fieldConfigsJson.setAccessible(true);
            fieldConfigsJson.setAccessible(true);
            JSONObject jsonObjectData = (JSONObject) fieldConfigsJson.get(configContainerData);
            jsonObjectData.put(key, jsonString);

            // jsonObjectData 重新赋值到 configsJson 对象
            fieldConfigsJson.set(configContainerData, jsonObjectData);

            // 读取缓存文件
            String fileName = PAApplication.getInstance().getFilesDir().getPath() + "/" + cacheFileName;
            MethodRecorder.i(9962);
            FileInputStream inputStream;
            // A missing file raises FileNotFoundException, which is an IOException, so it is
            // logged and readStream receives null.
            try {
                File file = new File(fileName);
                inputStream = new FileInputStream(file);
            } catch (IOException e) {
                Log.e("FileUtil", "IOException: " + e);
                inputStream = null;
            }
            String configContentJson = FloatingWindowUtils.Companion.readStream(inputStream);
            MethodRecorder.o(9962);

            // 解析为 JsonObject
            Gson gson = new Gson();
            // Gson returns null for empty input, and that path ends in false, while the in-memory
            // edit above stays in place.
            JsonObject rootObj = gson.fromJson(configContentJson, JsonObject.class);
            if (rootObj != null) {
                // 获取configs_key部分
                JsonObject configsKey = rootObj.getAsJsonObject("configs_key");

                // 修改指定 key 的值
                configsKey.addProperty(key, jsonString);

                // 重新赋值配置时间间隔
                setFetchInterval(Long.MAX_VALUE);

                // 重新写入文件
                String value = gson.toJson(rootObj);
                // The method's result is exactly what writeFile reports.
                boolean written = FloatingWindowUtils.Companion.writeFile(fileName, value);
                MethodRecorder.o(12835);
                return written;
            }
            MethodRecorder.o(12835);
            return false;
        } catch (Exception e) {
            MethodRecorder.o(12835);
            return false;
        }
    }

    /**
     * Starts at 1, takes the server value, and then the local copy when one exists, so with server
     * 3 and local 4 the result is 4. toIntExact throws for values outside the int range; that is
     * logged and the size keeps its last assigned value. The final check keeps only 2..5: 6 gives
     * 1, 0 gives 1 and 3 stays 3.
     */
    public final int getDownloadFragmentSize() {
        MethodRecorder.i(12830);
        int size = 1;
        try {
            if (hasRemoteValue(DOWNLOAD_FRAGMENT_SIZE)) {
                size = Math.toIntExact(remoteConfig.getLong(DOWNLOAD_FRAGMENT_SIZE));
            }

            if (hasLocalValue(DOWNLOAD_FRAGMENT_SIZE)) {
                size = Math.toIntExact(getLocalLong(DOWNLOAD_FRAGMENT_SIZE));
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getDownloadFragmentSize", e);
        }

        if (size <= 1 || size >= 6) {
            size = 1;
        }
        MethodRecorder.o(12830);
        return size;
    }

    /**
     * Server text, then local copy, then a built-in JSON object whose "utility_main_card" array
     * lists link entries. Each entry has title, url_action, url_icon, openInBrowser and
     * hybrid_launch, and some also have desc or packageName.
     */
    public final String getUtilityCardImproved() {
        MethodRecorder.i(12741);
        if (hasRemoteValue(UTILS_CARD_IMPROVED)) {
            String utilityCardImproved = remoteConfig.getString(UTILS_CARD_IMPROVED);
            MethodRecorder.o(12741);
            return utilityCardImproved;
        } else if (hasLocalValue(UTILS_CARD_IMPROVED)) {
            String utilityCardImproved2 = getLocalString(UTILS_CARD_IMPROVED);
            MethodRecorder.o(12741);
            return utilityCardImproved2;
        } else {
            String defUtilityCardImproved = "{\n" +
                    "  \"utility_main_card\": [\n" +
                    "    {\n" +
                    "      \"title\": \"Flipkart\",\n" +
                    "      \"url_action\": \"https://www.flipkart.com/\",\n" +
                    "      \"url_icon\": \"https://browser-cdn.example/globalbrowser/images/5ba86669053dffaebc0cfb54c2302c8c\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"Mobile Recharge\",\n" +
                    "      \"url_action\": \"https://www.amazon.in/hfc/mobileRecharge?&_encoding=UTF8&tag=YOUR_ASSOCIATE_TAG&linkCode=ur2&linkId=YOUR_LINK_ID&camp=3638&creative=24630\",\n" +
                    "      \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc6a3c387d6d7a946d173ae40b0142fb80/a.png\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"Pharmeasy\",\n" +
                    "      \"url_action\": \"https://clnk.in/hG5i\",\n" +
                    "      \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0fb8f47d16c348a33fb18ef2a8bf05b9d2242e223/a.png\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"Snapdeal\",\n" +
                    "      \"url_action\": \"https://clnk.in/hG4M\",\n" +
                    "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0a8ea4553705644767a237f5efd78e12f4742610e/Snapdeal.png\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"0 Bal A/C\",\n" +
                    "      \"desc\": \"Online\",\n" +
                    "      \"url_action\": \"https://ww55.affinity.net/sssdomweb?enk=YOUR_ENK&di=%7bdevice_identifier%7d&cid=%7bclick_id%7d&subid=%7bsubid%7d&qld=%7bapp_domain%7d&ch_ua_fvl=%7bch_ua_fvl%7d&ch_ua_bit=%7bch_ua_bit%7d&ch_ua_model=%7bch_ua_model%7d&ch_ua_pf_v=%7bch_ua_pf_v%7d&ch_ua_pf=%7bch_ua_pf%7d&ch_ua_fv=%7bch_ua_fv%7d&ch_ua_mob=%7bch_ua_mob%7d&ch_ua=%7bch_ua%7d&dc=%7bdc%7d\",\n" +
                    "      \"url_icon\": \"https://browser-cdn.example/globalbrowser/images/5699464396cc0da178d3f5fed3cf4aba\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"Uber\",\n" +
                    "      \"url_action\": \"https://m.uber.com/looking\",\n" +
                    "      \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/02b8f34d12c644a382b18ef2a22f02bed7337b9ef/a.png\",\n" +
                    "      \"packageName\": \"com.ubercab\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"Kapiva\",\n" +
                    "      \"url_action\": \"https://kapiva.in/vendor-rewards-offer/?utm_source=Partnership&utm_medium=vendor&utm_campaign=Partnership_vendor\",\n" +
                    "      \"url_icon\": \"https://browser-cdn.example/globalbrowser/images/36267ad0ee1846b30bc42db84db40523\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"AbhiBus\",\n" +
                    "      \"url_action\": \"https://abhibus1.page.link/Vendor\",\n" +
                    "      \"url_icon\": \"https://browser-cdn.example/globalbrowser/images/69c5c93390745f9a17c6f6f45cad327e\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"OLA\",\n" +
                    "      \"desc\": \"\",\n" +
                    "      \"url_action\": \"https://book.olacabs.com\",\n" +
                    "      \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0fbb948656fba8ef9bb1aad2b0ad63e93bb405069/a.png\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"title\": \"Electricity Bill\",\n" +
                    "      \"url_action\": \"https://www.amazon.in/hfc/bill/electricity?&_encoding=UTF8&tag=YOUR_ASSOCIATE_TAG&linkCode=ur2&linkId=YOUR_LINK_ID&camp=3638&creative=24630\",\n" +
                    "      \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc6a3c387d6d7a746de73a440bf142fb80/a.png\",\n" +
                    "      \"openInBrowser\": true,\n" +
                    "      \"hybrid_launch\": true\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";
            MethodRecorder.o(12741);
            return defUtilityCardImproved;
        }
    }

    /**
     * A server value other than "{}" is also saved to the local copy, so this getter writes to
     * storage as a side effect; saveConfigToLocal never stores this key. A server value of exactly
     * "{}" is skipped in favour of the local copy or the fallback.
     */
    public final String getUtilityCardSubscreen() {
        MethodRecorder.i(12742);
        if (hasRemoteValue(UTILS_CARD_SUBSCREEN)) {
            String string = remoteConfig.getString(UTILS_CARD_SUBSCREEN);
            if (!string.equals("{}")) {
                setLocalString(UTILS_CARD_SUBSCREEN, string);
                MethodRecorder.o(12742);
                return string;
            }
        }
        if (hasLocalValue(UTILS_CARD_SUBSCREEN)) {
            String localString = getLocalString(UTILS_CARD_SUBSCREEN);
            MethodRecorder.o(12742);
            return localString;
        }
        // The fallback has a "top_banner" object with a "more_banner" array and a "category_list"
        // array. Each category carries title, url_icon, position and category_list_items. The
        // position values are not unique: several categories share 7 and two share 1.
        String defUtilityCardSubscreen = "{\n" +
                "  \"top_banner\": {\n" +
                "    \"url_action\": \"\",\n" +
                "    \"url_icon\": \"http://t14.appstore-img.example/thumbnail/webp/q90/GlobalBrowser/0974d4ecd67f41b37075200b3ac97311bb2402768\",\n" +
                "    \"more_banner\": [\n" +
                "      {\n" +
                "        \"url_action\": \"\",\n" +
                "        \"url_icon\": \"http://t14.appstore-img.example/thumbnail/webp/q90/GlobalBrowser/0974d4ecd67f41b37075200b3ac97311bb2402768\",\n" +
                "        \"packageName\": \"\",\n" +
                "        \"className\": \"\",\n" +
                "        \"openInBrowser\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"category_list\": [\n" +
                "    {\n" +
                "      \"title\": \"Recharge & Bill Payment\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0a8ea4553605634768a23af5e9d78b12f1742610e/recharge_icon.png\",\n" +
                "      \"position\": 0,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"Paytm\",\n" +
                "          \"url_action\": \"https://clnk.in/hG33\",\n" +
                "          \"url_icon\": \"https://t14.appstore-img.example/thumbnail/webp/q90/GlobalBrowser/0f8c826a493f84a19a6e04672c44ba8413a09aef4\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Mobile Recharge\",\n" +
                "          \"url_action\": \"https://www.amazon.in/hfc/mobileRecharge?&_encoding=UTF8&tag=YOUR_ASSOCIATE_TAG&linkCode=ur2&linkId=YOUR_LINK_ID&camp=3638&creative=24630\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc6a3c387d6d7a946d173ae40b0142fb80/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"DTH Recharge\",\n" +
                "          \"url_action\": \"https://www.amazon.in/hfc/dth?&_encoding=UTF8&tag=YOUR_ASSOCIATE_TAG&linkCode=ur2&linkId=YOUR_LINK_ID&camp=3638&creative=24630\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0974d4ecd67f41b37175250b31c97211b12402768/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Electricity Bill\",\n" +
                "          \"url_action\": \"https://www.amazon.in/hfc/bill/electricity?&_encoding=UTF8&tag=YOUR_ASSOCIATE_TAG&linkCode=ur2&linkId=YOUR_LINK_ID&camp=3638&creative=24630\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc6a3c387d6d7a746de73a440bf142fb80/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Mobile Postpaid\",\n" +
                "          \"url_action\": \"https://www.amazon.in/hfc/bill/mobile_postpaid?ref=vendor_june_postpaid\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0a74d84cd27644b31075210b3769761bbef73c129/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Movies\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0a8ea4553705644768a234f5e7d78d12f9742610e/movies_inside.png\",\n" +
                "      \"position\": 7,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"BookMyShow\",\n" +
                "          \"url_action\": \"https://clnk.in/hG5u\",\n" +
                "          \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0e8eae453707644742a239f5e1e78016f556bd26a/BMS.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Cabs and Rentals\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0851784a560b5444d0d8341a1564a0ecb18a7ccc8/utility_cabs_smaller.png\",\n" +
                "      \"position\": 1,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"OLA\",\n" +
                "          \"url_action\": \"https://book.olacabs.com\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0fbb948656fba8ef9bb1aad2b0ad63e93bb405069/a.png\",\n" +
                "          \"packageName\": \"com.mi.globalminusscreen\",\n" +
                "          \"className\": \"\",\n" +
                "          \"action\": \"com.mi.globalminusscreen.CAB\",\n" +
                "          \"id\": \"151\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Uber\",\n" +
                "          \"url_action\": \"https://m.uber.com/looking\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/02b8f34d12c644a382b18ef2a22f02bed7337b9ef/a.png\",\n" +
                "          \"packageName\": \"com.ubercab\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Food Delivery\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0851741a5a085544a7d8341a16c4a3ecbb640c508/fooddeliver_icon.png\",\n" +
                "      \"position\": 1,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"Swiggy\",\n" +
                "          \"url_action\": \"https://www.swiggy.com\",\n" +
                "          \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/07b245118a36f5b9a5edcc875ca2030314f41abdf/Swiggy.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Domino\'s\",\n" +
                "          \"url_action\": \"https://linksredirect.com/?pub_id=YOUR_PUB_ID&subid=vendor_app_vault&source=linkkit&url=https%3A%2F%2Fpizzaonline.dominos.co.in%2F\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc6a3c787d4d7ad46d873a140be142fb80/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Travel\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0751784a560a544450d8331a1524a0e4b18a8ccc8/travel_small_icon.png\",\n" +
                "      \"position\": 5,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"Confirmtkt\",\n" +
                "          \"url_action\": \"https://www.confirmtkt.com/rbooking/?utm_source=vendor&utm_medium=minusone&utm_campaign=vendorminusoneweb\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0295274c37b6947981449c5001006384141193039/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"IRCTC\",\n" +
                "          \"url_action\": \"https://www.irctc.co.in\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0c74d84cd27644b320752d0b3729761ebef77c129/a.png\",\n" +
                "          \"packageName\": \"cris.org.in.prs.ima\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"MakeMyTrip\",\n" +
                "          \"url_action\": \"https://linksredirect.com/?pub_id=YOUR_PUB_ID&subid=vendor_app_vault&source=linkkit&url=https%3A%2F%2Fwww.makemytrip.com%2Fflights\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0d74d84cd27644b31075210b37897618bef77c129/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"IndiGo\",\n" +
                "          \"url_action\": \"https://linksredirect.com/?cid=YOUR_CAMPAIGN_ID&subid=vendor_app_vault&source=linkkit&url=https%3A%2F%2Fwww.goindigo.in%2Faff.html\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0fb8f47d16c348a33fb18df2a3bf06b9d5242e223/a.png\",\n" +
                "          \"packageName\": \"com.goibibo\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Goibibo\",\n" +
                "          \"url_action\": \"https://clnk.in/hG4y\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0974d4ecd67f42b37d75230b3dc97911b12402768/a.png\",\n" +
                "          \"packageName\": \"com.goibibo\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"redBus\",\n" +
                "          \"url_action\": \"https://app-vendor.redbus.example/?utm_source=Vendor\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc6a3c787d3d7a346df73a740b6142fb80/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Shopping\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0a8ea4553605634768a233f5e8d78212f8742610e/ecommerce_icon.png\",\n" +
                "      \"position\": 2,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"Flipkart\",\n" +
                "          \"url_action\": \"https://www.flipkart.com\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc7a3ca87dbd7ab46d273ad40b7142fb80/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Snapdeal\",\n" +
                "          \"url_action\": \"https://clnk.in/hG4M\",\n" +
                "          \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0a8ea4553705644767a237f5efd78e12f4742610e/Snapdeal.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Myntra\",\n" +
                "          \"url_action\": \"https://clnk.in/hG47\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0fbb948656fba8ef9bb1a6d2bead60e932b405069/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Groceries\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0451784a560a544450d8331a1514a0e8b18aaccc8/graceries_small_icon.png\",\n" +
                "      \"position\": 6,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"Licious\",\n" +
                "          \"url_action\": \"https://linksredirect.com/?pub_id=YOUR_PUB_ID&subid=vendor_app_vault&source=linkkit&url=https%3A%2F%2Fwww.licious.in%2F\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0794a04fc1a6c48772d7a346db23a841bd3d470f0/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Medicines Delivery\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0694a04fc1a6c48782d7af46db53a84dbd3d370f0/medicine_inside.png\",\n" +
                "      \"position\": 7,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"Pharmeasy\",\n" +
                "          \"url_action\": \"https://clnk.in/hG5i\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0fb8f47d16c348a33fb18ef2a8bf05b9d2242e223/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Netmeds\",\n" +
                "          \"url_action\": \"https://clnk.in/hG5l\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0fbb948656fba8ef9bb1a4d2bead6be93db405069/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"Medlife\",\n" +
                "          \"url_action\": \"https://linksredirect.com/?pub_id=YOUR_PUB_ID&subid=vendor_app_vault&source=linkkit&url=https%3A%2F%2Fm.medlife.com%2F\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/0094a4dfc6a3c787d3d7a146d073a140bb142fb80/a.png\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Used Goods\",\n" +
                "      \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/02b24f518f3bf4b9d1edcb875bd20d04116a2a3a7/utility_usedgoods_bigger.png\",\n" +
                "      \"position\": 3,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"Quikr\",\n" +
                "          \"url_action\": \"https://www.quikr.com/\",\n" +
                "          \"url_icon\": \"http://t14.appstore.example/download/webp/GlobalBrowser/09bb99465bf6a4ef80b1abd2b03d66ea38b99a95f/a.png\",\n" +
                "          \"packageName\": \"com.quikr\",\n" +
                "          \"openInBrowser\": true,\n" +
                "          \"hybrid_launch\": true\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"News\",\n" +
                "      \"url_icon\": \"http://t14.appstore-img.example/thumbnail/png/q90/GlobalBrowser/0cfea42cb883a9dadc08e58356502e4d990439117\",\n" +
                "      \"position\": 7,\n" +
                "      \"category_list_items\": [\n" +
                "        {\n" +
                "          \"title\": \"AajTak\",\n" +
                "          \"url_action\": \"https://aajtak.intoday.in/\",\n" +
                "          \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0a8ea4553705644768a237f5e7d78712f0742610e/Aaj-Tak.png\",\n" +
                "          \"packageName\": \"in.AajTak.headlines\",\n" +
                "          \"openInBrowser\": false\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"ABP News\",\n" +
                "          \"url_action\": \"https://abpnews.abplive.in/\",\n" +
                "          \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/00b24f518f3bf4b941edc7875b020d0d116a5a3a7/ABP.png\",\n" +
                "          \"packageName\": \"com.winit.starnews.hin\",\n" +
                "          \"openInBrowser\": false\n" +
                "        },\n" +
                "        {\n" +
                "          \"title\": \"TimesofIndia\",\n" +
                "          \"url_action\": \"https://timesofindia.indiatimes.com/\",\n" +
                "          \"url_icon\": \"https://ts.appstore-img.example/thumbnail/png/w0/GlobalBrowser/0bda2435260368089d292da1e5d48898669405d39/TOI.png\",\n" +
                "          \"packageName\": \"com.toi.reader.activities\",\n" +
                "          \"openInBrowser\": false\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        MethodRecorder.o(12742);
        return defUtilityCardSubscreen;
    }

    /**
     * Server text, then local text, then empty text.
     */
    @NonNull
    public final String getRegionHostList() {
        String cacheData;
        MethodRecorder.i(12805);
        if (hasRemoteValue(REGION_HOST_LIST)) {
            cacheData = remoteConfig.getString(REGION_HOST_LIST);
            MethodRecorder.o(12805);
            return cacheData;
        }
        if (hasLocalValue(REGION_HOST_LIST)) {
            cacheData = getLocalString(REGION_HOST_LIST);
            MethodRecorder.o(12805);
            return cacheData;
        }
        MethodRecorder.o(12805);
        return "";
    }

    /**
     * Only the server value is consulted here; no local copy is read. In every other case,
     * including while dataReady is false, the fixed number below is returned.
     */
    public final long getApkLatestVersionCode() {
        MethodRecorder.i(12724);
        if (hasRemoteValue(APK_LATEST_VERSIONCODE)) {
            long apkLatestVersionCode = remoteConfig.getLong(APK_LATEST_VERSIONCODE);
            MethodRecorder.o(12724);
            return apkLatestVersionCode;
        }
        MethodRecorder.o(12724);
        return 20260722L;
    }

    /**
     * Server value, then local copy, then 0, narrowed to int.
     */
    public final int getIconOpenPopupShow() {
        int iconOpenPopupShow;
        MethodRecorder.i(12826);
        if (hasRemoteValue(ICON_OPEN_POPUP_SHOW)) {
            iconOpenPopupShow = (int) remoteConfig.getLong(ICON_OPEN_POPUP_SHOW);
            MethodRecorder.o(12826);
            return iconOpenPopupShow;
        }
        if (hasLocalValue(ICON_OPEN_POPUP_SHOW)) {
            iconOpenPopupShow = (int) getLocalLong(ICON_OPEN_POPUP_SHOW);
            MethodRecorder.o(12826);
            return iconOpenPopupShow;
        }
        MethodRecorder.o(12826);
        return 0;
    }

    /**
     * Server text, then local text, then the fixed text below.
     */
    @NonNull
    public final String getIconSwitchContent() {
        String cacheData;
        MethodRecorder.i(12807);
        if (hasRemoteValue(ICON_SWITCH_CONTENT)) {
            cacheData = remoteConfig.getString(ICON_SWITCH_CONTENT);
            MethodRecorder.o(12807);
            return cacheData;
        }
        if (hasLocalValue(ICON_SWITCH_CONTENT)) {
            cacheData = getLocalString(ICON_SWITCH_CONTENT);
            MethodRecorder.o(12807);
            return cacheData;
        }
        MethodRecorder.o(12807);
        return "ixbeno";
    }

    /**
     * Server value, then local copy, then 0, narrowed to int.
     */
    public final int getPushCleanDevice() {
        MethodRecorder.i(12771);
        if (hasRemoteValue(PUSH_CLEAN_DEVICE)) {
            int cacheData = (int) remoteConfig.getLong(PUSH_CLEAN_DEVICE);
            MethodRecorder.o(12771);
            return cacheData;
        }
        if (hasLocalValue(PUSH_CLEAN_DEVICE)) {
            int cacheData2 = (int) getLocalLong(PUSH_CLEAN_DEVICE);
            MethodRecorder.o(12771);
            return cacheData2;
        }
        MethodRecorder.o(12771);
        return 0;
    }

    /**
     * A generic long lookup that takes the fallback first and the key second. Server value, then
     * local copy, then defaultValue. An exception, such as getLong meeting non-numeric text, is
     * logged and also returns defaultValue. Example: with the key absent everywhere and a default
     * of 30, the result is 30.
     */
    public final long getLongValueOrDefault(long defaultValue, String key) {
        MethodRecorder.i(12748);
        long cacheData;
        try {
            if (hasRemoteValue(key)) {
                cacheData = remoteConfig.getLong(key);
                MethodRecorder.o(12748);
                return cacheData;
            }

            if (hasLocalValue(key)) {
                cacheData = getLocalLong(key);
                MethodRecorder.o(12748);
                return cacheData;
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "getLongValue", e);
        }
        MethodRecorder.o(12748);
        return defaultValue;
    }

    /**
     * The fallback is a JSON object with style "star_0" and an empty previewUrl.
     */
    @NonNull
    public final String getStarUiStyle() {
        String cacheData;
        MethodRecorder.i(12799);
        if (hasRemoteValue(STAR_UI_STYLE)) {
            cacheData = remoteConfig.getString(STAR_UI_STYLE);
            MethodRecorder.o(12799);
            return cacheData;
        }
        if (hasLocalValue(STAR_UI_STYLE)) {
            cacheData = getLocalString(STAR_UI_STYLE);
            MethodRecorder.o(12799);
            return cacheData;
        }
        cacheData = "{\"style\":\"star_0\",\"previewUrl\":\"\"}";
        MethodRecorder.o(12799);
        return cacheData;
    }

    /**
     * Server text, then local text, then the JSON held in WidgetLimitConfig.limitsJson.
     */
    @Nullable
    public final String getPickerCountLimitConfig() {
        MethodRecorder.i(12737);
        if (hasRemoteValue(PICKER_COUNT_LIMIT_CONFIG)) {
            String configJson = remoteConfig.getString(PICKER_COUNT_LIMIT_CONFIG);
            MethodRecorder.o(12737);
            return configJson;
        }
        if (hasLocalValue(PICKER_COUNT_LIMIT_CONFIG)) {
            String pickerCountLimitConfig = getLocalString(PICKER_COUNT_LIMIT_CONFIG);
            MethodRecorder.o(12737);
            return pickerCountLimitConfig;
        }
        String limitsJson = WidgetLimitConfig.limitsJson;
        MethodRecorder.o(12737);
        return limitsJson;
    }

    /**
     * Three tiers: the full server set, then the stored JSON, then a new AppRecommendConfig(). In
     * the stored JSON, missing entries get their defaults, so {"app_recommend_cache_size":8} gives
     * cacheSize 8 with loadAdInterval 480, adRefresh "yes", loadAdNum 5 and launchMergeTimes 2.
     * Unparseable text, including the empty text stored when building the JSON failed, gives all
     * defaults through the catch block.
     */
    public final AppRecommendConfig getAppRecommendConfig() {
        MethodRecorder.i(12756);
        AppRecommendConfig appRecommendConfigFromRemote = getAppRecommendConfigFromRemote();
        if (appRecommendConfigFromRemote != null) {
            MethodRecorder.o(12756);
            return appRecommendConfigFromRemote;
        }
        if (hasLocalValue(KEY_APP_RECOMMEND_CONFIG_SET)) {
            String appRecommendConfigSet = getLocalString(KEY_APP_RECOMMEND_CONFIG_SET);
            String str = AppRecommendConfig.DEFAULT_LOAD_STRATEGY;
            AppRecommendConfig appRecommendConfig = new AppRecommendConfig(0);
            try {
                JSONObject jSONObject = new JSONObject(appRecommendConfigSet);
                appRecommendConfig.loadStrategy = jSONObject.optString("app_recommend_load_strategy", str);
                appRecommendConfig.loadAdInterval = jSONObject.optInt("app_recommend_load_ad_interval", 480);
                appRecommendConfig.adRefresh = jSONObject.optString("app_recommend_ad_refresh", "yes");
                appRecommendConfig.cacheSize = jSONObject.optInt("app_recommend_cache_size", 5);
                appRecommendConfig.loadAdNum = jSONObject.optInt("app_recommend_load_ad_num", 5);
                appRecommendConfig.launchMergeTimes = jSONObject.optInt("app_recommend_launch_merge_times", 2);
            } catch (Throwable th) {
                appRecommendConfig.loadStrategy = str;
                appRecommendConfig.loadAdInterval = 480;
                appRecommendConfig.adRefresh = "yes";
                appRecommendConfig.launchMergeTimes = 2;
                appRecommendConfig.cacheSize = 5;
                appRecommendConfig.loadAdNum = 5;
            }
            MethodRecorder.o(12756);
            return appRecommendConfig;
        }
        AppRecommendConfig appRecommendConfig2 = new AppRecommendConfig();
        MethodRecorder.o(12756);
        return appRecommendConfig2;
    }

    /** The mediation experiment's switch digit: no config key sets it, so it is 0. */
    public final int obtainSwitch() {
        return 0;
    }

    /** The mediation experiment's recommend config: no config key sets its ad flag, so it is 0. */
    public final RecommendConfigBean obtainRecommendConfigBean() {
        return new RecommendConfigBean();
    }

    /**
     * A holder with a single int field. obtainRecommendConfigBean returns a new instance on each
     * call, so a change to adFlag on one instance is not seen by the next caller.
     */
    public static final class RecommendConfigBean {
        public int adFlag;
    }

}
