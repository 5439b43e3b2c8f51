/*
 * Builds two interceptor lists: an application list whose optional entries depend on remote-config
 * switches and log levels, and a network list holding one HttpClient that wraps a MultiCallback.
 * The shared extraInterceptors are copied into that callback when buildNetworkInterceptors runs,
 * so later additions are not picked up.
 */
package com.mi.globalminusscreen.request.core

import ad.util.MultiCallback
import app.util5.AppLogger
import com.miui.ixnefen.block.core.MethodRecorder
import gamesdk.HttpClient
import app.widget.ModeInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import remoteconfig.RemoteConfig
import retry.RetryInterceptor

class InterceptorProvider {

    companion object {
        /**
         * Shared by all instances, so entries must be added before buildNetworkInterceptors is
         * called to be included.
         */
        @JvmField
        val extraInterceptors = ArrayList<Any>()
    }

    fun buildInterceptors(): ArrayList<Any> {
        MethodRecorder.i(10460)
        val interceptors = ArrayList<Any>()
        interceptors.add(ModeInterceptor(3))
        interceptors.add(ModeInterceptor(4))
        // Only a switch value of exactly 1 adds the interceptor; any other value, including 0,
        // leaves it out.
        if (RemoteConfig.getInstance().getCommonParamSwitch() == 1) {
            interceptors.add(ModeInterceptor(1))
        }

        if (RemoteConfig.getInstance().getEncryptSwitch() == 1) {
            interceptors.add(ModeInterceptor(2))
        }

        if (AppLogger.isTraceEnabled() && AppLogger.isDebugEnabled()) {
            val logInterceptor =
                HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }
            interceptors.add(logInterceptor)
        }
        // Added after the conditional entries, so it always ends up last in the list.
        interceptors.add(RetryInterceptor())
        MethodRecorder.o(10460)
        return interceptors
    }

    fun buildNetworkInterceptors(): ArrayList<Any> {
        MethodRecorder.i(10461)
        val networkInterceptors = ArrayList<Any>()
        val multiCallback = MultiCallback(8)
        multiCallback.target = arrayOf("r")
        (multiCallback.items as ArrayList<Any>).addAll(extraInterceptors)
        networkInterceptors.add(
            HttpClient(multiCallback)
        )
        MethodRecorder.o(10461)
        return networkInterceptors
    }
}
