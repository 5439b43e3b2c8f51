/*
 * Holds one lazily built, process-wide HTTP client and the User-Agent string sent with its
 * requests. setContext stores the application context that buildUserAgent and getClient read for
 * the device user agent and the cache directory. getClient builds the client once under a lock and
 * chains a User-Agent interceptor, a shared logging interceptor and an encrypting interceptor.
 * setLoggingEnabled changes the level of that shared logger in place, so the change reaches a
 * client that is already built.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.impl.model.i_2;

import app.network.InterceptorChain;

import com.mi.globalminusscreen.service.top.shortcuts.ShortcutCache;
import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.internal.system.DeviceInfo;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.StorageUtils;
import app.util4.Logger2;

import gamesdk.EncryptingInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.b0_2;
import okhttp3.c0_2;
import okhttp3.g0_2;
import okhttp3.g_2;
import okhttp3.h0_2;
import okhttp3.j0_2;
import okhttp3.q0_2;

public class HttpClientHolder {
    private static final int TIMEOUT_SECONDS = 30;
    private static final String TAG = "OkHttpClientHolder";
    /**
     * Set by setContext and read when building the user agent and choosing the cache directory.
     */
    private static Context appContext;
    /**
     * Cached escaped user agent. While it is null or empty, buildUserAgent rebuilds it on each
     * call.
     */
    private static String userAgent;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

        @Override
        public void log(String message) {

            // Messages are URL-decoded for readability. If decoding throws, for example on a
            // malformed escape, the raw message is logged instead.
            try {
                Logger2.debug("OkHttp", URLDecoder.decode(message));
            } catch (Exception e) {
                Logger2.debug("OkHttp", message);
            }
        }
    });

    private static void configureBuilder(g0_2 builder) {
    }

    public static String getUserAgent() {
        return  buildUserAgent();
    }

    /**
     * volatile so that the double-checked locking in getClient publishes a fully built client to
     * other threads.
     */
    public static volatile h0_2 client;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setLoggingEnabled(boolean enabled) {
        try {
            if (enabled) {
                // The client is built first because the first build resets the level to NONE.
                // Without this call, enabling logging before the first getClient call would be
                // undone.
                getClient();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
        } catch (Exception e) {
            Logger2.debug(TAG, e.getMessage());
        }
    }

    private HttpClientHolder() {
    }

    private static c0_2 createUserAgentInterceptor() {
        return new c0_2() {
            @Override
            public q0_2 intercept(b0_2 chain) throws IOException {
                InterceptorChain interceptorChain = (InterceptorChain) chain;
                j0_2 a = interceptorChain.request.a();

                a.i("User-Agent");
                a.a("User-Agent", getUserAgent());
                return interceptorChain.proceed(a.b());
            }
        };
    }

    private static String buildUserAgent() {
        if (!TextUtils.isEmpty(userAgent))
            return userAgent;
        String marketVersion = null;
        try {
            // If the device lookup throws, the JVM http.agent property is used instead.
            marketVersion = DeviceInfo.getUserAgent(appContext);
        } catch (Exception e) {
            marketVersion = System.getProperty("http.agent");
        }
        // Returns "" without caching, so a later call tries again.
        if (marketVersion == null) {
            return "";
        }
        // Escape characters outside printable ASCII
        StringBuilder buffer = new StringBuilder();
        int length = marketVersion.length();
        for (int i = 0; i < length; i++) {
            char c = marketVersion.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                buffer.append(String.format("\\u%04x", (int) c));
            } else {
                buffer.append(c);
            }
        }
        userAgent = buffer.toString();
        return userAgent;
    }
    public static h0_2 getClient() {

        // The first check skips the lock once the client exists. The second check stops two
        // threads that both saw null from building twice.
        if (client == null) {
            synchronized (h0_2.class) {

                if (client == null) {

                    // Each new client starts with logging off until setLoggingEnabled(true) is
                    // called.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    ShortcutCache shortcutCache=new ShortcutCache(10);
                    shortcutCache.keys=new String[]{"r"};
                    List<String> mWhiteListUrl = com.zeus.gmc.sdk.mobileads.columbus.internal.common.AdServiceProvider.getWhiteListUrls();
                    ((ArrayList) shortcutCache.whiteListUrls).addAll(mWhiteListUrl);

                    EncryptingInterceptor encryptingInterceptor = new EncryptingInterceptor(shortcutCache);


                    g0_2 builder = new g0_2();
                    // The same 30-second value is passed to three builder settings.
                    builder.d(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    builder.g(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    builder.f(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    builder.a = new i_2(TaskExecutor.executor);

                    builder.a(createUserAgentInterceptor());
                    builder.a(loggingInterceptor);
                    builder.b(encryptingInterceptor);

                    // Adds a cache of 50 * 1024 * 1024 = 52,428,800 bytes, but only when a cache
                    // directory is known; otherwise the client runs without one.
                    String cacheDir = StorageUtils.getCacheDir(appContext);
                    if (!TextUtils.isEmpty(cacheDir)) {
                        g_2 cache = new g_2(
                                new File(cacheDir), 50 * 1024 * 1024);
                        builder.k = cache;
                    }

                    configureBuilder(builder);

                    // Assigned only after the builder is complete, so other threads never see a
                    // partly built client.
                    client = new h0_2(builder);
                }
            }
        }
        return client;
    }

    public static Context getContext() {
        return appContext;
    }
}
