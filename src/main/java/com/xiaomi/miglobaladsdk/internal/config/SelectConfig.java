/*
 * Parses a JSON object into two string lists, "selectLogKey" and "selectDsp", dropping empty
 * entries; findAppName picks the "app" of the first array element whose "ct" is "3".
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectConfig {
    private final List logKeys = new ArrayList();
    private final List dspNames = new ArrayList();


    /**
     * Both arrays are required: if either is missing, getJSONArray throws before any fill, so the
     * returned instance has both lists empty; only empty input returns null.
     */
    public static SelectConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SelectConfig response = null;
        try {
            response = new SelectConfig();

            JSONObject jo = new JSONObject(json);

            JSONArray selectLogKeyArray = jo.getJSONArray("selectLogKey");
            JSONArray selectDspArray = jo.getJSONArray("selectDsp");

            fillStrings(response.logKeys,selectLogKeyArray);
            fillStrings(response.dspNames,selectDspArray);
            return response;

        } catch (Exception e) {
            Logger2.logError("ConfigResponse", "ConfigResponse create error", e);
        }

        return response;
    }

    public List getLogKeys() {
        return logKeys;
    }

    /**
     * Returns the "app" of the first element whose "ct" is "3". Returns "" when nothing matches or
     * the input fails to parse. An element without "ct" is skipped.
     */
    public static String findAppName(String json) {
        String app = "";
        try {
            JSONArray jo2 = new JSONArray(json);

            for (int j = 0; j < jo2.length(); j++) {
                JSONObject jsonObject = jo2.getJSONObject(j);
                String ctrl = jsonObject.optString("ct");
                if ("3".equals(ctrl)) {
                    // A match without "app" makes getString throw, and the catch then keeps ""
                    // without trying later elements.
                    app = jsonObject.getString("app");
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return app;
    }

    public List getDspNames() {
        return dspNames;
    }


    /**
     * Replaces dest's contents with the non-empty elements as text, so ["x", ""] leaves ["x"];
     * null arguments change nothing.
     */
    private static void fillStrings(List dest, JSONArray array) {
        if (dest == null || array == null) {
            return;
        }

        dest.clear();

        try {
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    dest.add(item);
                }
            }
        } catch (Exception ignored) {

        }
    }
}
