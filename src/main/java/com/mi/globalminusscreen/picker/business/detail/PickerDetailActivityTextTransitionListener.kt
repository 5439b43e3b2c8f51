/*
 * Puts the stored text on the TextView as soon as a miuix transition begins, so the new text shows
 * from the start of the animation.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.widget.TextView
import miuix.animation.listener.TransitionListener

/**
 * 切换文字动画
 */
class PickerDetailActivityTextTransitionListener(private val textView: TextView, private val text: String?) : TransitionListener() {
    override fun onBegin(toTag: Any) {
        textView.text = text
    }
}
