package com.mi.globalminusscreen.picker.base.gesture

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import keydispatch.KeyDispatchListener

/**
 * Receives the close-system-dialogs broadcast it is registered for and passes a home or recents
 * press on as a key code (recents as MENU, as SystemKeyEventReceiver maps it); other reasons are
 * ignored.
 */
class KeyDispatchHelper(private val listener: KeyDispatchListener) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val keyCode = when (intent.getStringExtra("reason")) {
            "homekey" -> KeyEvent.KEYCODE_HOME
            "recentapps" -> KeyEvent.KEYCODE_MENU
            else -> return
        }
        listener.onKeyDispatched(keyCode)
    }
}
