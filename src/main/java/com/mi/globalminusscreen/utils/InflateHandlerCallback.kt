package com.mi.globalminusscreen.utils

import android.os.Handler
import android.os.Message
import app.util4.Logger2
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * UI 线程回调 listener, 重复使用 [InflateRequest]
 */
class InflateHandlerCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        MethodRecorder.i(5036)
        // msg.obj must be an InflateRequest; any other object makes this cast throw
        // ClassCastException.
        val request = msg.obj as InflateRequest
        // 此时异步工作线程执行完成，view 可能已经非空
        val inflater = request.inflaterRef?.get()

        // 如果 view 当前持有的上下文已经销毁，直接放弃回调
        if (inflater != null && !inflater.isDestroyed) {
            val parent = request.parentRef?.get()
            // 异步加载没有得到 view 时，在主线程同步加载
            if ((request.view == null) && parent != null) {
                Logger2.debug("AsyncLayoutInflaterEnhanced", "start normal view inflate")
                // attachToRoot is false, so parent only supplies layout params and the new view is
                // not added to it.
                request.view = inflater.viewInflater.inflate(request.layoutResId, parent, false)
            }
            if (parent != null && request.view != null) {
                val listenerRef = request.listenerRef
                if (listenerRef != null) {
                    Logger2.debug("AsyncLayoutInflaterEnhanced", "invoke inflate callback")
                    // If the listener reference has already been cleared, get() yields null and
                    // the callback is skipped without error.
                    listenerRef.get()?.onInflateFinished(
                        request.view!!,
                        request.layoutResId, parent
                    )
                }
            }
        }
        // 释放引用到对象池
        val thread = inflater?.requestPool
        // Recycling depends on the inflater still being reachable; it also runs when the inflater
        // is destroyed, but a request whose inflater is gone is not reset or pooled.
        if (thread != null) {
            request.listenerRef = null
            request.inflaterRef = null
            request.parentRef = null
            request.layoutResId = 0
            request.view = null
            thread.pool.release(request)
        }
        MethodRecorder.o(5036)
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true
    }
}
