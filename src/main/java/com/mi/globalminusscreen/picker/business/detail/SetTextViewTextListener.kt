/*
 * Sets a TextView to a fixed string when a miuix animation transition begins, so the new text
 * shows from the transition's start.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.widget.TextView
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.listener.TransitionListener

class SetTextViewTextListener(
    private val textView: TextView,
    private val text: String
) : TransitionListener() {

    override fun onBegin(toTag: Any) {
        MethodRecorder.i(3209)
        textView.text = text
        MethodRecorder.o(3209)
    }
}
