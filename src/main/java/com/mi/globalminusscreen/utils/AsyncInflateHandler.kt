/*
 * Completes an async inflate request sent as a Handler message. If no view was inflated ahead of
 * time, it inflates the layout on this handler's thread. It then passes the view to the listener,
 * resets the request and returns it to the inflate thread's pool.
 */
package com.mi.globalminusscreen.utils

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import util.AppLog
import com.miui.ixnefen.block.core.MethodRecorder

class AsyncInflateHandler : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        MethodRecorder.i(8050)
        val request = msg.obj as AsyncInflateRequest
        val inflater: AsyncLayoutInflaterEnhanced? = request.inflaterRef?.get()
        // If the inflater is missing or cancelled, both inflating and the callback are skipped.
        if (inflater != null && !inflater.isCancelled) {
            val parentRef: ViewGroup? = request.parentRef?.get()
            // A view already set on the request is reused. Otherwise the layout is inflated
            // against the parent without being attached, and the listener decides where it goes.
            if (request.view == null && parentRef != null) {
                AppLog.logDebug("AsyncLayoutInflaterEnhanced", "start normal view inflate")
                request.view = inflater.layoutInflater.inflate(request.resId, parentRef, false)
            }
            val view: View? = request.view
            if (view != null && parentRef != null) {
                val callbackRef = request.callbackRef
                if (callbackRef != null) {
                    AppLog.logDebug("AsyncLayoutInflaterEnhanced", "invoke inflate callback")
                    val callback: AsyncLayoutInflaterEnhanced.OnInflateFinishedListener? =
                        callbackRef.get()
                    if (callback != null) {
                        callback.onInflateFinished(
                            view,
                            request.resId,
                            parentRef
                        )
                    }
                }
            }
        }
        // 清空请求并放回对象池
        inflater?.inflateThread?.apply {
            MethodRecorder.i(8093)
            // When the inflater reference yields null, this block never runs and the request stays
            // unreset.
            request.callbackRef = null
            request.inflaterRef = null
            request.parentRef = null
            request.resId = 0
            request.view = null
            viewPool.release(request)
            MethodRecorder.o(8093)
        }
        MethodRecorder.o(8050)
        // Returning true marks the message as handled.
        return true
    }
}
