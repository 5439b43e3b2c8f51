/*
 * Abstract Android View base that draws the frame shared by its subclasses: vertical grid lines
 * for each group of x entries, x labels under the plot, y labels and horizontal axis lines beside
 * it, an optional average line with its own label, and a prompt box. bindData checks a ChartData,
 * measures every label with the shared paint into xAxis and yAxis, calls onDatasourceChanged, then
 * either restarts showAnimator or invalidates. onDraw recomputes contentRect, groupWidth and
 * xInterval on every frame and calls onDraw2 after the grid and axis lines, so subclass drawing
 * lies above them but below the average line and the prompt. mPaint is shared by every drawing
 * phase, and each phase resets it first. Right-to-left layout mirrors every horizontal position,
 * and nothing is drawn until bindData has accepted data once.
 */
package com.mi.globalminusscreen.service.screentime.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import axis.AxisLabel
import axis.ContentRect
import callback.PromptGetter
import chart.ChartData
import com.mi.globalminusscreen.R
import app.screentime.chart.ChartAnimationController
import app.utils.CommonUtils
import kotlin.math.abs
import kotlin.math.max

abstract class Chart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Minimum space between two drawn x labels; a label that would start closer than this to the
     * previously drawn one is skipped.
     */
    protected val labelGap: Float = CommonUtils.dpToPx(4f, context)

    /**
     * Stroke width of the average line.
     */
    protected var highlightWidth: Float = CommonUtils.dpToPx(2f, context)

    /**
     * Stroke width of grid and axis lines, and the unit of the dash pattern.
     */
    private var gridStrokeWidth: Float = CommonUtils.dpToPx(0.5f, context)

    private var itemPadding: Float = CommonUtils.dpToPx(2f, context)

    private var xLabelColor: Int = Color.parseColor("#4D000000")

    private var yLabelColor: Int = Color.parseColor("#4D000000")

    private var gridColor: Int = Color.parseColor("#4D000000")

    private var axisColor: Int = Color.parseColor("#1A000000")

    /**
     * Whether vertical grid lines use the dash effect; dashedAxis does the same for the horizontal
     * y-axis lines.
     */
    private var dashedGrid: Boolean = true

    private var dashedAxis: Boolean = false

    private var xTextSize: Float = CommonUtils.dpToPx(11f, context)

    private var yTextSize: Float = CommonUtils.dpToPx(11f, context)

    /**
     * Colour of the average line; bindData replaces it with the average colour whenever avgInfo is
     * present.
     */
    private var highlightColor: Int = Color.parseColor("#FF000000")

    private var avgLabelColor: Int = Color.parseColor("#FF000000")

    /**
     * Horizontal space between the plot edge and the y labels.
     */
    private var labelMargin: Float = CommonUtils.dpToPx(8f, context)

    /**
     * Colour of the x label whose index equals highlightIndex.
     */
    private var focusLabelColor: Int = Color.parseColor("#FF000000")

    /**
     * Index of the emphasised x label; -1 matches no label, and bindData resets it to -1.
     */
    private var highlightIndex = -1

    /**
     * Full font height (bottom minus top) at xTextSize, measured once in init, so it does not
     * follow later text size changes.
     */
    private val xLabelHeight: Float

    private val yLabelHeight: Float

    /**
     * Widest y label or average label, reserved as a column beside the plot; rebuilt by bindData.
     */
    private var maxYLabelWidth: Float = 0f

    /**
     * Plot area, rewritten at the start of every onDraw; readable within the module so subclasses
     * can place their content in it.
     */
    internal val contentRect: ContentRect = ContentRect(PointF(0f, 0f), PointF(0f, 0f))

    /**
     * Dash of three stroke widths then a gap of one. Lazy, so it is built at first draw with the
     * gridStrokeWidth that init read from attributes.
     */
    private val dashPathEffect: DashPathEffect by lazy {
        DashPathEffect(floatArrayOf(gridStrokeWidth * 3, gridStrokeWidth), 0f)
    }

    /**
     * Width of one full group of groupSize entries. With 24 entries, groupSize 6 and a 480 px
     * plot, it is 120 px.
     */
    protected var groupWidth: Float = 0f

    /**
     * Width taken by entries left over after the full groups; with 26 entries and groupSize 6, the
     * 2 leftovers of a 520 px plot take 40 px.
     */
    private var remainderWidth: Float = 0f

    /**
     * Number of x entries per grid column; only the first label of each group and the last label
     * are candidates for drawing.
     */
    private var groupSize = 1

    private var avgLabel: AxisLabel? = null

    /**
     * Lazy, so the abstract showAnimator is read on first use, after the subclass has finished
     * construction, and not during this base class's init.
     */
    private val chartShowAnimator: Animator by lazy { showAnimator }

    var dataInjected: Boolean = false

    var datasource: ChartData? = null

    /**
     * Gap width as a multiple of xInterval; each entry takes (1 + intervalRatio) * xInterval, so
     * the default gives slots of 2.5625 xInterval.
     */
    var intervalRatio: Float = 1.5625f

    /**
     * Set in onDraw to contentRect width / (entries * (1 + intervalRatio)); a 512.5 px plot with 8
     * entries at 1.5625 gives 512.5 / 20.5 = 25 px.
     */
    var xInterval: Float = 0f

    /**
     * Shared by all drawing phases and handed to promptBox; every phase resets it before setting
     * its own style.
     */
    val mPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG) }

    var focusIndex = -1

    lateinit var promptBox: ChartAnimationController

    var showAnimatedFraction = 1f

    var swipeListener: OnSwipeListener? = null

    var itemClickListener: OnChartItemClickListener? = null

    var canShowPrompt = true

    /**
     * One measured label per x entry, in data order; onDraw fills in each label's position.
     */
    internal val xAxis: MutableList<AxisLabel> by lazy { mutableListOf() }

    private val yAxis: MutableList<AxisLabel> by lazy { mutableListOf() }

    /**
     * Supplied by the subclass; bindData cancels and restarts it whenever data is bound with
     * animation.
     */
    abstract val showAnimator: ValueAnimator

    /**
     * Called by bindData after the label lists are rebuilt and before dataInjected is set.
     */
    abstract fun onDatasourceChanged(data: ChartData)

    /**
     * Called near the end of onDraw, after grid, labels and axis lines and before the average line
     * and prompt.
     */
    abstract fun onDraw2(canvas: Canvas)

    init {
        // Each styled attribute falls back to the field's current value when absent, so the
        // defaults above apply.
        context.obtainStyledAttributes(attrs, R.styleable.Chart, defStyleAttr, 0).apply {
            highlightWidth = getDimension(1, highlightWidth)
            gridStrokeWidth = getDimension(8, gridStrokeWidth)
            itemPadding = getDimension(3, itemPadding)
            xLabelColor = getColor(29, xLabelColor)
            yLabelColor = getColor(33, yLabelColor)
            gridColor = getColor(31, gridColor)
            axisColor = getColor(35, axisColor)
            dashedGrid = getBoolean(6, dashedGrid)
            dashedAxis = getBoolean(7, dashedAxis)
            xTextSize = getDimension(30, xTextSize)
            yTextSize = getDimension(34, yTextSize)
            highlightColor = getColor(0, highlightColor)
            avgLabelColor = getColor(2, avgLabelColor)
            groupSize = getInteger(28, groupSize)
            labelMargin = getDimension(32, labelMargin)
            // With base and pbase both 1, a plain or percent fraction is returned unscaled.
            intervalRatio =
                getFraction(5, 1, 1, intervalRatio)
            focusLabelColor = getColor(4, focusLabelColor)
            // The prompt controller shares mPaint and this view; creating it here makes it
            // available before any bindData call.
            promptBox = ChartAnimationController(mPaint, context, this)
            recycle()
        }
        // Label heights come from the font metrics of each text size and stay fixed for the life
        // of the view.
        mPaint.textSize = xTextSize
        xLabelHeight = mPaint.fontMetrics.bottom - mPaint.fontMetrics.top
        mPaint.textSize = yTextSize
        yLabelHeight = mPaint.fontMetrics.bottom - mPaint.fontMetrics.top
    }

    /**
     * Data failing any check is dropped silently and the previous datasource, labels and
     * dataInjected stay as they were; accepted data replaces all of them.
     */
    fun bindData(datasource: ChartData, animated: Boolean) {
        // Every x label needs a value, and every entry needs matching sizes
        if (datasource.yValues.size != datasource.xLabels.size || datasource.yValues.isEmpty()) {
            return
        }
        // Each entry must carry one colour per value.
        if (datasource.yValues.any { it.values.size != it.valueColors.size }) {
            return
        }
        // maxValue must be positive because onDraw divides the average by it to place the average
        // line.
        if (datasource.maxValue <= 0) {
            return
        }
        this.datasource = datasource
        highlightIndex = -1
        promptBox.promptEnabled = datasource.showPrompt
        // Clears every pending message on the dismiss handler and hides the prompt, so no prompt
        // from the previous data stays on screen.
        promptBox.dismissHandler.removeCallbacksAndMessages(null)
        promptBox.visible = false
        // Clamped to at least 1 so the division and modulo by groupSize in onDraw never use zero.
        groupSize = max(datasource.xAxisDivide, 1)
        avgLabel = null
        // Without avgInfo, highlightColor keeps whatever value it had before.
        datasource.avgInfo?.let {
            highlightColor = it.color
        }
        xAxis.clear()
        yAxis.clear()
        // Reset so label widths from earlier data do not reserve space.
        maxYLabelWidth = 0f
        this.datasource?.let { data ->
            mPaint.textSize = xTextSize
            data.xLabels.forEach { label ->
                xAxis += AxisLabel(
                    label,
                    mPaint.measureText(label),
                    xLabelHeight
                ).also {
                    it.width
                }
            }
            // Y labels and the average label are measured at yTextSize; maxYLabelWidth ends as the
            // widest of all of them.
            mPaint.textSize = yTextSize
            data.yLabels.forEach { label ->
                AxisLabel(
                    label,
                    mPaint.measureText(label),
                    yLabelHeight
                ).also {
                    if (it.width > maxYLabelWidth) {
                        maxYLabelWidth = it.width
                    }
                }.apply {
                    yAxis += this
                }
            }
            // Measured with the paint still at yTextSize, so its width is comparable with the y
            // labels.
            data.avgInfo?.let AverageInfo@{
                val avgLabel: AxisLabel = AxisLabel(
                    it.label,
                    mPaint.measureText(it.label),
                    yLabelHeight
                ).also { label ->
                    if (label.width > maxYLabelWidth) {
                        maxYLabelWidth = label.width
                    }
                }
                this.avgLabel = avgLabel
            }
        }
        onDatasourceChanged(datasource)
        dataInjected = true
        // cancel before start makes the animation begin again from its start even if it is already
        // running.
        if (animated) {
            chartShowAnimator.run {
                cancel()
                start()
            }
        } else {
            invalidate()
        }
    }

    /**
     * Bounds are inclusive and in view-local coordinates, from 0 to width and 0 to height.
     */
    fun isTouchInside(event: MotionEvent): Boolean {
        return event.x >= 0f && event.x <= width && event.y >= 0f && event.y <= height
    }

    final override fun onDraw(canvas: Canvas) {
        if (dataInjected.not()) {
            return
        }
        // The right side reserves room for the widest y label plus its margin. When this is laid
        // out right to left, that room moves to the left side instead.
        val contentRight = width - paddingEnd - maxYLabelWidth - labelMargin
        val contentBottom = height - paddingBottom - xLabelHeight
        val contentLeft = paddingStart * 1f
        // Half a y label height is kept above the plot so the top y label, which is centred on its
        // line, fits inside the padding.
        val contentTop = paddingTop + yLabelHeight / (3 - 1)
        contentRect.apply {
            topLeft.y = contentTop
            // The bottom leaves room for the x label band plus half a y label height. Height 200,
            // no padding and both label heights 30 give contentBottom 170 and a plot bottom of
            // 155.
            bottomRight.y = contentBottom - yLabelHeight / (3 - 1)
            topLeft.x = contentLeft
            bottomRight.x = contentRight
            if (this@Chart.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                topLeft.x = paddingStart + maxYLabelWidth + labelMargin
                bottomRight.x = width - paddingEnd * 1f
            }
        }
        datasource?.let {
            mPaint.run {
                reset()
                style = Paint.Style.STROKE
                if (dashedGrid) {
                    pathEffect = dashPathEffect
                }
                color = gridColor
                strokeWidth = gridStrokeWidth
            }
            // The first grid line is inset by one stroke width from the plot's leading edge.
            var xAxisValue = contentRect.topLeft.x + gridStrokeWidth
            var offset = 1f
            // When this is laid out right to left, grid lines start at the right edge and step leftward.
            if (this.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                xAxisValue = contentRect.bottomRight.x - gridStrokeWidth
                offset = -offset
            }
            val startY = contentRect.topLeft.y
            // Grid lines run from the plot top down to the bottom padding, crossing the x label
            // band.
            val stopY = (height - paddingBottom) * 1f
            // With 26 entries, groupSize 6 and a 520 px plot: groupCount 4, remainder 2,
            // groupWidth 120 and remainderWidth 40, so lines fall at 0, 120, 240, 360, 480 and
            // then 520.
            val groupCount = it.yValues.size / groupSize
            val groupRemainder = it.yValues.size % groupSize
            groupWidth = groupSize * 1f / it.yValues.size * contentRect.width()
            remainderWidth = groupRemainder * 1f / it.yValues.size * contentRect.width()

            // groupCount + 1 lines close every full group; the final pass does not step, so the
            // remainder line is measured from the last group boundary.
            repeat(groupCount + 1) {
                canvas.drawLine(xAxisValue, startY, xAxisValue, stopY, mPaint)
                if (it < groupCount) {
                    xAxisValue += groupWidth * offset
                }
            }
            if (remainderWidth > 0) {
                xAxisValue += remainderWidth * offset
                canvas.drawLine(xAxisValue, startY, xAxisValue, stopY, mPaint)
            }
            xInterval = contentRect.width() / (it.yValues.size * (1 + intervalRatio))
        }

        mPaint.run {
            reset()
            textSize = xTextSize
            color = xLabelColor
            textAlign = Paint.Align.CENTER
        }
        // Centre of the first entry's slot: half a gap plus half a bar. With xInterval 25 and
        // ratio 1.5625 this is 19.53 + 12.5 = 32.03 px from the leading edge.
        val xLabelInterval = xInterval * intervalRatio / (3 - 1) + xInterval / (3 - 1)
        var sign = 1
        var labelLeftPosition = contentRect.topLeft.x + xLabelInterval
        if (this.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            labelLeftPosition = contentRect.bottomRight.x - xLabelInterval
            sign = -sign
        }
        // The label band starts half a y label height below the plot; the baseline subtracts the
        // negative fontMetrics.top.
        val xLabelY = contentRect.bottomRight.y + yLabelHeight / (3 - 1)
        val labelTextStartY = xLabelY - mPaint.fontMetrics.top
        var lastLabelLeftPosition: Float? = null
        // Every label gets a position and the step is taken before any skip, so skipped labels
        // never shift later ones.
        xAxis.forEachIndexed { i, axisLabel ->
            axisLabel.position.x = labelLeftPosition
            axisLabel.position.y = xLabelY
            labelLeftPosition += (1 + intervalRatio) * xInterval * sign
            // Only the first label of each group and the last label are drawn; with groupSize 6
            // and 26 labels these are indexes 0, 6, 12, 18, 24 and 25.
            if (i % groupSize != 0 && i != xAxis.size - 1) {
                return@forEachIndexed
            }
            // Clamp range that keeps a label's centre at least half of (xInterval plus its width)
            // inside each plot edge.
            val minX = contentRect.topLeft.x + (xInterval + axisLabel.width) / (3 - 1)
            val maxX =
                contentRect.bottomRight.x - (xInterval + axisLabel.width) / (3 - 1)
            // In grouped mode the label's leading edge sits half a gap before its slot centre;
            // position 32.03, width 40, xInterval 25 and ratio 1.5625 give a centre of 32.5.
            var xCenter: Float =
                if (groupSize == 1) {
                    axisLabel.position.x
                } else {
                    axisLabel.position.x +
                            sign * (axisLabel.width - xInterval * intervalRatio) / (3 - 1)
                }
            xCenter = when {
                xCenter < minX -> minX
                xCenter > maxX -> maxX
                else -> xCenter
            }
            // Labels in full groups must fit within groupWidth and those in the trailing partial
            // group within remainderWidth; wider labels are skipped below.
            val limit: Float =
                if (i < xAxis.size - xAxis.size % groupSize) {
                    groupWidth
                } else {
                    remainderWidth
                }
            // A label is skipped if it would start within labelGap of the previous drawn label's
            // trailing edge. The comparison flips direction when this is laid out right to left.
            if (null != lastLabelLeftPosition && (if (this.layoutDirection == View.LAYOUT_DIRECTION_RTL) xCenter > lastLabelLeftPosition!! + sign * (axisLabel.width / (3 - 1) + labelGap) else xCenter < lastLabelLeftPosition!! + sign * (axisLabel.width / (3 - 1) + labelGap))) {
                return@forEachIndexed
            }
            if (axisLabel.width > limit) {
                return@forEachIndexed
            }
            // The emphasised label uses the focus colour and a medium sans-serif typeface.
            if (highlightIndex == i) {
                mPaint.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                mPaint.color = focusLabelColor
            } else {
                mPaint.color = xLabelColor
            }
            canvas.drawText(axisLabel.text, xCenter, labelTextStartY, mPaint)
            // Records the drawn label's trailing edge, its right edge or in right-to-left layout
            // its left edge, for the overlap test on the next label.
            lastLabelLeftPosition = xCenter + sign * (axisLabel.width / (3 - 1))
        }
        mPaint.run {
            reset()
            textSize = yTextSize
            color = yLabelColor
            // Alignment makes the x coordinate the text's inner edge, next to the plot on either
            // side.
            textAlign = if (this@Chart.layoutDirection == View.LAYOUT_DIRECTION_RTL) Paint.Align.RIGHT else Paint.Align.LEFT
        }
        // Y labels start labelMargin outside the plot, right of it or, in right-to-left layout,
        // left of it.
        val yLabelRightX: Float =
            if (this.layoutDirection == View.LAYOUT_DIRECTION_RTL) contentRect.topLeft.x - labelMargin
            else contentRect.bottomRight.x + labelMargin
        datasource?.let {
            // Average height in the plot: bottom minus height * value / maxValue. Plot 15 to 155
            // with value 30 and maximum 120 gives 155 - 35 = 120.
            val relativeAverage = it.avgInfo?.let info@{ info ->
                contentRect.bottomRight.y -
                        contentRect.height() * (info.value / it.maxValue.toFloat())
            }
            avgLabel?.let { label ->
                relativeAverage?.let { averageY ->
                    label.position.x = yLabelRightX
                    // The average label's top is set half a label height above the average line,
                    // centring it on the line.
                    label.position.y = averageY - yLabelHeight / (3 - 1)
                }
            }
        }
        if (yAxis.isNotEmpty()) {
            // Spacing that makes label centres meet the plot's top and bottom edges. Plot height
            // 140, three labels 30 high: step (140 - 60) / 2 = 40, tops at paddingTop, +70 and
            // +140.
            val step =
                (contentRect.height() - (yAxis.size - 1) * yLabelHeight) / (yAxis.size - 1)
            var textTopY = paddingTop.toFloat()
            yAxis.forEach { axisLabel ->
                axisLabel.position.x = yLabelRightX
                axisLabel.position.y = textTopY
                val baseY = axisLabel.position.y - mPaint.fontMetrics.top
                // A y label closer than one label height to the average label is not drawn, so the
                // two never overlap.
                if (null == avgLabel || abs(avgLabel!!.position.y - axisLabel.position.y) >= yLabelHeight) {
                    canvas.drawText(axisLabel.text, axisLabel.position.x, baseY, mPaint)
                }
                textTopY += yLabelHeight + step
            }
        }
        mPaint.run {
            reset()
            style = Paint.Style.STROKE
            if (dashedAxis) {
                pathEffect = dashPathEffect
            }
            color = axisColor
            strokeWidth = gridStrokeWidth
        }
        yAxis.forEachIndexed { i, axisLabel ->
            val startY = axisLabel.position.y + axisLabel.height / (3 - 1)
            canvas.drawLine(contentRect.topLeft.x, startY, contentRect.bottomRight.x, startY, mPaint)
        }
        // Subclass content is drawn here, above grid and axis lines and below the average line and
        // prompt.
        onDraw2(canvas)
        avgLabel?.let {
            mPaint.run {
                reset()
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                textSize = yTextSize
                textAlign = if (this@Chart.layoutDirection == View.LAYOUT_DIRECTION_RTL) Paint.Align.RIGHT else Paint.Align.LEFT
                color = avgLabelColor
            }
            val baseline = it.position.y - mPaint.fontMetrics.top
            canvas.drawText(it.text, it.position.x, baseline, mPaint)
            mPaint.run {
                reset()
                style = Paint.Style.STROKE
                color = highlightColor
                strokeWidth = highlightWidth
            }
            // Label top plus half a label height returns to the average height computed above.
            val sy = it.position.y + yLabelHeight / (3 - 1)
            canvas.drawLine(contentRect.topLeft.x, sy, contentRect.bottomRight.x, sy, mPaint)
        }
        val box = promptBox
        // The prompt is drawn only when it is enabled, shown and has content.
        if (box.promptEnabled && box.visible && box.hasContent()) {
            // Prompt background
            val promptPaint = box.textPaint
            // The prompt's text paint is reused for background, indicator line and text, and reset
            // before each.
            promptPaint.run {
                reset()
                color = box.backgroundColor
                style = Paint.Style.FILL_AND_STROKE
            }
            canvas.drawRoundRect(box.promptRect, box.cornerRadius, box.cornerRadius, promptPaint)
            // Indicator line below the prompt
            if (box.anchorView != null) {
                promptPaint.run {
                    reset()
                    color = box.lineColor
                    strokeWidth = box.lineWidth
                    style = Paint.Style.STROKE
                }
                // Vertical line from the anchor point to the bottom of the prompt rectangle.
                canvas.drawLine(box.anchorX, box.anchorY, box.anchorX, box.promptRect.bottom, box.textPaint)
            }
            // Prompt items: a label with its value below, laid out side by side
            box.promptInfos?.let { items ->
                var itemX = box.promptRect.left + box.horizontalPadding
                // Items advance right from the left padding, or left from the right padding in
                // right-to-left layout.
                var direction = 1
                val histogram = box.anchorView
                // When histogram is laid out right to left, prompt items are laid out from the right edge with
                // right-aligned text.
                if (histogram != null && histogram.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    itemX = box.promptRect.right - box.horizontalPadding
                    direction = -1
                }
                val itemTop = box.promptRect.top + box.verticalPadding
                // Each item's label starts at itemTop; its value starts titleHeight plus
                // lineSpacing below that.
                items.forEachIndexed { index, item ->
                    promptPaint.run {
                        reset()
                        color = box.titleColor
                        textSize = box.titleTextSize
                        val labelChart = box.anchorView
                        textAlign = if (labelChart != null && labelChart.layoutDirection == View.LAYOUT_DIRECTION_RTL) Paint.Align.RIGHT
                        else Paint.Align.LEFT
                    }
                    val labelBaseline = itemTop - promptPaint.fontMetrics.top
                    canvas.drawText(item.subText, itemX, labelBaseline, promptPaint)
                    promptPaint.run {
                        reset()
                        color = box.valueColor
                        textSize = box.valueTextSize
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        val valueChart = box.anchorView
                        textAlign = if (valueChart != null && valueChart.layoutDirection == View.LAYOUT_DIRECTION_RTL) Paint.Align.RIGHT
                        else Paint.Align.LEFT
                    }
                    val valueTop = box.titleHeight + itemTop + box.lineSpacing
                    val valueBaseline = valueTop - promptPaint.fontMetrics.top
                    canvas.drawText(item.mainText, itemX, valueBaseline, promptPaint)
                    // Steps by the wider of the item's label and value plus itemSpacing, skipping
                    // the step after the last item.
                    if (index < items.size - 1) {
                        itemX += (max(item.titleWidth, item.valueWidth) + box.itemSpacing) * direction
                    }
                }
            }
        }
    }

    /**
     * Width takes the given size for AT_MOST and EXACTLY and keeps the current measuredWidth when
     * UNSPECIFIED; height is a fixed 76 dp unless EXACTLY.
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var width: Int
        val height: Int
        width = when (widthMode) {
            MeasureSpec.AT_MOST -> widthSize
            MeasureSpec.UNSPECIFIED -> measuredWidth
            MeasureSpec.EXACTLY -> widthSize
            else -> 0
        }
        height = when (heightMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> CommonUtils.dpToPx(76f, context).toInt()
            MeasureSpec.EXACTLY -> heightSize
            else -> 0
        }
        setMeasuredDimension(width, height)
    }

    fun setCanShow(canShow: Boolean) {
        canShowPrompt = canShow
    }

    fun setOnChartItemClickListener(listener: OnChartItemClickListener) {
        itemClickListener = listener
    }

    fun setOnSwipeListener(listener: OnSwipeListener) {
        swipeListener = listener
    }

    /**
     * Calling with no argument clears the prompt content provider.
     */
    fun setPromptGet(promptGet: PromptGetter? = null) {
        promptBox.chartPromptContentProvider = promptGet
    }

    fun setPromptListener(promptListener: `ChartPromptBox$OnPromptListener`) {
        promptBox.onPromptListener = promptListener
    }

    interface OnChartItemClickListener {
        fun onItemClick(index: Int, xLabel: String?)
    }

    interface OnSwipeListener {
        fun onSwipeRight(xLabel: String?)
        fun onSwipeLeft(xLabel: String?)
    }

    companion object {
        const val DEFAULT_STATE = 0x00000000
    }
}
