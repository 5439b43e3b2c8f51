/*
 * Assembles the JSON payload that describes the device, user, app, installed-app versions, SDK and
 * bucket data for an ad request, and serializes it to a string. buildClientInfo is the entry
 * point: it calls each build method in turn and nests each returned object under its own key, so
 * every builder can also be used alone. The builders share no mutable state and read only the
 * passed Context, static helpers and the constant keys. Most builders catch their own exceptions
 * and return a partly filled object, but buildDeviceInfo throws, and buildClientInfo's catch turns
 * that failure into an empty string.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.device.OnDeviceScoreHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.storage.StorageUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.AdDynamicStyle;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.UniqueIdHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  服务端参数工具类
 */
public class ServerUtils {
    private static final String VERSION_KEY = "v";
    private static final String IMP_REQUESTS_KEY = "impRequests";
    private static final String CLIENT_INFO_KEY = "clientInfo";
    private static final String DEVICE_INFO_KEY = "deviceInfo";
    private static final String USER_INFO_KEY = "userInfo";
    private static final String APP_INFO_KEY = "appInfo";
    private static final String APPS_VERSION_INFO_KEY = "appsVersionInfo";
    private static final String AD_SDK_INFO_KEY = "adSdkInfo";
    private static final String CONTENT_INFO_KEY = "contentInfo";
    /**
     * ADS_COUNT_KEY, MEDIA_EXP_IDS_KEY, DCID_KEY and CONFIG_BUCKET_ID_KEY serve both as lookup
     * keys into the caller's requestParams map and as output keys in the JSON, so renaming one
     * changes both the expected input and the sent field.
     */
    private static final String ADS_COUNT_KEY = "adsCount";
    private static final String MEDIA_EXP_IDS_KEY = "mediaExpIds";
    private static final String BUCKET_INFO_KEY = "bucketInfo";
    private static final String DCID_KEY = "dcid";
    private static final String CONFIG_BUCKET_ID_KEY = "configBucketId";
    private static final String CONTEXT_KEY = "context";
    private static final String LOG_TAG = "ServerUtils";
    private static final String MI_PICKS_PACKAGE = "com.xiaomi.mipicks";
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private static final String MEDIATION_NAME_KEY = "mediationName";
    /**
     * 3.1 api
     */
    private static final String SDK_API_VERSION = "3.1";

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private ServerUtils() {
    }

