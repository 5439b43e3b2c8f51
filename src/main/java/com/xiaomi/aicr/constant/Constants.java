/*
 * Collects shared keys and codes for the cognition engine: preference names, broadcast actions,
 * Bundle keys, privacy and status codes, event codes, capability and domain ids, and plugin
 * interface descriptors. PLUGIN_MAP links a plugin id, capability id or event code to the Binder
 * interface descriptor that serves it. AIRECO_CAPABILITY_LIST lists the capabilities routed to the
 * scene-recognition interface. getStatusInfo and getStatusfromInt turn an integer status into a
 * STATUS_DEFINE constant by its position in the enum.
 */
package com.xiaomi.aicr.constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constants {
    /**
     * Cognition sp file name
     */
    public static final String COGNITION_SHARE_PREFERENCE_FILE = "cognition_setting";
    /**
     * Cognition is open
     */
    public static final String COGNITION_SETTING_OPEN = "cognition_setting_open";
    /**
     * Cognition has been grated this privacy update
     */
    public static final String COGNITION_PRIVACY_GRANT = "cognition_privacy_grant";

    /**
     * Privacy result codes: 0 means agreed and every other state is negative, so agreement can be
     * tested with a single comparison to PRIVACY_AGREED.
     */
    public static final int PRIVACY_AGREED = 0;

    public static final int PRIVACY_NOT_AGREED = -1;

    public static final int PRIVACY_NEED_UPDATE = -2;

    public static final int PRIVACY_INVALID_CODE = -3;

    /**
     * 认知引擎相关 Service 状态广播 Action
     */
    public static final String COGNITION_ENGINE_STATUS_CHANGE = "com.xiaomi.cognition.COGNITION_ENGINE_STATUS_CHANGE";

    /**
     * 认知引擎相关 Service 状态广播 KEY
     */
    public static final String COGNITION_ENGINE_STATUS = "cognition_engine_status";

    public static final String BLUETOOTH_DEVICE = "bluetooth_device";
    public static final String AICR_ENGINE_SERVICE_CHANNEL = "aicr_service_notification";

    public static final String SCENE_CHANGE_ACTION = "com.xiaomi.cognition.SCENE_CHANGE";

    /**
     * Integer statuses are mapped to these constants by position (OK is 0, PERMISSION_DENIED is
     * 8), so inserting or reordering constants changes what every existing status number means.
     */
    public enum STATUS_DEFINE {
        /**
         * 状态
         */
        OK,
        DOWNLOADING_FIRST_USE,
        /**
         * 需要升级
         */
        NEED_UPGRADE,
        /**
         * Service 未连接 请检查认知引擎版本是否支持
         */
        SERVICE_NOT_CONNECTED,
        SERVICE_ERROR,
        /**
         * 未在 service 中找到指定 capability
         */
        NOT_FOUND,
        /**
         * 设置 capability 对应的未知失败
         */
        SET_IMAGE_FAIL,
        /**
         * 不支持 capability 请检查认知引擎版本支持
         */
        UNSUPPORTED_CAPABILITY,
        /**
         * capability 需要的权限被拒绝
         *
         * <p>请允许认知引擎获取相关权限
         */
        PERMISSION_DENIED;
    }

    /**
     * Returns the constant's name for an in-range index and an empty string otherwise; for
     * example, 3 gives "SERVICE_NOT_CONNECTED", while -1 or 9 give "". values() builds a fresh
     * array on each call, here up to twice.
     */
    public static String getStatusInfo(int status) {
        String info = "";
        if (status < STATUS_DEFINE.values().length && status >= 0) {
            info = STATUS_DEFINE.values()[status].name();
        }
        return info;
    }

    /**
     * Out-of-range input falls back to NOT_FOUND, so a NOT_FOUND result cannot tell a real status
     * 5 from a value such as 42.
     */
    public static STATUS_DEFINE getStatusfromInt(int status) {
        if (status < STATUS_DEFINE.values().length && status >= 0) {
            return STATUS_DEFINE.values()[status];
        } else {
            return STATUS_DEFINE.NOT_FOUND;
        }
    }

    public static final int EVENT_ALGO_START = 1;
    public static final int EVENT_ALGO_STOP = 2;
    public static final int EVENT_ALGO_START_LISTEN = 100;
    public static final int EVENT_ALGO_STOP_LISTEN = 101;
    /**
     * 查询此plugin是否已经被启用 并注册相关监听器
     */
    public static final int EVENT_PLUGIN_STATUS_CHANGED = 102;

    /**
     * 信息获取
     */
    public static final int EVENT_PLUGIN_GET_STATUS = 103;
    /**
     * 算法数据更新
     */
    public static final int EVENT_SET_SCENE_DATA = 104;

    /**
     * 权限检查
     */
    public static final int EVENT_ALGO_CHECK_PERMISSION = 105;
    /**
     * 询问plugin图片是否可以销毁
     */
    public static final int EVENT_PLUGIN_CAN_STOP = 106;
    public static final String KEY_SCENE = "scene";
    /**
     * KEV_STATUS and KEY_SCENE_STATUS hold the same string, so they read and write the same Bundle
     * entry.
     */
    public static final String KEV_STATUS = "Status";
    public static final String KEY_SCENE_STATUS = "Status";
    public static final String KEY_EVENT = "Event";

    public static final String KEY_PARAMS = "SceneParams";

    /**
     * 存放在bundle中 做输入
     */
    public static final String KEY_ACTION = "Action";

    /**
     * 存放在bundle中作为输入
     */
    public static final String KEY_CAPABILITY = "Capability";

    /**
     * 存放在bundle中作为输入
     */
    public static final String KEY_DOMAIN = "Domain";

    /**
     * 序列字符串中占位符
     */
    public static final String NFC_INPUT_PLACEHOLDER = "NaN";

    public static final String KEY_LONGITUDE = "key_longitude";
    public static final String KEY_LATITUDE = "key_latitude";

    public static final String KEY_PERMISSION_LIST = "key_permission_list";
    public static final String KEY_PERMISSION_STATE = "key_permission_state";

    // algo
    public static final int SCE_LOCATION_CELL_LOCATION = 1001;
    /**
     * The SCE_ algo ids share numbers with the event codes below (1001 is also
     * EVENT_CELL_LOCATION_CHANGE, and 1008 is also EVENT_SET_NECESSARY_PERMISSIONS), so a value's
     * meaning depends on which set the receiver reads it as.
     */
    public static final int SCE_LOCATION_GEOFENCE = 1002;
    public static final int SCE_DEVICE_WIFI_SCAN = 1003;
    public static final int SCE_DEVICE_BLUETOOTH_SCAN = 1004;
    public static final int SCE_USER_CLICK_APP = 1005;
    public static final int SCE_USER_CLICK_WIDGET = 1006;
    public static final int SCE_USER_SWITCH_APP = 1007;
    public static final int SCE_DEVICE_PERMISSION = 1008;
    // cognition data receiver
    /**
     * 获取圈位置G信息
     */
    public static final int EVENT_CELL_LOCATION_CHANGE = 1001;
    /**
     * 地理围栏事件
     */
    public static final int EVENT_GEOFENCE_CHANGE = 1003;
    /**
     * 查询地理围栏信息
     */
    public static final int EVENT_GET_GEOFENCE = 1005;
    /**
     * 设置地理围栏
     */
    public static final int EVENT_SET_GEOFENCE = 1004;

    /**
     * 删除地理围栏
     */
    public static final int EVENT_DELETE_GEOFENCE = 1006;

    /**
     * 获取最近任务
     */
    public static final int EVENT_GET_TASK_LIST = 1007;
    /**
     * 设置用户必要权限
     */
    public static final int EVENT_SET_NECESSARY_PERMISSIONS = 1008;
    /**
     * 设置用户非必要权限
     */
    public static final int EVENT_SET_UNNECESSARY_PERMISSIONS = 1009;
    /**
     * 清除用户习惯
     */
    public static final int EVENT_SET_FORGET_TASK = 1010;
    /**
     * 执行一般任务
     */
    public static final int EVENT_SET_EXECUTE_TASK = 1011;
    /**
     * 设置任务状态
     */
    public static final int EVENT_SET_TASK_STATE = 1012;

    /**
     * 获取polaris地理围栏支持
     */
    public static final int EVENT_GET_POLARIS_GEOFENCE_SUPPORT = 1013;

    public static final int EVENT_GET_CELL = 3002;
    public static final int EVENT_GET_POI_ID = 3003;
    public static final int EVENT_BLUETOOTH_CHANGE = 3004;

    // SCE_DEVICE_BLUETOOTH_SCAN
    /**
     * 获取蓝牙扫描结果
     */
    public static final int EVENT_GET_BLUETOOTH = 3005;

    public static final int EVENT_GET_PERMISSION_STATE = 3005;

    public static final int EVENT_PERMISSION_STATE_CHANGED = 3006;
    public static final String KEY_DATA_SIZE = "data_size";
    // PARAMS
    public static final String KEY_BIND_TYPE = "bind_type";
    public static final String KEY_BIND_PACKAGE = "bind_package";
    // DEVICE CARD
    public static final String KEY_SUPPORT = "support";

    public static final String KEY_CARD_ID = "card_id";

    public static final String KEY_TARGET_ID = "target_id";

    public static final String KEY_GEOFENCE = "key_geofence";

    /**
     * Same string as the Binder descriptor of ISceneRecognitionInterface, which the service also
     * returns for INTERFACE_TRANSACTION.
     */
    public static final String COGNITION_XIAOAI_PLUGIN = "com.xiaomi.aicr.cognition.ISceneRecognitionInterface";

    public static final String COGNITION_COMMON_PLUGIN =
            "com.xiaomi.aicr.cognition.ICognitionEngineInterface";

    public static final String COGNITION_AUDIO_PLUGIN =
            "com.xiaomi.aicr.cognition.ICognitionAudioInterface";

    public static final String APP_SUGGEST_PLUGIN = "com.xiaomi.aicr.cognition.IAppSuggestInterface";

    /**
     * Plugin ids are multiples of 1000; PLUGIN_COG_COMMON is not a key of PLUGIN_MAP, so a lookup
     * with it returns null.
     */
    public static final int PLUGIN_COG_XIAOAI = 3000;
    public static final int PLUGIN_COG_COMMON = 1000;
    public static final int PLUGIN_COG_AUDIO = 2000;
    public static final int PLUGIN_COG_APP_SUGGEST = 4000;

    /**
     * Maps a plugin id, capability id or event code to an array whose first element is the
     * interface descriptor, followed by "V1", "V1"; unlisted codes return null from get. The map
     * is an anonymous HashMap subclass filled by an instance initializer, and it is public and
     * mutable, so a put anywhere changes it for all users. Constants declared further down can be
     * used here because static final ints with constant values are compile-time constants, not
     * read in declaration order.
     */
    public static final HashMap<Integer, String[]> PLUGIN_MAP =
            new HashMap<Integer, String[]>() {
                {
                    put(PLUGIN_COG_AUDIO, new String[]{COGNITION_AUDIO_PLUGIN, "V1", "V1"});
                    put(CRS_INTELLIGENT_NFC_CARD, new String[]{COGNITION_AUDIO_PLUGIN, "V1", "V1"});
                    put(CRS_DEVICE_SLEEP_MONITOR, new String[]{COGNITION_AUDIO_PLUGIN, "V1", "V1"});
                    put(EVENT_START_GET_DEVICE_STATUS, new String[]{COGNITION_AUDIO_PLUGIN, "V1", "V1"});
                    put(EVENT_STOP_GET_DEVICE_STATUS, new String[]{COGNITION_AUDIO_PLUGIN, "V1", "V1"});
                    put(CRS_INTELLIGENT_HYPER_MIND, new String[]{COGNITION_COMMON_PLUGIN, "V1", "V1"});
                    put(CRS_INTELLIGENT_IOT_PROVIDER, new String[]{COGNITION_COMMON_PLUGIN, "V1", "V1"});
                    put(PLUGIN_COG_APP_SUGGEST, new String[]{APP_SUGGEST_PLUGIN, "V1", "V1"});
                    put(CRS_INTELLIGENT_APP_SUGGEST, new String[]{APP_SUGGEST_PLUGIN, "V1", "V1"});
                    put(PLUGIN_COG_XIAOAI, new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(CRS_CAP_FREQUENT_LOCATION, new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(
                            CRS_CAP_SLEEP_PERIOD_COGNITION,
                            new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(
                            CRS_CAP_COMMUTING_TIME_COGNITION,
                            new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(CRS_CAP_INTENTION, new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(CRS_CAP_METRO, new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(CRS_CAP_TRAVEL_CAR, new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(CRS_CAP_SCAN_QRCODE, new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                    put(CRS_CAP_HOT_POI, new String[]{COGNITION_XIAOAI_PLUGIN, "V1", "V1"});
                }
            };
    /**
     * 场景能力
     */
    public static final int CRS_CAP_FREQUENT_LOCATION = 0x00000BB9;
    /**
     * These consecutive scene capability ids, plus CRS_CAP_INTENTION, are routed to
     * COGNITION_XIAOAI_PLUGIN in PLUGIN_MAP and listed in AIRECO_CAPABILITY_LIST.
     */
    public static final int CRS_CAP_SLEEP_PERIOD_COGNITION = 0x00000BBA;
    public static final int CRS_CAP_COMMUTING_TIME_COGNITION = 0x00000BBB;
    public static final int CRS_CAP_METRO = 0x00000BBC;
    public static final int CRS_CAP_TRAVEL_CAR = 0x00000BBD;
    public static final int CRS_CAP_SCAN_QRCODE = 0x00000BBE;
    public static final int CRS_CAP_HOT_POI = 0x00000BBF;

    /**
     * Public mutable list that the static block below fills once, in declaration order, with eight
     * capability ids, the same ones PLUGIN_MAP routes to COGNITION_XIAOAI_PLUGIN. contains()
     * compares Integer values, so int ids match after autoboxing.
     */
    public static final List<Integer> AIRECO_CAPABILITY_LIST = new ArrayList<>();

    static {
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_FREQUENT_LOCATION);
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_SLEEP_PERIOD_COGNITION);
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_COMMUTING_TIME_COGNITION);
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_METRO);
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_TRAVEL_CAR);
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_SCAN_QRCODE);
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_HOT_POI);
        // CRS_CAP_INTENTION is declared at the end of the class but is a compile-time constant, so
        // it already holds 3100 when this static block runs.
        AIRECO_CAPABILITY_LIST.add(Constants.CRS_CAP_INTENTION);
    }

    /**
     * Domain
     */
    public static final int CRS_DOMAIN_INVALID = 0x00000000;
    /**
     * Domain ids run from 0 to 4.
     */
    public static final int CRS_DOMAIN_LOCATION = 0x00000001;
    public static final int CRS_DOMAIN_INTELLIGENT_EVENT = 0x00000002;
    public static final int CRS_DOMAIN_DEVICE = 0x00000003;
    public static final int CRS_DOMAIN_USER = 0x00000004;

    /**
     * 语音能力
     */
    public static final int CRS_INTELLIGENT_NFC_CARD = 0x000007D1;
    public static final int EVENT_NFC_CARD_LEARN = 2001;
    public static final int EVENT_NFC_CARD_PREDICT = 2002;
    public static final int EVENT_NFC_CARD_DELETE = 2003;

    /**
     * 环境能力
     */
    public static final int CRS_DEVICE_SLEEP_MONITOR = 0x000007D3;
    /**
     * These two event codes are also PLUGIN_MAP keys routed to COGNITION_AUDIO_PLUGIN, so event
     * codes as well as capability ids are looked up there.
     */
    public static final int EVENT_START_GET_DEVICE_STATUS = 2004;
    public static final int EVENT_STOP_GET_DEVICE_STATUS = 2005;
    /**
     * 豁免列表读取
     */
    public static final int CRS_INTELLIGENT_ACD = 0x000007D5;
    /**
     * 设置widget suggest状态
     */
    public static final int CRS_INTELLIGENT_WIDGET_SUGGEST = 0x000007D4;

    public static final int EVENT_APP_LIST_CHANGE = 4001;
    /**
     * 获取锁屏suggest服务状态
     */
    public static final int EVENT_WIDGET_LIST_CHANGE = 4002;
    /**
     * 获取最近任务栈变化
     */
    public static final int EVENT_LISTEN_FOREGROUND_APP_CHANGE = 4003;
    /**
     * 获取前台APP信息
     */
    public static final int EVENT_FOREGROUND_APP_CHANGE = 4004;
    public static final int EVENT_LISTEN_WIDGET_LIST_CHANGE = 4005;
    public static final int EVENT_GET_APP_LIST = 4006;
    public static final int EVENT_GET_WIDGET_LIST = 4007;
    public static final int EVENT_USER_HABITS_CHANGE = 4008;
    /**
     * CRS_INTELLIGENT_APP_SUGGEST is routed to APP_SUGGEST_PLUGIN in PLUGIN_MAP, and HYPER_MIND
     * and IOT_PROVIDER are routed to COGNITION_COMMON_PLUGIN. SLEEP_MODE, GOHOME_MODE, NLS, ACD,
     * WIDGET_SUGGEST and CRS_QR_GESTURE have no PLUGIN_MAP entry.
     */
    public static final int CRS_INTELLIGENT_APP_SUGGEST = 0x00000FA1;
    public static final int CRS_INTELLIGENT_SLEEP_MODE = 0x000003F3;
    public static final int CRS_INTELLIGENT_GOHOME_MODE = 0x000003F4;
    public static final int CRS_INTELLIGENT_HYPER_MIND = 0x000003F2;
    public static final int CRS_INTELLIGENT_IOT_PROVIDER = 0x000004B0;
    public static final int CRS_INTELLIGENT_NLS = 0x00001389;
    public static final int CRS_QR_GESTURE = 0x00001F48;

    public static final String STR_NAME_NULL = "NULL";

    /**
     * Lies outside the contiguous capability block above, yet it is still listed in
     * AIRECO_CAPABILITY_LIST and routed to COGNITION_XIAOAI_PLUGIN.
     */
    public static final int CRS_CAP_INTENTION = 3100;//AI
}
