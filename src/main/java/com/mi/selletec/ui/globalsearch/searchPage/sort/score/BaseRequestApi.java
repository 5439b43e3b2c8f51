package com.mi.selletec.ui.globalsearch.searchPage.sort.score;

import app.util4.Logger2;

import kotlin.jvm.functions.Function1;

import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDao;

import java.io.IOException;
import java.io.InputStream;

import kotlinx.coroutines.JavaRunBlocking;

import app.brs.BrsApi;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base for request APIs. version, cachedResult and requestCount are static, so every subclass and
 * instance shares one copy.
 */
public abstract class BaseRequestApi {
    public static int version = 1;
    public static HistoryDao cachedResult = null;
    public static int requestCount = 0;
    public abstract String getBaseUrl();

    public abstract boolean isEnabled();

    public abstract String getToken();

    public abstract void setBaseUrl(String baseUrl);

    public abstract void refresh();

    /**
     * Blocking download: execute() does not return until the response arrives, so this must run
     * off the main thread. The consumer gets the body stream and has to finish reading it before
     * this method returns.
     */
    public static void downloadPbFile(String url, Function1 consumer) throws IOException {
        Request request = new Request.Builder()
            .url(url)
            .build();
        OkHttpClient client = BrsApi.buildHttpClient();
        Response response = client.newCall(request).execute();

        // both the response and its body stream are closed once the consumer is done
        try {
            boolean successful = response.isSuccessful();
            int code = response.code();
            // Any non-2xx status throws an IOException carrying the code, before the body is
            // touched.
            if (!successful) {
                throw new IOException("下载失败: " + code);
            }

            Logger2.d("BaseRequestApi", "downloadPBFile success, response code: " + code);
            ResponseBody body = response.body();
            InputStream stream;
            // A missing body and a null stream are both treated as an empty response.
            if (body == null || (stream = body.byteStream()) == null) {
                throw new IOException("响应体为空");
            }

            // The stream is closed before the response, both on success and on failure. A
            // throwable from the consumer is passed to closeFinally and then rethrown unchanged.
            try {
                consumer.invoke(stream);
            } catch (Throwable e) {
                kotlin.io.CloseableKt.closeFinally(stream, e);
                throw e;
            }
            kotlin.io.CloseableKt.closeFinally(stream, null);
        } catch (Throwable e) {
            kotlin.io.CloseableKt.closeFinally(response, e);
            throw e;
        }
        kotlin.io.CloseableKt.closeFinally(response, null);
    }

    /**
     * The work itself is in BaseRequestApi$checkDataConfig$1, run through runBlocking (JavaRunBlocking.runBlocking) with this
     * instance, blocking the calling thread.
     */
    public final void checkDataConfig() {
        JavaRunBlocking.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new BaseRequestApi$checkDataConfig$1(this, null));
    }
}
