/*
 * Builds one shared OkHttpClient when the object first initializes and exposes it through client.
 * Calls run on the app IO executor with 30-second connect, read and write timeouts and retry on
 * connection failure. When debug logging is off, an EncryptingInterceptor configured with the
 * domain list is added as a network interceptor. When it is on, only a body-level logging
 * interceptor is added, and the encrypting interceptor is not installed.
 */
package com.mi.selletec.ui.ApiClients

import app.bridge.MultiTypeHolder
import app.network.crypto.EncryptingInterceptor
import app.util4.Logger2
import executor.AppExecutors
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClient {
    /**
     * Assigned once, in init.
     */
    private val mOkHttpClient: OkHttpClient?

    private fun buildHttpClient(): OkHttpClient? {
        val client = OkHttpClient.Builder()
        client.dispatcher(Dispatcher(AppExecutors.ioExecutor))
        // 30 * 1000 ms is 30 seconds.
        client.connectTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.readTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.writeTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
        client.retryOnConnectionFailure(true)
        val config = MultiTypeHolder()
        config.state = arrayOf("r")
        val domainList = encryptDomainList
        (config.target as ArrayList<String>).addAll(domainList)
        val dynamicConfig = config
        val interceptor: EncryptingInterceptor = EncryptingInterceptor(dynamicConfig)
        if (!Logger2.isDebugEnabled()) {
            client.addNetworkInterceptor(interceptor)
        } else {
            val logInterceptor = HttpLoggingInterceptor()
            // BODY logs full request and response bodies.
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
        /**
         * Builds a new list on each access; it is read only while the client is built.
         */
        private get() {
            val result = ArrayList<String>()
            result.add("gateway.example")
            return result
        }

    init {
        mOkHttpClient = buildHttpClient()
    }
}
