/*
 * Holds the default configuration for the service settings page and its services. Two static
 * blocks run in source order at class load. The first fills LITE_NEW_DEFAULT_SERVICE from fixed
 * keys plus region and device checks. The second fills DEFAULT_SERVICE_SETTING in display order,
 * with one DefaultServiceSetting per key. getDefaultServiceStatus then turns that map into a
 * key-to-boolean view in which only DEF_ON counts as on.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.util4.DeviceUtils2;

import app.newsfeed.NewsFeedUtils;

/**
 * 设置项页面以及服务的默认配置
 */
public final class ServiceSettingConst {
    /**
     * Private constructor: the class is used only through its static members.
     */
    private ServiceSettingConst() {}

    // 对应的Key需要和服务里对应
    public static final String KEY_TOOLKIT = "toolkit";
    /**
     * Each key string is both the map key in DEFAULT_SERVICE_SETTING and an entry of the Lite set,
     * so renaming one changes both.
     */
    public static final String KEY_MEMORY = "memory";
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_HEALTH = "health";
    public static final String KEY_NOTE_BOARD = "noteboard";
    public static final String KEY_NEWS = "news";
    public static final String KEY_CRICKET = "cricket";
    public static final String KEY_NOVLE = "novel";
    public static final String KEY_PELREDEX = "pelredex";
    public static final String KEY_VIDEOS = "videos";
    public static final String KEY_UTILITIES = "utilities";

    // Lite 版新增默认打开的服务
    public static Set<String> LITE_NEW_DEFAULT_SERVICE = new HashSet<>();

    static {
        // This runs once, when the class loads, and it calls PAApplication.getInstance(), so
        // that must be usable at first use. The region and device checks are not re-run later, so
        // the set does not follow later changes. The set is public and mutable.
        LITE_NEW_DEFAULT_SERVICE.add(KEY_TOOLKIT);
        // Toolkit, memory, weather, health and note board always go into the set; the entries
        // after these depend on checks made at this moment.
        LITE_NEW_DEFAULT_SERVICE.add(KEY_MEMORY);
        LITE_NEW_DEFAULT_SERVICE.add(KEY_WEATHER);
        LITE_NEW_DEFAULT_SERVICE.add(KEY_HEALTH);
        LITE_NEW_DEFAULT_SERVICE.add(KEY_NOTE_BOARD);
        // The region tested is whatever DeviceUtils2 has cached when the class loads.
        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(PAApplication.getInstance());
        MethodRecorder.i(12291);
        MethodRecorder.i(12296);
        boolean isBlackRegion = newsFeedUtils.isBlackRegion(DeviceUtils2.getCachedRegion());
        MethodRecorder.o(12296);
        MethodRecorder.o(12291);
        // News joins the set only when isBlackRegion is false for that cached region.
        if (!isBlackRegion) {
            LITE_NEW_DEFAULT_SERVICE.add(KEY_NEWS);
        }
        // Cricket and utilities share one isNativeAndroid check, so they are added together or
        // both left out.
        if (AppUtils.isNativeAndroid()) {
            LITE_NEW_DEFAULT_SERVICE.add(KEY_CRICKET);
            LITE_NEW_DEFAULT_SERVICE.add(KEY_UTILITIES);
        }
        // Novel depends only on isSpecialDevice; pelredex and videos are never added to this set.
        if (AppUtils.isSpecialDevice()) {
            LITE_NEW_DEFAULT_SERVICE.add(KEY_NOVLE);
        }
    }

