/*
 * Manages ad style configs in two preference stores, one for styles from a bundled local JSON
 * string and one for styles fetched from the cloud. load first rewrites the local store from the
 * string given to setLocalStyleConfig, so that setter has to run before load, and then requests
 * the cloud config. The listener parses the reply and saves lastUpdateTime, the disable list and
 * each valid style to the cache store, and it also hands each style to StyleConfig.
 * isStyleDisabled reads the saved disable list, and a style counts as valid only with a non-empty
 * tagid, tid, sid and styleInfo.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigProxySdk;
import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;

import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.bridge.CommonUtils;
import app.runtime.GlobalHolder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleConfigManager {
    private static final String TAG = "StyleConfigRequest";
    /**
     * Lazily created; volatile lets the double-checked locking in getInstance publish a fully
     * built object.
     */
    private static volatile StyleConfigManager instance;
    private String localStyleConfig;

    //cacheStyleStore：用于存放实时更新的cloud config
    //localStyleStore：用于存放本地的local config
    public static final PreferenceHelper cacheStyleStore = new PreferenceHelper("miadsdk_cache_style");
    public static final PreferenceHelper localStyleStore = new PreferenceHelper("miadsdk_local_style");
    /**
     * Set true when load starts and false once the cloud reply has been handled.
     */
    private volatile boolean isLoading = false;

    private StyleConfigManager() {
    }

    public static StyleConfigManager getInstance() {
        if (instance == null) {
            synchronized (StyleConfigManager.class) {
                if (instance == null) {
                    instance = new StyleConfigManager();
                }
            }
        }
        return instance;
    }

    public void load() {
        isLoading = true;
        loadLocalStyle();
        fetchStyleFromNetwork();

    }

    private void loadLocalStyle() {
        try {
            // Cleared first, so an empty, missing or malformed local config leaves the store empty
            // rather than holding old styles.
            localStyleStore.clear();
            if (TextUtils.isEmpty(localStyleConfig)) {
                Logger2.logDebug(TAG, "localStyleConfig is invalid");
                return;
            }
            JSONObject localObj = new JSONObject(localStyleConfig);
            String localString = localObj.optString("styleList");
            if (TextUtils.isEmpty(localString)) {
                return;
            }
            JSONArray localArray = new JSONArray(localString);
            if (localArray.length() == 0) {
                return;
            }
            // Styles are saved under their tagid, so a later style with the same tagid replaces an
            // earlier one; a non-object entry makes styleObj null, and the resulting exception
            // ends the loop while keeping the styles stored so far.
            for (int i = 0; i < localArray.length(); i++) {
                JSONObject styleObj = localArray.optJSONObject(i);
                String tagid = styleObj.optString("tagid");
                if (isInvalidStyle(styleObj, tagid)) {
                    continue;
                }
                localStyleStore.putString(tagid, styleObj.toString());
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "localStyleConfig is invalid", e);
        }
    }

    public void setLocalStyleConfig(String localStyleConfig) {
        this.localStyleConfig = localStyleConfig;
    }
    private void fetchStyleFromNetwork() {
        // The saved lastUpdateTime, empty on the first run, is sent with the request;
        // parseStyleConfig stores the new value.
        String lastUpdateTime = cacheStyleStore.getString("lastUpdateTime", "");
        Logger2.logInfo(TAG, "loadStyleConfigFromNetwork");
        MediationConfigProxySdk.getStyleCloudConfig(GlobalHolder2.getContext(), 5130001, Const.CONFIG_STYLE_SETTINGS, "overseaSdkAd", lastUpdateTime, new MediationConfigProxySdk.OnConfigListener() {
            @Override
            public void onConfig(String configJson) {
            }

            @Override
            public void onConfig(String config, int state, String msg) {
                Logger2.logDebug(TAG, "onConfig state: " + state);
                String remoteConfig = parseStyleConfig(config);
                isLoading = false;
                Logger2.logDebug(TAG, "remoteConfig: " + remoteConfig);
            }
        });
    }

    /**
     * Expects a JSON array whose first object has an app field holding a JSON string with
     * lastUpdateTime, an optional disableList and styleList. Returns the styleList text on
     * success, null for an empty style array, and an empty string for empty input, a missing
     * styleList or any parse error.
     */
    private String parseStyleConfig(String config) {
        String lastUpdateTime = "lastUpdateTime";
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        try {
            JSONArray configArray = new JSONArray(config);
            JSONObject cloudObj = configArray.getJSONObject(0);
            if (cloudObj == null) {
                Logger2.logWarn(TAG, "JsonObject is null");
                return "";
            }
            String configCloud = cloudObj.getString("app");
            JSONObject jsonObject = new JSONObject(configCloud);
            String lastUpdateTimeStr = jsonObject.optString(lastUpdateTime);
            // Saved before the styles are checked, so it is stored even when styleList is missing;
            // a missing key saves an empty string.
            cacheStyleStore.putString("lastUpdateTime", lastUpdateTimeStr);
            JSONArray disableList = jsonObject.optJSONArray("disableList");
            String disableListStr;
            // Overwritten only when present, so a reply without a disableList keeps the previous
            // one.
            if (disableList != null) {
                disableListStr = disableList.toString();
                cacheStyleStore.putString("disableList", disableListStr);
            }

            String styleConfig = jsonObject.optString("styleList");
            if (TextUtils.isEmpty(styleConfig)) {
                Logger2.logWarn(TAG, "styleList is null");
                return "";
            }
            JSONArray styleArray = new JSONArray(styleConfig);
            if (styleArray.length() == 0) {
                return null;
            }
            for (int i = 0; i < styleArray.length(); i++) {
                JSONObject styleObj = styleArray.optJSONObject(i);
                String tagid = styleObj.optString("tagid");
                if (isInvalidStyle(styleObj, tagid)) {
                    continue;
                }
                cacheStyleStore.putString(tagid, styleObj.toString());
                StyleConfig.getInstance().loadStyle(tagid, styleObj.toString());
            }
            return styleConfig;
        } catch (Exception e) {
            Logger2.logError(TAG, "getStyleConfigString had error", e);
            return "";
        }
    }

    /**
     * styleInfo may be a nested object of any content or a non-empty string.
     */
    private boolean isInvalidStyle(JSONObject styleObj, String tagid) {
        if (TextUtils.isEmpty(tagid)) {
            return true;
        }
        String tid = styleObj.optString("tid");
        if (TextUtils.isEmpty(tid)) {
            return true;
        }
        String sid = styleObj.optString("sid");
        if (TextUtils.isEmpty(sid)) {
            return true;
        }
        JSONObject styleInfo = styleObj.optJSONObject("styleInfo");
        if (styleInfo == null) {
            String styleInfoString = styleObj.optString("styleInfo");
            return TextUtils.isEmpty(styleInfoString);
        }
        return false;
    }

    public static boolean isStyleDisabled(String tagid) {
        // Defaults to an empty array; a malformed stored list is logged and treated as not
        // disabled.
        String disableListStr = cacheStyleStore.getString("disableList", "[]");
        try {
            JSONArray disableList = new JSONArray(disableListStr);
            List<String> tagidList = CommonUtils.jsonArrayToList(disableList);
            return tagidList.contains(tagid);
        } catch (JSONException e) {
            if (LogUtils.level >= 1) {
                Log.w(LogUtils.formatTag(TAG), LogUtils.formatMessage("", e));
            }
        }
        return false;
    }
}
