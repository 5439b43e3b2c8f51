package app.view

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

object ViewUtils {

    /**
     * Guards the view against rapid repeated clicks, whatever click listener is set on it after
     * this call: a tap that ends within 500 ms of the last accepted one is turned into a cancel,
     * so the view drops its pressed state and no click fires.
     */
    @JvmStatic
    fun setSafeOnClickListener(view: View) {
        var lastClickTime: Long? = null
        view.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                val now = SystemClock.elapsedRealtime()
                val last = lastClickTime
                if (last != null && now - last < 500) event.action = MotionEvent.ACTION_CANCEL else lastClickTime = now
            }
            false
        }
    }
}
