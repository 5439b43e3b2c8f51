/*
 * Lazily builds one process-wide OkHttp client and hands it out until release drops it. get uses
 * double-checked locking on the volatile field, so only one thread builds the client and later
 * calls read it without taking the lock. The builder turns on connection retry, sets
 * 15/20/20-second connect, read and write timeouts, then adds whatever the two interceptor lists
 * return. After release, the next get builds a fresh client with the same settings.
 */
package com.dalrero.repository.net;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpClientInstance {

    /**
     * Volatile so a thread that skips the lock sees a fully built client, not a partly published
     * one.
     */
    private static volatile OkHttpClient sClient;

    public static OkHttpClient get() {
        if (sClient == null) {
            synchronized (OkHttpClientInstance.class) {
                if (sClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.retryOnConnectionFailure(true);
                    builder.connectTimeout(15L, TimeUnit.SECONDS);
                    builder.readTimeout(20L, TimeUnit.SECONDS);
                    builder.writeTimeout(20L, TimeUnit.SECONDS);
                    List<Interceptor> interceptors = getInterceptors();
                    // A null list adds no interceptors; application interceptors go through
                    // addInterceptor and network ones through addNetworkInterceptor.
                    if (interceptors != null) {
                        for (Interceptor interceptor : interceptors) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    List<Interceptor> networkInterceptors = getNetworkInterceptors();
                    if (networkInterceptors != null) {
                        for (Interceptor interceptor : networkInterceptors) {
                            builder.addNetworkInterceptor(interceptor);
                        }
                    }
                    sClient = builder.build();
                }
            }
        }
        return sClient;
    }

    private static List<Interceptor> getInterceptors() {
        return null;
    }

    public static List<Interceptor> getNetworkInterceptors() {
        return null;
    }

    public static void release() {
        // Clearing under the same lock as get keeps a release from interleaving with a build in
        // progress.
        synchronized (OkHttpClientInstance.class) {
            if (sClient != null) {
                sClient = null;
            }
        }
    }
}
