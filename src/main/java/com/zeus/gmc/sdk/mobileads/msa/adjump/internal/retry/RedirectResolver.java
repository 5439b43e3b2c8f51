/*
 * Follows an ad's landing page URL through HTTP redirects to the address it finally reaches.
 * resolveLandingUrl sends one blocking OkHttp request per hop, carrying the device's default
 * WebView user agent, and looks only at the status code. On one of six 3xx codes it takes the
 * Location header as the next URL; any other code ends the walk with the URL of the request that
 * produced the response. A non-http URL is returned as soon as it turns up, while an exception or
 * eight hops without an answer gives null.
 */
package com.zeus.gmc.sdk.mobileads.msa.adjump.internal.retry;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.zeus.gmc.sdk.mobileads.msa.adjump.common.AdInfoBean;
import com.zeus.gmc.sdk.mobileads.msa.adjump.common.MLog;
import com.zeus.gmc.sdk.mobileads.msa.adjump.internal.callback.JumpCallback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectResolver {
    private static final int MAX_REDIRECTS = 8;
    private static final String TAG = "UrlOkHttpParser";

    /**
     * 执行一次to_LP请求，获取跳转详情, 跳转链：[to_LP -> redirect1 -> redirect2 -> to_App]
     *
     * @param context    Context
     * @param addInfo    推广信息-AdInfoBean
     * @param jumpResult 跳转结果回调JumpCallback
     * @return 最终的跳转地址，失败或重定向次数过多时为 null
     */
    public static String resolveLandingUrl(Context context, AdInfoBean addInfo, JumpCallback jumpResult) {
        OkHttpClient client = new OkHttpClient();
        String finalUrl = addInfo.getLandingPageUrl();
        JSONObject jumpDetail = new JSONObject();
        int redirectCount = 0;
        try {
            // Hop 0 in the detail record is the starting landing page URL, and each followed
            // redirect is stored under its loop index plus one.
            jumpDetail.put(String.valueOf(redirectCount), finalUrl);
        } catch (JSONException e) {
            MLog.e(TAG, "Put jumpDetail exception", e);
        }
        int i;
        // Example: to_LP answers 302 to A, A answers 302 to B, and B answers 200, so three passes
        // run and B is returned; eight redirects in a row leave the loop and return null.
        for (i = redirectCount; i < MAX_REDIRECTS; i++) {
            try {
                // non-http urls (e.g. app deep links) are returned as they are
                if (!TextUtils.isEmpty(finalUrl) && !finalUrl.startsWith("http"))
                    return finalUrl;
                Request.Builder builder = new Request.Builder()
                        .url(finalUrl);
                Request request = addUserAgentHeader(context, builder).build();
                Call call = client.newCall(request);
                // A default OkHttpClient follows redirects on its own, so the response here is
                // usually already the end of the chain.
                Response response = call.execute();
                int code = response.code();
                // Only the status code and headers are read, so the body is released at once.
                response.close();
                boolean isRedirect;

                // Only these six redirect codes are followed; 304 and every other code take the
                // default branch.
                switch (code) {
                    case 300:
                    case 301:
                    case 302:
                    case 303:
                    case 307:
                    case 308:
                        isRedirect = true;
                        break;

                    default:
                        isRedirect = false;
                        break;
                }
                if (isRedirect) {
                    // The Location value is used as given for the next hop and is also recorded in
                    // the detail record.
                    finalUrl = response.header("Location", null);
                    jumpDetail.put(String.valueOf(i + 1), finalUrl);
                    call.cancel();
                    continue;
                } else {
                    // response.request() is the request that produced this response, after any
                    // redirects the client followed itself, so its URL is the last address
                    // reached.
                    finalUrl = response.request().url().toString();
                    return finalUrl;
                }
            } catch (Exception e) {
                MLog.e(TAG, "getRedirect e : ", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Replaces any existing User-Agent so that each request carries the same user agent string as
     * the device's WebView.
     */
    private static Request.Builder addUserAgentHeader(Context context, Request.Builder builder) {
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", WebSettings.getDefaultUserAgent(context));
        return builder;
    }

}
