/*
 * Resolves an ad's landing page URL to its final destination by issuing synchronous OkHttp
 * requests and following 3xx responses one hop at a time, up to a fixed cap. Each visited URL is
 * recorded in a JSON object keyed by step number. Every request carries the device's default
 * WebView User-Agent. The result is the final URL, a non-http URL reached along the way, or null
 * when the cap is exceeded or any request fails.
 */
package com.zeus.gmc.sdk.mobileads.msa.adjump;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.zeus.gmc.sdk.mobileads.msa.adjump.common.AdInfoBean;
import com.zeus.gmc.sdk.mobileads.msa.adjump.common.JumpControlInfo;
import com.zeus.gmc.sdk.mobileads.msa.adjump.common.MLog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlOkHttpParser {

    private static final String TAG = "UrlOkHttpParser";
    /**
     * Caps the number of requests made per resolution, not the number of redirects.
     */
    private static final int MAX_REDIRECTS_CNT = 8;

    /**
     * Blocks on network I/O for every hop.
     */
    public static String getRedirectUrl(Context context, AdInfoBean adInfo,
                                        JumpControlInfo jumpControlInfo) {
        String url = null;
        OkHttpClient client = new OkHttpClient();
        // 标准landing page
        url = adInfo.getLandingPageUrl();
        JSONObject jumpDetail = new JSONObject();
        int redirectsCnt = 0;
        int redirectsAllowCnt = MAX_REDIRECTS_CNT;

        try {
            // The starting URL is recorded under key "0".
            jumpDetail.put(String.valueOf(redirectsCnt), url);
        } catch (JSONException e) {
            MLog.e(TAG, "Put jumpDetail exception", e);
        }

        Response response = null;
        try {
            while (true) {
                // The post-increment checks the count before raising it, so requests one to eight
                // run and a ninth pass through the loop gives up.
                if (redirectsCnt++ < redirectsAllowCnt) {
                    // A URL with another scheme, such as an app deep link, is returned unchanged
                    // without a request.
                    if (TextUtils.isEmpty(url) || url.startsWith("http")) {
                        // 实例化Request对象
                        Request.Builder builder = new Request.Builder();
                        // 设置检查的链接地址
                        builder.url(url);
                        builder = replaceUA(context,builder);
                        // 获取一个Call对象，参数为Request对象
                        Call call = client.newCall(builder.build());
                        // 通过call.execute()方法来提交数并同步获取返回
                        response = call.execute();
                        // 获得Http响应状态行中的响应状态码
                        boolean needRedirect = false;
                        int statusCode = response.code();
                        // Only these six codes count as redirects; any other status, including
                        // errors, ends the walk.
                        switch (statusCode) {
                            case 300:   // redirect Multiple Choices
                            case 301:   // redirect Moved Permanently
                            case 302:   // redirect Moved Temporarily
                            case 303:   // redirect See Other
                            case 307: // redirect Temporary {Redirect}
                            case 308: // redirect Permanent {Redirect}
                                //跳转
                                needRedirect = true;
                                break;
                        }

                        if (needRedirect) {
                            // The Location header becomes the next URL and is stored under the
                            // incremented count, so the first redirect target lands under key "1".
                            url = response.header("Location");
                            response.close();
                            jumpDetail.put(String.valueOf(redirectsCnt), url);
                            call.cancel();
                        } else {
                            // Takes the URL of the request that produced this response rather than
                            // the URL that was sent.
                            url = response.request().url().toString();
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    // After the cap, null is returned instead of the last URL seen.
                    url = null;
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, from building the request to the network call, yields null.
            Log.e(TAG, "getRedirect e : ", e);
            url = null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return url;
    }

    /**
     * Swaps the User-Agent header for the one a WebView on this device would send.
     */
    private static Request.Builder replaceUA(Context context,Request.Builder builder) {
        String header = "User-Agent";
        builder.removeHeader(header);
        builder.header(header, WebSettings.getDefaultUserAgent(context));
        return builder;
    }

}
