/*
 * Draws a stacked bar chart as a Chart subclass. Each entry of datasource.yValues becomes one bar
 * centred on its x-axis label, made of coloured segments that grow upward while showAnimator moves
 * showAnimatedFraction from 0 to 1. onDatasourceChanged sizes barList to the data, and onDraw2
 * fills those rectangles and stores intervalWidth. The touch code reuses both to find the bar
 * under the finger. Pressing a bar sets focusIndex and places and animates promptBox above it. A
 * horizontal drag goes to swipeListener and a short tap to itemClickListener.
 */
package com.mi.globalminusscreen.service.screentime.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import animation.doOnUpdate
import chart.ChartData
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.utils.CommonUtils

class Histogram: Chart {

    companion object {
        const val DEFAULT_FOCUS = 0
    }

    /**
     * Sets the minimum height of each drawn segment and also the top-corner radius; it is 4dp
     * unless Histogram_minBarHeight overrides it.
     */
    var minBarHeight: Float
    /**
     * Sets the vertical gap between stacked segments; it is 2dp unless the styleable overrides it.
     */
    var segmentSpacing: Float
    /**
     * Holds one rectangle per bar, indexed like datasource.yValues; onDraw2 rewrites them each
     * frame and setPrompt reads a bar's top as the prompt anchor.
     */
    private val barList: MutableList<RectF> by lazy {
        ArrayList()
    }
    /**
     * Bar width from the last draw (xInterval times intervalRatio); getBarIndexAt hit-tests with
     * it, so it is 0 until the first draw.
     */
    var intervalWidth = 0f
    private val roundPath = Path()

    /**
     * Becomes true once the current gesture lands on a bar, and is passed to
     * requestDisallowInterceptTouchEvent.
     */
    var barTouched = false

    private var downX = 0f
    private var downY = 0f

    /**
     * Compared with raw touch deltas in pixels and not scaled by density.
     */
    private val swipeThreshold = 20

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        minBarHeight = CommonUtils.dpToPx(4f, context)
        segmentSpacing = CommonUtils.dpToPx(2f, context)
        MethodRecorder.i(2273)

