/*
 * Fetches a native ad for one tag id, returning a preloaded response when it is filled and
 * otherwise posting a form request to the ad server. fetchAd stores the context, request and cache
 * key in fields, and buildHttpRequest and fetchFromServer read those fields, so fetchAd must set
 * them before a request is built or sent. Without a cache key the body carries a clientInfo JSON
 * string made of the impression list (main tag first, then sub tags), content, device, user, app,
 * SDK and bucket data. With a cache key only the version and the shared request parameters are
 * sent. The result's source is 1 for a preload, 0 for a plain request and 2 for a cache-key
 * request.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zeus.gmc.sdk.mobileads.columbus.ad.PreAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.AdFetchResult;
import com.zeus.gmc.sdk.mobileads.columbus.internal.server.BaseAdServer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.stats.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.internal.stats.FillState;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.HttpRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告服务类，内部处理广告请求逻辑
 */
class NativeAdRequest2 extends BaseAdServer<NativeAdResponse> {

    /**
     * The whole JSON payload travels as the form field clientInfo, so the body is form-encoded
     * rather than raw JSON.
     */
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8";
    private static final String TAG = "NativeAdServer";
    private static final String CLIENT_INFO_KEY = "clientInfo";
    private static final String IMP_REQUESTS_KEY = "impRequests";
    private static final String CONTENT_INFO_KEY = "contentInfo";
    private static final String AD_SDK_INFO_KEY = "adSdkInfo";
    private static final String USER_INFO_KEY = "userInfo";
    private static final String DEVICE_INFO_KEY = "deviceInfo";
    private static final String APPS_VERSION_INFO_KEY = "appsVersionInfo";
    private static final String APP_INFO_KEY = "appInfo";
    /**
     * The version field is added to every request, with or without a cache key.
     */
    private static final String VERSION_KEY = "v";
    private static final String VERSION = "3.1";
    private static final String KEY_CONTEXT = "context";

    /**
     * Overwritten on each fetchAd call, so overlapping fetches on one instance would read each
     * other's request, context and cache key.
     */
    private AdRequest adRequest;

    private Context context;

    public NativeAdRequest2(String requestPrefix) {
        super(requestPrefix);
    }

