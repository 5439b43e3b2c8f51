/*
 * Image view that derives one side from the other using ratio, height divided by width, read from
 * the ari_ratio XML attribute with 1 as the default.
 */
package miui.common.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import miui.browser.branch.R

class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var ratio = 1f

    init {
        if (attrs != null) {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView)
            ratio = array.getFloat(R.styleable.AspectRatioImageView_ari_ratio, 1f)
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measuredWidth
        val h = measuredHeight
        // Width wins when known: w=200 with ratio 1.5 gives height 300; only when width is 0 does
        // height drive, h=300 giving width 200.
        when {
            w > 0 -> setMeasuredDimension(w, (w * ratio).toInt())
            h > 0 -> setMeasuredDimension((h / ratio).toInt(), h)
        }
    }
}
