/*
 * Draws a circular progress ring on top of the image: a faint full ring, a clockwise arc from 12
 * o'clock covering progress percent of 360 degrees, and small dots at the arc's start and end.
 * setProgress stores values from 0 to 100 and redraws. setIconColor tints the drawable and both
 * paints from one color resource; until it is called, the paints keep Paint's default color. This
 * class only stores the listener, and subclasses read mOnProgressChangedListener to report
 * changes.
 */
package miui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.common3.DimensionUtil

open class CircleProgressView : AppCompatImageView {
    private lateinit var bgPaint: Paint
    private lateinit var progressPaint: Paint
    private val ringSize = 34
    private val strokeWidth = 4
    var mOnProgressChangedListener: OnProgressChangedListener? = null
    private var progress = 0

    interface OnProgressChangedListener {
        fun onProgressChanged(progress: Int)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context) : super(context) {
        initPaints()
    }

    private fun getThumbRadius(): Float {
        // The result is in raw pixels, not converted from dip: with strokeWidth 4 it is 4/10 =
        // 0.4, which is raised to the 0.5 minimum.
        val f2 = strokeWidth.toFloat() / 10
        return if (f2 < 0.5) 0.5f else f2
    }

    fun initPaints() {
        bgPaint = Paint()
        val style = Paint.Style.STROKE
        bgPaint.style = style
        // strokeWidth is in dip and is converted to pixels here, unlike the thumb radius.
        bgPaint.strokeWidth = DimensionUtil.dipToPx(strokeWidth.toFloat())
        bgPaint.isAntiAlias = true
        progressPaint = Paint()
        progressPaint.style = style
        progressPaint.strokeWidth = DimensionUtil.dipToPx(strokeWidth.toFloat())
        progressPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val ringDiameter = DimensionUtil.dipToPx(ringSize.toFloat())
        // The ring is centered horizontally, and start is reused as the top edge, so vertical
        // placement also follows the width. For example, width 200 and diameter 102 give start 49
        // and end 151.
        val start = (width - ringDiameter) / 2
        val end = start + ringDiameter
        canvas.drawArc(RectF(start, start, end, end), -90.0f, 360.0f, false, bgPaint)
        // The sweep uses integer math: progress 37 gives 37*360/100 = 133 degrees after
        // truncation.
        canvas.drawArc(RectF(start, start, end, end), -90.0f, (progress * 360 / 100).toFloat(), false, progressPaint)
        // Thumb sits on the ring at the end of the progress arc.
        val centerX = (width / 2).toFloat()
        val centerY = start + ringDiameter / 2
        // The angle uses the same truncated degrees, measured clockwise from 12 o'clock. With sin
        // for x and minus cos for y, progress 25 (90°) places the dot to the right of the center.
        val angle = (progress * 360 / 100 * Math.PI / 180).toFloat()
        val radius = (ringDiameter / 2).toDouble()
        val thumbX = (Math.sin(angle.toDouble()) * radius + centerX).toFloat()
        val thumbY = (centerY - Math.cos(angle.toDouble()) * radius).toFloat()
        canvas.drawCircle(thumbX, thumbY, getThumbRadius(), progressPaint)
        // This dot marks where the arc starts, at the top of the ring.
        canvas.drawCircle((width / 2).toFloat(), start, getThumbRadius(), progressPaint)
    }

    fun setIconColor(colorRes: Int) {
        val drawable = getDrawable()
        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, colorRes))
        setImageDrawable(drawable)
        bgPaint.color = resources.getColor(colorRes)
        // An alpha of 0x4c is 76 out of 255, so the background ring is a faint copy of the
        // progress color.
        bgPaint.alpha = 0x4c
        progressPaint.color = resources.getColor(colorRes)
        invalidate()
    }

    open fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        mOnProgressChangedListener = listener
    }

    fun setProgress(progress: Int) {
        // Values outside 0..100 are ignored, which keeps the previous progress and skips the
        // redraw.
        if (progress >= 0 && progress <= 100) {
            this.progress = progress
            invalidate()
        }
    }
}
