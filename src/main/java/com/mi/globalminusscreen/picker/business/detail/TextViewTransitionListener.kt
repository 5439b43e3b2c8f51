/*
 * Sets a fixed text on a TextView as soon as a miuix animation transition begins.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.widget.TextView

import miuix.animation.listener.TransitionListener

class TextViewTransitionListener(private val textView: TextView, private val text: String) : TransitionListener() {
    override fun onBegin(toTag: Any) {
        textView.text = text
    }
}
