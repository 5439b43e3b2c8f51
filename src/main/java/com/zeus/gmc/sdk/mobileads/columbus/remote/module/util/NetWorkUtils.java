/*
 * Static network helpers built on the shared OkHttp client. getBitmap downloads and decodes an
 * image, accepting cached responses up to two hours old. getOkHttpCacheDir resolves a named
 * subdirectory of the app's cache directory, creating it if absent, or returns an empty string
 * when that fails.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class NetWorkUtils {
    private static final String TAG = "NetWorkUtils";
    /**
     * 50 MiB: 50 × 1024 × 1024 = 52428800 bytes.
     */
    public static final int MAX_CACHE_SIZE = 52428800;
    /**
     * In seconds: 7200 s is 2 hours, used as max-age on image requests.
     */
    public static final int MAX_CACHE_AGE = 7200;
    private static final String CACHE_FILE_NAME = "cache_ok_http_gmc";

    /**
     * Returns null on I/O failure, on a missing body, or when BitmapFactory cannot decode the
     * bytes. The status code is not checked, so any body received is handed to the decoder.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bitmap = null;

        try {
            OkHttpClient mOkHttpClient = OkHttpClientHolder.getClient();
            CacheControl.Builder builder = new CacheControl.Builder();
            // With max-age, OkHttp may answer from its cache with a copy younger than two hours
            // instead of going to the network.
            builder.maxAge(MAX_CACHE_AGE, TimeUnit.SECONDS);
            CacheControl cacheControl = builder.build();
            Request.Builder request = new Request.Builder();
            request.url(url);
            request.method("GET", null);
            request.cacheControl(cacheControl);
            Request httpRequest = request.build();
            Response response = mOkHttpClient.newCall(httpRequest).execute();
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    InputStream in = body.byteStream();
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // Closing the body releases the connection whether or not decoding succeeded.
                    body.close();
                }
            }
        } catch (IOException e) {
            MLog.e(TAG, "getBitmap had Exception, ", e);
        }

        return bitmap;
    }

    public static String getOkHttpCacheDir(Context context) {
        return getCacheDir(context, CACHE_FILE_NAME);
    }

    private static String getCacheDir(Context context, String cacheName) {
        if (context == null) {
            // An empty string means no directory, so callers need to test for it rather than use
            // it as a path.
            return "";
        } else {
            try {
                String rootPath = context.getCacheDir().getAbsolutePath();
                File dirFile = new File(rootPath, cacheName);
                if (!dirFile.exists()) {
                    // The mkdirs result is not checked, so the returned path may not exist if
                    // creation failed.
                    dirFile.mkdirs();
                }

                return dirFile.getAbsolutePath();
            } catch (Exception e) {
                MLog.e("", "get root dir exception: ", e);
                return "";
            }
        }
    }
}