    /**
     * 获取deviceinfo
     */
    public static JSONObject buildDeviceInfo(Context context) throws JSONException {
        // Unlike the other builders, this one lets JSONException propagate, so one failing put
        // aborts the whole client info in buildClientInfo instead of sending a partial deviceInfo.
        JSONObject json = new JSONObject();
        json.put("os", "android");
        // The manufacturer is lowercased so that makes differing only in case are reported as the
        // same value.
        json.put("make", Build.MANUFACTURER.toLowerCase());
        json.put("isInter", AdActivityHelper.isInternational());
        json.put("model", Build.MODEL);
        json.put("device", Build.DEVICE);
        json.put("androidVersion", Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty("miuiVersion")) {
            json.put("miuiVersion", Build.VERSION.INCREMENTAL);
        }
        json.put("customizedRegion", AndroidUtils.getCustomizedRegion());
        json.put("cota", AndroidUtils.getCotaCarrier());
        // The density is cast to int, which drops any fractional part; for example, 2.75 is sent
        // as 2.
        int density = (int) AndroidUtils.getDeviceDensity(context);
        json.put("screenDensity", density);
        json.put("screenWidth", AndroidUtils.getScreenWidth(context));
        json.put("screenHeight", AndroidUtils.getScreenHeight(context));
        json.put("power", AndroidUtils.getBatteryPower(context));
        json.put("carrierProvider", AndroidUtils.getSubscriberId(context));
        json.put("availMem", AndroidUtils.getSystemAvailableMemorySize(context));
        json.put("agreedTime", AndroidUtils.getAgreeTime(context));
        json.put("fontScale", AndroidUtils.getFontScale(context));
        json.put("batteryTemperature", AndroidUtils.getBatteryTemperature(context));
        // When isExtraDeviceInfoDisabled returns true, the object is returned right after
        // batteryTemperature, so none of the keys from sdcard_size to volume are sent.
        if (DeviceInfoHelper.isExtraDeviceInfoDisabled()) {
            return json;
        }

        json.put("sdcard_size", StorageUtils.getDataAvailableSpaceMb());
        json.put("sim", DeviceInfoHelper.getSimState(context));

        // 获取是否正在充电
        json.put("is_charging", DeviceInfoHelper.isCharging(context));

        json.put("timezone", DeviceInfoHelper.getTimeZone());

        // 获取是否处于飞行模式
        json.put("airplane", DeviceInfoHelper.isAirplaneModeOn(context) ? 1 : 0);

        // 获取是否已插耳机
        json.put("headset", AndroidUtils.isHeadphoneConnected(context) ? 1 : 0);

        // 获取响铃模式
        json.put("ringmute", DeviceInfoHelper.getRingerMode(context));

        // 获取是否使用VPN代理
        json.put("vs", AndroidUtils.isActiveNetworkVpn(context) ? 1 : 0);

        // 获取是否开启省电模式
        json.put("lpm", DeviceInfoHelper.isPowerSaveMode(context) ? 1 : 0);

        // 获取是否开启定位
        json.put("lm", DeviceInfoHelper.isLocationEnabled(context) ? 1 : 0);

        // 获取横竖屏模式
        json.put("orientation", DeviceInfoHelper.getOrientation(context));

        // 获取暗黑模式
        json.put("darkmode", DeviceInfoHelper.isDarkMode(context) ? 1 : 0);

        // 获取亮度级别
        json.put("screen_bright", DeviceInfoHelper.getScreenBrightness(context));

        // 获取当前音量
        json.put("volume", DeviceInfoHelper.getVolume(context));
        return json;
    }

    /**
     * 构建UserInfo
     */
    public static JSONObject buildUserInfo(Context context) {
        // A JSONException stops filling at the failing key; the fields put before it stay, and the
        // partly filled object is still returned rather than null.
        JSONObject json = new JSONObject();
        try {
            // gaid
            json.put("gaid", AdvertisingIdHolder.getAdvertisingId());

            // gu
            if (!AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                // gu is added only when isLimitAdTrackingEnabled returns false; a null id becomes
                // "" through nullToEmpty, so in that case the key is still present.
                json.put("gu", StringHelper.nullToEmpty(UniqueIdHelper.getUniqueId()));
            }

            // isPersonalizedAdEnabled
            json.put("isPersonalizedAdEnabled", AdActivityHelper.isPersonalizedAdEnabled(context));

            // connectionType
            json.put("connectionType", ConnectionHelper.getConnectionType(context));

            // locale
            json.put("locale", AndroidUtils.getLocale());

            // language
            json.put("language", AndroidUtils.getLanguage());

            // country
            json.put("country", AndroidUtils.getRegion(context));

            // ua
            json.put("ua", AndroidUtils.getUserAgent());

            // service_provider
            json.put("serviceProvider", AndroidUtils.getMCCMNC(context));
            // gdprStr comes from the ConfigCache singleton, so its value depends on whatever
            // configuration has been cached when the request is built.
            json.put("gdprStr", ConfigCache.getInstance().getGdprContent());
        } catch (JSONException exception) {
            MLog.e(LOG_TAG, "buildUserInfo", exception);
        }

        return json;
    }

