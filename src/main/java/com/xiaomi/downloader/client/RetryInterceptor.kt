/*
 * Retries a request when it fails with an IOException or with a failing status other than 4xx,
 * giving at most two attempts in all.
 */
package com.xiaomi.downloader.client

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RetryInterceptor: Interceptor{

    companion object{
        private const val MAX_HTTP_RETRY_COUNT = 2
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response :Response?  = null
        var exception : IOException ? = null
        var retryNum = 0
        do {
            try {
                response = chain.proceed(request)
                if (response.isSuccessful) {
                    return response
                }
                // Client errors are returned at once. Any other failing status is thrown, so the
                // catch treats it like a network error.
                if (response.code in 400 until 500) {
                    return response;
                }
                throw IOException("response error");
            } catch (e: IOException) {
                exception = e
            }
            retryNum++
            if (retryNum < MAX_HTTP_RETRY_COUNT) {
                response?.close()
                response = null
            }
            Log.e("ValvaLor","retryNum = $retryNum")
        } while (retryNum < MAX_HTTP_RETRY_COUNT)
        // no response was ever received: surface the last failure
        if (response == null) {
            throw exception!!
        }
        return response
    }


}
