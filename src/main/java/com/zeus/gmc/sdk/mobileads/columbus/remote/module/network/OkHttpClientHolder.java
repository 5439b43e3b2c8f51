/*
 * Lazily builds one OkHttpClient shared by the whole process, created on the first getClient call
 * under double-checked locking. Each request passes through an interceptor that replaces
 * User-Agent with a cached, ASCII-escaped browser agent string. It then passes a logging
 * interceptor whose level setLoggingEnabled switches, and at network level an
 * EncryptingInterceptor configured with the hosts from ApiUrls. setContext needs to run before the
 * first getClient or getUserAgent call, because the context feeds both the user agent lookup and
 * the cache directory. Once built, the client is never rebuilt.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module.network;

import android.content.Context;
import android.text.TextUtils;

import app.bridge.MultiTypeHolder;
import app.network.crypto.EncryptingInterceptor;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.internal.api.ApiUrls;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.NetWorkUtils;

import android.webkit.WebSettings;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientHolder {

    /**
     * Applied to connect, read and write timeouts alike.
     */
    private static final int TIMEOUT_SECONDS = 30;
    private static Context context;
    private OkHttpClientHolder(){}
    private static final String TAG = "OkHttpClientHolder";

    // Extension point for additional client configuration.
    private static void customize(OkHttpClient.Builder builder){
    }


    private static String userAgent;
    public static String getUserAgent() {
        return buildUserAgent();
    }

    public static void setContext(Context context) {
        OkHttpClientHolder.context = context;
    }

    /**
     * Enabling builds the client first, because getClient resets the shared interceptor to NONE
     * while building and would otherwise undo a level set beforehand. Disabling does not build the
     * client.
     */
    public static void setLoggingEnabled(boolean enabled){
        try {
            if(enabled) {
                getClient();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }else{
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
        } catch (Exception e) {
            Logger2.log(TAG,e.getMessage());
        }

    }

    /**
     * One instance is shared by the client and setLoggingEnabled. Messages are URL-decoded for
     * readability, and the raw message is logged if decoding throws.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            try {
                Logger2.log("OkHttp", URLDecoder.decode(message));
            }catch(Exception e){
                Logger2.log("OkHttp", message);
            }
        }
    });

    /**
     * Removes any User-Agent the caller set before adding the computed one, so each request
     * carries exactly one such header.
     */
    private static Interceptor createUserAgentInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.removeHeader("User-Agent");
                builder.addHeader("User-Agent", OkHttpClientHolder.getUserAgent());

                Response response = chain.proceed(builder.build());
                return response;
            }
        };
    }


    /**
     * Returns the cached value when it is non-empty. Otherwise it asks WebSettings for the default
     * browser agent and falls back to the http.agent system property if that throws.
     */
    private static String buildUserAgent() {

        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }

        // A null agent returns an empty string without caching it, so the lookup runs again on the
        // next call.
        if(userAgent == null){
            return "";
        }

        // Characters outside printable ASCII are replaced with \\uXXXX escapes.
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        userAgent = sb.toString();

        OkHttpClientHolder.userAgent = userAgent;
        return userAgent;
    }

    /**
     * Volatile so that the unlocked null test in getClient sees a fully built client.
     */
    public volatile static OkHttpClient okHttpClient;

    public static OkHttpClient getClient(){
        if (okHttpClient == null) {
            // Locks on the OkHttpClient class object. The second null check stops two threads that
            // both passed the first check from building two clients.
            synchronized (OkHttpClient.class){
                if(okHttpClient == null) {
                    // Reset to NONE on every build, which is why setLoggingEnabled(true) builds
                    // the client before raising the level.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    MultiTypeHolder cryptoConfig = new MultiTypeHolder();
                    cryptoConfig.state = new String[]{
                            "r"
                    };
                    // The hosts from ApiUrls are added to the holder's target list, and
                    // EncryptingInterceptor receives that list together with the state array.
                    List<String> hosts = ApiUrls.getHosts();
                    ((ArrayList<String>) cryptoConfig.target).addAll(hosts);
                    EncryptingInterceptor crpyInterceptor = new EncryptingInterceptor(cryptoConfig);
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    // Calls run on the shared TaskExecutor pool rather than a pool the dispatcher
                    // creates.
                    clientBuilder.dispatcher(new Dispatcher(TaskExecutor.executor));
                    // Application interceptors run in the order added. Logging therefore sees the
                    // rewritten User-Agent, but sees the request before the network-level
                    // encrypting interceptor.
                    clientBuilder.addInterceptor(createUserAgentInterceptor());
                    clientBuilder.addInterceptor(loggingInterceptor);
                    clientBuilder.proxySelector(new ProxySelector() {
                        // Failure reports go to the system default selector, and any exception it
                        // throws is dropped.
                        @Override
                        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                            try {
                                ProxySelector.getDefault().connectFailed(uri, sa, ioe);
                            } catch (Exception e) {
                            }
                        }

                        // Delegates to the system default selector. If that throws, a single
                        // NO_PROXY entry makes the connection go direct.
                        @Override
                        public List<Proxy> select(URI uri) {
                            List<Proxy> select;
                            try {
                                select = ProxySelector.getDefault().select(uri);
                            } catch (Exception e) {
                                select = new ArrayList<Proxy>();
                                select.add(Proxy.NO_PROXY);
                            }
                            return select;
                        }
                    });
                    clientBuilder.addNetworkInterceptor(crpyInterceptor);

                    // Without a non-empty cache path, the client runs with no HTTP cache.
                    String cachePath = NetWorkUtils.getOkHttpCacheDir(context);
                    if (!TextUtils.isEmpty(cachePath)) {
                        File cacheDir = new File(cachePath);
                        // The size limit is 50 * 1024 * 1024 = 52,428,800 bytes.
                        Cache cache = new Cache(cacheDir, 50 * 1024 * 1024);
                        clientBuilder.cache(cache);
                    }

                    // Runs after all the settings above, so anything set there takes precedence.
                    customize(clientBuilder);
                    okHttpClient = clientBuilder.build();
                }
            }
        }
        return okHttpClient;
    }


    public static Context getContext() {
        return context;
    }

}
