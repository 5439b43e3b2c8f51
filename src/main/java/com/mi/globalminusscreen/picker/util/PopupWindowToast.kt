/*
 * Shows one shared popup toast built from layout_mini_toast and hides it after a set time. show()
 * creates the PopupWindow the first time it is needed, places it against a container or an anchor
 * view, and restarts a dismiss countdown on the main-looper handler. When the context is a
 * ComponentActivity, the object observes that activity's lifecycle. On ON_DESTROY it cancels the
 * countdown, hides the popup and drops it.
 */
package com.mi.globalminusscreen.picker.util

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.annotation.LayoutRes
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.recommend.ViewClickListener

object PopupWindowToast : LifecycleEventObserver {
    /**
     * Created lazily by show() and set back to null on ON_DESTROY, so the next show() builds a new
     * window.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Starts at 0, so the first show() always inflates; afterwards it is only ever
     * layout_mini_toast.
     */
    @LayoutRes
    private var layoutResId: Int = 0
    private var offsetPx = 0
    // Dismisses the popup when the WHAT_DISMISS countdown posted by show() runs out.
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == WHAT_DISMISS) {
                dismiss()
            }
        }
    }

    fun show(context: Context, anchor: View?, autoShadowContainer: View?, topActionClick: () -> Any?) {
        MethodRecorder.i(6449);
        // With neither view there is nothing to show against, so no popup is created and no
        // countdown starts.
        if (anchor == null && autoShadowContainer == null) {
            MethodRecorder.o(6449);
            return
        }
        if (popupWindow == null) {
            popupWindow = PopupWindow().also {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // Contexts that are not a ComponentActivity never get the ON_DESTROY cleanup.
        if (context is ComponentActivity) {
            context.lifecycle.addObserver(this)
        }
        // While the toast is already visible, inflating and positioning are skipped and only the
        // countdown is restarted, so repeated calls keep one toast up for longer.
        if (!(layoutResId == R.layout.layout_mini_toast && popupWindow?.isShowing == true)) {
            layoutResId = R.layout.layout_mini_toast
            popupWindow!!.contentView =
                LayoutInflater.from(context).inflate(layoutResId, null)
            popupWindow!!.contentView.setOnClickListener(ViewClickListener(topActionClick, 7))
            // Despite its name this holds a vertical gravity: TOP when a container is given,
            // otherwise BOTTOM.
            val marginTop = if (autoShadowContainer != null) Gravity.TOP else Gravity.BOTTOM
            val gravity = marginTop or Gravity.CENTER
            // Zero means the offset has not been measured yet; 200 dp is converted once and reused
            // on later calls.
            if (offsetPx == 0) {
                MethodRecorder.i(5220);
                offsetPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    200F,
                    PAApplication.instance.resources.displayMetrics
                ).toInt()
                MethodRecorder.o(5220);
            }
            // With no container, y is offsetPx up from the bottom edge. Otherwise it is the
            // container's top on screen minus offsetPx; at density 2.625 the offset is 525 px, so
            // a top of 900 gives y = 375.
            val y =
                if (autoShadowContainer == null) offsetPx else
                    IntArray(2).apply {
                        autoShadowContainer.getLocationOnScreen(this)
                    }[1] - offsetPx
            popupWindow?.showAtLocation(autoShadowContainer ?: anchor, gravity, 0, y)
        }
        // Removing any pending message first keeps one dismiss queued, 4000 ms after the latest
        // call.
        handler.apply {
            if (hasMessages(WHAT_DISMISS)) {
                removeMessages(WHAT_DISMISS)
            }
            sendEmptyMessageDelayed(WHAT_DISMISS, TOAST_DELAY)
        }
        MethodRecorder.o(6449);
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        MethodRecorder.i(6448);
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                handler.removeMessages(WHAT_DISMISS)
                dismiss()
                // Drops the window, whose content view was inflated with the destroyed activity's
                // context.
                popupWindow = null
            }
            else -> {
            }
        }
        MethodRecorder.o(6448);
    }

    private const val WHAT_DISMISS = 1000
    private const val TOAST_DELAY = 4000L

    private fun dismiss() {
        MethodRecorder.i(6447);
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        MethodRecorder.o(6447);
    }
}
