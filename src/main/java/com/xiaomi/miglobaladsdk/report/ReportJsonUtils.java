/*
 * Serializes lists of native ads into JSON array strings for reporting. listToJson and
 * listToJsonWithEvent each walk the list, turn each ad into a JSONObject through a private per-ad
 * builder, skip ads whose builder returns null, and return the array's string form. The event
 * variant builds a smaller object (title, body, icon and image list) and does so only for some
 * actions and places, while the plain variant copies more fields. Null Long values and null or
 * empty strings are dropped by two guarded put helpers instead of being written as keys.
 */
package com.xiaomi.miglobaladsdk.report;

import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportJsonUtils {
    /**
     * A null or empty list, or a list whose ads all build to null, yields "[]"; the result is
     * never null.
     */
    public static String listToJson(List<INativeAd> nativeAdList) {
        JSONArray jsonArray = new JSONArray();
        if (nativeAdList != null && !nativeAdList.isEmpty()) {
            for (INativeAd adInfo : nativeAdList) {
                // Null entries in the list come back as null here and are left out, so the array
                // can be shorter than the list.
                JSONObject json = adToJson(adInfo);
                if (json != null) {
                    jsonArray.put(json);
                }
            }
            return jsonArray.toString();
        } else {
            return jsonArray.toString();
        }
    }

    /**
     * 构建事件上值
     */
    public static String listToJsonWithEvent(List<INativeAd> nativeAdList, String eventAction,
                                             String place) {
        // Only VIEW and CLICK events for a place in the report config's DSP list produce entries.
        // Any other action gives "[]" even for a non-empty list.
        JSONArray jsonArray = new JSONArray();
        if (nativeAdList != null && !nativeAdList.isEmpty()) {
            for (INativeAd adInfo : nativeAdList) {
                JSONObject json = adToJsonWithEvent(adInfo, eventAction, place);
                if (json != null) {
                    jsonArray.put(json);
                }
            }
            return jsonArray.toString();
        } else {
            return jsonArray.toString();
        }
    }

    private static JSONObject adToJson(INativeAd adInfo) {
        if (adInfo == null) {
            return null;
        } else {
            try {
                JSONObject json = new JSONObject();
                putLongIfPresent(json, "id", adInfo.getAdId());
                putStringIfPresent(json, "ex", adInfo.getAdEx());
                putLongIfPresent(json, "selected", null);
                putStringIfPresent(json, "title", adInfo.getAdTitle());
                putStringIfPresent(json, "subtitle", adInfo.getAdSocialContext());
                // Rating is written without the presence check used for the other fields, and a
                // JSONException thrown here goes to the catch below, which drops the whole ad.
                json.put("rating", adInfo.getAdStarRating());
                putStringIfPresent(json, "advertiser", "");
                putStringIfPresent(json, "action", adInfo.getAdCallToAction());
                putStringIfPresent(json, "body", adInfo.getAdBody());
                putStringIfPresent(json, "iconImg", adInfo.getAdIconUrl());
                putStringIfPresent(json, "atid", adInfo.getAdmobRespnseId());
                // imageUrl is always present as an array, holding the cover URL or nothing; for
                // example an empty cover URL gives "imageUrl":[].
                JSONArray imageUrl = new JSONArray();
                String adCoverImageUrl = adInfo.getAdCoverImageUrl();
                if (!TextUtils.isEmpty(adCoverImageUrl)) {
                    imageUrl.put(adCoverImageUrl);
                }
                json.put("imageUrl", imageUrl);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }
    }

    /**
     * The action match is exact and case-sensitive, so "view" or a null action returns null. A
     * null ad also returns null.
     */
    private static JSONObject adToJsonWithEvent(INativeAd adInfo, String eventAction,
                                                String place) {
        if (adInfo == null) {
            return null;
        } else {
            try {
                if ("VIEW".equals(eventAction) ||
                        "CLICK".equals(eventAction)) {
                    // The config check depends only on place, so every ad in one call gets the
                    // same outcome.
                    if (ConfigManager.isInSecondReportList(place)) {
                        //确实要上报
                        JSONObject json = new JSONObject();
                        putStringIfPresent(json, "title", adInfo.getAdTitle());
                        putStringIfPresent(json, "body", adInfo.getAdBody());
                        putStringIfPresent(json, "iconImg", adInfo.getAdIconUrl());
                        JSONArray imageUrl = new JSONArray();
                        String adCoverImageUrl = adInfo.getAdCoverImageUrl();
                        if (!TextUtils.isEmpty(adCoverImageUrl)) {
                            imageUrl.put(adCoverImageUrl);
                        }
                        json.put("imageUrl", imageUrl);
                        return json;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached after a JSONException, so a failed put gives no entry rather than a
            // partial object.
            return null;
        }
    }


    /**
     * Writes only when the key is non-empty and the value is non-null; a JSONException from put is
     * printed, and the object keeps the keys it already had.
     */
    private static void putLongIfPresent(JSONObject json, String key, Long value) {
        if (json != null && !TextUtils.isEmpty(key) && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty string values are skipped like null ones, so the key is absent from the JSON instead
     * of holding "".
     */
    private static void putStringIfPresent(JSONObject json, String key, String value) {
        if (json != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
