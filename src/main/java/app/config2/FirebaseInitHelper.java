/*
 * Gates Firebase setup on privacy consent, then queues it as a background job. initFirebase goes
 * on only when no privacy flow is needed or the call comes from a login. It then checks the static
 * initialized flag: if the flag is set, it just runs onSuccess. Otherwise it builds a
 * MultiRunnable from the application, onSuccess and the current restricted-mode flag, and hands it
 * to TaskExecutor's serial queue. Each call that passes both checks queues a new job. The key
 * arrays group Remote Config keys by the type of value they hold.
 */
package app.config2;

import androidx.camera.camera2.internal.MultiRunnable;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.util4.TaskExecutor;

public abstract class FirebaseInitHelper {
    public static final String[] switchKeys= new String[] {"eea_bing_search_enable", "http_encrypt_enable", "shortcut_photo_movie_enable", "shortcuts_recommend_enable", "widget_recommend_enable", "widget_icon_enable", "widget_icon_switch_banner_enable", "request_push_permission", "support_add_home", "support_add_home_in_lite", "app_recommend_for_mi_origin", "android_widget_shown", "tab_superscript", "evrovan_dynamic_zone_enable"};
    public static final String[] intKeys= new String[] {"apk_latest_versioncode", "app_recommend_cache_size", "app_recommend_load_ad_interval", "app_recommend_load_ad_num", "app_recommend_launch_merge_times", "cricket_content_amount", "cricket_ui_style", "idle_mode_interval", "priority_strategy", "request_random_interval", "shortcuts_reminder_switch", "videos_ui_style", "videos_ui_style_44", "heads_fcm_switch", "ec_dpa_request_count", "network_gzip_enable", "webview_resource_workaround", "health_maml_style", "background_init_level", "background_init_device_level", "background_crash_unblock_interval", "android_widget_position", "push_refresh", "push_style_test", "push_switch", "clear_show", "heads_localpush_switch", "X_show", "localpush_weather_morning_time", "localpush_weather_evening_time", "localpush_weather_morning_switch", "localpush_weather_evening_switch", "push_clean_device", "push_clean_miui", "popup_rate_switch", "game_iconads_show", "waiting_time", "native_adcount", "native_style", "Mixswitch", "edit_guide_switch", "edit_guide_position", "edit_guide_amount", "edit_guide_limit", "adcarousel", "sticks_banner_switch", "icon_open_popup_switch", "icon_open_popup_show", "slide_switch", "download_fragment_size", "blur_switch", "evrovan_dynamic_zone_position", "evrovan_dynamic_zone_style", "evrovan_dynamic_zone_auto_carousel_interval"};
    public static final String[] stringKeys= new String[] {"app_recommend_config_set", "app_recommend_load_strategy", "app_recommend_ad_refresh", "cricket_card_config", "search_resource_switch", "booking_aid", "mint_games_support", "news_feed_support", "picker_count_limit_config", "provider_enable_list", "utility_card_improved", "utility_card_subscreen", "videos_config_support", "video_target_app", "popup_enter_time", "popup_mail_show", "popup_during", "popup_score", "popup_show_interval", "popup_position", "star_ui_style", "page_track_js_sdk_link", "sticks_banner_url", "localpush_weather", "localpush_clean", "localpush_cricket", "localpush_news", "localpush_note", "localpush_video", "localpush_step", "icon_open_popup_detail", "slide_deeplink"};
    /**
     * Each of these seven keys also appears in stringKeys, so they hold string values.
     */
    public static final String[] localPushKeys= new String[] {"localpush_weather", "localpush_clean", "localpush_cricket", "localpush_news", "localpush_note", "localpush_video", "localpush_step"};
    /**
     * These keys span two type groups: the enable key is in switchKeys, and the position, style
     * and carousel-interval keys are in intKeys.
     */
    public static final String[] dynamicZoneKeys= new String[] {"evrovan_dynamic_zone_enable", "evrovan_dynamic_zone_position", "evrovan_dynamic_zone_style", "evrovan_dynamic_zone_auto_carousel_interval"};
    /**
     * When true, initFirebase queues nothing and only runs onSuccess on the calling thread.
     */
    public static boolean initialized;


    public static void initFirebase(final PAApplication context, final Runnable onSuccess, final boolean fromLogin) {
        MethodRecorder.i(12844);
        // For example, if needsPrivacyFlow() is true and fromLogin is false, control skips to the
        // final return, and onSuccess is never run.
        if (!PrivacyConsent.needsPrivacyFlow() || fromLogin) {
            if (initialized) {
                Logger2.debug("g", "firebase already init");
                // A null onSuccess is allowed here and is simply skipped.
                if (onSuccess != null) {
                    onSuccess.run();
                }
                MethodRecorder.o(12844);
                return;
            }
            // Restricted mode is read now, on the caller's thread, and fixed into the task rather
            // than read when the task runs.
            final boolean restricted = TaskExecutor.isRestrictedMode();
            MultiRunnable initTask = new MultiRunnable(context, onSuccess, restricted);
            // Queue the initialization on the shared serial executor.
            MethodRecorder.i(398);
            MethodRecorder.i(511);
            // Checking first avoids building the toString message when debug logging is off.
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("TaskScheduler", "executeInQueue Runnable " + initTask.toString());
            }
            TaskExecutor.executeSerial(initTask);
            MethodRecorder.o(511);
            // On every return path each MethodRecorder.i is closed by its matching o, innermost
            // first: 511, then 398, then 12844.
            MethodRecorder.o(398);
            MethodRecorder.o(12844);
            return;
        }
        MethodRecorder.o(12844);
    }
}
