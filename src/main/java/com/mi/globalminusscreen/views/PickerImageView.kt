/*
 * An image view that clips its content to a rounded rectangle when its XML sets a positive
 * cornerRadius attribute. The radius is read once in init, and a missing or zero value leaves the
 * view's default outline in place.
 */
package com.mi.globalminusscreen.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.RoundRectOutlineProvider

class PickerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private var cornerRadius: Float = 0F

    init {
        MethodRecorder.i(5394)
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.PickerImageView)
            cornerRadius =
                ta.getDimension(R.styleable.PickerImageView_cornerRadius, 0F)
            // A TypedArray must be recycled once its values are read.
            ta.recycle()
        }
        MethodRecorder.o(5394)

        MethodRecorder.i(5395)
        // clipToOutline makes drawing follow the rounded outline from RoundRectOutlineProvider; a
        // radius of 0 skips both steps.
        if (cornerRadius > 0) {
            outlineProvider = RoundRectOutlineProvider(cornerRadius)
            clipToOutline = true
        }
        MethodRecorder.o(5395)
    }
}
