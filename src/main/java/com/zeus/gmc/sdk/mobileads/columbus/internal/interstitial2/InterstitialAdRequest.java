/*
 * Fetches an interstitial ad, first from a cached response that PreAdManager holds for the tag,
 * and otherwise over HTTP. fetchAd stores the context, the request and an optional pre-request id
 * in fields that createHttpRequest and fetchFromNetwork read later, so fetchAd must run first. The
 * POST carries a full clientInfo JSON only when no request id is set. Cached and network responses
 * both go through InterstitialAdResponse.parse, and the result's state records which path produced
 * it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.PreAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.error.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.internal.error.ErrorCode;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.BaseRequest2;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.Result2;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.HttpRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插屏广告请求
 */
public class InterstitialAdRequest extends BaseRequest2<InterstitialAdResponse> {
    /**
     * Also returned by getServerName, so the log tag and the server name are the same string.
     */
    private static final String TAG = "InterstitialAdServer";
    /**
     * 版本
     */
    private static final String VERSION_KEY = "v";
    private static final String DEVICE_INFO_KEY = "deviceInfo";
    private static final String CLIENT_INFO_KEY = "clientInfo";
    private static final String APP_INFO_KEY = "appInfo";
    private static final String APPS_VERSION_INFO_KEY = "appsVersionInfo";
    private static final String CONTEXT_KEY = "context";
    private static final String USER_INFO_KEY = "userInfo";
    /**
     * 插屏广告绑定的广告位信息
     */
    private static final String IMP_REQUESTS_KEY = "impRequests";

    private static final String MEDIATION_NAME_KEY = "mediationName";

    private static final String AD_SDK_INFO_KEY = "adSdkInfo";

    /**
     * Sent under the "v" parameter on every request, whether or not a request id is set.
     */
    private static final String API_VERSION = "3.1";
    /**
     * 表单请求类型
     */
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8";
    /**
     * 请求广告的上下文
     */
    private Context context;
    /**
     * 广告请求信息
     */
    private AdRequest adRequest;

    public InterstitialAdRequest(String url) {
        super(url);
    }

    /**
     * Delegates with a null pre-request id, so a network call sends the full clientInfo body and
     * its result gets state 0.
     */
    public Result2<InterstitialAdResponse> fetchAd(Context context, AdRequest adRequest) {
        return fetchAd(context, adRequest, null);
    }

    public Result2<InterstitialAdResponse> fetchAd(Context context, AdRequest adRequest,
                                                  String preADReqId) {
        MLog.i(TAG, " request interstitial ad");
        this.context = context;
        this.adRequest = adRequest;
        // requestId is inherited. Assigning it here, even to null, clears any id left over from an
        // earlier call on the same instance.
        this.requestId = preADReqId;
        String preAdInfo = PreAdManager.getAdInfo(adRequest.tagId);
        if (!TextUtils.isEmpty(preAdInfo)) {
            // Cached results get state 1. If parsing yields null data, the cache is skipped
            // without a report and the network is tried.
            Result2<InterstitialAdResponse> result = Result2.of(parse(preAdInfo), 1);
            if (null != result.data) {
                // Only a fill state equal to ErrorCode.SUCCESS is accepted. Any other value is
                // reported with source 1 and an AdError(9), and the method falls through to the
                // network.
                if (result.data.fillState == ErrorCode.SUCCESS
                        .getCode()) {
                    MLog.d(TAG, "Ad from the PreAdManager. tagId = " + adRequest.tagId);
                    return result;
                } else {
                    AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                    analyticsInfo.source = 1;
                    analyticsInfo.fill_state = result.data.fillState;
                    reportError(analyticsInfo,
                            new AdError(9), adRequest.tagId);
                }
            }
        }
        // Reached when there is no cached info, when the parsed data is null, or when the cached
        // ad did not fill.
        Result2<InterstitialAdResponse> iResult = fetchFromNetwork();
        if(iResult != null) {
            // Network results get state 0 without a request id and 2 with one. A null result is
            // returned unchanged.
            iResult.state = TextUtils.isEmpty(requestId) ? 0 : 2;
        }
        return iResult;
    }

    /**
     * Builds a one-element array holding the tag and ad count. Its context holds mediaExpIds only
     * when that value is non-empty, and is an empty object otherwise. If a put throws, the
     * returned array stays empty.
     */
    private JSONArray buildImpRequests() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tagId", adRequest.tagId);
            jsonObject.put("adsCount", adRequest.adCount);
            JSONObject userJson = new JSONObject();
            if (!TextUtils.isEmpty(adRequest.mediaExpIds)) {
                userJson.put("mediaExpIds", adRequest.mediaExpIds);
            }
            jsonObject.put("context", userJson);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            MLog.e(TAG, "buildImpRequest exception:", e);
        }
        return jsonArray;
    }

    @Override
    public HttpRequest createHttpRequest() {
        HttpRequest httpRequest = new HttpRequest(url);
        httpRequest.setMethod(HttpRequest.Method.POST);
        try {
            // The full client JSON is built only when there is no pre-request id. With an id, the
            // body carries just the version and the ad params.
            if (TextUtils.isEmpty(requestId)) {
                JSONObject clientInfoJson = new JSONObject();
                clientInfoJson.put(DEVICE_INFO_KEY, buildExtJson());
                clientInfoJson.put(IMP_REQUESTS_KEY, buildImpRequests());
                clientInfoJson.put(USER_INFO_KEY, buildUserJson(context));
                clientInfoJson.put(APP_INFO_KEY, getCommonParams());
                clientInfoJson.put(APPS_VERSION_INFO_KEY, buildAppJson());
                clientInfoJson.put(AD_SDK_INFO_KEY, buildSdkJson());
                clientInfoJson.put(CONTEXT_KEY, buildContextJson());
                // bucketInfo is added when either dcid or bucketid is non-empty.
                if (adRequest != null && (!TextUtils.isEmpty(adRequest.dcid)
                        || !TextUtils.isEmpty(adRequest.bucketid))) {
                    clientInfoJson.put("bucketInfo",
                            buildBucketInfo(adRequest.dcid, adRequest.bucketid));
                }
                httpRequest.addParam(CLIENT_INFO_KEY, clientInfoJson.toString());
            }
            httpRequest.addParam(VERSION_KEY, API_VERSION);
            // Runs for both kinds of request and passes the request id and the tag to the base
            // class.
            appendAdParams(httpRequest, requestId, adRequest.tagId);
            httpRequest.addHeader("Content-Type", CONTENT_TYPE_FORM);
        } catch (Exception e) {
            MLog.e(TAG, "buildHttpRequest exception:", e);
        }
        return httpRequest;
    }

    /**
     * Uses the context stored by fetchAd and passes the SDK app key and secret to the base
     * request.
     */
    public Result2<InterstitialAdResponse> fetchFromNetwork() {
        return request(context, SdkConfig.APP_KEY,
                SdkConfig.APP_SECRET);
    }

    @Override
    public InterstitialAdResponse parse(String content) {
        return InterstitialAdResponse.parse(content);
    }

    @Override
    public String getServerName() {
        return TAG;
    }
}
