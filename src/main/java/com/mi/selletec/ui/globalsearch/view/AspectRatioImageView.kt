/*
 * Image view whose height is always measured as its width times `ratio`, or, when the width is
 * zero, whose width is its height divided by `ratio`. `ratio` comes from the `ari_ratio` XML
 * attribute and defaults to 1.
 */
package com.mi.selletec.ui.globalsearch.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mi.selletec.ui.R

class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var ratio: Float = 1f

    init {
        attrs?.also {
            context.obtainStyledAttributes(it, R.styleable.AspectRatioImageView).let { ta ->
                ratio = ta.getFloat(R.styleable.AspectRatioImageView_ari_ratio, 1f)
                ta.recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var width = measuredWidth
        var height = measuredHeight

        // Width wins when both are known. For example, a ratio of 0.5 and a width of 400 give a
        // height of 200.
        if (width > 0) {
            height = (width * ratio).toInt()
        } else if (height > 0) {
            width = (height / ratio).toInt()
        } else {
            // If both sides measure zero, the superclass's measurement is kept.
            return
        }

        setMeasuredDimension(width, height)
    }
}
