package com.mi.ai.search.business.answers.view

import android.text.TextPaint
import android.text.style.CharacterStyle

/**
 * Fades one typed character: its text is drawn with the given alpha (0 to 255).
 */
class TypingGradientSpan(private val alpha: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.alpha = alpha
    }
}
