/*
 * A ConstraintLayout with rounded corners that paints a translucent sweep-gradient background with
 * a blurred, feathered edge and clips its children to the same rounded shape. The constructor's
 * init() sets the corner radii, layer type, outline clipping and stroke paint. onSizeChanged
 * builds the rounded path and a sweep shader centred on the view. onDraw stays empty until that
 * shader exists. It fills the path inside an offscreen layer and then erases along its edge with a
 * DST_OUT stroke. draw() clips everything, children included, to the path.
 */
package com.mi.ai.search.business.answers.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class GradientConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // 渐变与圆角路径相关属性
    private var sweepGradient: SweepGradient? = null
    /**
     * rect and path are rebuilt from the view size in onSizeChanged and shared by draw and onDraw.
     */
    private val rect = RectF()
    private val path = Path()
    /**
     * Eight values give an x and y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    private val cornerRadii = FloatArray(8)

    /**
     * 重写draw方法，限制子View的绘制区域
     */
    override fun draw(canvas: Canvas) {
        // 保存画布状态
        val saveCount = canvas.save()
        // 裁剪画布（应用圆角路径）
        canvas.clipPath(path)
        // 绘制子View
        super.draw(canvas)
        // 恢复画布状态
        canvas.restoreToCount(saveCount)
    }

    /**
     * 绘制圆角渐变背景和描边，直接使用原路径而非遮罩层
     */
    override fun onDraw(canvas: Canvas) {
        // Nothing is painted before the first size change with a positive width and height.
        if (sweepGradient == null) return

        // 1. 保存当前画布状态
        val layerCount = canvas.saveLayer(rect, null)

        // 2. 绘制带圆角的渐变背景（使用原路径，确保圆角正确）
        canvas.drawPath(path, fillPaint)  // 直接使用基础路径填充

        // 3. 绘制描边（如果需要）
        if (strokeWidth > 0) {
            // With DST_OUT, the stroke's alpha removes fill along the outline. Because the stroke
            // is blurred, the fill fades out toward the edge rather than ending sharply.
            canvas.drawPath(path, strokePaint)  // 描边也使用原路径
        }

        // 4. 恢复画布状态
        canvas.restoreToCount(layerCount)
    }

    // 渐变画笔
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isDither = true
        // 0.2 × 255 truncates to 51.
        alpha = (255 * 0.2f).toInt().coerceIn(0, 255)  // 设置为20%透明度（0.2f * 255）
    }

    /**
     * SweepGradient starts at the positive x-axis (3 o'clock). Rotating by −90° moves the first
     * colour to the top.
     */
    private val gradientAngle = -90f  // 旋转起点默认为-90.0f
    // 描边画笔
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK  // 仅作为模式标识
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        isDither = true
    }

    // 渐变颜色和位置
    private val gradientColors = intArrayOf(
        Color.parseColor("#FF82A5"), // 粉色
        Color.parseColor("#C37AFF"), // 紫色
        Color.parseColor("#9673FF"), // 深紫
        Color.parseColor("#589AFF"), // 蓝色
        Color.parseColor("#85DAFF"), // 浅蓝
        Color.parseColor("#FFAF1A")  // 橙黄
    )
    /**
     * Six colours at even sixths; onSizeChanged appends the first colour again to close the
     * circle.
     */
    private val gradientPositions = floatArrayOf(0f, 1 / 6f, 2 / 6f, 3 / 6f, 4 / 6f, 5 / 6f)

    // 渐变的最后一个停止位置
    private val lastStopPosition = 0.999f

    var strokeWidth: Float = 0f
        private set

    /**
     * 初始化函数
     * 执行一次性的初始化操作
     */
    private fun init() {
        setWillNotDraw(false)

        // 设置圆角半径
        val radius = 30f * resources.displayMetrics.density
        // Example: at density 3, 30 × 3 = 90 px for every corner.
        cornerRadii[0] = radius; cornerRadii[1] = radius; cornerRadii[2] = radius; cornerRadii[3] = radius
        cornerRadii[4] = radius; cornerRadii[5] = radius; cornerRadii[6] = radius; cornerRadii[7] = radius

        // 设置模糊半径
        val blurRadius = 100f * resources.displayMetrics.density
        if(blurRadius > 0)
        {
            // 开启软件渲染以支持BlurMaskFilter
            this.setLayerType(LAYER_TYPE_SOFTWARE, null)
            fillPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }
        else
        {
            this.setLayerType(LAYER_TYPE_HARDWARE, null)
            fillPaint.maskFilter = null
        }

        fillPaint.maskFilter = null
        invalidate()

        // Apply rounded corner clipping if all radii are equal
        val r0 = cornerRadii[0]
        val r2 = cornerRadii[2]
        val r4 = cornerRadii[4]
        val r6 = cornerRadii[6]
        // All four corners receive the same radius above, so this branch applies the outline clip.
        if (r0 == r2 && r2 == r4 && r4 == r6) {
            this.outlineProvider = RoundedOutlineProvider(r0, 0)
            this.clipToOutline = true
        } else {
            this.outlineProvider = null
            this.clipToOutline = false
        }


        // 设置描边宽度
        strokeWidth = 7f * resources.displayMetrics.density
        if (strokeWidth > 0) {
            this.setLayerType(LAYER_TYPE_SOFTWARE, null)
            strokePaint.strokeWidth = strokeWidth * 2// 描边宽度为线宽的两倍
            // Example: at density 3, strokeWidth is 21 px, so the stroke is 42 px wide and blurred
            // with a 21 px radius. Only its inner half overlaps the fill.
            strokePaint.maskFilter = BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL)
        } else {
            strokePaint.maskFilter = null
        }
    }

    init {
        init()
    }

    /**
     * 尺寸变化时更新渐变和路径
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 更新矩形区域和路径
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        // Resetting first keeps rounded rects from accumulating in the path across resizes.
        path.reset()

        // 使用 Path.addRoundRect 生成圆角路径
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW)
        path.close()

        // 重新创建扫描渐变着色器
        val width = width.toFloat()
        val height = height.toFloat()
        if (width > 0 && height > 0) {
            // 扫描渐变，中心点为视图中心
            val colorsLen = gradientColors.size
            val sweepColors = IntArray(colorsLen + 1) // 额外添加一个颜色，确保首尾连接
            // 复制原始颜色
            for (i in gradientColors.indices) {
                sweepColors[i] = gradientColors[i]
            }
            // 添加最后一个颜色与第一个颜色相同，确保平滑过渡
            sweepColors[colorsLen] = gradientColors[0]


            val sweepPositions = FloatArray(gradientPositions.size + 1)
            // 复制原始位置
            for (i in gradientPositions.indices) {
                sweepPositions[i] = gradientPositions[i]
            }
            // 最后一个位置接近1，确保与第一个颜色平滑过渡
            sweepPositions[gradientPositions.size] = lastStopPosition

            sweepGradient = SweepGradient(width / 2, height / 2, sweepColors, sweepPositions)

            // 应用旋转矩阵
            val rotateMatrix = Matrix()
            // The rotation pivots on the gradient centre, so the colours turn in place.
            rotateMatrix.postRotate(gradientAngle, width / 2, height / 2)
            sweepGradient?.setLocalMatrix(rotateMatrix)

            // Only the fill carries the gradient; the stroke's colour matters only for its alpha
            // under DST_OUT.
            fillPaint.shader = sweepGradient
            invalidate()
        }
    }
}
