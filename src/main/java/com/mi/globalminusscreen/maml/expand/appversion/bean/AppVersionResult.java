/*
 * Mutable result of an app-version lookup that starts as not found, with empty strings and a zero
 * version code. setFound copies an AppInfo into it, replacing null strings with empty ones. toJson
 * always emits the found flag and adds the four app fields only when found is true.
 * toAppVersionInfo converts it to the smaller AppVersionInfo and leaves out the app name.
 */
package com.mi.globalminusscreen.maml.expand.appversion.bean;

import com.mi.globalminusscreen.picker.bean.AppInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import org.json.JSONObject;

/**
 * 应用版本查询结果
 */
public class AppVersionResult {

    /**
     * Log lines from this class appear under the tag "AppVersionCacheManager".
     */
    private static final String TAG = "AppVersionCacheManager";

    /**
     * 是否找到应用
     */
    public boolean found = false;

    /**
     * 应用包名
     */
    public String packageName = "";

    /**
     * 应用名称
     */
    public String appName = "";

    /**
     * 应用版本号
     */
    public int versionCode = 0;

    /**
     * 应用版本名
     */
    public String versionName = "";

    /**
     * 设置为未找到
     */
    public void setError(String msg) {
        MethodRecorder.i(16073);
        // Only found is reset; fields filled by an earlier setFound keep their values, but toJson
        // leaves them out while found is false.
        found = false;
        MethodRecorder.o(16073);
    }

    /**
     * 设置为已找到，并填充应用信息
     *
     * @param appInfo 应用信息
     */
    public void setFound(AppInfo appInfo) {
        MethodRecorder.i(16072);
        found = true;
        // appInfo must be non-null; each string field falls back to an empty string, so toJson
        // never writes a null value.
        packageName = appInfo.packageName != null ? appInfo.packageName : "";
        appName = appInfo.appName != null ? appInfo.appName : "";
        versionCode = appInfo.versionCode;
        versionName = appInfo.versionName != null ? appInfo.versionName : "";
        MethodRecorder.o(16072);
    }

    /**
     * 转换为 AppVersionInfo
     *
     * @return AppVersionInfo
     */
    public AppVersionInfo toAppVersionInfo() {
        MethodRecorder.i(16075);
        // versionName is checked again because the public field can be set to null directly after
        // setFound.
        AppVersionInfo appVersionInfo =
                new AppVersionInfo(packageName,
                        versionCode,
                        versionName != null ? versionName : "");
        MethodRecorder.o(16075);
        return appVersionInfo;
    }

    /**
     * 转换为 JSON 字符串
     *
     * @return JSON 字符串
     */
    public String toJson() {
        MethodRecorder.i(16074);
        String jsonString;
        try {
            JSONObject json = new JSONObject();
            json.put("found", found);

            // A not-found result serialises as just {"found":false}.
            if (found) {
                json.put("packageName", packageName);
                json.put("appName", appName);
                json.put("versionCode", versionCode);
                json.put("versionName", versionName);
            }

            Logger2.d(TAG, "应用版本查询结果：" + json);
            jsonString = json.toString();
        } catch (Exception e) {
            Logger2.e(TAG, "JSON序列化失败", e);
            MethodRecorder.o(16074);
            // On a serialisation error this returns a fixed JSON string with found false and an
            // errorMessage key, so callers still receive parseable JSON.
            return "{\"found\":false,\"errorMessage\":\"JSON序列化失败\"}";
        }
        MethodRecorder.o(16074);
        return jsonString;
    }
}
