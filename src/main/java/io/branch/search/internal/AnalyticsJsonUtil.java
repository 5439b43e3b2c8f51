package io.branch.search.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the impression, click, parse and removal JSON of an analytics entity, one field a call.
 */
public final class AnalyticsJsonUtil {

    private AnalyticsJsonUtil() {
    }

    public static void loadImpression(AnalyticsJsonSource source, JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void loadClick(AnalyticsJsonSource source, JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void loadParse(AnalyticsJsonSource source, JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void loadRemoval(AnalyticsJsonSource source, JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    // A null value leaves the field out; JSONException only comes from a null key or a NaN number.
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