    /**
     * Index 0 is the main tag and each sub tag follows it. For example, tagId "a" with subTagIds
     * {"b": 2} gives [{tagId: a, ...}, {tagId: b, adsCount: 2, ...}]. Any exception is logged and
     * the array built so far is returned, so it can be empty or hold only some entries.
     */
    private JSONArray buildImpRequests() {
        JSONArray impRequestArray = new JSONArray();
        try {
            // 构建大广告位信息集
            // build main tagId info object
            JSONObject impObject = new JSONObject();
            impObject.put("tagId", adRequest.tagId);
            impObject.put("adsCount", adRequest.adCount);
            impObject.put("query", adRequest.query);

            // 构建大广告位上下文对象
            // build main tagId context object
            JSONObject contextObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a null exceptPackages leaves
            // pns out.
            contextObject.put("pns", adRequest.exceptPackages);

            if (adRequest.mediaExpIds != null) {
                contextObject.put("mediaExpIds", adRequest.mediaExpIds);
            }

            // Custom entries share the context object, so a custom key named pns or mediaExpIds
            // replaces the value set above.
            Map<String, String> customMap = adRequest.customMap;
            if (customMap != null && !customMap.isEmpty()) {
                for (Map.Entry<String, String> entry : adRequest.customMap.entrySet()) {
                    contextObject.put(entry.getKey(), entry.getValue());
                }
            }
            // Added after the custom entries, so hisSku wins over a custom key of the same name.
            addSkuIds(contextObject);
            // Everything in the context so far (pns, custom keys, hisSku, main mediaExpIds) is
            // inherited by each sub tag's copy below.
            impObject.put(KEY_CONTEXT, contextObject);
            impRequestArray.put(impObject);


            // 构建大广告位下子广告位信息与对应上下文对象
            // build sub tagId info and context object
            if (adRequest.subTagIds != null && !adRequest.subTagIds.isEmpty()) {
                for (Map.Entry<String, Integer> entry : adRequest.subTagIds.entrySet()) {
                    JSONObject subTagIdObject = new JSONObject();
                    subTagIdObject.put("tagId", entry.getKey());
                    subTagIdObject.put("adsCount", entry.getValue());
                    subTagIdObject.put("query", adRequest.query);
                    // each sub tagId gets its own copy so the main context keeps its mediaExpIds
                    JSONObject subContextObject = new JSONObject(contextObject.toString());
                    // A sub tag keeps mediaExpIds only when its own non-empty value exists;
                    // otherwise the main tag's value is removed rather than inherited. Example:
                    // main "x", sub map {"b": "y"} gives sub tag b "y" and any other sub tag none.
                    if (adRequest.subTagIdMediaExpIds != null && !adRequest.subTagIdMediaExpIds.isEmpty()) {
                        String subTagIdExpIds = adRequest.subTagIdMediaExpIds.get(entry.getKey());
                        if (!TextUtils.isEmpty(subTagIdExpIds)) {
                            subContextObject.put("mediaExpIds", subTagIdExpIds);
                        } else {
                            subContextObject.remove("mediaExpIds");
                        }
                    } else {
                        subContextObject.remove("mediaExpIds");
                    }

                    subTagIdObject.put(KEY_CONTEXT, subContextObject);
                    impRequestArray.put(subTagIdObject);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "buildImpRequest exception:", e);
        }

        return impRequestArray;
    }

    public AdFetchResult<NativeAdResponse> fetchAd(Context context, AdRequest request) {
        return fetchAd(context, request, null);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * A filled preload is returned at once. An unfilled preload is reported, then the server is
     * asked, as it is when no preload exists or it fails to parse.
     */
    public AdFetchResult<NativeAdResponse> fetchAd(Context context, AdRequest request, String cacheKey) {
        MLog.i(TAG, "request native ad");
        this.context = context;
        this.adRequest = request;
        // cacheKey is a base-class field that buildHttpRequest checks to choose the short request
        // form.
        this.cacheKey = cacheKey;

        // The preload is looked up by the main tag id only, ignoring sub tags and cache key.
        String cacheAdInfo = PreAdManager.getAdInfo(adRequest.tagId);
        if (!TextUtils.isEmpty(cacheAdInfo)) {
            // Source 1 marks an ad taken from the preload store.
            AdFetchResult<NativeAdResponse> adResult = AdFetchResult.create(parseResponse(cacheAdInfo), 1);
            if (adResult.response != null) {
                if (adResult.response.fillState == FillState.FILLED.getValue()) {
                    MLog.d(TAG, "Ad from the PreAdManager. tagId = " + adRequest.tagId);
                    return adResult;
                } else {
                    // Reports the unfilled preload with source 1, its fill state and error code 9
                    // before falling through to the network.
                    AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                    analyticsInfo.source = 1;
                    analyticsInfo.fill_state = adResult.response.fillState;
                    reportAnalytics(analyticsInfo, new AdError(9), adRequest.tagId);
                }
            }
        }

        AdFetchResult<NativeAdResponse> result = fetchFromServer();
        if (result != null) {
            // A null result is returned unchanged. Otherwise source becomes 0 without a cache key
            // and 2 with one.
            result.source = TextUtils.isEmpty(cacheKey) ? 0 : 2;
        }
        return result;
    }

    /**
     * hisSku is added only when SKU history is enabled for this tag and is non-empty. It is stored
     * as a JSON string, not a nested object. Errors are logged and leave the object untouched.
     */
    private void addSkuIds(@NonNull JSONObject object) {
        try {
            if (SkuHistoryManager.isEnabled(adRequest.tagId)) {
                SkuHistoryManager.load();
                JSONObject skuObject = SkuHistoryManager.getHistorySkus();
                if (skuObject != null && skuObject.length() > 0) {
                    object.put("hisSku", skuObject.toString());
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "addSkuIds error", e);
        }
    }

    /**
     * Returns an empty object when there are no categories; buildHttpRequest only calls it when
     * the list is non-empty.
     */
    private JSONObject buildContentInfo() {
        JSONObject categoryObject = new JSONObject();
        try {
            if (adRequest.categoryList != null && !adRequest.categoryList.isEmpty()) {
                categoryObject.put("category", new JSONArray(adRequest.categoryList));
            }
        } catch (JSONException e) {
            MLog.e(TAG, "buildContentInfo exception:", e);
        }
        return categoryObject;
    }

    @Override
    public HttpRequest buildHttpRequest() {
        HttpRequest httpRequest = new HttpRequest(requestUrl);

        httpRequest.setMethod(HttpRequest.Method.POST);

        try {
            // With a cache key the clientInfo field is left out entirely, and only v plus what
            // appendRequestParams adds are sent.
            if (TextUtils.isEmpty(cacheKey)) {
                JSONObject clientInfoObject = new JSONObject();
                clientInfoObject.put(DEVICE_INFO_KEY, buildDeviceInfo());
                clientInfoObject.put(IMP_REQUESTS_KEY, buildImpRequests());

                if (adRequest.categoryList != null && !adRequest.categoryList.isEmpty()) {
                    clientInfoObject.put(CONTENT_INFO_KEY, buildContentInfo());
                }

                clientInfoObject.put(USER_INFO_KEY, buildUserInfo(context));

                clientInfoObject.put(APP_INFO_KEY, buildAppInfo());

                clientInfoObject.put(APPS_VERSION_INFO_KEY, buildAppsVersionInfo());

                clientInfoObject.put(AD_SDK_INFO_KEY, buildAdSdkInfo());

                clientInfoObject.put(KEY_CONTEXT, buildContext());

                // bucketInfo is sent when either dcid or bucketid is non-empty.
                if (adRequest != null && (!TextUtils.isEmpty(adRequest.dcid) || !TextUtils.isEmpty(adRequest.bucketid))) {
                    clientInfoObject.put("bucketInfo", buildBucketInfo(adRequest.dcid, adRequest.bucketid));
                }

                httpRequest.addParam(CLIENT_INFO_KEY, clientInfoObject.toString());
            }

            httpRequest.addParam(VERSION_KEY, VERSION);
            appendRequestParams(httpRequest, cacheKey, adRequest.tagId);

            httpRequest.addHeader("Content-Type", CONTENT_TYPE_FORM);
        } catch (Exception e) {
            MLog.e(TAG, "buildHttpRequest exception:", e);
        }

        return httpRequest;
    }

    public AdFetchResult<NativeAdResponse> fetchFromServer() {
        // Sends the request built from the fields set by fetchAd, using the context from that call
        // and the SDK app key and secret.
        return executeRequest(context, SdkConfig.APP_KEY, SdkConfig.APP_SECRET);
    }

    @Override
    public NativeAdResponse parseResponse(String responseString) {
        return NativeAdResponse.parse(responseString);
    }

}
