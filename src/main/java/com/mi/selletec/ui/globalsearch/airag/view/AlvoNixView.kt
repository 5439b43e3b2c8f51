/*
 * Draws a rounded-rectangle border stroke around the layout's edges. init reads border color,
 * border width and corner radius from the AlvoNixView styleable attributes, falling back to holo
 * blue light, 8 and 20. onSizeChanged rebuilds the cached path through updatePath, and onDraw
 * strokes that path with borderAlpha applied. A later change to the paint's stroke width reaches
 * the path's inset only after updatePath runs again.
 */
package com.mi.selletec.ui.globalsearch.airag.view

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mi.selletec.ui.R

/**
 * @description 边框闪烁的view
 */
class AlvoNixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var cornerRadius = 20f
    private val rect = RectF()
    private val path = Path()
    var strokeWidth = 8f
    var borderAlpha = 255
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
        this.strokeWidth = this@AlvoNixView.strokeWidth
        this.color = ContextCompat.getColor(context, android.R.color.holo_blue_light)
        this.isAntiAlias = true
        this.isDither = true
        this.strokeJoin = Paint.Join.ROUND
        this.strokeCap = Paint.Cap.ROUND
    }

    val colors = intArrayOf(
        Color.parseColor("#6F6AFF"),
        Color.parseColor("#A59BF7"),
        Color.parseColor("#C294D0"),
        Color.parseColor("#E8818A"),
        Color.parseColor("#A09AF5")
    )

    val animatorSet = AnimatorSet()

    init {
        val typedArray = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.AlvoNixView,
            0, 0
        )
        paint.color = typedArray.getColor(
            R.styleable.AlvoNixView_borderColor,
            ContextCompat.getColor(getContext(), android.R.color.holo_blue_light),
        )
        paint.strokeWidth = typedArray.getDimension(
            R.styleable.AlvoNixView_borderWidth,
            strokeWidth,
        )
        // Keeps strokeWidth equal to the width actually read from the attributes.
        strokeWidth = paint.strokeWidth
        cornerRadius = typedArray.getDimension(
            R.styleable.AlvoNixView_cornerRadius,
            cornerRadius,
        )

        typedArray.recycle()
        // ViewGroups skip onDraw by default; clearing this flag lets the border be drawn.
        this.setWillNotDraw(false)
    }

    fun updatePath() {
        // 构建边框路径
        val insetD = paint.strokeWidth / 2
        // Insetting by half the stroke keeps the centered stroke inside the view, and 0.5f widens
        // the rect slightly; for an 8px stroke on a 100x50 view the rect runs from 3.5,3.5 to
        // 96.5,46.5.
        rect.set(
            insetD - 0.5f,
            insetD - 0.5f,
            width.toFloat() - insetD + 0.5f,
            height.toFloat() - insetD + 0.5f
        )
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skip drawing when the border has no width or is fully transparent
        if (paint.strokeWidth <= 0 || borderAlpha <= 0) return

        // Alpha is set at every draw, so a borderAlpha change shows on the next invalidate.
        paint.alpha = borderAlpha
        canvas.drawPath(path, paint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }

}
