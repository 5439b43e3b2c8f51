package com.mi.globalminusscreen.picker.base.gesture

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import gesture.OnGestureSlideUpListener

/**
 * Receives the launcher's full-screen gesture broadcast it is registered for and passes it on as
 * a slide-up.
 */
class GestureSlideUpHelper(private val listener: OnGestureSlideUpListener) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        listener.onGestureSlideUp()
    }
}
