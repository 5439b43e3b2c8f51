/*
 * Builds the ordered interceptor list for the HTTP client and holds a static list of host names.
 * Base and common interceptors are always added first. Extra and optional interceptors follow only
 * when their server-config switch equals 1. A body-level logging interceptor comes last, and only
 * when logging is both loggable and in debug mode.
 */
package com.mi.globalminusscreen.request.core

import config.ServerConfig
import interceptor.BaseInterceptor
import interceptor.CommonInterceptor
import interceptor.ExtraInterceptor
import interceptor.OptionalInterceptor
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpClientInstanceDelegate {

    fun createInterceptors(): ArrayList<Interceptor> {
        val interceptors = ArrayList<Interceptor>()
        interceptors.add(BaseInterceptor())
        interceptors.add(CommonInterceptor())
        var builder = ServerConfig.Holder.INSTANCE
        if (builder.getExtraInterceptorSwitch() == 1) {
            interceptors.add(ExtraInterceptor())
        }
        if (builder.getOptionalInterceptorSwitch() == 1) {
            interceptors.add(OptionalInterceptor())
        }
        if (com.mi.globalminusscreen.utils.LogUtils.isLoggable() && com.mi.globalminusscreen.utils.LogUtils.isDebug()) {
            val logging = HttpLoggingInterceptor()
            // BODY level logs headers together with the full request and response bodies.
            logging.level = HttpLoggingInterceptor.Level.BODY
            interceptors.add(logging)
        }
        return interceptors
    }

    companion object {
        /**
         * This mutable list of five hosts is filled once by the anonymous subclass initializer. It
         * is exposed to Java callers as a plain static field.
         */
        @JvmField
        var hosts: ArrayList<String> = object : ArrayList<String>() {
            init {
                super.add("brs.api.intl.example")
                super.add("newsfeed.api.intl.example")
                super.add("api.competition.intl.example")
                super.add("privacy.api.intl.example")
                super.add("api.brs.intl.example")
            }
        }
    }
}
