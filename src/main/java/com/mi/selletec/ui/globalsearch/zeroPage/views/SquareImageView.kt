package com.mi.selletec.ui.globalsearch.zeroPage.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView which ensures width and height are always same.
 */
class SquareImageView(
    context: Context,
    attrs: AttributeSet
) : AppCompatImageView(context, attrs) {
    /**
     * A zero width size, which happens when the spec carries no size, falls back to normal
     * measuring, so the view is only square when a width is given.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //We force the height to be the same as the width
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        if (size > 0) {
            setMeasuredDimension(size, size)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
