/*
 * Draws a rounded rectangle filled with one solid color and edged by a ring in a vertical
 * gradient. onBoundsChange rebuilds both paths and the shader, and draw only replays them. Nothing
 * is drawn while the bounds are empty, and the border is skipped until a shader exists.
 */
package animation

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class GradientBorderDrawable(
    val cornerRadius: Float,
    val borderWidth: Float,
    fillColor: Int,
    val gradientColors: IntArray,
    val gradientPositions: FloatArray
) : Drawable() {

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = fillColor
    }

    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // 边框 Shader 初始为空，onBoundsChange 中动态创建高度相关的渐变
    }

    val fillPath = Path()
    val borderPath = Path()
    val boundsRectF = RectF()
    val outerRect = RectF()
    val innerRect = RectF()

    override fun onBoundsChange(bounds: Rect) {
        boundsRectF.set(bounds)

        // ----------------- 填充路径和边框路径设置 -----------------
        fillPath.reset()
        fillPath.addRoundRect(boundsRectF,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW)

        outerRect.set(bounds)
        innerRect.set(bounds)
        innerRect.inset(borderWidth, borderWidth)

        borderPath.reset()
        // The outer outline runs clockwise and the inner one counter-clockwise, so under the
        // path's default winding fill they cancel inside the inner rectangle and leave only a ring
        // borderWidth wide.
        borderPath.addRoundRect(outerRect,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW)

        // Keeps the inner curve in step with the outer one: a 4 px radius with a 6 px border
        // clamps to 0, giving square inner corners.
        val innerRadius = (cornerRadius - borderWidth).coerceAtLeast(0f)
        borderPath.addRoundRect(innerRect,
            innerRadius,
            innerRadius,
            Path.Direction.CCW)

        // ----------------- 边框 Shader -----------------
        // 如果 Drawable 有高度，则使用自定义线性渐变（从上到下）
        if (outerRect.height() > 0) {
            val left = outerRect.left
            val top = outerRect.top
            // right takes outerRect.left, so both gradient endpoints share one x and the colors
            // change only along y.
            val right = outerRect.left
            val bottom = outerRect.bottom

            borderPaint.shader = LinearGradient(
                left,
                top,
                right,
                bottom,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP // 渐变边界内不重复
            )
        }
    }

    override fun draw(canvas: Canvas) {
        if (boundsRectF.isEmpty) {
            return
        }

        canvas.drawPath(fillPath, fillPaint)
        // The fill covers the whole bounds, so the border is painted over its outer edge. Until a
        // shader exists, only the fill shows.
        if (borderPaint.shader != null) {
            canvas.drawPath(borderPath, borderPaint)
        }
    }

    /**
     * Gives both paints the same alpha, so the gradient fades together with the fill.
     */
    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        borderPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.setColorFilter(colorFilter)
        borderPaint.setColorFilter(colorFilter)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
