/*
 * Builds the onetrack_exception event that reports a failure tied to an ad event. The constructor
 * fixes app id, level and name, then stores a JSON object as the event data. Its "H" entry comes
 * from buildHeader: device, app and environment info plus ad ids. Its "B" entry comes from
 * buildBody: ad details, error code, extra text, and the throwable's trace and message. getHost
 * reduces the ad event's URL to its host for the body.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.ad.data.AdEvent;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.core.BaseEvent;
import com.xiaomi.onetrack.net.NetworkStateUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import app.util4.Logger2;
import com.xiaomi.onetrack.util.ProcessUtil;
import com.xiaomi.onetrack.util.ConfigHolder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AdExceptionEvent extends BaseEvent {
    private static final String TAG = "CaughtAdMExceptionEvent";
    private static final String EVENT_NAME = "onetrack_exception";

    public static final String ADM_TYPE = "adm";
    public static final String TYPE_KEY = "type";
    public static final String AD_EVENT = "ad_event";
    public static final String AD_PACKAGE = "ad_pkg";
    public static final String EVENT_HOST = "e_host";
    public static final String URL_INDEX = "url_index";
    public static final String RETRY = "retry";
    public static final String ERROR_CODE = "err_code";
    public static final String ERROR_BODY = "err_body";
    public static final String EXCEPTION = "exception";
    public static final String MESSAGE = "message";

    public JSONObject buildHeader(AdEvent event) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        // common info
        json.put(HeaderKeys.EVENT_NAME, getEventName());
        // The device or process id is only added while Logger2.debugMode is on.
        // FeatureSwitch.isDeviceIdAllowed() then picks the device id, and otherwise the process id
        // is written instead.
        boolean hasPermissionReadPhoneState = Logger2.debugMode;
        if (hasPermissionReadPhoneState) {
            if (FeatureSwitch.isDeviceIdAllowed()) {
                json.put(HeaderKeys.DEVICE_ID, DeviceUtil.getDeviceId(context));
            } else {
                json.put(HeaderKeys.PROCESS_ID, ProcessUtil.getProcessId(context));
            }
        }
        json.put(HeaderKeys.SESSION_ID, ConfigHolder.getInstance().getSessionId());
        json.put(HeaderKeys.MODEL, DeviceUtil.getModel());
        json.put(HeaderKeys.BRAND, DeviceUtil.getBrand());
        json.put(HeaderKeys.PLATFORM, "Android");
        json.put(HeaderKeys.OS_VERSION, FeatureSwitch.getOsVersion());
        json.put(HeaderKeys.OS_RELEASE, FeatureSwitch.getOsRelease());
        json.put(HeaderKeys.ROM_VERSION, FeatureSwitch.getRomVersion());
        json.put(HeaderKeys.BUILD_TYPE, FeatureSwitch.getBuildType());
        json.put(HeaderKeys.APP_VERSION, AppContext.getAppVersion());
        json.put(HeaderKeys.TIMESTAMP, System.currentTimeMillis());
        json.put(HeaderKeys.REGION, FeatureSwitch.getRegion());
        json.put(HeaderKeys.NETWORK, NetworkStateUtil.getNetworkState(context).toString());
        json.put(HeaderKeys.LANGUAGE, FeatureSwitch.getLanguage());
        json.put(HeaderKeys.APP_ID, "001");
        json.put(HeaderKeys.PACKAGE_NAME, AppContext.getPackageName());
        json.put(HeaderKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(HeaderKeys.SDK_VERSION, DeviceUtil.getSdkVersion());
        // Ad app id and version are only present when an ad event was given; a null event still
        // yields every other header field.
        if (event != null) {
            json.put(HeaderKeys.AD_APP_ID, event.getAdAppId());
            json.put(HeaderKeys.AD_VERSION, event.getAdVersion());
        }
        return json;
    }

    /**
     * Returns null if a JSON put fails, and org.json then leaves the "B" key out of buildEvent's
     * object. retry is always written as 0.
     */
    public JSONObject buildBody(AdEvent event, int errorCode, String extra, Throwable exception) {
        try {
            JSONObject bizData = new JSONObject();
            bizData.put(TYPE_KEY, ADM_TYPE);
            if (event != null) {
                bizData.put(AD_EVENT, event.getAdEvent());
                bizData.put(AD_PACKAGE, event.getAdPackage());
                bizData.put(EVENT_HOST, getHost(event.getUrl()));
                bizData.put(URL_INDEX, event.getUrlIndex());
            }
            bizData.put(RETRY, 0);
            bizData.put(ERROR_CODE, errorCode);
            bizData.put(ERROR_BODY, extra);
            // printStackTrace renders the full trace into a StringWriter. If printing throws, only
            // a log line is written and the message is still stored. A null message makes org.json
            // drop the message key.
            if (exception != null) {
                try {
                    StringWriter errors = new StringWriter();
                    PrintWriter pw = new PrintWriter(errors);
                    exception.printStackTrace(pw);
                    bizData.put(EXCEPTION, errors.toString());
                } catch (Throwable e) {
                    Logger2.error(TAG, "printStackTrace error");
                }
                bizData.put(MESSAGE, exception.getMessage());
            }
            return bizData;
        } catch (JSONException e) {
            Logger2.error(TAG, "createBusinessData error", e);
        }

        return null;
    }

    /**
     * Returns only the host part of an absolute URL, without scheme, port or path. Null or empty
     * input gives an empty string. A string java.net.URL rejects, such as one with no scheme, is
     * logged and also gives an empty string.
     */
    public String getHost(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            URL uri = new URL(url);
            return uri.getHost();
        } catch (Exception ex) {
            Logger2.error(TAG, "getHost error", ex);
        }
        return "";
    }

    /**
     * setEventName runs before setData(buildEvent(...)) because buildHeader reads getEventName()
     * for the header. The app id "001" matches the APP_ID written into the header.
     */
    public AdExceptionEvent(AdEvent event, int errorCode, String extra, Throwable exception) {
        setAppId("001");
        setPackageName(AppContext.getPackageName());
        setLevel(2);
        setEventName(EVENT_NAME);
        setData(buildEvent(event, errorCode, extra, exception));
        setEventTime(System.currentTimeMillis());
    }

    /**
     * A JSONException from buildHeader aborts the whole object, so setData receives null. A null
     * body only leaves out the "B" key.
     */
    private JSONObject buildEvent(AdEvent event, int errorCode, String extra, Throwable exception) {
        try {
            JSONObject h = buildHeader(event);
            JSONObject b = buildBody(event, errorCode, extra, exception);
            JSONObject data = new JSONObject();

            data.put("H", h);
            data.put("B", b);
            return data;
        } catch (JSONException e) {
            Logger2.error(TAG, "create caught exception event error", e);
        }
        return null;
    }
}
