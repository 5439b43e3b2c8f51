/*
 * Handles Messages for a Handler by acting on the InputMethodManager fetched at construction, or
 * on an Activity carried in the message. A what of 0 shows the soft input for the View in obj, 1
 * hides it for the window token in obj, and 2 sets the Activity's requested orientation from arg1.
 * Any other what or mode returns false, so the Handler falls back to its own handleMessage.
 */
package com.mi.selletec.ui.globalsearch.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Modes 0 and 1 drive the input method and screen orientation.
 */
class UiMessageCallback : Handler.Callback {
    val target: Any?
    val mode: Int

    constructor(context: Context, mode: Int) {
        this.mode = mode
        when (mode) {
            // Every mode stores the input method service. Mode 1 casts it as non-null, so a
            // missing service throws here, while other modes accept null.
            1 -> this.target = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            else -> this.target = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        }
    }

    override fun handleMessage(message: Message): Boolean {
        when (this.mode) {
            0, 1 -> {
                val what = message.what
                val inputMethodManager = this.target as InputMethodManager
                when (what) {
                    0 -> inputMethodManager.showSoftInput(message.obj as View?, 0)
                    // In mode 1 an obj that is not an IBinder becomes null through the safe cast;
                    // in mode 0 the same obj throws ClassCastException.
                    1 -> inputMethodManager.hideSoftInputFromWindow(
                        if (this.mode == 1) message.obj as? IBinder else message.obj as IBinder?,
                        0
                    )
                    2 -> (message.obj as Activity).requestedOrientation = message.arg1
                    else -> return false
                }
                return true
            }
            else -> return false
        }
    }
}