    /**
     * build impressionrequest
     */
    public static JSONArray buildImpRequest(String tagId, Map<String, Object> requestParams) {
        // The result holds a single object with tagId and adsCount. It is empty only if a put
        // throws before array.put runs.
        JSONArray array = new JSONArray();
        try {
            JSONObject tagIdObject = new JSONObject();
            tagIdObject.put("tagId", tagId);
            // With null requestParams, adsCount defaults to 1 and mediaExpIds is omitted; tagId
            // "x" gives [{"tagId":"x","adsCount":1}].
            if (requestParams == null) {
                tagIdObject.put(ADS_COUNT_KEY, 1);
                array.put(tagIdObject);
                return array;
            }

            // adsCount
            Object adsCount = requestParams.get(ADS_COUNT_KEY);
            // Only a boxed Integer is accepted. A Long 3 or the String "3" falls back to 1, while
            // Integer 3 is sent as 3.
            if (adsCount == null || !(adsCount instanceof Integer)) {
                tagIdObject.put(ADS_COUNT_KEY, 1);
            } else {
                tagIdObject.put(ADS_COUNT_KEY, (Integer) adsCount);
            }

            // mediaExpIds
            String mediaExpIds = "";
            // Any non-null value is turned into a string with toString. The key is added only when
            // that string is non-empty, so both null and "" omit mediaExpIds.
            if (requestParams.get(MEDIA_EXP_IDS_KEY) != null) {
                mediaExpIds = requestParams.get(MEDIA_EXP_IDS_KEY).toString();
            }
            if (!TextUtils.isEmpty(mediaExpIds)) {
                tagIdObject.put(MEDIA_EXP_IDS_KEY, mediaExpIds);
            }
            array.put(tagIdObject);
        } catch (Exception e) {
            MLog.e(LOG_TAG, "buildImpRequest exception:", e);
        }
        return array;
    }

    /**
     * build clientinfo
     */
    public static String buildClientInfo(Context context, String tagId, Map<String, Object> requestParams) {
        // Any exception, including a JSONException from buildDeviceInfo, is logged and turned into
        // a return value of "", so callers must treat an empty string as a failed build.
        try {
            JSONObject json = new JSONObject();

            // deviceinfo
            json.put(DEVICE_INFO_KEY, buildDeviceInfo(context));

            // impressionrequest
            json.put(IMP_REQUESTS_KEY, buildImpRequest(tagId, requestParams));

            // userinfo
            json.put(USER_INFO_KEY, buildUserInfo(context));

            // appinfo
            json.put(APP_INFO_KEY, buildAppInfo(context));

            // appsversion
            json.put(APPS_VERSION_INFO_KEY, buildAppVersionInfo(context));

            // buildAdSdkInfo
            json.put(AD_SDK_INFO_KEY, buildAdSdkInfo());

            // buildCommonContext
            json.put(CONTEXT_KEY, buildCommonContext());

            // buildBucketInfo
            if(requestParams != null) {
                // dcid and configBucketId are read from requestParams with toString. bucketInfo is
                // attached only when at least one of them is non-empty; for example, dcid 7 with
                // no configBucketId gives "bucketInfo":{"dcid":"7"}.
                String dcid = "";
                if(requestParams.get(DCID_KEY) != null) {
                    dcid = requestParams.get(DCID_KEY).toString();
                }
                String configBucketId = "";
                if(requestParams.get(CONFIG_BUCKET_ID_KEY) != null) {
                    configBucketId = requestParams.get(CONFIG_BUCKET_ID_KEY).toString();
                }
                if(!TextUtils.isEmpty(dcid) || !TextUtils.isEmpty(configBucketId)) {
                    json.put(BUCKET_INFO_KEY, buildBucketInfo(dcid, configBucketId));
                }
            }

            // JSONObject.toString produces compact JSON with no whitespace, and the nested objects
            // are serialized inline.
            return json.toString();
        } catch (Exception e) {
            MLog.e(LOG_TAG, "buildClientInfo", e);
            return "";
        }
    }

    /**
     * 构建广告SDK信息
     * @return 广告SDK信息
     */
    public static JSONObject buildAdSdkInfo() {
        JSONObject json = new JSONObject();
        try {
            // The SDK version is a fixed literal here and is not read from any build setting.
            json.put("version", "4.0.8.2");
            // mediationVersion is added only when getMediationVersion returns a non-empty value;
            // the method is called twice, once to check and once to put.
            if (!TextUtils.isEmpty(AdGlobalSdk.getMediationVersion())) {
                json.put("mediationVersion", AdGlobalSdk.getMediationVersion());
            }
            String dslVersion = AdDynamicStyle.getDSLVersion();
            // dsVersion is put as returned, so a null DSL version removes the key instead of
            // sending null.
            json.put("dsVersion", dslVersion);
        } catch (Exception e) {
            MLog.e(LOG_TAG, "buildAdSdkInfo", e);
        }
        return json;
    }

