/*
 * Sends the ad module's HTTP requests through the shared OkHttp client. performRequest delegates
 * to interceptOk, which adds the device region as the "r" query parameter and sets a custom gzip
 * header plus the caller's headers. It then sends a form body for POST or a plain GET for anything
 * else. A 200 response is wrapped with its stream, gunzipped when the server flags it, and any
 * other status or any exception yields null.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.internal.net.NameValuePair;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class URLClient extends HttpClient {
    private static final String TAG = "URLClient";

    public URLClient() {
    }

    /**
     * Only pairs whose name and value are both non-empty are encoded; the rest are skipped. With
     * no usable params, the POST still goes out with an empty form body.
     */
    private void postForOk(Request.Builder builder, HttpRequest request) throws Exception {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        List<NameValuePair> list = request.getParams();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                NameValuePair pair = list.get(i);
                if (pair != null && !TextUtils.isEmpty(pair.getName()) && !TextUtils.isEmpty(pair.getValue())) {
                    bodyBuilder.add(pair.getName(), pair.getValue());
                }
            }
        }

        FormBody body = bodyBuilder.build();
        builder.post(body);
    }

    public HttpResponse interceptOk(HttpRequest request) {
        String url = request.getFullUrl();

        try {
            String region;
            InputStream in;
            String encoding;
            OkHttpClient client = OkHttpClientHolder.getClient();
            // HttpUrl.get throws IllegalArgumentException on a malformed URL; the catch below
            // turns that into a null result.
            HttpUrl.Builder mUrlBuilder = HttpUrl.get(url).newBuilder();
            region = AndroidUtils.getRegion(OkHttpClientHolder.getContext());
            mUrlBuilder.addQueryParameter("r", region);
            Request.Builder requestBuilder = new Request.Builder();

            HttpUrl moutUrl = mUrlBuilder.build();
            requestBuilder.url(moutUrl);
            // The reply's AD-Content-Encoding header is checked below. OkHttp does not act on
            // these custom header names, so any decompression is done in this method.
            requestBuilder.addHeader("AD-Accept-Encoding", "gzip");
            List<NameValuePair> headers = request.getHeaders();
            if (headers != null) {
                for (NameValuePair pair : headers) {
                    requestBuilder.addHeader(pair.getName(), pair.getValue());
                }
            }

            if (request.getMethod() == HttpRequest.Method.POST) {
                postForOk(requestBuilder, request);
            } else {
                requestBuilder.method("GET", null);
            }

            Request requestUrl = requestBuilder.build();
            Response response = client.newCall(requestUrl).execute();
            // On 200 the response is left open, because the returned HttpResponse holds its live
            // body stream. Any other code closes the response and falls through to return null.
            if (response.code() == 200) {
                in = response.body().byteStream();
                encoding = response.header("AD-Content-Encoding", null);
                if (!TextUtils.isEmpty(encoding)) {
                    encoding = encoding.toLowerCase(Locale.ROOT);
                    // The match is a case-insensitive substring test: for example "GZIP, x"
                    // lowercases to "gzip, x", contains "gzip", and the stream is wrapped.
                    if (!TextUtils.isEmpty(encoding) && encoding.indexOf("gzip") >= 0) {
                        in = new GZIPInputStream(response.body().byteStream());
                    }
                }

                // contentLength is -1 when unknown. For a gzipped body it is the compressed size,
                // not the number of bytes readable from the wrapped stream.
                return new HttpResponse(response.code(), response.body().contentLength(), in);
            }
            response.close();
        } catch (Exception e) {
            MLog.e(TAG, "performRequest", e);
        }

        return null;
    }

    @Override
    public HttpResponse performRequest(HttpRequest request) {
        return interceptOk(request);
    }
}
