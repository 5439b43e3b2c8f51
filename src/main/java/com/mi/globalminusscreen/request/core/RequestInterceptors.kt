/*
 * Builds the two interceptor lists for an HTTP client. The application-level list is rebuilt on
 * each call from fixed CompositeInterceptor modes, plus gzip and body-logging entries that depend
 * on remote config and the log level. The network-level list holds a single EncryptingInterceptor.
 * That interceptor is fed a MultiTypeHolder whose target list receives every string in the shared
 * companion list.
 */
package com.mi.globalminusscreen.request.core

import app.bridge.MultiTypeHolder
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import app.network.crypto.EncryptingInterceptor
import app.diagnostics.CompositeInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import app.widget.RecorderUtils
import app.util4.Logger2

class RequestInterceptors {
    companion object{
        @JvmField
        val interceptors: ArrayList<String> = `OkHttpClientInstanceDelegate$1`()
    }
    /**
     * Order matters: two fixed interceptors first, gzip only when the remote flag is exactly 1,
     * body logging only when both warn and debug logging are on, the retry interceptor (mode 1) always last.
     */
    fun buildInterceptors(): ArrayList<Any> {
        // This local list shadows the companion field of the same name, so entries added here
        // never reach the shared list that buildNetworkInterceptors copies.
        val interceptors = RecorderUtils.newRecordedList(10721)
        interceptors.add(CompositeInterceptor(8))
        interceptors.add(CompositeInterceptor(9))
        if (RemoteConfigManager.getInstance().getNetworkGzipEnable() == 1) {
            interceptors.add(CompositeInterceptor(7))
        }
        if ((Logger2.isWarnEnabled() && Logger2.isDebugEnabled())) interceptors.add(
            HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        )
        interceptors.add(CompositeInterceptor(1))
        MethodRecorder.o(10721)
        return interceptors
    }
    fun buildNetworkInterceptors(): ArrayList<Any> {
        val networkInterceptors = RecorderUtils.newRecordedList(10722)
        val holder = MultiTypeHolder()
        // The holder's target is cast unchecked to ArrayList, so a holder whose target is not an
        // ArrayList makes the cast throw ClassCastException before the interceptor is built.
        holder.state = arrayOf("r")
        (holder.target as ArrayList<Any?>).addAll(
            interceptors
        )
        networkInterceptors.add(
            EncryptingInterceptor(
                holder
            )
        )
        MethodRecorder.o(10722)
        return networkInterceptors
    }
}
