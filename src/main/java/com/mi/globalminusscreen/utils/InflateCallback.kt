/*
 * Turns a message carrying a WeakViewHolder into a finished inflation. If the inflater from
 * contextRef is alive and not destroyed, it inflates flags as the layout under the listenerRef
 * parent when no view is set, then hands the view to the parentRef callback. Afterwards the holder
 * is cleared and released to the inflater's request pool.
 */
package com.mi.globalminusscreen.utils

import android.os.Handler
import android.os.Message

import app.util4.Logger2

import com.miui.ixnefen.block.core.MethodRecorder

/**
 * handle inflate message
 */
class InflateCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        MethodRecorder.i(7032)
        val inflateHandler = msg.obj as WeakViewHolder
        val inflaterEnhanced = inflateHandler.contextRef?.get()
        val parent = inflateHandler.listenerRef?.get()
        if (inflaterEnhanced != null && !inflaterEnhanced.destroyed) {
            var view = inflateHandler.view
            // A view already on the holder is reused, so inflation here only covers requests that
            // lack one.
            if (view == null && parent != null) {
                Logger2.debug(AsyncLayoutInflaterEnhanced.TAG, "start normal view inflate")
                view = inflaterEnhanced.viewInflater.inflate(inflateHandler.flags, parent, false)
                inflateHandler.view = view
            }
            if (view != null && parent != null) {
                val callbackRef = inflateHandler.parentRef
                if (callbackRef != null) {
                    Logger2.debug(AsyncLayoutInflaterEnhanced.TAG, "invoke inflate callback")
                    val callback = callbackRef.get()
                    if (callback != null) {
                        callback.onInflateFinished(view, inflateHandler.flags, parent)
                    }
                }
            }
        }
        // clear the request and hand it back to the pool
        val requestPool = inflaterEnhanced?.requestPool
        // A collected inflater leaves the holder uncleared and unreleased.
        if (requestPool != null) {
            inflateHandler.parentRef = null
            inflateHandler.contextRef = null
            inflateHandler.listenerRef = null
            inflateHandler.flags = 0
            inflateHandler.view = null
            requestPool.pool.release(inflateHandler)
        }
        MethodRecorder.o(7032)
        return true
    }
}
