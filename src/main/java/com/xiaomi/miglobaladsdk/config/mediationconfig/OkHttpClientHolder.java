/*
 * Holds one lazily built HTTP client together with a shared logging interceptor and a per-request
 * User-Agent interceptor. initialize should receive a Context before requests run so
 * buildUserAgent can use it. getOkHttpClient builds the client once under a lock. setLogEnabled
 * switches the shared interceptor between NONE and BODY, and the built client sees that change
 * because it holds the same interceptor.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.util4.Logger2;
import lib.base.common.util.ThreadPool;
import lib.core.net.dns.HttpDns;
import lib.core.system.props.PropertyReader;

import com.xiaomi.utils.Decoder;
import com.xiaomi.utils.UserAgentUtils;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import m.a0;
import m.d0;
import m.h0.h.g_2;
import m.q;
import m.w;
import m.z;

public class OkHttpClientHolder {
    /**
     * Read once at class load from a system property whose key is decoded at runtime; it defaults
     * to "false" and gates BODY logging in setLogEnabled.
     */
    public static final String logFlag = PropertyReader.get(Decoder.decode("ZGVidWcuYWQuc0xvZw=="), "false");
    public static int logCounter = 0;
    public static Context appContext;

    /**
     * Volatile so a thread passing the unlocked null check sees a fully constructed instance.
     */
    public static volatile z mOkHttpClient;

    /**
     * Each line is URL-decoded before being written to the Android log.
     */
    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            try {
                s = URLDecoder.decode(s);

                // Split long messages into chunks of 4000 characters
                if (s.length() > 4000) {
                    // Example: a 9000-character line gives count 2, so chunks [0,4000),
                    // [4000,8000) and [8000,9000) are logged; the last chunk takes the first
                    // branch.
                    for (int i = 0, count = s.length() / 4000; i <= count; i++) {
                        String partNew;
                        if (4000 * (i + 1) >= s.length()) {
                            partNew = s.substring(4000 * i);
                            Log.i("MEDIATION-OkHttp", partNew);
                        } else {
                            partNew = s.substring(4000 * i, 4000 * (i + 1));
                            Log.i("MEDIATION-OkHttp", partNew);
                        }
                    }
                } else {
                    Log.i("MEDIATION-OkHttp", s);
                }
            } catch (Exception e) {
                Log.e("MEDIATION-OkHttp", "error:", e);
            }
        }
    });

    public static String getUserAgent() {
        return buildUserAgent();
    }

    public static w createUserAgentInterceptor() {
        return new w() {
            @Override
            public d0 intercept(w.a_2 chain) throws IOException {
                // Called for every request, so the User-Agent reflects the current result of
                // getUserAgent rather than a cached value.
                a0.a_2 mRequestBuilder = ((g_2) chain).f.c();
                mRequestBuilder.a("User-Agent");
                mRequestBuilder.a("User-Agent", getUserAgent());
                a0 request = mRequestBuilder.a();
                return ((g_2) chain).a(request);
            }
        };
    }

    public static String buildUserAgent() {
        int apiLevel = Build.VERSION.SDK_INT;
        String ua;
        // If the utility throws, the JVM's http.agent property is used instead.
        try {
            ua = UserAgentUtils.getUserAgent(appContext);
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }

        // Escape every character outside printable ASCII
        String chile;
        StringBuilder result = new StringBuilder();
        for (int i = 0, size = ua.length(); i < size; i++) {
            char c = ua.charAt(i);
            if (c > 31 && c < 127) {
                result.append(c);
            } else {
                chile = String.format("\\u%04x", (int) c);
                result.append(chile);
            }
        }

        return result.toString();
    }

    public static z getOkHttpClient() {
        // The first check skips the lock once the client exists; the second stops two threads that
        // both saw null from each building one.
        if (mOkHttpClient == null) {
            synchronized (z.class) {
                if (mOkHttpClient == null) {
                    // The level starts at NONE on every build, so BODY logging must be set after
                    // the client exists.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    HttpDns.Options httpDnsOptions = new HttpDns.Options();
                    httpDnsOptions.enabled = false;
                    HttpDns httpDns = new HttpDns(httpDnsOptions);

                    z.a_2 builder = new z.a_2();
                    builder.a(30L, TimeUnit.SECONDS);
                    builder.c(30L, TimeUnit.SECONDS);
                    builder.b(30L, TimeUnit.SECONDS);
                    builder.a(new q(ThreadPool.executor));
                    builder.a(createUserAgentInterceptor());
                    builder.a(loggingInterceptor);
                    builder.b(httpDns);
                    configureClient(builder);
                    mOkHttpClient = new z(builder);
                }
            }
        }
        return mOkHttpClient;
    }

    public static void initialize(Context context) {
        appContext = context;
    }

    public static void setLogEnabled(boolean enabled) {
        try {
            // BODY is used only when both the argument and the property are true. Building the
            // client first matters because the build resets the level to NONE, which would undo a
            // level set before it.
            if (enabled && Boolean.parseBoolean(logFlag)) {
                getOkHttpClient();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }

            // The counter wraps back to 0 on reaching 1000, so it stays within 0 to 999.
            logCounter++;
            if (logCounter >= 1000) {
                logCounter = 0;
            }
        } catch (Exception e) {
            Logger2.logError("MEDIATION-OkHttp", e.getMessage());
        }
    }

    /**
     * Runs on the builder after the timeouts, dispatcher, interceptors and DNS are set, just
     * before the client is constructed.
     */
    public static void configureClient(z.a_2 builder) {
        int apiLevel = Build.VERSION.SDK_INT;
    }
}
