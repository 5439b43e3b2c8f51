/*
 * Parses the DSP initialisation JSON into an init type string and a list of the non-empty
 * "dspInit" entries; findAppName separately picks the "app" of the first array element whose "ct"
 * is "7".
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DSP 初始化信息
 */
class DspInitConfig {
    /**
     * Per instance, so each parse sets only the value returned by the instance it creates.
     */
    private String miInitType;
    private final List dspInit = new ArrayList();

    /**
     * Returns null only for empty input; malformed JSON still returns an instance with miInitType
     * null and an empty list, a missing "miInitType" gives "", and a missing "dspInit" leaves the
     * list empty.
     */
    public static DspInitConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        DspInitConfig response = null;
        try {
            response = new DspInitConfig();
            JSONObject jo = new JSONObject(json);
            response.miInitType = jo.optString("miInitType");
            JSONArray inits = jo.optJSONArray("dspInit");

            fillStrings(response.dspInit, inits);

            return response;
        } catch (Exception e) {
            Logger2.logError("DspInitConfigResponse", "ConfigResponse create error", e);
        }
        return response;
    }

    public String getMiInitType() {
        return miInitType;
    }

    /**
     * There is no empty check, so null or bad text throws inside the try and yields ""; a matching
     * element without "app" also yields "" and ends the search.
     */
    public static String findAppName(String json) {
        String app = "";
        try {
            JSONArray jo2 = new JSONArray(json);
            for (int j = 0; j < jo2.length(); j++) {
                JSONObject jsonObject = jo2.getJSONObject(j);
                String ctrl = jsonObject.optString("ct");
                if ("7".equals(ctrl)) {
                    app = jsonObject.getString("app");
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return app;
    }


    public List getDspInit() {
        return dspInit;
    }

    /**
     * Clears dest, then adds each non-empty element as text, so ["a", "", 5] gives ["a", "5"]; a
     * null dest or array leaves dest untouched.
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