        val a = context.obtainStyledAttributes(attrs, R.styleable.Histogram, defStyleAttr, 0)
        minBarHeight = a.getDimension(R.styleable.Histogram_minBarHeight, minBarHeight)
        segmentSpacing = a.getDimension(R.styleable.Histogram_segmentSpacing, segmentSpacing)
        a.recycle()
        MethodRecorder.o(2273)
    }

    override fun onDatasourceChanged(datasource: ChartData) {
        MethodRecorder.i(2274)
        // The list is rebuilt so its length matches yValues, because onDraw2 indexes barList with
        // the same index.
        barList.clear()
        for (y in datasource.yValues) {
            barList.add(RectF())
        }
        MethodRecorder.o(2274)
    }

    override fun onDraw2(canvas: Canvas) {
        MethodRecorder.i(2275)
        val mPaint = mPaint
        val radius = minBarHeight

        MethodRecorder.i(2280)
        mPaint.reset()
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.isAntiAlias = true
        MethodRecorder.o(2280)

        val datasource = datasource
        if (datasource != null) {
            /* 构建绘制的barChart */
            for ((i, yValue) in datasource.yValues.withIndex()) {
                val barRect = barList[i]
                val sum = yValue.values.sumOf { it.toLong() }

                intervalWidth = xInterval * intervalRatio
                barRect.left = xAxis[i].position.x - intervalWidth / 2
                barRect.right = intervalWidth / 2 + xAxis[i].position.x
                barRect.bottom = contentRect.getOrigin().y
                // Sets the top of the whole bar from its sum, without animation and ignoring gaps.
                // For example, sum 50 of maxValue 100 in a 200px content area puts it 100px above
                // the origin; only setPrompt reads it.
                barRect.top = barRect.bottom - contentRect.height() * (sum * 1f / datasource.maxValue)
                var bottomY = barRect.bottom

                /* 计算柱子height */
                val count = yValue.values.count { it > 0 }
                // With more than one positive value, room is removed for a gap after every value
                // but one, counting zero values too. Height 200, spacing 2 and three values give
                // 196.
                val targetHeight = if (count > 1) contentRect.height() - (yValue.values.size - 1) * segmentSpacing else contentRect.height() * 1f

                for ((j, value) in yValue.values.withIndex()) {
                    if (value > 0) {
                        // Scales the segment against targetHeight and raises it to minBarHeight so
                        // that tiny values stay visible; 30 of maxValue 100 over 196 gives 58.8.
                        val realHeight = (value * 1f / datasource.maxValue * targetHeight).coerceAtLeast(minBarHeight)
                        // Each segment grows up from its own bottom by the animation fraction, so
                        // the stack rises as showAnimator runs.
                        val targetY = bottomY - showAnimatedFraction * realHeight

                        /* 绘制time bar */
                        val colors = yValue.valueColors[j]
                        if (colors.size == 1) {
                            mPaint.shader = null
                            mPaint.color = colors.first().toInt()
                        } else {
                            // With several colours, the gradient runs vertically from this
                            // segment's bottom to its current top.
                            val shader = LinearGradient(xAxis[i].position.x, bottomY, xAxis[i].position.x, targetY,
                                colors.map { it.toInt() }.toIntArray(), null, Shader.TileMode.REPEAT)
                            mPaint.shader = shader
                        }

                        // Lower segments are plain rectangles followed by a gap. The rounded path
                        // is used for the last value, or for the one before it when the last value
                        // is 0, since a zero draws nothing.
                        if (j < yValue.values.size - 1 && (j + 1 != yValue.values.lastIndex || yValue.values.last() != 0L)) {
                            canvas.drawRect(barRect.left, targetY,  barRect.right, bottomY, mPaint)
                            bottomY = targetY - segmentSpacing
                        } else {
                            roundPath.reset()
                            // Only the first four radii (the top-left and top-right corners) are
                            // set, so the bar is rounded on top and square at its base.
                            roundPath.addRoundRect(barRect.left,  targetY, barRect.right, bottomY,
                                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), Path.Direction.CW)
                            canvas.drawPath(roundPath, mPaint)
                        }
                    }
                }
            }
        }
        MethodRecorder.o(2275)
    }

    override val showAnimator: ValueAnimator
        get() {
            MethodRecorder.i(2276)
            // A new animator is built on each access; every frame stores the fraction and redraws.
            return ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
                addUpdateListener{
                    showAnimatedFraction = it.animatedFraction
                    invalidate()
                }
            }.also {
                MethodRecorder.o(2276)
            }
        }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        MethodRecorder.i(2277)
        if (!isEnabled) {
            MethodRecorder.o(2277)
            return false
        }
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    barTouched = false

                    val data = if (isTouchInside(event)) datasource else null
                    if (data?.showPrompt == true) {
                        val idx = getBarIndexAt(event.x)
                        if (idx in barList.indices) {
                            barTouched = true
                            focusIndex = idx // 触摸时同步选中项
                            setPrompt()
                        } else if (promptBox.isShowing()) {
                            promptBox.dismiss(force = false)
                        }
                    } else if (promptBox.isShowing()) {
                        promptBox.dismiss(force = false)
                    }

                    // The parent is stopped from intercepting only when the press hit a bar, so a
                    // missed press can still scroll the parent.
                    parent?.requestDisallowInterceptTouchEvent(barTouched)
                    // Returning false ends event delivery for this gesture, so MOVE and UP arrive
                    // only after a press inside the chart with showPrompt set.
                    val handled = isTouchInside(event) && datasource?.showPrompt == true
                    MethodRecorder.o(2277)
                    return handled
                }
                MotionEvent.ACTION_MOVE -> {
                    // Any movement hides the prompt, and focusIndex follows the finger, but
                    // setPrompt is not called again here.
                    promptBox.dismiss(force = false)

                    if (isTouchInside(event)) {
                        val idx = getBarIndexAt(event.x)
                        if (idx in barList.indices) {
                            barTouched = true
                            if (idx != focusIndex) {
                                focusIndex = idx // 按ACTION_MOVE型更新
                            }
                        }
                    }
                    parent?.requestDisallowInterceptTouchEvent(barTouched)
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    promptBox.dismiss(force = false)

                    val x = event.x
                    val y = event.y
                    val deltaX = x - downX
                    val deltaY = y - downY

                    // A swipe needs more than 20 px of sideways travel and vertical travel under
                    // twice the horizontal. For dx -30, dy 40 gives a left swipe; dy 70 does not,
                    // and the tap test then fails too.
                    if (abs(deltaX) > swipeThreshold && abs(deltaY) / 2 < abs(deltaX)) {
                        if (deltaX > 0) {
                            swipeListener?.onSwipeRight(datasource?.chartName)
                        } else {
                            swipeListener?.onSwipeLeft(datasource?.chartName)
                        }
                    } else {
                        val idx = getBarIndexAt(event.x)
                        // Taps are reported only on UP and not on CANCEL. idx is -1 when no
                        // non-empty bar is under the finger, and a dx of exactly 20 counts as
                        // neither a swipe nor a tap.
                        if (abs(deltaX) < swipeThreshold && event.action == MotionEvent.ACTION_UP) {
                            itemClickListener?.onItemClick(idx, datasource?.chartName)
                        }
                    }
                }
            }
        }
        MethodRecorder.o(2277)
        return true
    }

    /**
     * Returns the first non-empty bar, in axis order, whose band contains x, or -1. The band
     * reaches left by the smaller and right by the larger of half the label width and half
     * intervalWidth. Label width 40 and bar width 20 at x 100 give [90, 120).
     */
    private fun getBarIndexAt(x: Float): Int {
        MethodRecorder.i(2278)
        datasource?.let {
            for ((i, axisLabel) in xAxis.withIndex()) {
                val yValues = it.yValues
                val atI = yValues[i]
                if (atI.values.sumOf { value -> value.toLong() } > 0) {
                    if (x >= axisLabel.position.x - min(axisLabel.width / 2, intervalWidth / 2) && x < axisLabel.position.x + max(axisLabel.width / 2, intervalWidth / 2)) {
                        MethodRecorder.o(2278)
                        return i
                    }
                }
            }
        }
        MethodRecorder.o(2278)
        return -1
    }

    /**
     * Fills promptBox for focusIndex, measures its text and places it above the bar, or hides it
     * if it does not fit. Then it either starts the show animation or, if the prompt was already
     * showing, flags it for redrawing.
     */
    private fun setPrompt() {
        MethodRecorder.i(2279)
        if (!canShowPrompt) {
            MethodRecorder.o(2279)
            return
        }

        val data = datasource
        if (data != null) {
            val x = xAxis[focusIndex].position.x
            val y = barList[focusIndex].top
            val box = promptBox
            box.focusIndex = focusIndex
            box.values = data.yValues[focusIndex].values
            box.xLabel = data.xLabels[focusIndex]

            // This is read before visible is set below, so it tells a first show apart from a move
            // between bars.
            val wasVisible = box.isShowing()

            // 显示提示框
            MethodRecorder.i(2324)
            box.visible = true
            box.anchorView = this
            box.anchorX = x
            box.anchorY = y
            box.promptInfos = box.chartPromptContentProvider?.invoke(box.focusIndex)

            // 测量提示内容的宽高
            MethodRecorder.i(2318)
            box.contentWidth = 0f
            val infos = box.promptInfos
            if (infos != null) {
                for (info in infos) {
                    val paint = box.textPaint
                    paint.textSize = box.titleTextSize
                    info.titleWidth = paint.measureText(info.subText)
                    // Heights are measured once and cached, so later infos only add widths.
                    if (box.titleHeight == 0f) {
                        box.titleHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
                    }
                    paint.textSize = box.valueTextSize
                    info.valueWidth = paint.measureText(info.mainText)
                    if (box.valueHeight == 0f) {
                        box.valueHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
                    }
                    box.contentWidth += max(info.titleWidth, info.valueWidth)
                }
                // Each info adds the wider of its two lines, plus itemSpacing between infos;
                // widths 50 and 70 with spacing 8 give 128.
                box.contentWidth += box.itemSpacing * (infos.size - 1)
            }
            MethodRecorder.o(2318)

            // 计算提示框的位置，放不下时不显示
            MethodRecorder.i(2319)
            val anchor = box.anchorView
            if (anchor == null) {
                box.visible = false
            } else {
                val promptWidth = box.horizontalPadding * 2 + box.contentWidth
                val promptHeight = box.verticalPadding * 2 + box.lineSpacing + box.titleHeight + box.valueHeight
                // The prompt is hidden when the space above this view is shorter than the prompt
                // or the view is narrower than it.
                if (!(anchor.top < promptHeight) && !(anchor.width < promptWidth)) {
                    val anchorX = box.anchorX
                    var left = anchorX - promptWidth / 2
                    val right = anchorX + promptWidth / 2
                    val rect = box.promptRect
                    val margin = box.topMargin
                    // Coordinates are relative to this view, so negative tops sit above it; both
                    // branches add the same offset of 60.
                    val promptTop = if (anchor.top >= promptHeight + margin) {
                        -anchor.top + margin + 60
                    } else {
                        -promptHeight + 60
                    }
                    rect.top = promptTop
                    rect.bottom = promptTop + promptHeight
                    // Keeps the box inside the view's width: width 300, prompt 100 and anchorX 20
                    // give left 0, while anchorX 280 gives left 200.
                    if (left < 0f) {
                        left = 0f
                    } else if (right > anchor.width) {
                        left = anchor.width - promptWidth
                    }
                    rect.left = left
                    rect.right = left + promptWidth
                } else {
                    box.visible = false
                }
            }
            MethodRecorder.o(2319)

            val viewParent = parent
            if (viewParent is ViewGroup) {
                // The prompt is drawn outside this view's bounds, so the parent must not clip
                // children.
                viewParent.clipChildren = false
            } else {
                box.visible = false
            }
            if (box.promptEnabled && box.visible) {
                // Messages queued on dismissHandler are dropped so that none of them runs against
                // the new prompt.
                box.dismissHandler.removeCallbacksAndMessages(null)
                box.onPromptListener?.onPromptShow()
                if (!wasVisible) {
                    MethodRecorder.i(2331)
                    // The shared animator is cancelled and cleared of earlier listeners so that
                    // they do not pile up across shows.
                    box.promptAnimator.apply {
                        cancel()
                        removeAllListeners()
                        removeAllUpdateListeners()

                        addListener(object: AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                box.needsAnimate = false
                            }
                        })
                        doOnUpdate { box.anchorView?.invalidate() }
                        start()
                    }
                    MethodRecorder.o(2331)
                } else {
                    box.needsAnimate = true
                    invalidate()
                }
            }
            MethodRecorder.o(2324)
        }
        MethodRecorder.o(2279)
    }
}
