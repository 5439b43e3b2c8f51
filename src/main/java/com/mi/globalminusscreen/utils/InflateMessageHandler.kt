/*
 * Handles a message whose obj is a ViewRefHolder. It inflates the requested layout into the
 * referenced parent when the holder has no view yet, and passes the view to the holder's callback.
 * Both steps happen only while the referenced inflater is still reachable and not destroyed. If
 * that inflater has a dispatcher, the holder is then wiped and released to the dispatcher's
 * firstResume pool.
 */
package com.mi.globalminusscreen.utils

import android.os.Handler
import android.os.Message
import com.miui.ixnefen.block.core.MethodRecorder
import logging.Logger

class InflateMessageHandler : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        MethodRecorder.i(4981)
        // Any other type in msg.obj throws ClassCastException.
        val holder = msg.obj as ViewRefHolder
        val inflater = holder.primaryRef?.get()
        if (inflater != null && !inflater.destroyed) {
            val parent = holder.secondaryRef?.get()
            // A view already set on the holder is kept as is; inflate with attachToRoot false uses
            // parent only for layout params.
            if (holder.view == null && parent != null) {
                Logger.d("AsyncLayoutInflaterEnhanced", "start normal view inflate")
                holder.view = inflater.inflater.inflate(holder.state, parent, false)
            }
            if (holder.view != null && parent != null) {
                val callbackRef = holder.fallbackRef
                if (callbackRef != null) {
                    Logger.d("AsyncLayoutInflaterEnhanced", "invoke inflate callback")
                    callbackRef.get()?.onInflateFinished(holder.view!!, holder.state, parent)
                }
            }
        }
        // Recycling also runs for a destroyed inflater or a lost parent, but a null inflater
        // leaves the holder untouched.
        if (inflater?.dispatcher != null) {
            // Clear the request and hand it back to the pool for reuse
            MethodRecorder.i(5047)
            holder.fallbackRef = null
            holder.primaryRef = null
            holder.secondaryRef = null
            holder.state = 0
            holder.view = null
            inflater.dispatcher!!.firstResume.release(holder)
            MethodRecorder.o(5047)
        }
        MethodRecorder.o(4981)
        // Returning true tells Handler the message is consumed, so its own handleMessage is
        // skipped.
        return true
    }
}
