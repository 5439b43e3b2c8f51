/*
 * Loads ad style definitions, keyed by tag id, into two preference stores. load() first rebuilds
 * the local store from the string given to setLocalStyleConfig, then requests the remote style
 * config. The response callback caches each valid style in cacheStore together with lastUpdateTime
 * and the disable list, and hands each style to StyleConfig. The lastUpdateTime saved from one
 * response is sent with the next request, and isStyleDisabled reads the cached disable list.
 * setLocalStyleConfig must be called before load for any local styles to be stored.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigProxySdk;
import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;
import app.runtime.GlobalHolder2;

import java.util.HashSet;
import java.util.Set;

import app.bridge.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

public class StyleConfigRequest {
    /**
     * Holds "lastUpdateTime", "disableList" and one entry per valid tag id; the tag ids share this
     * key space with those two fixed keys.
     */
    public static final PreferenceHelper cacheStore = new PreferenceHelper("miadsdk_cache_style");
    private volatile boolean loading ;
    public final static PreferenceHelper localStyleStore = new PreferenceHelper("miadsdk_local_style");
    private String localStyleConfig ;
    private StyleConfigRequest(){

    }

    private static volatile StyleConfigRequest instance ;

    /**
     * Clears the store first, so styles dropped from the local string do not linger; an error
     * partway through leaves only the styles stored before it. For example, a styleList of two
     * entries where one lacks "sid" stores only the other.
     */
    private void loadLocalStyleConfig() {
        try {
            localStyleStore.clear();
            if(TextUtils.isEmpty(localStyleConfig)) {
                Logger2.debug("StyleConfigRequest", "localStyleConfig is invalid");
                return;
            }
            JSONObject localConfigJson = new JSONObject(localStyleConfig);
            String styleList = localConfigJson.optString("styleList");
            if(TextUtils.isEmpty(styleList)) {
                return;
            }
            JSONArray styleArray = new JSONArray(styleList);
            if (styleArray.length() == 0) {
                return;
            }
            for (int i = 0; i < styleArray.length(); i++) {
                JSONObject styleObject = styleArray.optJSONObject(i);
                String tagId = styleObject.optString("tagid");
                if (isInvalidStyle(styleObject, tagId)) continue;
                localStyleStore.putString(tagId, styleObject.toString());
            }
        } catch (Exception e) {
            Logger2.logException("StyleConfigRequest", "localStyleConfig is invalid", e);
        }
    }

    private void loadStyleConfigFromNetwork() {
        // Empty on the first run; parseStyleConfigString stores the value from each response, so
        // later requests send the last one received.
        final String lastUpdateTime = cacheStore.getString("lastUpdateTime", "");
        Logger2.i("StyleConfigRequest","loadStyleConfigFromNetwork");
        MediationConfigProxySdk.getStyleCloudConfig(GlobalHolder2.getContext(), 504601, Const.CONFIG_STYLE_SETTINGS, "overseaSdkAd",
                lastUpdateTime, new MediationConfigProxySdk.OnConfigListener() {
                    @Override
                    public void onConfig(String configResult) {

                    }

                    @Override
                    public void onConfig(String configResult, int i, String s) {
                        Logger2.debug("StyleConfigRequest","onConfig state: "+ i);
                        String remoteConfig = parseStyleConfig(StyleConfigRequest.this,configResult);
                        setLoading(StyleConfigRequest.this,false);
                        Logger2.debug("StyleConfigRequest","remoteConfig: "+ remoteConfig);
                    }
                });
    }


    public void setLocalStyleConfig(@NonNull String localStyleConfig) {
        this.localStyleConfig = localStyleConfig;
    }

    /**
     * The remote result arrives through the callback, so load returns once the local store is
     * rebuilt and the request is issued, before any remote styles are cached.
     */
    public void load() {
        loadLocalStyleConfig();
        loadStyleConfigFromNetwork();
    }


    /**
     * Double-checked locking: the volatile field lets other threads see the instance only once it
     * is fully constructed, and the inner check stops two threads from both creating one.
     */
    public static StyleConfigRequest getInstance(){
        if (instance == null){
            synchronized (StyleConfigRequest.class){
                if (instance == null){
                    instance = new StyleConfigRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Reads only the first array element, whose "app" field is itself a JSON string that is parsed
     * a second time. It returns "" for empty input, a missing styleList or any error, null when
     * styleList is an empty array, and otherwise the raw styleList. lastUpdateTime and disableList
     * are saved before styleList is checked, so they update even when no styles follow. Cached tag
     * entries absent from the response are not removed.
     */
    private String parseStyleConfigString(String styleStr) {
        if (TextUtils.isEmpty(styleStr)) {
            return "";
        }
        JSONArray jsonArray;
        try {
            String app;
            String lastUpdateTime;
            String styleList;
            jsonArray = new JSONArray(styleStr);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject == null) {
                Logger2.e("StyleConfigRequest", "JsonObject is null");
                return "";
            }
            app = jsonObject.getString("app");
            jsonObject = new JSONObject(app);
            lastUpdateTime = jsonObject.optString("lastUpdateTime");
            cacheStore.putString("lastUpdateTime", lastUpdateTime);
            // The disable list is overwritten only when the response contains one, so a response
            // without it keeps the previous list.
            jsonArray = jsonObject.optJSONArray("disableList");
            if (jsonArray != null) {
                cacheStore.putString("disableList", jsonArray.toString());
            }
            styleList = jsonObject.optString("styleList");
            if (TextUtils.isEmpty(styleList)) {
                Logger2.e("StyleConfigRequest", "styleList is null");
                return "";
            }
            JSONArray styleArray = new JSONArray(styleList);
            if (styleArray.length() == 0) {
                return null;
            }
            for (int i = 0; i < styleArray.length(); ++i) {
                JSONObject styleObject = styleArray.optJSONObject(i);
                String tagId = styleObject.optString("tagid");
                if (isInvalidStyle(styleObject, tagId)) continue;
                cacheStore.putString(tagId, styleObject.toString());
                StyleConfig.getInstance().loadStyle(tagId, styleObject.toString());
            }
            return styleList;
        } catch (Exception e) {
            Logger2.logException("StyleConfigRequest", "getStyleConfigString had error", e);
            return "";
        }
    }

    public static String parseStyleConfig(StyleConfigRequest request, String configResult) {
        return request.parseStyleConfigString(configResult);
    }


    /**
     * The "[]" default means nothing is disabled when no list is cached. An unparsable cached list
     * is logged and treated as not disabled, and a new set is built on every call.
     */
    public static boolean isStyleDisabled(String tagId) {
        String disableList = StyleConfigRequest.cacheStore.getString("disableList", "[]");
        try {
            JSONArray ids = new JSONArray(disableList);
            Set<String> disabledList = new HashSet<>(CommonUtils.jsonArrayToList(ids));
            if (disabledList.contains(tagId)) {
                return true;
            }
        } catch (JSONException e) {
            // Warning output only when the log level allows it
            if (LogUtils.level >= 1) {
                Log.w(LogUtils.formatTag("StyleConfigRequest"), LogUtils.formatMessage("", e));
            }
        }
        return false;
    }

    /**
     * A style needs a non-empty tagid, tid and sid, and a styleInfo given either as an object or
     * as a non-empty string. For example, {"tagid":"a","tid":"1","sid":"2","styleInfo":{}} is
     * valid, while the same object with "styleInfo":"" is invalid.
     */
    private boolean isInvalidStyle(JSONObject styleObject, String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return true;
        }
        if (TextUtils.isEmpty(styleObject.optString("tid"))) {
            return true;
        }
        if (TextUtils.isEmpty(styleObject.optString("sid"))) {
            return true;
        }
        if (styleObject.optJSONObject("styleInfo") == null) {
            return TextUtils.isEmpty(styleObject.optString("styleInfo"));
        }
        return false;
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoading(StyleConfigRequest request, boolean value){
        request.loading = value;
        return value;
    }
}
