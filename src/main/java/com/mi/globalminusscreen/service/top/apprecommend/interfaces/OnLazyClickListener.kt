package com.mi.globalminusscreen.service.top.apprecommend.interfaces

import android.view.View

abstract class OnLazyClickListener : View.OnClickListener {
    @JvmField
    var lastClickTime: Long = 0

    // Ignores clicks that arrive within 500 ms of the last handled one.
    final override fun onClick(view: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // The check is strict, so a click exactly 500 ms later is dropped, and dropped clicks do
        // not restart the window.
        if (currentTimeMillis - lastClickTime > 500) {
            lastClickTime = currentTimeMillis
            onLazyClick()
        }
    }

    abstract fun onLazyClick()
}
