/*
 * Fetches mediation or style ad configuration from a remote endpoint and keeps
 * MediationConfigCache in step with it. doRequest uses cached timestamps and per-type intervals to
 * decide whether a network call is needed. If it is, sendRequest runs on a background executor and
 * posts the parameters built by addCommonParams. The shared callback then reads the reply, gunzips
 * it when needed and parses it. Every outcome passes through notifyListener, which reports to
 * OnGetConfigListener and, on failure, calls retryRequest, so retries chain until retryNum reaches
 * maxRetryCount. setIsStyleServer must be called before doRequest for the style endpoint and
 * style-only parameters to be used.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import app.dispatch2.StringBuilderUtil;

import app.ads.Strings;

import app.widget.RecorderUtils;

import app.runtime.DeviceProvisionGate;

import com.xiaomi.onetrack.util.IoUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.process.GuUtils;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;
import com.xiaomi.utils.network.OkHttpClientHolder;

import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

import info.AppInfo2;

import app.platform.DeviceBuildInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MediationConfigServer {
    /**
     * Holds the last call built by sendRequest. Retries reuse its request, so the form parameters
     * are not rebuilt.
     */
    private Call call;
    private Context context;
    private String[] configTypes;
    private String channel;
    private OkHttpClient okHttpClient;
    /**
     * Seeded from the cache in the constructor and shared by every retry of this instance. Its
     * current value goes into every error JSON as retry_times.
     */
    private int retryNum = 0;
    private int maxRetryCount;
    private OnGetConfigListener listener;
    private MediationConfigCache cache;
    private int sdkVersion;
    private long requestStartTime;
    /**
     * Set from each response and read later by saveTrackInfo. A null response keeps the value from
     * the previous reply.
     */
    private int httpCode;
    private String userTag;
    /**
     * Selects the endpoint and the request parameters, and decides whether GET notifications are
     * sent. It is set only through setIsStyleServer.
     */
    private boolean isStyle;

    /**
     * The first call and all retries share this callback, so every attempt ends in the same
     * notify-and-maybe-retry path.
     */
    private Callback callback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            Logger2.debug("MediationConfigServer", "DspConfig: network exception :" + e.getMessage());
            // A network failure is reported as 20011. Because the state is FAILED, notifyListener
            // goes on to attempt a retry.
            notifyListener(MediationConfigProxySdk.STATE_CONFIG_FAILED, buildErrorJson(20011, e.getMessage()));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            byte[] results = null;
            if (response == null) {
                saveTrackInfo(-1);
                Logger2.debug("MediationConfigServer", "DspConfig: config request is failed , responseMessage : response is null");
                notifyListener(MediationConfigProxySdk.STATE_CONFIG_FAILED, buildErrorJson(20010, "response is null"));
            } else {
                httpCode = response.code();
                InputStream inputStream;
                ResponseBody body = response.body();

                inputStream = body.byteStream();
                // The gzip check reads the custom AD-Content-Encoding header, which answers the
                // AD-Accept-Encoding header sent in sendRequest. The match ignores case, and a
                // matching body is decompressed here.
                String contentEncoding = response.header("AD-Content-Encoding", null);
                if (!TextUtils.isEmpty(contentEncoding)) {
                    String lowerCase = contentEncoding.toLowerCase(Locale.ROOT);
                    if (!TextUtils.isEmpty(lowerCase) && lowerCase.indexOf("gzip") >= 0) {
                        inputStream = new GZIPInputStream(body.byteStream());
                    }
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8 * 1024];
                int len;
                try {
                    // Copies the body in 8 KB chunks. If reading fails, results stays null and the
                    // message becomes empty. On HTTP 200, parseResponse then reports that as
                    // failure 20012.
                    while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    results = outputStream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(inputStream);
                    IoUtils.closeQuietly(outputStream);
                }
                String responseMessage = "";
                if (results != null) {
                    responseMessage = new String(results);
                }
                // Only HTTP 200 resets the cache entries for the requested types, and it does so
                // before parsing. Any other code leaves them alone and reports 20010 with the body
                // text.
                if (httpCode == 200) {
                    for (int i = 0; i < configTypes.length; i++) {
                        cache.reset(configTypes[i]);
                    }
                    parseResponse(responseMessage);
                } else {
                    saveTrackInfo(-1);
                    Logger2.debug("MediationConfigServer", "DspConfig: config request is failed, httpCode : " + httpCode + " , responseMessage : " + responseMessage);
                    notifyListener(MediationConfigProxySdk.STATE_CONFIG_FAILED, buildErrorJson(20010, responseMessage));
                }
            }
        }
    };

    /**
     * The retry limit and the starting retry count are read once here. Later changes in
     * ConstantManager or the cache do not affect this instance.
     */
    public MediationConfigServer(Context context, int sdkVersion, String[] configTypes, String channel, OnGetConfigListener listener) {
        this.context = context;
        this.sdkVersion = sdkVersion;
        this.configTypes = configTypes;
        this.channel = channel;
        this.listener = listener;
        cache = MediationConfigCache.getInstance(context);
        maxRetryCount = ConstantManager.getInstace().getMaxRetryCount();
        retryNum = cache.getInitRetryTimes();
    }

    /**
     * Runs on the callback thread and blocks it for the whole backoff. A stored retryNum of -1 is
     * first raised to 0 so the backoff index is valid. Example: with maxRetryCount 3 and a start
     * of 0, the waits use indexes 0, 1 and 2 and retryNum ends at 3; the next failure then stops
     * the chain.
     */
    private void retryRequest() {
        if (retryNum < maxRetryCount) {
            if (retryNum == -1) {
                retryNum++;
            }
            try {
                Thread.sleep(getRetryIntervalMs(retryNum));
            } catch (Exception e) {
                Logger2.debug("MediationConfigServer", "DspConfig: thread exception :" + e.getMessage());
            }
            retryNum++;
            Logger2.debug("MediationConfigServer", "DspConfig: retry request  retryNum :" + retryNum);
            // Only dsp requests announce each retry as GET, matching sendRequest.
            if (!isStyle) {
                notifyListener(MediationConfigProxySdk.STATE_CONFIG_GET, buildErrorJson(0, null));
            }
            // Sends the original request again, so parameters such as tk and cfs keep their
            // first-attempt values.
            Call retryCall = okHttpClient.newCall(call.request());
            retryCall.enqueue(callback);
        }
    }

    public void doRequest(boolean forceRefresh) {
        int configInterval = Integer.MAX_VALUE;
        boolean needRequest = false;
        for (int i = 0; i < configTypes.length; i++) {
            // The request is counted for every type, whether or not a network call follows.
            cache.saveCountRequest(configTypes[i]);
            int varInterval = cache.getConfigInterval(configTypes[i]);
            // Keeps the smallest non-zero interval in minutes; an interval of 0 is ignored.
            // Example: intervals 30, 0 and 60 give 30, which becomes 1,800,000 ms below. If all
            // are zero, the value stays Integer.MAX_VALUE and is then capped to 1440.
            if (configInterval > varInterval && varInterval != 0) {
                configInterval = varInterval;
            }
            //待请求的type在缓存中没找到
            if (!cache.containsKey(context.getPackageName() + configTypes[i])) {
                needRequest = true;
            }
        }
        // The cap of 1440 minutes (one day) also keeps the millisecond product, 86,400,000, inside
        // int range.
        if (configInterval > 1440) {
            configInterval = 1440;
        }
        configInterval = configInterval * 60 * 1000;
        long lastClockTime = cache.getLastClockTime();
        //判断时间间隔
        //1. 未请求或缓存已超限，发起请求
        //2. 强制更新，发起请求
        //3. 待请求的type在缓存中未找到，发起请求
        if (isStyle || lastClockTime == 0 || isExpired(lastClockTime, configInterval) || needRequest || forceRefresh) {
            ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("MediationConfigServer", "doRequest()") {
                @Override
                public void execute() throws Exception {
                    // saveTrackInfo measures response time from here. Retries do not reset it, so
                    // their times include earlier attempts and the backoff sleeps.
                    requestStartTime = System.currentTimeMillis();
                    sendRequest();
                }
            });
        } else {
            notifyListener(MediationConfigProxySdk.STATE_CONFIG_SUCCESS, MediationConfigProxySdk.GET_CONFIG_FROM_CACHE);
        }
    }

    private void sendRequest() {
        okHttpClient = OkHttpClientHolder.getOkHttpClient();
        Request.Builder httpRequest = new Request.Builder();
        if (isStyle) {
            httpRequest.url(getStyleConfigUrl());
        } else {
            // Only dsp requests announce the GET state, with null configs, before sending.
            notifyListener(MediationConfigProxySdk.STATE_CONFIG_GET, buildErrorJson(0, null));
            httpRequest.url(getDspConfigUrl());
        }
        httpRequest.addHeader("X-MI-XFLAG", String.valueOf(1));
        httpRequest.addHeader("AD-Accept-Encoding", "gzip");
        FormBody.Builder params = new FormBody.Builder();
        addCommonParams(params);
        FormBody formBody = params.build();
        httpRequest.post(formBody);
        Request request = httpRequest.build();
        call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * GET passes null configs. SUCCESS and FAILED both pass the configs ConfigUtils reads locally,
     * so a failure still gives listeners a config string. For FAILED, retryRequest then runs on
     * the same thread after the listener returns.
     */
    private void notifyListener(int code, String msg) {
        if (listener != null) {
            if (code == MediationConfigProxySdk.STATE_CONFIG_GET) {
                listener.onGetConfig(null, code, msg);
            } else {
                listener.onGetConfig(ConfigUtils.getLocalConfig(context, configTypes), code, msg);
                if (code == MediationConfigProxySdk.STATE_CONFIG_FAILED) {
                    retryRequest();
                }
            }
        }
    }

    private void parseResponse(String response) {
        // The log string is built before the level check, so it is built even when logging is off.
        String responseLog = StringBuilderUtil.concatTwoStrings("DspConfig: response : ", response);
        if (LogUtils.level >= 3) {
            Logger2.log(3, LogUtils.formatTag("MediationConfigServer"), responseLog);
        }
        try {
            if (TextUtils.isEmpty(response)) {
                Logger2.e("MediationConfigServer", "DspConfig: response is empty!");
                saveTrackInfo(-1);
                notifyListener(MediationConfigProxySdk.STATE_CONFIG_FAILED, buildErrorJson(20012, "response is empty"));
                return;
            }
            // The fetch time is saved as soon as the body is non-empty and before the JSON is
            // parsed. As a result, a server error code or malformed JSON still starts a new
            // interval window.
            cache.saveLastClockTime();
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            // Track info records the server code for every reply that parses, whether it succeeded
            // or not.
            saveTrackInfo(code);
            if (code != 0) {
                String message = jsonObject.getString("message");
                Logger2.i("MediationConfigServer", "DspConfig: code : " + code + " message : " + message);
                notifyListener(MediationConfigProxySdk.STATE_CONFIG_FAILED, buildErrorJson(code, message));
            } else {
                // Each data entry is stored under the package name plus its ct value, while its
                // interval is stored under the bare ct. Example: ct "x" in package "com.app" is
                // cached as "com.appx". A missing ct or interval throws and is reported as 20013,
                // but entries saved before it stay saved.
                JSONArray array = jsonObject.optJSONArray("data");
                if (array != null && !TextUtils.isEmpty(array.toString())) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject config = array.getJSONObject(i);
                        String key = config.getString("ct");
                        String packageKey = context.getPackageName() + key;
                        cache.save(packageKey, config.toString());
                        int interval = config.getInt("interval");
                        cache.saveConfigInterval(key, interval);
                    }
                }
                notifyListener(MediationConfigProxySdk.STATE_CONFIG_SUCCESS, buildErrorJson(0, null));
            }
        } catch (JSONException e) {
            Logger2.error("MediationConfigServer", "DspConfig: parseResponse exception : ", e);
            notifyListener(MediationConfigProxySdk.STATE_CONFIG_FAILED, buildErrorJson(20013, "parseResponse exception"));
        }
    }

    /**
     * Every value passes through the same null-to-empty guard. So every field except gu, cfs or
     * cfts, and ut is always present in the form.
     */
    private FormBody.Builder addCommonParams(FormBody.Builder form) {
        String strValue;
        String value = Build.DEVICE;
        strValue = value == null ? "" : value;
        form.add("d", strValue);
        value = Build.MODEL;
        strValue = value == null ? "" : value;
        form.add("m", strValue);
        // hid is the GAID reduced to a bucket from 0 to 9999 by hashToBucket, sent as decimal
        // text.
        value = Strings.appendLongAndBuild(new StringBuilder(), hashToBucket(AdvertisingIdHelper.getInstance().getGAId()), "");
        strValue = value == null ? "" : value;
        form.add("hid", strValue);
        value = AdvertisingIdHelper.getInstance().getGAId();
        strValue = value == null ? "" : value;
        form.add("gaid", strValue);
        // gu is added only when no advertising ID is available.
        if (!AdvertisingIdHelper.getInstance().isGaidAvailable()) {
            value = GuUtils.getOrCreateGu();
            strValue = value == null ? "" : value;
            form.add("gu", strValue);
        }
        value = String.valueOf(sdkVersion);
        strValue = value == null ? "" : value;
        form.add("asv", strValue);

        value = context.getPackageName();
        strValue = value == null ? "" : value;
        form.add("pn", strValue);

        value = String.valueOf(Commons.getAppVersionCode(context));
        strValue = value == null ? "" : value;
        form.add("apv", strValue);


        value = channel;
        strValue = value == null ? "" : value;
        form.add("ch", strValue);

        // Style requests send the comma-joined type list as cfts. Dsp requests instead send cfs,
        // built by ConfigUtils from the local configs.
        if (isStyle) {
            value = joinConfigTypes();
            strValue = value == null ? "" : value;
            form.add("cfts", strValue);
        } else {
            value = ConfigUtils.getLocalConfigCFS(context, configTypes);
            strValue = value == null ? "" : value;
            form.add("cfs", strValue);
        }

        value = cache.getTrackInfo(context.getPackageName());
        strValue = value == null ? "" : value;
        form.add("tk", strValue);

        value = Commons.getLanguage(context);
        strValue = value == null ? "" : value;
        form.add("l", strValue);

        value = Commons.getMCC_MNC(context);
        strValue = value == null ? "" : value;
        form.add("o", strValue);

        int versionCode = Commons.getAppVersionCode(context);

        value = android.os.Build.VERSION.RELEASE;
        strValue = value == null ? "" : value;
        form.add("av", strValue);

        value = AppInfo2.buildChannel;
        strValue = value == null ? "" : value;
        form.add("c", strValue);

        // An empty incremental build string is sent as UNKNOWN, so the null guard below never
        // applies here.
        value = Build.VERSION.INCREMENTAL;
        if (TextUtils.isEmpty(value)) {
            value = "UNKNOWN";
        }
        strValue = value == null ? "" : value;
        form.add("mv", strValue);

        value = Commons.getRegion();
        strValue = value == null ? "" : value;
        form.add("r", strValue);

        boolean provisioned = DeviceProvisionGate.provisioned;
        // The checks run in order, so an alpha device reports A even when the other flags are also
        // set. If none is set, UNKNOWN is sent.
        strValue = "UNKNOWN";
        if (DeviceBuildInfo.isAlphaDevice) {
            strValue = "A";
        } else if (DeviceBuildInfo.isUserBuild) {
            strValue = "S";
        } else if (DeviceBuildInfo.isIncrementalVersion) {
            strValue = "D";
        }
        form.add("mvt", strValue);

        form.add("inter", DeviceBuildInfo.isGlobalDevice ? "1" : "0");

        value = AppInfo2.modDevice;
        strValue = value == null ? "" : value;
        form.add("mod_device", strValue);

        Object[] objs = new Object[]{context.getPackageName()};
        boolean isPreInstall = false;
        try {
            // The platform method is looked up by reflection. If the class or method is missing,
            // or the call throws, pre stays 0.
            isPreInstall = (boolean) Class.forName("miui.os.MiuiInit").getMethod("isPreinstalledPackage", String.class).invoke(null, objs);
        } catch (Exception e) {
            Logger2.e("MIUI", "checkPreinstallApp failed");
        }
        form.add("pre", isPreInstall ? "1" : "0");

        value = AppInfo2.countryRegion;
        strValue = value == null ? "" : value;
        form.add("cr", strValue);

        value = AppInfo2.cotaId;
        strValue = value == null ? "" : value;
        form.add("cota", strValue);

        // ut is sent only for style requests, and may be empty when no user tag was given.
        if (isStyle) {
            value = userTag;
            strValue = value == null ? "" : value;
            form.add("ut", strValue);
        }
        return form;
    }

    /**
     * Math.abs means a clock set backwards also counts as expired once the gap exceeds the
     * interval.
     */
    private boolean isExpired(long time, long interval) {
        long elapsedTime = System.currentTimeMillis() - time;
        return Math.abs(elapsedTime) > interval;
    }

    private String getDspConfigUrl() {
        return ConstantManager.getInstace().issUseStaging() ? ConfigConstant.SDK_CONFIG_HOST_STAGING : "https://api.ad.example/config/v2/getdspconfig";
    }

    private String getStyleConfigUrl() {
        return ConstantManager.getInstace().issUseStaging() ? ConfigConstant.SDK_STYLE_CONFIG_HOST_STAGING : "https://api.ad.example/config/v2/getstyleconfig";
    }

    /**
     * The list holds intervals in seconds. An index past its end uses the entry that
     * RecorderUtils.getFromEnd(1, ...) picks. Example: with [5, 10, 30] and retryCount 1, the wait
     * is 10 seconds, returned as 10,000 ms.
     */
    private static long getRetryIntervalMs(int retryCount) {
        List<Integer> retryIntervals = ConstantManager.getInstace().getRetryIntervalTimes();
        int retrySeconds;
        if (retryCount < retryIntervals.size()) {
            retrySeconds = retryIntervals.get(retryCount);
        } else {
            retrySeconds = (Integer) RecorderUtils.getFromEnd(1, retryIntervals);
        }
        return retrySeconds * 1000;
    }

    /**
     * Example: {"a", "b", "c"} gives "a,b,c". A null array gives an empty string.
     */
    private String joinConfigTypes() {
        StringBuilder resultBuilder = new StringBuilder();
        if (configTypes != null) {
            for (int i = 0; i < configTypes.length; i++) {
                resultBuilder.append(configTypes[i]);
                if (i != configTypes.length - 1) {
                    resultBuilder.append(",");
                }
            }
        }
        return resultBuilder.toString();
    }

    /**
     * retry_times is stored as a string and error_code as a number. error_msg is added only when
     * msg is non-empty, so buildErrorJson(0, null) carries just the first two keys.
     */
    private String buildErrorJson(int error, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put(MediationConfigProxySdk.RETRY_NUM, retryNum + "");
            object.put(MediationConfigProxySdk.ERR_CODE, error);
            if (!TextUtils.isEmpty(msg)) {
                object.put(MediationConfigProxySdk.ERR_MSG, msg);
            }
        } catch (JSONException e) {
            Logger2.error("MediationConfigServer", "error", e);
        }
        return object.toString();
    }

    /**
     * Example: package com.app, HTTP 200, server code 0 and 350 ms produce "com.app,200,0,350,".
     * Failures before parsing pass -1 as the code.
     */
    private void saveTrackInfo(int code) {
        String packageName = context.getPackageName();
        int statusCode = httpCode;
        long responseTime = System.currentTimeMillis() - requestStartTime;
        cache.saveTrackInfo(packageName + "," + statusCode + "," + code + "," + responseTime + ",");
    }

    /**
     * Mixes the GAID bytes starting from a fixed seed of 131. Full 4-byte blocks are read
     * little-endian, scrambled by multiply, rotate and multiply, and folded into h. Up to three
     * trailing bytes get the same scramble, the length is xored in, and a final shift-and-multiply
     * pass spreads the bits. Masking the sign bit before the modulo keeps the result between 0 and
     * 9999, and the same GAID always gives the same bucket.
     */
    private int hashToBucket(String gaid) {
        byte[] key = gaid.getBytes();
        int l = gaid.length();
        int h = 131;
        final int c1 = 0xcc9e2d51;
        final int c2 = 0x1b873593;
        final int r1 = 15;
        final int r2 = 13;
        final int m = 5;
        final int n = 0xe6546b64;

        int k1 = 0;
        // Clears the low two bits. Example: length 36 stays 36, while length 10 gives 8 and leaves
        // 2 tail bytes.
        int roundedEnd = l & 0xfffffffc;  // round down to 4 byte block

        for (int i = 0; i < roundedEnd; i += 4) {
            // little endian load order
            k1 = (key[i] & 0xff) | ((key[i + 1] & 0xff) << 8) | ((key[i + 2] & 0xff) << 16) | (key[i + 3] << 24);
            k1 *= c1;
            k1 = (k1 << r1) | (k1 >>> (32 - r1));
            k1 *= c2;

            h = h ^ k1;
            h = (h << r2) | (h >>> (32 - r2));
            h = h * m + n;
        }

        k1 = 0;

        // The cases fall through, so three tail bytes fill bits 16, 8 and 0 before a single
        // scramble. A length that is a multiple of 4 skips this step.
        switch (l & 0x03) {
            case 3:
                k1 = (key[roundedEnd + 2] & 0xff) << 16;
            case 2:
                k1 |= (key[roundedEnd + 1] & 0xff) << 8;
            case 1:
                k1 |= (key[roundedEnd] & 0xff);
                k1 *= c1;
                k1 = (k1 << r1) | (k1 >>> (32 - r1));
                k1 *= c2;
                h ^= k1;
        }

        h = h ^ l;

        h = h ^ (h >>> 16);
        h = h * 0x85ebca6b;
        h = h ^ (h >>> 13);
        h = h * 0xc2b2ae35;
        h = h ^ (h >>> 16);

        // With the sign bit cleared, the modulo cannot return a negative bucket.
        int result = h & (Integer.MAX_VALUE);
        return result % 10000;
    }

    /**
     * Resets the stored fetch time that doRequest compares against the current interval.
     */
    public void resetTime() {
        cache.resetLastClockTime();
    }

    /**
     * Must be called before doRequest, because sendRequest and addCommonParams read both fields.
     */
    public void setIsStyleServer(boolean isStyle, String userTag) {
        this.userTag = userTag;
        this.isStyle = isStyle;
    }
}
