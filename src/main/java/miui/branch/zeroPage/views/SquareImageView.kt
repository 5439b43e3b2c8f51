/*
 * Measures itself as a square whose side is the width the parent offers.
 */
package miui.branch.zeroPage.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

class SquareImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // The spec mode is ignored, so AT_MOST 300 still gives a 300x300 view, while a size of 0
        // falls back to normal image measurement.
        if (width > 0) {
            setMeasuredDimension(width, width)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
