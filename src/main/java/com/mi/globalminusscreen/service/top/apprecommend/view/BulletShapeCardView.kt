/*
 * A CardView that clips everything it draws to a path built from its current size on each draw.
 */
package com.mi.globalminusscreen.service.top.apprecommend.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class BulletShapeCardView(context: Context, attributeSet: AttributeSet) : CardView(context, attributeSet) {

    /**
     * Read once at construction from the dp_2 dimension resource, which gives a pixel value. It is
     * used as both the x and y radius of each rounded corner.
     */
    @JvmField
    val cornerRadius: Float = resources.getDimension(R.dimen.dp_2)

    // Clips the card so that only its left corners are rounded.
    override fun draw(canvas: Canvas) {
        MethodRecorder.i(4439)
        val path = Path().apply {
            // The eight radii are x,y pairs for each corner, going clockwise from top-left. So
            // top-left and bottom-left get the radius, and both right corners stay square.
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(
                    cornerRadius, cornerRadius, 0f, 0f,
                    0f, 0f, cornerRadius, cornerRadius
                ),
                Path.Direction.CW
            )
        }
        // Clipping must come before super.draw so the background and children are cut to the path.
        canvas.clipPath(path)
        super.draw(canvas)
        MethodRecorder.o(4439)
    }
}
