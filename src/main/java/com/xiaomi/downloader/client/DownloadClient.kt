/*
 * Lazily builds one OkHttpClient that every caller of DownloadClient.client shares. It is
 * configured for HTTP/2 with HTTP/1.1 fallback, the custom retry interceptor, trace logging and
 * 5-second timeouts. The client is created on first access and reused afterward.
 */
package com.xiaomi.downloader.client

import okhttp3.OkHttpClient
import okhttp3.Protocol
import java.util.concurrent.TimeUnit

class DownloadClient private constructor(){
    companion object{
        private var mHttpClient: OkHttpClient? = null
        val client:OkHttpClient
            get() {
                // The check runs once without the lock so later calls skip synchronizing. It runs
                // again inside the lock so that two threads that both saw null build only one
                // client.
                if (mHttpClient == null) {
                    synchronized(DownloadClient::class) {
                        if (mHttpClient == null) {
                            val clientBuilder = OkHttpClient.Builder()
                            clientBuilder.protocols(
                                listOf(
                                    Protocol.HTTP_2,
                                    Protocol.HTTP_1_1
                                )
                            )
                            clientBuilder.addInterceptor(RetryInterceptor())
                            //使用自己写的，不需要OkHttp帮我们重试了
                            clientBuilder.retryOnConnectionFailure(false)
                            val eventListener =
                                TraceEventListener()
                            clientBuilder.eventListener(eventListener)
                            // A connect, read or write stall longer than 5 seconds raises an
                            // IOException, which RetryInterceptor counts as a failed attempt.
                            clientBuilder.connectTimeout(5, TimeUnit.SECONDS)
                            clientBuilder.readTimeout(5, TimeUnit.SECONDS)
                            clientBuilder.writeTimeout(5, TimeUnit.SECONDS)
                            mHttpClient = clientBuilder.build()
                        }
                    }
                }
                return mHttpClient!!
            }
    }
}
