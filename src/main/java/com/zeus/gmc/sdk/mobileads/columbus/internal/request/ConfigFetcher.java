/*
 * Fetches the remote SDK config at most once per expiry window and unpacks it into ConfigCache and
 * related stores. checkAndFetch claims the requesting flag, then on a background executor compares
 * the last fetch time with the cached interval. If the config has expired, fetch posts a form of
 * device and app fields through the shared OkHttp client, and callback reads the body, gunzipping
 * it if flagged, and passes a 200 reply to parseConfig. The flag is cleared on every path the
 * shown code takes, so the next checkAndFetch can run again. parseConfig stores the reply's fields
 * one by one, each optional field with its own default.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.request;

import android.os.Build;
import android.text.TextUtils;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio.UserAgent;
import com.zeus.gmc.sdk.mobileads.msa.analytics.pubsub.PubSubManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import app.utils.CommonUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.StreamUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.UniqueIdHelper;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.internal.adsense.AdsenseConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher {
    private static final String logTag = "ConfigServer";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ConfigFetcher instance;
    private ConfigCache configCache;
    /**
     * Upper bound on the refresh interval, in minutes: one day.
     */
    private static final int MAX_INTERVAL_MINUTES = 24 * 60;

    /**
     * 表示正在请求接口
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private int httpCode;
    /**
     * Runs on OkHttp's callback thread. Both onFailure and the finally block in onResponse release
     * the requesting flag taken in checkAndFetch.
     */
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            requesting.set(false);

            MLog.d(logTag, "ColumbusConfig: network exception :" + e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
            if (response != null) {
                // Stored in a field shared by every response, so it holds the code of the most
                // recent reply.
                httpCode = response.code();

                ResponseBody answerBody = response.body();
                InputStream bodyStream = answerBody.byteStream();
                // The server signals gzip in this custom header rather than in the standard one,
                // so OkHttp does not decompress the body itself. The check is case-insensitive and
                // matches "gzip" anywhere in the value.
                String contentEncode = response.header("AD-Content-Encoding", null);
                if (!TextUtils.isEmpty(contentEncode)) {
                    contentEncode = contentEncode.toLowerCase(Locale.ROOT);
                    if (!TextUtils.isEmpty(contentEncode) && contentEncode.indexOf("gzip") >= 0) {
                        bodyStream = new GZIPInputStream(answerBody.byteStream());
                    }
                }
                byte[] bytes = StreamUtils.readBytes(bodyStream);
                String responseMessage = "";
                if (bytes != null) {
                    responseMessage = new String(bytes);
                }

                // Any non-200 reply is only logged, and the cached config and its timestamp stay
                // unchanged.
                if (httpCode == 200) {
                    parseConfig(responseMessage);
                } else {
                    MLog.d(logTag, "ColumbusConfig: config request is failed, httpCode : " + httpCode + " , responseMessage : " + responseMessage);
                }
            } else {
                MLog.d(logTag, "ColumbusConfig: config request is failed, responseMessage : " + "response is null");
            }

            } finally {
            requesting.set(false);
            }
        }
    };

    public ConfigFetcher() {
        configCache = ConfigCache.getInstance();
    }

    public static ConfigFetcher getInstance() {
        if (instance == null) {
            synchronized (ConfigFetcher.class) {
                if (instance == null) {
                    instance = new ConfigFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * Asks for gzip through the matching custom request header and sends the form as a POST body.
     * The call is enqueued, so this returns before any reply arrives.
     */
    private void fetch() {
        OkHttpClient okHttpClient = com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder.getClient();
        Request.Builder request = new Request.Builder();
        request.addHeader("AD-Accept-Encoding", "gzip");
        request.url(UserAgent.getConfigUrl());
        request.post(buildRequestBody());
        Call call = okHttpClient.newCall(request.build());
        call.enqueue(callback);
    }

    public void checkAndFetch() {
        // Only one check or fetch runs at a time; a concurrent caller simply returns.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        TaskExecutor.executor.execute(new LoggingRunnable(logTag, "create none webview banner") {
            @Override
            public void execute() throws Exception {
                int currentInterval = configCache.getConfigInterval();
                MLog.i(logTag, "ConfigInterval = " + currentInterval);
                // A missing interval reads as 0 and is treated as unlimited, then clamped to the
                // one-day cap below. For example, 0 becomes 1440 minutes, which is 86,400,000 ms,
                // while 30 becomes 1,800,000 ms. Clamping before multiplying keeps large intervals
                // from overflowing the int.
                if (currentInterval == Integer.MAX_VALUE || currentInterval == 0) {
                    currentInterval = Integer.MAX_VALUE;
                }
                if (currentInterval > MAX_INTERVAL_MINUTES) {
                    currentInterval = MAX_INTERVAL_MINUTES;
                }
                currentInterval *= 60 * 1000;
                long lastClockTime = configCache.getLastClockTime();
                // A zero last time means no config has been saved yet, so it fetches at once.
                if (lastClockTime == 0 || CommonUtils.isExpired(lastClockTime, currentInterval)) {
                    fetch();
                } else {
                    // No network call will follow, so the flag has to be released here.
                    requesting.set(false);
                    MLog.i(logTag, "Config no expired!");
                }
            }
        });
    }

    private void parseConfig(String network) {
        MLog.d(logTag, "ColumbusConfig response : " + network);
        try {
            if (TextUtils.isEmpty(network)) {
                MLog.e(logTag, "ColumbusConfig: response is empty!");
                return;
            }
            JSONObject jsonObject = new JSONObject(network);
            int code = jsonObject.getInt("code");
            // A non-zero code means the server declined, and getString throws if "message" is
            // absent; either way nothing is saved.
            if (code != 0) {
                String message = jsonObject.getString("message");
                MLog.i(logTag, "ColumbusConfig: code : " + code + " message : " + message);
                return;
            }

            // The timestamp is saved as soon as the code is 0, even if "data" turns out to be
            // missing, so the expiry window restarts anyway.
            configCache.saveLastClockTime();
            String md5 = jsonObject.optString("md5");
            if (!TextUtils.isEmpty(md5)) {
                configCache.saveMd5(md5);
            }
            JSONObject configObject = jsonObject.optJSONObject("data");
            if (configObject == null) {
                MLog.d(logTag, "ColumbusConfig: configObject is null");
                return;
            }

            String om_js = configObject.optString("om_js");
            if (!TextUtils.isEmpty(om_js)) {
                configCache.saveOMJS(om_js);
                // The OM script is stored on its own and stripped before the main config blob is
                // saved.
                configObject.remove("om_js");
            }


            configCache.save(configObject.toString());
            // optInt gives 0 when the key is absent, and checkAndFetch reads a stored 0 as the
            // one-day maximum.
            int interval = configObject.optInt("interval");
            configCache.saveConfigInterval(interval);

            int pub_sub_interval = configObject.optInt("pubsub_interval");
            // A missing value also arrives here as 0.
            PubSubManager.setUploadInterval(GlobalHolder.getApplicationContext(), pub_sub_interval);
            configCache.savePubSubInterval(pub_sub_interval);

            JSONObject adsenseInfo = configObject.optJSONObject("adsense");
            // Passed through even when null.
            AdsenseConfig.getInstance().saveAdsenseInfo(adsenseInfo);


            JSONObject cacheInfo = configObject.optJSONObject("cache");
            if (MLog.isDebugOn()) {
                MLog.d(logTag, "cache = " + cacheInfo);
            }
            if (cacheInfo != null) {
                // Each missing sub-field falls back to the optX default: false, 0 or an empty
                // string.
                configCache.saveAllowLocalAd(cacheInfo.optBoolean("allowLocalAd"));
                configCache.saveExpTime(cacheInfo.optInt("expTime"));
                configCache.saveTagIdCacheInfo(cacheInfo.optString("tagIdCacheInfo"));
                configCache.saveAllowLocalAdSource(cacheInfo.optInt("localAdSrc"));
            }

            JSONObject mediaRulesInfo = configObject.optJSONObject("media_rules");
            if (MLog.isDebugOn()) {
                MLog.d(logTag, "mediaRules = " + mediaRulesInfo);
            }
            if (mediaRulesInfo != null) {
                configCache.saveSkipas(mediaRulesInfo.optBoolean("skipas"));
            }


            JSONObject timeout = configObject.optJSONObject("timeOut");
            if (MLog.isDebugOn()) {
                MLog.d(logTag, "timeOut = " + timeout);
            }
            if (timeout != null) {
                configCache.saveTimeOut(timeout);
            }

            JSONArray positionsConfig = configObject.optJSONArray("positionConfig");
            if (positionsConfig != null) {
                configCache.savePositionConfig(positionsConfig.toString());
            }

            JSONArray localConfig = configObject.optJSONArray("interstitialStyle");
            if (localConfig != null) {
                configCache.saveLocalConfig(localConfig.toString());
            }

            // This and the next three values are always saved, so a missing key overwrites the old
            // value with 0 or false.
            int install_list_count = configObject.optInt("app_installed_list_limit");
            configCache.saveInstallListLimit(install_list_count);

            int sku_unique = configObject.optInt("sku_unique");
            configCache.saveSkuMaxNum(sku_unique);

            boolean monitorRetry = configObject.optBoolean("monitorRetry");
            configCache.saveMonitorRetry(monitorRetry);

            int outer_category = configObject.optInt("outer_category");
            configCache.saveOuterCategory(outer_category);

            JSONObject mraid = configObject.optJSONObject("mraid");
            if (MLog.isDebugOn()) {
                MLog.d(logTag, "mraid = " + mraid);
            }
            if (mraid != null) {
                String mraidMd5 = mraid.optString("md5");
                String mraidUrl = mraid.optString("url");
                // The MRAID md5 and url are saved only as a pair, so a half-filled entry keeps the
                // previous values.
                if (!TextUtils.isEmpty(mraidMd5) && !TextUtils.isEmpty(mraidUrl)) {
                    configCache.saveMraidMd5(mraidMd5);
                    configCache.saveMraidUrl(mraidUrl);
                }
            }
        } catch (Exception e) {
            // A malformed body or a failing store is only logged; anything saved before the
            // failure stays saved.
            MLog.d(logTag, "ColumbusConfig: parseResponse exception : ", e);
        }
    }

    /**
     * d: 设备名
     * r：地区
     * l：语言
     * apv: App version
     * mv：Incremental version
     * mvt：System build
     * gaid: Advertising id
     * gu: Unique id, sent when there is no gaid
     * asv：SDK version
     * mt：App key
     * om：OM version
     * md5: md5 of the cached config
     */
    private RequestBody buildRequestBody() {

        // Every value passes through nullToEmpty, so each of these keys is always sent, even when
        // empty.
        FormBody.Builder formBody = new FormBody.Builder();

        formBody.add("d", StringHelper.nullToEmpty(Build.DEVICE));
        String region = AndroidUtils.getRegion(GlobalHolder.getApplicationContext());
        formBody.add("r", StringHelper.nullToEmpty(region));
        String locale = AndroidUtils.getLocale();
        formBody.add("l", StringHelper.nullToEmpty(locale));
        formBody.add("apv", StringHelper.nullToEmpty(String.valueOf(AndroidUtils.getAppVersion(GlobalHolder.getApplicationContext()))));
        formBody.add("mv", StringHelper.nullToEmpty(AndroidUtils.getIncremenatalVersion()));
        formBody.add("mvt", StringHelper.nullToEmpty(AndroidUtils.getSystemBuild()));
        formBody.add("gaid", StringHelper.nullToEmpty(AdvertisingIdHolder.getAdvertisingId()));

        // The unique id is sent only when no advertising id is available.
        if (TextUtils.isEmpty(AdvertisingIdHolder.getAdvertisingId())) {
            formBody.add("gu", StringHelper.nullToEmpty(UniqueIdHelper.getUniqueId()));
        }
        String asv = "4.0.8.2";
        // The dots are stripped from the SDK version string before sending.
        asv = asv.replace(".", "");
        formBody.add("asv", StringHelper.nullToEmpty(asv));
        formBody.add("mt", StringHelper.nullToEmpty(SdkConfig.APP_KEY));
        formBody.add("om", StringHelper.nullToEmpty(ConfigCache.getInstance().getOMVersion()));
        // Sends the md5 that an earlier parseConfig saved.
        formBody.add("md5", StringHelper.nullToEmpty(ConfigCache.getInstance().getMd5()));


        FormBody body = formBody.build();

        // Query string form of the parameters; it is built but not used.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            stringBuilder.append(body.encodedName(i));
            stringBuilder.append("=");
            stringBuilder.append(body.encodedValue(i));
            stringBuilder.append("&");
        }

        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());

        return body;
    }

}