    /**
     * Final reference to a public, mutable map from service key to its default; LinkedHashMap
     * keeps insertion order, which the comment below ties to page order.
     */
    public static final Map<String, DefaultServiceSetting> DEFAULT_SERVICE_SETTING;
    static {
        // Insertion order is weather, memory, toolkit, health, note board, news, cricket, novel,
        // pelredex, videos, utilities: eleven entries, one per key constant. This differs from the
        // order of the Lite set's first entries.
        DEFAULT_SERVICE_SETTING = new LinkedHashMap<>();
        /**
         * 按页面从上到下，从左到右显示，需要和服务对应
         */
        DEFAULT_SERVICE_SETTING.put(
                KEY_WEATHER,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_weather,
                        R.string.service_setting_item_title_weather,
                        R.string.service_setting_item_summary_weather,
                        AppUtils.isMiuiUi() ? ServiceStatus.DEF_ON : ServiceStatus.DEF_OFF)
        );
        // Memory follows the same rule as weather: on by default only when isMiuiUi is true.
        DEFAULT_SERVICE_SETTING.put(
                KEY_MEMORY,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_memory,
                        R.string.service_setting_item_title_memory,
                        R.string.service_setting_item_summary_memory,
                        AppUtils.isMiuiUi() ? ServiceStatus.DEF_ON : ServiceStatus.DEF_OFF)
        );
        // Toolkit uses the reverse pattern: off on an Earth device, on everywhere else, whatever
        // the UI.
        DEFAULT_SERVICE_SETTING.put(
                KEY_TOOLKIT,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_toolkit,
                        R.string.service_setting_item_title_toolkit,
                        R.string.service_setting_item_summary_toolkit,
                        DeviceUtils2.isEarthDevice() ? ServiceStatus.DEF_OFF : ServiceStatus.DEF_ON)
        );
        // Health and note board are on by default with no condition.
        DEFAULT_SERVICE_SETTING.put(
                KEY_HEALTH,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_health,
                        R.string.service_setting_item_title_health,
                        R.string.service_setting_item_summary_health,
                        ServiceStatus.DEF_ON)
        );

        DEFAULT_SERVICE_SETTING.put(
                KEY_NOTE_BOARD,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_noteboard,
                        R.string.service_setting_item_title_noteboard,
                        R.string.service_setting_item_summary_noteboard,
                        ServiceStatus.DEF_ON)
        );
        // News, cricket, novel, pelredex and videos always start as DEF_OFF here.
        DEFAULT_SERVICE_SETTING.put(
                KEY_NEWS,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_news,
                        R.string.service_setting_item_title_news,
                        R.string.service_setting_item_summary_news,
                        ServiceStatus.DEF_OFF)
        );
        DEFAULT_SERVICE_SETTING.put(
                KEY_CRICKET,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_cricket,
                        R.string.service_setting_item_title_cricket,
                        R.string.service_setting_item_summary_cricket,
                        ServiceStatus.DEF_OFF)
        );

        DEFAULT_SERVICE_SETTING.put(
                KEY_NOVLE,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_novel,
                        R.string.service_setting_item_title_novel,
                        R.string.service_setting_item_summary_novel,
                        ServiceStatus.DEF_OFF)
        );
        DEFAULT_SERVICE_SETTING.put(
                KEY_PELREDEX,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_pelredex,
                        R.string.service_setting_item_title_pelredex,
                        R.string.service_setting_item_summary_pelredex,
                        ServiceStatus.DEF_OFF)
        );
        DEFAULT_SERVICE_SETTING.put(
                KEY_VIDEOS,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_videos,
                        R.string.service_setting_item_title_videos,
                        R.string.service_setting_item_summary_videos,
                        ServiceStatus.DEF_OFF)
        );
        // Utilities follows the isMiuiUi rule like weather and memory, even though it joins the
        // Lite set only under isNativeAndroid.
        DEFAULT_SERVICE_SETTING.put(
                KEY_UTILITIES,
                new DefaultServiceSetting(
                        ServiceCategory.NORMAL,
                        ServiceSettingViewType.SWITCH,
                        R.drawable.service_setting_icon_utilities,
                        R.string.service_setting_item_title_utilities,
                        R.string.service_setting_item_summary_utilities,
                        AppUtils.isMiuiUi() ? ServiceStatus.DEF_ON : ServiceStatus.DEF_OFF)
        );
    }

    /**
     * 获取本地设置的服务开启状态
     *
     * @return key: service id; value: is on
     */
    public static Map<String, Boolean> getDefaultServiceStatus() {
        // Builds a fresh HashMap on each call, so callers may change the result without touching
        // DEFAULT_SERVICE_SETTING. The display order is not kept.
        MethodRecorder.i(10134);
        Map<String, Boolean> status = new HashMap<>();
        Set<String> keySet = DEFAULT_SERVICE_SETTING.keySet();


        for (String key : keySet) {
            // Only DEF_ON maps to true, and any other status maps to false. On a MIUI UI device
            // that is not an Earth device, weather, memory, toolkit, health, note board and
            // utilities map to true and the other five to false. On a non-MIUI Earth device, only
            // health and note board are true.
            status.put(key, DEFAULT_SERVICE_SETTING.get(key).status == ServiceStatus.DEF_ON);
        }
        MethodRecorder.o(10134);
        return status;
    }
}
