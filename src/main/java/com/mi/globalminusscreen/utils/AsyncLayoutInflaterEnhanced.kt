/*
 * Queues layout inflation requests on a shared dispatcher, holding the inflater, the parent and
 * the listener only through weak references, so a pending request does not keep them alive. When
 * the context is a LifecycleOwner, the instance registers itself as an observer at construction
 * and sets destroyed when its destroy event arrives. Each instance also creates a Handler on the
 * main looper that uses InflateMessageHandler.
 */
package com.mi.globalminusscreen.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import util.AhCallback
import util.Analytics
import app.util4.Logger2
import com.mi.globalminusscreen.base.lifecycle.SimpleLifecycleEventObserver
import java.lang.ref.WeakReference

class AsyncLayoutInflaterEnhanced(private val context: Context) : SimpleLifecycleEventObserver() {
    internal val inflater: AhCallback = AhCallback(context)
    internal var destroyed = false

    companion object {
        const val TAG = "AsyncLayoutInflaterEnhanced"
    }

    internal val handler: Handler = Handler(Looper.getMainLooper(), InflateMessageHandler())
    internal val dispatcher = Analytics

    init {
        // Contexts that are not lifecycle owners get no observer, so destroyed stays false for
        // them.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
    }

    override fun onDestroyed() {
        super.onDestroyed()
        Logger2.debug(TAG, "bind context destroy !")
        destroyed = true
    }

    // Takes a pooled request (or a new one), fills it with weak references and queues it for inflation.
    fun inflate(resId: Int, parent: ViewGroup?, callback: OnInflateFinishedListener?) {
        val request = dispatcher.run {
            (firstResume.acquire() ?: ViewRefHolder()).apply {
                primaryRef = WeakReference(this@AsyncLayoutInflaterEnhanced)
                state = resId
                secondaryRef = WeakReference(parent)
                fallbackRef = WeakReference(callback)
            }
        }
        // An interrupted put is rethrown as an unchecked RuntimeException with the interruption as
        // its cause, so callers of inflate must be ready for it.
        try {
            dispatcher.queryStartTime.put(request)
        } catch (ex: InterruptedException) {
            throw RuntimeException("Failed to enqueue async inflate request", ex)
        }
    }

    interface OnInflateFinishedListener {
        fun onInflateFinished(view: View, resId: Int, parent: ViewGroup)
    }
}
