package com.mi.selletec.ui.ApiClients

import analytics.Analytics
import androidx.work.impl.model.i_2
import executor.BackgroundExecutor
import gamesdk.EncryptInterceptor
import io.sentry.d2_2
import logging.LoggingInterceptor
import okhttp3.g0_2
import okhttp3.h0_2
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClient {
    private val mOkHttpClient: h0_2?

    private fun buildHttpClient(): h0_2? {
        val client = g0_2()
        client.a = i_2(BackgroundExecutor.executor_)
        // Each of these three timeouts is 30 * 1000 ms, which is 30 seconds.
        client.g(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.f(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.d(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.f = true
        val config = d2_2(9)
        config.h = arrayOf("r")
        val domainList = encryptDomainList
        (config.g as ArrayList<String>).addAll(domainList)
        val dynamicConfig = config
        val interceptor: EncryptInterceptor = EncryptInterceptor(dynamicConfig)
        // Release builds add only the encrypt interceptor. Debug builds leave it out and log full
        // request and response bodies instead.
        if (!Analytics.isDebug()) {
            client.b(interceptor)
        } else {
            val logInterceptor = LoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            client.a(logInterceptor)
        }
        return h0_2(client)
    }

    /**
     * 拿到OkHttpClient
     *
     * @return mOkHttpClient
     */
    @JvmStatic
    val client: h0_2?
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
