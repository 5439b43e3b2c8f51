package com.mi.selletec.ui.ApiClients

import analytics.Analytics
import executor.BackgroundExecutor
import gamesdk.EncryptInterceptor
import io.sentry.d2_2
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClient {
    private val mOkHttpClient: OkHttpClient?

    private fun buildHttpClient(): OkHttpClient? {
        val client = OkHttpClient.Builder()
        client.dispatcher(Dispatcher(BackgroundExecutor.executor_))
        // Each of these three timeouts is 30 * 1000 ms, which is 30 seconds.
        client.connectTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.readTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.writeTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.retryOnConnectionFailure(true)
        val config = d2_2(9)
        config.h = arrayOf("r")
        val domainList = encryptDomainList
        (config.g as ArrayList<String>).addAll(domainList)
        val dynamicConfig = config
        val interceptor: EncryptInterceptor = EncryptInterceptor(dynamicConfig)
        // Release builds add only the encrypt interceptor. Debug builds leave it out and log full
        // request and response bodies instead.
        if (!Analytics.isDebug()) {
            client.addNetworkInterceptor(interceptor)
        } else {
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            client.addInterceptor(logInterceptor)
        }
        return client.build()
    }

    /**
     * 拿到OkHttpClient
     *
     * @return mOkHttpClient
     */
    @JvmStatic
    val client: OkHttpClient?
        get() = mOkHttpClient

    private val encryptDomainList: List<String>
        private get() {
            val result = ArrayList<String>()
            result.add("gateway.example")
            return result
        }

    /**
     * Built once, on first access to this object, and shared by every caller of client.
     */
    init {
        mOkHttpClient = buildHttpClient()
    }
}
