/*
 * Static helpers that copy analytics values into org.json objects and decide whether a collected
 * analytics batch should be reported. The load methods check each value by its type. A value that
 * is rejected or throws is logged through AnalyticsLogger and never thrown to the caller. The
 * batch checks read a CollectionTrackingAnalytics map keyed by names such as "api_calls" and
 * "failures", and call clearRestoredState after load on every return path. The four per-model
 * helpers only build a caller tag and delegate to loadAnalyticsValue.
 */
package io.branch.search.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.analytics.CollectionTrackingAnalytics;
import io.branch.search.internal.analytics.TrackingAnalytics;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.transport.Channel2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsUtil {
    /**
     * Public static flag shared across the process; it starts as false.
     */
    public static boolean enabled = false;

    public static void logSession(@NonNull String message) {
        BranchLogger.debug("BranchSearchSDK_Session", message);
    }

    /**
     * Returns true for an empty map. It also returns true when the map holds only "api_calls"
     * and/or "failures", every API call is on the ANALYTICS channel, and every failure comes from
     * one of the three listed sources. A list that is absent or empty counts as matching.
     */
    public static boolean isReportableAnalytics(@NonNull CollectionTrackingAnalytics analytics) {
        Map<String, Collection> map = (Map) analytics.load();
        if (!map.isEmpty()) {
            Collection apiCalls = map.get("api_calls");
            Collection failures = map.get("failures");
            // Because == binds tighter than ^, and ^ tighter than &&, each clause tests for a key
            // beyond the two known ones. For example, {api_calls, failures, x} has size 3 > 2, so
            // the method returns false.
            if (apiCalls != null && failures != null && map.size() > 2
                    || apiCalls == null ^ failures == null && map.size() > 1
                    || apiCalls == null && failures == null && map.size() > 0) {
                analytics.clearRestoredState();
                return false;
            }

            boolean isWearReport = true;
            if (apiCalls != null) {
                Iterator it = apiCalls.iterator();
                while (it.hasNext()) {
                    JSONObject apiCall = (JSONObject) it.next();
                    String channel = apiCall.optString("channel");
                    // Once a channel other than ANALYTICS is seen, the flag stays false for the
                    // rest of the loop.
                    if (!isWearReport || Channel2.fromValue(channel) != Channel2.ANALYTICS) {
                        isWearReport = false;
                    }
                }
            }
            boolean twLogOnlyReport = true;
            if (failures != null) {
                Iterator it = failures.iterator();
                while (it.hasNext()) {
                    String source = ((JSONObject) it.next()).optString("source");
                    // As with the channel flag, a single failure source outside these three makes
                    // the result false.
                    if (!twLogOnlyReport || (!"HttpPool.logAndReturnError".equals(source)
                            && !"BRANCH_RawSQLiteDB.update".equals(source)
                            && !"AnalyticsAndRetryInterceptor.intercept".equals(source))) {
                        twLogOnlyReport = false;
                    }
                }
            }
            analytics.clearRestoredState();
            return isWearReport && twLogOnlyReport;
        }
        analytics.clearRestoredState();
        return true;
    }

    public static void loadAnalyticsList(@NonNull JSONObject json, @NonNull List<TrackingAnalytics> list, @NonNull String source) {
        for (TrackingAnalytics model: list) {
            loadAnalytics(json, model, source);
        }
    }

    /**
     * Each load is paired with clearRestoredState once the values have been copied into json.
     */
    public static void loadAnalytics(@NonNull JSONObject json, @NonNull TrackingAnalytics model, @NonNull String source) {
        Map values = model.load();
        loadValues2(json, values, source);
        model.clearRestoredState();
    }

    /**
     * Copies each map entry into json under its key with source appended, so "api_calls" with
     * source "_s" becomes "api_calls_s". Empty collections are skipped and non-empty ones become
     * JSONArrays. Values of any type outside the listed ones, including null and Boolean, are
     * logged and skipped. A JSONException on one entry is logged and the loop goes on.
     */
    public static void loadValues2(@NonNull JSONObject json, @NonNull Map map, @NonNull String source) {
        for (Map.Entry<String, Object> entry: ((Map<String, Object>) map).entrySet()) {
            String key = entry.getKey() + source;
            Object value = entry.getValue();
            try {
                if (value instanceof Collection) {
                    Collection collection = (Collection) value;
                    if (collection.isEmpty()) {
                        continue;
                    }
                    value = new JSONArray(collection);
                } else if (!(value instanceof String)
                        && !(value instanceof Integer)
                        && !(value instanceof Long)
                        && !(value instanceof Double)
                        && !(value instanceof JSONArray)
                        && !(value instanceof JSONObject)) {
                    AnalyticsLogger.logMessage("AnalyticsUtil.loadValues", "loadValues() was passed a non-json-compliant structure. Should never happen");
                    continue;
                }
                json.putOpt(key, value);
            } catch (JSONException e) {
                AnalyticsLogger.logError("AnalyticsUtil.loadValues", e);
            }
        }
    }

    /**
     * The caller tag names the model and the JSON method: a getKey() of "K" logs under
     * "AnalyticsUtil.loadAnalyticsVal.K.getImpressionJson". loadClick, loadParse and loadRemoval
     * follow the same pattern.
     */
    public static void loadImpression(@NonNull Identifiable impression, @NonNull JSONObject json, @NonNull String key, @NonNull Object value) {
        loadAnalyticsValue(impression.getKey() + ".getImpressionJson", json, key, value);
    }

    /**
     * Returns false, meaning report, when the map has any key besides "api_calls" and "failures",
     * or when any API call's channel isPriority(). Otherwise it returns true, including for an
     * empty map.
     */
    public static boolean shouldSkipReport(@NonNull CollectionTrackingAnalytics analytics) {
        Map<String, Collection> map = (Map) analytics.load();
        if (!map.isEmpty()) {
            int i = 0;
            if (map.containsKey("api_calls")) {
                i = 1;
            }
            i = map.containsKey("failures") ? i + 1 : i;
            // i counts how many of the two known keys are present. For {api_calls, metrics}, i = 1
            // and size 2 > 1, so the method returns false.
            if (map.size() > i) {
                analytics.clearRestoredState();
                return false;
            }
            Collection apiCalls = map.get("api_calls");
            if (apiCalls != null) {
                Iterator it = apiCalls.iterator();
                while (it.hasNext()) {
                    if (Channel2.fromValue(((JSONObject) it.next()).optString("channel")).isPriority()) {
                        analytics.clearRestoredState();
                        return false;
                    }
                }
            }
        }
        analytics.clearRestoredState();
        return true;
    }

    /**
     * Checks value by its simple class name, then puts it under key. Every rejection is raised as
     * a JSONException and logged with the tag "AnalyticsUtil.loadAnalyticsVal." plus caller.
     */
    public static void loadAnalyticsValue(@NonNull String caller, @NonNull JSONObject json, @NonNull String key, Object value) {
        try {
            if (value == null) {
                throw new JSONException("value cannot be null for key: " + key);
            }
            // Matching on getSimpleName() lets only these exact types through. A subclass, or
            // another Number such as Float, falls to default and is rejected.
            switch (value.getClass().getSimpleName()) {
                case "Boolean":
                    break;
                case "Double":
                    // Negative doubles are rejected, while a Boolean passes without any check.
                    if (((Double) value).doubleValue() < 0.0) {
                        throw new JSONException("invalid value key: " + key);
                    }
                    break;
                case "Integer":
                    long iVal = ((Integer) value).intValue();
                    // Negative ints are rejected except -1234 under "result_id", which
                    // isSentinelResult allows; the int is widened to long for that check.
                    if (iVal < 0 && !isSentinelResult(key, iVal)) {
                        throw new JSONException("invalid value key: " + key);
                    }
                    break;
                case "Long":
                    long lVal = ((Long) value).longValue();
                    if (lVal < 0 && !isSentinelResult(key, lVal)) {
                        throw new JSONException("invalid value key: " + key);
                    }
                    break;
                case "JSONObject":
                    // An object with no keys is rejected, just like an empty array or an empty
                    // string below.
                    if (!((JSONObject)value).keys().hasNext()) {
                        throw new JSONException("invalid value key: " + key);
                    }
                    break;
                case "JSONArray":
                    if (((JSONArray) value).length() == 0) {
                        throw new JSONException("invalid value key: " + key);
                    }
                    break;
                case "String":
                    if (TextUtils.isEmpty((String) value)) {
                        throw new JSONException("invalid value key: " + key);
                    }
                    break;
                default:
                    throw new JSONException("invalid value type (" + value.getClass().getSimpleName() + ") for key: " + key);
            }
            json.putOpt(key, value);
        } catch (JSONException e) {
            // Builds a message when the exception has none.
            String message = e.getMessage() != null ? e.getMessage() : "failed to report value: " + value + ", for key: " + key;
            AnalyticsLogger.logErrorDetail("AnalyticsUtil.loadAnalyticsVal." + caller, message, e);
        }
    }

    /**
     * True only for the key "result_id" paired with the value -1234.
     */
    public static boolean isSentinelResult(@NonNull String key, long value) {
        return key.equals("result_id") && value == -1234L;
    }

    public static void loadClick(@NonNull Identifiable click, @NonNull JSONObject object, @NonNull String key, @NonNull Object value) {
        loadAnalyticsValue(click.getKey() + ".getClickJson", object, key, value);
    }

    public static void loadParse(@NonNull Identifiable value, @NonNull JSONObject json, @NonNull String key, @NonNull Object obj) {
        loadAnalyticsValue(value.getKey() + ".getParseJson", json, key, obj);
    }

    public static void loadRemoval(@NonNull Identifiable model, @NonNull JSONObject json, @NonNull String key, @NonNull Object obj) {
        loadAnalyticsValue(model.getKey() + ".getRemovalJson", json, key, obj);
    }
}
