/*
 * Base for a request that sends a signed HTTP call and turns the reply into a typed entity. A
 * subclass supplies createHttpRequest, parseEntity and getName, and requestWithResult drives them
 * in order: it stores the context, app key and token, builds the request, marks it non-base64,
 * signs it, executes it through the given HttpExecutor and hands the body to parseResponse. The
 * build helpers read the context field, which is only set inside requestWithResult, so they are
 * meant to be called from createHttpRequest. Any thrown exception becomes INTERNAL_ERROR, while an
 * empty, unparseable or unsuccessful reply becomes a server error.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.request;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.IResponseEntity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.bid.BidderTokenProvider;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio.HttpExecutor;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio.HttpResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.track.AdEvent;
import app.utils.CommonUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.RequestJsonBuilder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.SignHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.StreamUtils;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.HttpRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supply Base Request logic.
 * the request {@link #requestWithResult(HttpExecutor, Context, String, String)} implement
 *
 * @param <T> the actual response type.
 */
public abstract class BaseRequest2<T extends IResponseEntity> {
    private static final String logTag = "ASE";
    private static final String playStorePackage = "com.android.vending";
    private static final String miPicksPackage = "com.xiaomi.mipicks";

    /**
     * Wall-clock milliseconds at construction.
     */
    protected final long createTime;
    protected final String url;
    protected Context context;
    private String appKeyValue;
    private String appToken;
    /**
     * Never assigned in the methods shown here.
     */
    protected String requestId;

    public static final String payloadKey = "payload";
    public static final String bidTokenKey = "bidToken";
    private static final String signKey = "sign";
    protected static final String bucketInfoKey = "bucketInfo";
    private static final String appKeyKey = "appKey";
    private static final String configBucketIdKey = "configBucketId";
    private static final String dcidKey = "dcid";

    /**
     * Set only by the four-argument request overload and never cleared, so a later three-argument
     * call on the same instance still sees the old value.
     */
    private JSONObject extraParams;

    public JSONObject getCommonParams() {
        return RequestJsonBuilder.buildCommonParams(context);
    }