    /**
     * 构建公共上下文
     * @return 公共上下文
     */
    public static JSONObject buildCommonContext() {
        JSONObject json = new JSONObject();
        try {
            // onDeviceScore is added only when the score feature reports itself enabled; the other
            // three keys are always attempted.
            if (OnDeviceScoreHelper.isOnDeviceScoreEnabled()) {
                json.put("onDeviceScore", OnDeviceScoreHelper.getOnDeviceScore());
            }
            json.put(MEDIATION_NAME_KEY, SdkConfig.MEDIATION_NAME);
            // msa_version uses the application context from GlobalHolder instead of a passed
            // Context, which is why this builder takes no parameter.
            json.put("msa_version", AndroidUtils.getVersionCodeMSA(GlobalHolder.getApplicationContext()));
            // caller is always the constant 1 in this payload.
            json.put("caller", 1);
        } catch (Exception e) {
            MLog.e(LOG_TAG, "buildCommonContext", e);
        }
        return json;
    }

    /**
     * 构建appinfo
     * @return 应用信息
     */
    public static JSONObject buildAppInfo(Context context) {
        JSONObject appInfo = new JSONObject();
        try {
            // The same package name is both sent and used to look up this app's own version code.
            appInfo.put("packageName", context.getPackageName());
            appInfo.put("version", AndroidUtils.getAppVersionCode(context, context.getPackageName()));
        } catch (Exception exception) {
            MLog.e(LOG_TAG, "buildAppInfo", exception);
        }
        return appInfo;
    }

    /**
     * 构建 bucket信息
     * @param dcid dcid
     * @param bucketId bucketid
     * @return json 对象
     */
    public static JSONObject buildBucketInfo(String dcid, String bucketId) {
        // Each id is added only when it is non-empty, so two empty inputs give {}; buildClientInfo
        // skips the call in that case.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(dcid)) {
                json.put(DCID_KEY, dcid);
            }
            if (!TextUtils.isEmpty(bucketId)) {
                json.put(CONFIG_BUCKET_ID_KEY, bucketId);
            }
        } catch (JSONException e) {
            MLog.e(LOG_TAG, "buildBucketInfo", e);
        }
        return json;
    }

    /**
     * 构建app版本信息
     * @param context 上下文
     * @return json 对象
     */
    public static JSONObject buildAppVersionInfo(Context context) {
        JSONObject appsVersionJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty("mimarketVersion")) {
                appsVersionJson.put("mimarketVersion", AndroidUtils.getVersionCode(context, MI_PICKS_PACKAGE));
            }
            // Version codes of the two store packages are looked up by package name, followed by
            // the WebView version code, version name and package name from DeviceInfoHelper.
            appsVersionJson.put("googleplayVersion", AndroidUtils.getVersionCode(context, GOOGLE_PLAY_PACKAGE));
            appsVersionJson.put("wvvc", DeviceInfoHelper.getWebViewVersionCode(context));
            appsVersionJson.put("wvv", DeviceInfoHelper.getWebViewVersionName(context));
            appsVersionJson.put("wvpn", DeviceInfoHelper.getWebViewPackageName(context));
            // is_sideload_enabled is put as returned by hasInstallUnknownSourcesPermission. A
            // throw here or earlier keeps the keys already put and returns the partial object.
            appsVersionJson.put("is_sideload_enabled", AndroidUtils.hasInstallUnknownSourcesPermission(context));
        } catch (Exception e) {
            MLog.e(LOG_TAG, "buildAppVersionInfo", e);
        }

        return appsVersionJson;
    }
}
