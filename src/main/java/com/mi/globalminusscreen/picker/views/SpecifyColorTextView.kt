/*
 * Reads specify_color and color_text once, when the view is created. If color_text is non-empty,
 * it rebuilds the shown text as a span that adds the color to the appended part only.
 */
package com.mi.globalminusscreen.picker.views

import android.content.Context
import android.content.res.TypedArray
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Text view that appends color_text after its own text, drawn in specify_color (main_green
 * by default).
 */
class SpecifyColorTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Fixed at construction; a later setText does not reapply the color.
     */
    val mSpecifyColor: Int
        get() {
            MethodRecorder.i(8280);
            MethodRecorder.o(8280);
            return field
        }
    val mColorText: String
        get() {
            MethodRecorder.i(8281);
            MethodRecorder.o(8281);
            return field
        }

    init {
        val array: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.SpecifyColorTextView
        )
        mSpecifyColor = array.getColor(
            R.styleable.SpecifyColorTextView_specify_color,
            context.getColor(R.color.main_green)
        )
        // A missing attribute gives "", which skips the span and leaves the text unchanged.
        mColorText = array.getString(R.styleable.SpecifyColorTextView_color_text) ?: ""
        array.recycle()
        MethodRecorder.i(8282);
        if (mColorText.isNotEmpty()) {
            // text here is whatever the superclass constructor has already set, typically from
            // android:text.
            val fullText = text.toString() + mColorText
            val spanText = SpannableString(fullText)
            // For text "Total " and color_text "5", the span covers [6, 7).
            // SPAN_EXCLUSIVE_INCLUSIVE extends the color over characters inserted at the end.
            spanText.setSpan(
                ForegroundColorSpan(mSpecifyColor),
                text.toString().length,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setText(spanText)
        }
        MethodRecorder.o(8282);
    }
}