    /**
     * Does nothing unless both the token and the bucket id are non-empty. The token must be a JSON
     * object; its "payload" string (empty if absent, via optString) is sent along with a bid token
     * looked up for configBucketId. A parse or lookup failure is only logged, and the params added
     * before the failure stay on the request.
     */
    public void addBidInfo(HttpRequest httpRequest, String token, String configBucketId) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(configBucketId)) {
            return;
        }

        try {
            JSONObject adm = new JSONObject(token);
            String payload = adm.optString("payload");
            httpRequest.addParam(payloadKey, payload);
            httpRequest.addParam(bidTokenKey, BidderTokenProvider.getBidToken(GlobalHolder.getApplicationContext(), configBucketId));
        } catch (Exception e) {
            MLog.e(logTag, "buildBidRequestInfo failed" + e.getMessage());
        }
    }

    /**
     * Three outcomes: an empty or missing body or a null entity from parseEntity gives
     * SERVER_ERROR; an entity that reports failure gives its own error code with the generic
     * server message; otherwise success.
     */
    private Result2<T> parseResponse(HttpResponse response) {
        Result2<T> result;
        String rawResult = readBody(response);
        if (TextUtils.isEmpty(rawResult)) {
            MLog.w(getTag(), "response null");
            return Result2.error(NativeAdError.SERVER_ERROR);
        }

        T entity = parseEntity(rawResult);
        if (entity == null) {
            MLog.w(getTag(), "response invalid");
            return Result2.error(NativeAdError.SERVER_ERROR);
        }

        if (entity.isSuccessful()) {
            result = Result2.success(entity);
        } else {
            result = Result2.error(new NativeAdError(entity.getErrorCode(), NativeAdError.SERVER_ERROR.getErrorMessage()));
        }

        return result;
    }

    public abstract HttpRequest createHttpRequest();

    public abstract T parseEntity(String rawResult);

    public abstract String getName();

    public JSONObject buildInfoJson(String pkgName, String sdkVersion) {
        return RequestJsonBuilder.buildInfoJson(pkgName, sdkVersion);
    }

    public JSONObject buildAppJson() {
        return RequestJsonBuilder.buildAppJson(context);
    }

    public JSONObject buildUserJson(Context context) {
        return RequestJsonBuilder.buildUserJson(context);
    }

    public JSONObject buildExtJson() throws JSONException {
        return RequestJsonBuilder.buildExtJson(context);
    }

    public JSONObject buildSdkJson() {
        return RequestJsonBuilder.buildSdkJson();
    }

    public JSONObject buildContextJson() {
        return RequestJsonBuilder.buildContextJson();
    }

    /**
     * Uses a new default handler as the executor and leaves extraParams as they are.
     */
    public final Result2<T> request(Context context, String appKey, String appToken) {
        return requestWithResult(new com.zeus.gmc.sdk.mobileads.columbus.remote.module.DefaultRequestHandler(), context, appKey, appToken);
    }

    public final Result2<T> request(Context context, String appKey, String appToken, JSONObject extParams) {
        this.extraParams = extParams;
        return requestWithResult(new com.zeus.gmc.sdk.mobileads.columbus.remote.module.DefaultRequestHandler(), context, appKey, appToken);
    }

    /**
     * Sends the request through the given {@link HttpExecutor} and parses the response.
     *
     * @param connection the connection that executes the request
     * @param context    the context
     * @param appKey     the app key used for signing
     * @param appToken   the app token used for signing
     * @return the parsed entity or the error
     */
    public final Result2<T> requestWithResult(
            HttpExecutor connection, Context context, String appKey, String appToken) {
        // The assignments must come before createHttpRequest, because the subclass and the JSON
        // builders read context, and signRequest reads the key and token.
        try {
            this.context = context;
            this.appKeyValue = appKey;
            this.appToken = appToken;
            final HttpRequest httpRequest = createHttpRequest();
            // Added before signing, so this flag is covered by the signature.
            httpRequest.addParam("isbase64", "false");
            signRequest(httpRequest);
            HttpResponse response = connection.execute(httpRequest);
            return parseResponse(response);
        } catch (Exception e) {
            MLog.e(getTag(), "request exception", e);
            return Result2.error(NativeAdError.INTERNAL_ERROR);
        }
    }

    /**
     * A null analyticsInfo is replaced by a fresh one. The config key depends on the staging flag,
     * and only a successful track is logged.
     */
    public void trackEvent(AnalyticsInfo analyticsInfo, AdEvent event, String mTagId) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        analyticsInfo.adEvent = event.getEventName();
        analyticsInfo.mTagId = mTagId;
        analyticsInfo.installPackage = AndroidUtils.getInstallerPackage(context);

        if (SdkConfig.USE_STAGING) {
            analyticsInfo.configKey = "systemadsolution_globalnativestaging";
        } else {
            analyticsInfo.configKey = "systemadsolution_globalnative";
        }
        if (TrackUtils.trackAction(context, analyticsInfo)) {
            MLog.i(logTag, "Track success: " + event.getEventName());
        }
    }

    /**
     * Returns null when there is no response or the stream yields no bytes; the bytes are decoded
     * with the platform default charset.
     */
    private String readBody(HttpResponse response) {
        String result = null;
        if (response != null) {
            byte[] resposeBytes = StreamUtils.readBytes(response.getBody());
            if (resposeBytes != null) {
                result = new String(resposeBytes);
            }
        }
        return result;
    }

    /**
     * Hashes a random UUID joined to a long drawn from a nanoTime-seeded Random. If that throws,
     * it falls back to hashing a single random long.
     */
    public final String generateNonce() {
        Random random = new Random(System.nanoTime());
        String strongRandom;
        try {
            strongRandom = UUID.randomUUID().toString() + ":" + random.nextLong();
            strongRandom = CommonUtils.hash(strongRandom);
        } catch (Exception e) {
            strongRandom = Long.toString(random.nextLong());
            strongRandom = CommonUtils.hash(strongRandom);
        }
        return strongRandom;
    }

    /**
     * With a missing key or token the request goes out unsigned rather than failing.
     */
    private void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            MLog.w(getTag(), "HttpRequest is null, skip sign");
            return;
        }

        if (TextUtils.isEmpty(appKeyValue) || TextUtils.isEmpty(appToken)) {
            MLog.w(getTag(), "No appKey or appToken, maybe need one");
            return;
        }

        // The app key is added before the signature is computed, so getParams includes it; the
        // sign param itself is added last and is not part of what it signs.
        httpRequest.addParam(appKeyKey, appKeyValue);
        httpRequest.addParam(signKey,
                SignHelper.sign(httpRequest.getMethod(),
                        httpRequest.getUrl(),
                        httpRequest.getParams(),
                        appToken));
    }

    /**
     * For example, a getName of "Native" gives "Native@ASE".
     */
    private String getTag() {
        return getName() + "@" + logTag;
    }

    public final JSONObject getExtraParams() {
        return extraParams;
    }

    /**
     * Supply Base Request.
     *
     * @param url request url
     */
    public BaseRequest2(String url) {
        // Rejects both null and empty URLs.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be null");
        }
        this.url = url;
        createTime = System.currentTimeMillis();

    }
}
