package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util4.Logger2;

class ConfigResponse {
    private final List<String> logKeys = new ArrayList<>();
    private final List<String> dspList = new ArrayList<>();

    public ConfigResponse() {
    }

    public List<String> getLogKeys() {
        return this.logKeys;
    }

    public List<String> getDspList() {
        return this.dspList;
    }

    /**
     * Returns the "app" string of the first entry whose "ct" is "3". No match, or any parse error,
     * gives "" without logging.
     */
    public static String extractApp(String configString) {
        try {
            JSONArray jsonArray = new JSONArray(configString);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject configItem = jsonArray.getJSONObject(j);
                String type = configItem.getString("ct");
                if ("3".equals(type)) {
                    return configItem.getString("app");
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Empty input gives null. Malformed input gives an empty but non-null response.
     */
    public static ConfigResponse create(String configString) {
        if (TextUtils.isEmpty(configString)) {
            return null;
        }

        ConfigResponse response = null;
        try {
            response = new ConfigResponse();
            JSONObject jsonObject = new JSONObject(configString);
            JSONArray logKeysJson = jsonObject.getJSONArray("selectLogKey");
            // Both arrays are read before either list is filled, so if either key is missing, both
            // lists stay empty.
            JSONArray dspListJson = jsonObject.getJSONArray("selectDsp");

            fillList(response.logKeys, logKeysJson);
            fillList(response.dspList, dspListJson);
        } catch (Exception e) {
            Logger2.error("ConfigResponse", "ConfigResponse create error", e);
        }
        return response;
    }

    private static void fillList(List<String> list, JSONArray jsonArray) {
        if (list == null) {
            return;
        }

        if (jsonArray == null) {
            return;
        }

        // Replaces earlier contents. Empty strings are dropped.
        list.clear();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = jsonArray.optString(i);
                if (!TextUtils.isEmpty(key)) {
                    list.add(key);
                }
            }
        } catch (Exception e) {
        }
    }
}
