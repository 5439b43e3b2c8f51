/*
 * A FrameLayout that reads a corner radius, a stroke width and a stroke colour from the
 * ShadowLayout attributes when it is built. A positive radius makes the view clip to a rounded
 * outline. A positive stroke width together with a non-transparent colour creates a paint, which
 * dispatchDraw uses to stroke a border over the children. The getters return the stored values,
 * and setupCornerRadius can change the radius later.
 */
package com.mi.globalminusscreen.picker.stackedit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import app.util4.RoundRectOutlineProvider
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import ui.paint.PaintConfig

open class ShadowFrameLayout : FrameLayout {
    /**
     * The PaintConfig fields are reused: width holds the corner radius, height the stroke width,
     * lineCount the stroke colour, and lineSpacing the translationZ at construction.
     */
    private var shadowState: PaintConfig = PaintConfig()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        MethodRecorder.i(8591)
        init(context, attrs)
        MethodRecorder.o(8591)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        MethodRecorder.i(8592)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        // A default of -1 marks an attribute as unset, and the checks below treat any value not
        // above zero as off.
        shadowState.width = typedArray.getDimension(0, -1f)
        shadowState.height = typedArray.getDimension(3, -1f)
        shadowState.lineCount = typedArray.getColor(1, Color.TRANSPARENT)
        typedArray.recycle()
        MethodRecorder.o(8592)

        MethodRecorder.i(8594)
        if (shadowState.width > 0) {
            outlineProvider = RoundRectOutlineProvider(shadowState.width)
            clipToOutline = true
        }
        MethodRecorder.o(8594)

        MethodRecorder.i(8593)
        // No paint is created when the stroke width is not positive or the colour is transparent,
        // so no border is drawn.
        if (shadowState.height <= 0 || shadowState.lineCount == Color.TRANSPARENT) {
            MethodRecorder.o(8593)
        } else {
            val shadowPaint = Paint()
            shadowState.paint = shadowPaint
            shadowPaint.isAntiAlias = true
            shadowPaint.isDither = true
            // A stroke is centred on the rectangle's edge, so only half of it lies inside the
            // canvas. For example, a 4px width shows about 2px.
            shadowPaint.style = Paint.Style.STROKE
            shadowPaint.strokeWidth = shadowState.height
            shadowPaint.color = shadowState.lineCount
            MethodRecorder.o(8593)
        }
        // This records translationZ as it is during construction. Later changes to translationZ do
        // not update the value that getInitialTranslationZ returns.
        shadowState.lineSpacing = translationZ
    }

    /**
     * The border is drawn after super.dispatchDraw so it sits on top of the children. A radius of
     * zero or less draws a plain rectangle instead of a rounded one.
     */
    final override fun dispatchDraw(canvas: Canvas) {
        MethodRecorder.i(17090)
        super.dispatchDraw(canvas)
        shadowState?.run {
            MethodRecorder.i(8596)
            val paint = paint;
            if (paint != null) {
                val right = canvas.width;
                val bottom = canvas.height;
                if (width <= 0) {
                    canvas.drawRect(0f, 0f, right.toFloat(), bottom.toFloat(), paint);
                } else {
                    canvas.drawRoundRect(0f, 0f, right.toFloat(), bottom.toFloat(), width, width, paint);
                }
            }
            MethodRecorder.o(8596)
        }
        MethodRecorder.o(17090)
    }

    open fun getCornerRadius():Float{
        MethodRecorder.i(17091)
        return (shadowState?.let {
            MethodRecorder.i(8597)
            it.width.also { MethodRecorder.o(8597) }
        }?:0f).also { MethodRecorder.o(17091) }
    }

    open fun getStrokeWidth():Float{
        MethodRecorder.i(17092)
        return (shadowState?.let {
            MethodRecorder.i(8598)
            it.height.also { MethodRecorder.o(8598) }
        }?:0f).also { MethodRecorder.o(17092) }
    }

    open fun getStrokeColor():Int{
        MethodRecorder.i(17093)
        return (shadowState?.let {
            MethodRecorder.i(8599)
            it.lineCount.also { MethodRecorder.o(8599) }
        }?:0).also { MethodRecorder.o(17093) }
    }

    open fun getInitialTranslationZ():Float{
        MethodRecorder.i(17094)
        return (shadowState?.let {
            MethodRecorder.i(8600)
            it.lineSpacing.also { MethodRecorder.o(8600) }
        }?:0f).also { MethodRecorder.o(17094) }
    }


    /**
     * Only a positive radius is applied. A value of zero or less leaves both the stored radius and
     * the outline unchanged. The new radius also sets the corner radius dispatchDraw uses for the
     * border on the next draw.
     */
    open fun setupCornerRadius(cornerRadius2: Float){
        MethodRecorder.i(17095)
        shadowState?.run {
            MethodRecorder.i(8595)
            if (cornerRadius2 > 0) {
                width = cornerRadius2
                outlineProvider = RoundRectOutlineProvider(width)
                clipToOutline = true
            }
            MethodRecorder.o(8595)
        }
        MethodRecorder.o(17095)
    }
}
