/*
 * Completes an inflate request delivered to a Handler as a message whose obj is an InflateRequest.
 * While its inflater is still reachable and not destroyed, a view is inflated here if none was
 * supplied, and the result goes to the request's listener. The request is then cleared and
 * returned to the inflater's pool.
 */
package com.mi.globalminusscreen.utils

import android.os.Handler
import android.os.Message

import logging.Logger

class InflateMessageCallback: Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val request = msg.obj as InflateRequest
        val inflaterRef = request.inflaterRef
        val inflater = inflaterRef?.get()
        // When the inflater is destroyed, inflation and the callback are skipped, but the request
        // is still recycled below.
        if (inflater != null && !inflater.destroyed) {
            val groupRef = request.groupRef
            var group = groupRef?.get()
            var view = request.view
            // A view already set on the request is reused, and inflation needs a live parent
            // group.
            if (view == null && group != null) {
                Logger.debug("AsyncLayoutInflaterEnhanced", "start normal view inflate")
                view = inflater.inflater.inflate(request.layoutId, group, false)
                request.view = view
            }
            request.view?.run {
                // The listener is told only while the parent group is still reachable.
                if (group != null) {
                    val listenerRef = request.listenerRef
                    if (listenerRef != null) {
                        Logger.debug("AsyncLayoutInflaterEnhanced", "invoke inflate callback")
                        val listener = listenerRef.get()
                        if (listener != null) {
                            listener.onInflateFinished(this, request.layoutId, group)
                        }
                    }
                }
            }
        }
        if (inflater != null) {
            val pool = inflater.requestPool
            if(pool != null) {
                // reset the request before handing it back to the pool
                request.listenerRef = null
                request.inflaterRef = null
                request.groupRef = null
                request.layoutId = 0
                request.view = null
                pool.viewPool.release(request)
            }
        }
        // Returning true tells the Handler this message was fully handled.
        return true
    }
}
