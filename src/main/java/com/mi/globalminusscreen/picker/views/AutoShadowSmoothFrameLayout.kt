/*
 * Frame layout that darkens its own content by an amount set from outside. Assigning the progress
 * value invalidates the view, and dispatchDraw then paints a black layer over the children.
 */
package com.mi.globalminusscreen.picker.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.smooth.SmoothFrameLayout2

class AutoShadowSmoothFrameLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SmoothFrameLayout2(context, attrs, defStyleAttr) {

    // Java callers use setNextActivityAnimationProgress.
    @set:JvmName("setNextActivityAnimationProgress")
    var mNextActivityAnimationProgress: kotlin.Float = 0f
        get() {
            MethodRecorder.i(8332);
            val res = field
            MethodRecorder.o(8332);
            return res
        }
        set(progress) {
            MethodRecorder.i(8333);
            field = progress
            invalidate()
            MethodRecorder.o(8333);
        }

    override fun dispatchDraw(canvas: Canvas) {
        MethodRecorder.i(8334);
        super.dispatchDraw(canvas)
        // Drawn after the children, so it covers them. Alpha is 130 × progress, truncated: 0 draws
        // nothing visible, 0.5 gives 65 and 1 gives 130 of 255.
        canvas.drawARGB((130 * mNextActivityAnimationProgress).toInt(), 0, 0, 0)
        MethodRecorder.o(8334);
    }
}
