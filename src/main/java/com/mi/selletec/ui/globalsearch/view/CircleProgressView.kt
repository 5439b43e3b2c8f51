/*
 * Image view that draws a progress ring over its image. The ring is a faint full circle in
 * `bgPaint` plus an arc in `progressPaint` that runs clockwise from 12 o'clock, with small dots at
 * the arc's start and end. `setProgress` accepts 0 to 100 and redraws; `setIconColor` tints the
 * image and both paints together. The progress listener is only stored here and never called by
 * this class.
 */
package com.mi.selletec.ui.globalsearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.common3.DimensionUtil
import androidx.core.content.ContextCompat
import com.mi.selletec.ui.R
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

open class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    /**
     * Both paints are created in `initPaints` from `init`, so they exist before any draw or
     * `setIconColor` call.
     */
    private lateinit var bgPaint: Paint
    private lateinit var progressPaint: Paint
    /**
     * Percent in 0..100; `setProgress` ignores values outside that range.
     */
    var progress = 0
        private set
    /**
     * Pixel size read from `circle_progress_radius`; `onDraw` uses it as the ring's full width.
     */
    private var radius = 0
    /**
     * Converted by `DimensionUtil.dipToPx` for both paints, and divided by 10 for the dot radius.
     */
    private val strokeWidth = 4
    var mOnProgressChangedListener: OnProgressChangedListener? = null

    open fun setOnProgressChangedListener(progressListener: OnProgressChangedListener) {
        this.mOnProgressChangedListener = progressListener
    }

    init {
        initPaints()
    }
    /**
     * With `strokeWidth` 4 this is max(0.4, 0.5), which is 0.5.
     */
    private val thumbRadius: Float
        private get() = max(strokeWidth.toFloat() / 10, 0.5f)

    fun initPaints() {
        radius = context.resources.getDimensionPixelSize(R.dimen.circle_progress_radius)
        bgPaint = Paint()
        bgPaint.setStyle(Paint.Style.STROKE)
        bgPaint.setStrokeWidth(DimensionUtil.dipToPx(strokeWidth.toFloat()))
        bgPaint.setAntiAlias(true)
        progressPaint = Paint()
        progressPaint.setStyle(Paint.Style.STROKE)
        progressPaint.setStrokeWidth(DimensionUtil.dipToPx(strokeWidth.toFloat()))
        progressPaint.setAntiAlias(true)
    }

    fun setProgress(newProgress: Int) {
        if (newProgress in 0..100) {
            this.progress = newProgress
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // `top` is computed from `width` for both axes. For example, a width of 200 and a radius
        // of 120 give a box from (40,40) to (160,160).
        val arcDiameter = radius * 1.0f
        val top = (width - arcDiameter) / 2.0f
        val bottom = top + arcDiameter
        val rectF = RectF(top, top, bottom, bottom)
        canvas.drawArc(rectF, -90.0f, 360.0f, false, bgPaint)
        val progressRectF = RectF(top, top, bottom, bottom)
        // Integer math: a progress of 37 gives 13320 / 100, which is 133 degrees.
        val sweepAngle = 360 * progress / 100
        canvas.drawArc(progressRectF, -90.0f, sweepAngle.toFloat(), false, progressPaint)
        val circleCenterX = (width / 2).toFloat()
        val circleCenterY = top + arcDiameter / 2
        // The same truncated degrees in radians. Sin and cos measured from the top point move
        // clockwise, so this dot lands on the arc's end.
        val angle = (360 * progress / 100 * Math.PI / 180).toFloat()
        val thumbRadius = thumbRadius
        val cx1 = circleCenterX + (arcDiameter / 2).toDouble() * sin(angle.toDouble())
        val cy1 = circleCenterY - (arcDiameter / 2).toDouble() * cos(angle.toDouble())
        val thumbRadius1 = thumbRadius
        canvas.drawCircle(cx1.toFloat(), cy1.toFloat(), thumbRadius1, progressPaint)
        // This second dot marks the arc's start at 12 o'clock.
        val cx2 = (width / 2).toFloat()
        val cy2 = top
        val thumbRadius2 = thumbRadius
        canvas.drawCircle(cx2, cy2, thumbRadius2, progressPaint)
    }

    /**
     * Needs an image drawable to be set. The background ring gets alpha 76 of 255, so it stays
     * fainter than the progress arc.
     */
    fun setIconColor(resourceId: Int) {
        val drawable = drawable
        drawable.setTint(ContextCompat.getColor(context, resourceId))
        setImageDrawable(drawable)
        bgPaint.setColor(resources.getColor(resourceId))
        bgPaint.setAlpha(76)
        progressPaint.setColor(resources.getColor(resourceId))
        invalidate()
    }

    interface OnProgressChangedListener {
        fun onProgressChanged(progress: Int)
    }
}
