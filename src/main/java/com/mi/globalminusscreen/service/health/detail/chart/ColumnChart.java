/*
 * Draws a column chart view: one rounded column per x entry, x labels along the bottom, and y
 * labels on the right at half and full axis top plus zero. It also draws an optional target line
 * and a popup prompt for a tapped column; when no value is positive it shows a centered text
 * instead. Callers hand in data and styles through the setters, and each onDraw checks the data,
 * lays out the chart, x, y, column and prompt rectangles in a fixed order (initDrawDimension,
 * initPromptArea, verifyValidityOfY, measureAxises), then draws in layers. The four renderers hold
 * these rectangles and lists by reference, so refilling columnCenters, targetPositions or
 * promptValues here changes what they draw. Touch handling hit-tests the column rectangles from
 * the last layout, fills promptValues and asks for a redraw, while listeners hear of prompt show
 * and hide, prompt taps and the end of a drag.
 */
package com.mi.globalminusscreen.service.health.detail.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.camera.core.impl.utils.CommonUtils;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.chart.ChartConfig;
import app.chart.CircleRenderer;
import app.chart.ColumnRenderer;
import app.chart.GradientRenderer;
import app.chart.LabelRenderer;
import util.MathUtils;

/**
 * @description: 直柱图表,主要有以下渲染器
 * {@link CircleRenderer} 绘制底部的x轴坐标
 * {@link LabelRenderer} 绘制右侧的y轴坐标
 * {@link GradientRenderer} 绘制柱状图
 * {@link ColumnRenderer} 绘制点击后的提示框
 */
public class ColumnChart extends View {
    /**
     * The renderers receive this view's area rectangles and lists by reference during each draw.
     * Changes to those objects here are seen by the renderers. Each renderer keeps the chart area
     * in bounds, its own area in textBounds, its data in labels and the pixel positions in items;
     * the y axis and columns keep the target in count, showing it in checked, and the pixels per
     * unit in radius; the y axis keeps the target line's y in textWidth and its label offset in
     * textSize, the x axis its text padding in progress.
     */
    public final CircleRenderer xAxis; //x轴
    public final LabelRenderer yAxis;  //y轴
    public final GradientRenderer column; //柱状图视图
    /**
     * One list object shared as items by xAxis, column and prompt; measureAxises clears and
     * refills it in place, so all three always see the same x centers.
     */
    public final ArrayList columnCenters; //柱状图中心点
    /**
     * Shared as yAxis.items; entries are pixel heights above the y area bottom, not canvas y
     * values, and stay index-aligned with targetValues.
     */
    public final ArrayList targetPositions; //y轴刻度线位置
    /**
     * Shared as yAxis.labels; after measureLabelListOfY it always holds two values, half the axis
     * top and then the axis top.
     */
    public final ArrayList targetValues; //y轴刻度值
    /**
     * Same object as prompt.labels: empty means no prompt, otherwise index 0 is the title and
     * index 1 the value line, as filled by updatePromptAt.
     */
    public final ArrayList promptValues; //点击提示框的值
    public final ColumnRenderer prompt; //提示提示框视图
    public final Paint centerPaint; //中间展示文字的画笔
    public final Paint.FontMetrics centerFontMetrics; //中间文字的FontMetrics
    public final String centerText; //中间展示的文字
    public final Rect centerTextBounds; //中间文字的rect
    public final int labelOffset; //坐标轴偏移几个像素
    public final int smallGap; //一个比较小的间隔
    public final int promptGap; //和提示框的间隔
    public final RectF chartArea; //柱状图全局可绘制区域
    public final RectF xAxisArea; //x轴可绘制的区域
    public final RectF yAxisArea; //y轴可绘制的区域
    public final RectF columnArea; //柱状图可绘制的区域
    public final RectF promptArea; //点击的提示框的区域
    public final int defaultSize; //柱状图的默认宽高
    public final Context context;
    public final PaintFlagsDrawFilter drawFilter; //对画布做的抗锯齿处理
    public int targetValue; //柱状图的目标值
    public boolean showTarget; //是否展示目标线,true代表展示,否则不展示
    public int columnWidth; //柱状图的宽度
    public int axisTop; //坐标轴最大的刻度值
    public int axisStep; //坐标轴每个刻度的间隔
    public int maxValue; //柱状图y轴最大值
    public int maxColumnValue; //柱状图的实际最大值
    /**
     * Recomputed at the start of every onDraw; also true when columnData is empty, because the sum
     * is then 0.
     */
    public boolean noData; //判断柱状图是否有数据,如果都是0那么就是没有数据
    public float pixelsPerUnit; //每个单位占多少个像素点
    public int paddingLeft, paddingTop, paddingRight; //边距
    public int width, height; //柱状图宽高
    /**
     * Recorded on each down, after the down is handled; notEqualToLastTouch and the swipe check in
     * handleOnActionMove measure from this point.
     */
    public float downX, downY; //按下点的坐标
    public List xAxisData; //x轴数据源
    public List columnData; //柱状图的数据源
    public List promptData; //点击提示框数据
    public OnPromptChangeListener promptChangeListener; //提示框改变监听回调
    /**
     * True from the first long-press move until the finger lifts; handleActionUp reads it to
     * decide whether to call the slide listener.
     */
    public boolean sliding; //是否正在移动,true时处于正在移动状态
    /**
     * Set when updatePromptAt fills the prompt and cleared by hidePrompt; handlePromptClick and
     * hidePrompt both check it first.
     */
    public boolean promptShown; //是否正在展示提示框,true时代表正在展示,否则不展示
    public OnSlideListener slideListener; //提示框拖动监听回调
    public OnPromptClickListener promptClickListener; //提示框点击监听
    /**
     * Set on each down; handleOnActionMove compares the elapsed time against the scroll delay to
     * tell a hold-then-drag from a quick swipe.
     */
    public long touchDownTime = 0; //按下的时间
    public ColumnChart(Context context) {
        this(context, null);
    }

    public ColumnChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodRecorder.i(11371);
        this.context = context;
        //默认的大小
        defaultSize = CommonUtils.dipToPixels(100.0F, context);
        labelOffset = CommonUtils.dipToPixels(16.67F, this.context);
        smallGap = CommonUtils.dipToPixels(4.0F, this.context);
        promptGap = CommonUtils.dipToPixels(16.0F, this.context);
        // Set on the canvas in onDraw, this filter adds ANTI_ALIAS_FLAG to every paint drawn there
        // without clearing any flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

        //初始化绘制区域
        MethodRecorder.i(11373);
        chartArea = new RectF(); //画布的可绘制区域,这个主要是去除边距等四个内边距之后的区域
        xAxisArea = new RectF(); //x轴刻度不包含y轴柱形图部分的绘制区域
        yAxisArea = new RectF(); //y轴刻度不包含x轴柱状图部分的绘制区域
        columnArea = new RectF(); //绘制区域为去除x轴和y轴之后剩余的区域
        promptArea = new RectF(); //提示框的绘制区域
        MethodRecorder.o(11373);

        //初始化渲染器
        MethodRecorder.i(11374);
        xAxis = new CircleRenderer(this.context);
        yAxis = new LabelRenderer(this.context);
        column = new GradientRenderer(this.context);
        columnCenters = new ArrayList();
        targetPositions = new ArrayList();
        targetValues = new ArrayList();
        promptValues = new ArrayList();
        prompt = new ColumnRenderer(this.context);
        Objects.requireNonNull(promptValues, "data list can't be null");
        // Binding prompt.labels to promptValues is what lets updatePromptAt and hidePrompt change
        // the prompt content just by editing this list.
        prompt.labels = promptValues;
        MethodRecorder.o(11374);

        //初始化中心元素
        MethodRecorder.i(11372);
        centerText = getResources().getString(R.string.health_loading);
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setDither(true);
        centerPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimens_16sp));
        centerPaint.setColor(getResources().getColor(R.color.health_center_text));
        centerTextBounds = new Rect();
        // The center text is fixed at construction, so its bounds and font metrics are measured
        // once here and reused by drawCenterText on every draw.
        centerPaint.getTextBounds(centerText, 0, centerText.length(), centerTextBounds);
        centerFontMetrics = centerPaint.getFontMetrics();
        MethodRecorder.o(11372);
        MethodRecorder.o(11371);
    }

    /**
     * Preconditions: setXAxisDataSource and setColumnDataSource must be called before the first
     * draw, since both lists are read without a null check; the x list must be non-empty and the
     * column list either empty or the same size. The layer methods then run in order, each using
     * state the previous one left.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        MethodRecorder.i(11380);
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        MethodRecorder.i(11375);
        if (xAxisData.size() == 0) {
            throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalState(11375, "the size of x-axis data source can't be 0");
        }
        if (columnData.size() > 0 && columnData.size() != xAxisData.size()) {
            throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalState(11375,
                    "the data source scale of column data should be equal to x-axis's scale");
        }
        //校验是否数据都是0,如果数据都是0就不绘制y轴和column
        int totalData = 0;
        // Example: values 0, 0, 0 sum to 0 and set noData, so y labels, columns and prompt are
        // skipped and drawCenterText draws; any positive sum draws the full chart.
        for (int j = 0; j < columnData.size(); j++) {
            int itemData = (int) columnData.get(j);
            totalData += itemData;
        }
        noData = totalData <= 0;
        MethodRecorder.o(11375);
        //测量各区域并绘制底层的轴线、柱子渐变和提示框背景
        drawBackground(canvas);
        //绘制刻度文字、刻度线、柱子和提示框文字
        drawContent(canvas);
        //绘制完成后重置提示框区域
        drawForeground(canvas);
        //没有数据时在中间展示文字
        drawCenterText(canvas);
        MethodRecorder.o(11380);
    }

    /**
     * 测量各区域并绘制底层元素
     */
    private void drawBackground(Canvas canvas) {
        // Layout must run in this order: initPromptArea reads the prompt height and the x and y
        // areas set by initDrawDimension, verifyValidityOfY divides by the column area height it
        // sets, and measureAxises needs that area's width and the pixels-per-unit scale.
        MethodRecorder.i(11398);
        //初始化绘制区域
        initDrawDimension();
        //初始化提示窗口的绘制区域
        initPromptArea();
        //校验y轴的刻度
        verifyValidityOfY();
        //校验x轴和柱子的位置
        measureAxises();

        //绘制x轴的轴线
        MethodRecorder.i(11413);
        // The x axis line starts 60 pixels inside the chart's left edge and runs along the top of
        // the x area to its right edge.
        float lineStartX = xAxis.bounds.left + 60.0F;
        RectF xArea = xAxis.textBounds;
        float lineY = xArea.top;
        canvas.drawLine(lineStartX, lineY, xArea.right, lineY, xAxis.strokePaint);
        MethodRecorder.o(11413);

        if (!noData) {
            //计算目标线位置,与目标线重叠的刻度不展示
            MethodRecorder.i(11441);
            float yBottom = yAxis.textBounds.bottom;
            int yTarget = yAxis.count;
            // textWidth holds the target line's canvas y: the area bottom minus target times
            // pixels per unit. Example: bottom 400, target 3000 and 0.1 px per unit give y 100.
            yAxis.textWidth = yBottom - yTarget * yAxis.radius;
            yAxis.text = yAxis.format.format(yTarget);
            // The visibility list is rebuilt on every draw, one flag per y label, and drawContent
            // reads it for both labels and grid lines.
            ArrayList visibility = yAxis.labelList;
            visibility.clear();
            for (int i = 0; i < yAxis.items.size(); i++) {
                // items holds distances measured up from the bottom of the y area, so bottom -
                // pos is the label's y. A label within the target text's line height (textHeight)
                // of the target line is hidden. This list must match items in size, because
                // drawContent indexes both together.
                if (Math.abs(yAxis.textBounds.bottom - (Integer) yAxis.items.get(i) - yAxis.textWidth)
                        <= yAxis.textHeight) {
                    visibility.add(Boolean.FALSE);
                } else {
                    visibility.add(Boolean.TRUE);
                }
            }
            MethodRecorder.o(11441);

            //柱子的渐变色
            MethodRecorder.i(11451);
            // The gradient runs from the column area bottom (start color) to its top (end color);
            // it is built only on the first draw that has data and then reused, so it keeps the
            // coordinates of that first layout.
            if (column.gradient == null) {
                RectF area = column.textBounds;
                float bottom = area.bottom;
                float top = area.top;
                ChartConfig style = column.style;
                column.gradient = new LinearGradient(0.0F, bottom, 0.0F, top,
                        style.gradientStartColor, style.gradientEndColor, Shader.TileMode.CLAMP);
            }
            MethodRecorder.o(11451);

            //绘制提示框的背景
            MethodRecorder.i(11458);
            MethodRecorder.i(11465);
            // selected follows the list content alone: updatePromptAt puts two strings into it and
            // hidePrompt empties it.
            if (prompt.labels.size() == 0) {
                prompt.selected = false;
            } else {
                prompt.selected = true;
            }
            MethodRecorder.o(11465);
            prompt.strokePaint.setStyle(Paint.Style.FILL);
            if (prompt.selected) {
                MethodRecorder.i(11461);
                String title = (String) prompt.labels.get(0);
                String value = (String) prompt.labels.get(1);
                // Widths are measured with whatever text size and typeface fillPaint has at this
                // moment; drawContent changes both each time it draws prompt text.
                prompt.fillPaint.getTextBounds(title, 0, title.length(), prompt.tempRect);
                float titleWidth = prompt.tempRect.width();
                prompt.fillPaint.getTextBounds(value, 0, value.length(), prompt.tempRect);
                // The box is centered on the selected column's center and is as wide as the wider
                // of the two text lines plus the style's left and right padding.
                float halfWidth = Math.max(titleWidth, prompt.tempRect.width()) * 0.5F;
                float centerX = (Integer) prompt.items.get(prompt.index);
                RectF area = prompt.textBounds;
                ChartConfig style = prompt.style;
                float left = centerX - halfWidth - style.promptPaddingLeft;
                area.left = left;
                float right = area.right = centerX + halfWidth + style.promptPaddingRight;
                RectF bounds = prompt.bounds;
                float boundsLeft = bounds.left;
                float minLeft = boundsLeft + 60.0F;
                //超出左边界时向右平移
                if (left < minLeft) {
                    area.left = boundsLeft + 64.0F;
                    area.right = minLeft - left - 16.0F + right;
                }
                float overflowRight = area.right + 60.0F;
                float boundsRight = bounds.right;
                //超出右边界时向左平移
                if (overflowRight > boundsRight) {
                    area.right = boundsRight - 24.0F;
                    area.left -= overflowRight - boundsRight - 4.0F;
                }
                float radius = style.cornerRadius;
                canvas.drawRoundRect(area, radius, radius, prompt.strokePaint);
                MethodRecorder.o(11461);
                //从柱子顶部到提示框底部的连接线
                MethodRecorder.i(11464);
                ArrayList rects = prompt.values;
                // values is set only by findColumnIndex, so this connecting line appears only once
                // a column has been hit; it runs at the column center from that column's top to
                // the box bottom.
                if (rects != null && rects.size() != 0) {
                    RectF selected = (RectF) prompt.values.get(prompt.index);
                    float lineX = (Integer) prompt.items.get(prompt.index);
                    canvas.drawLine(lineX, selected.top, lineX, prompt.textBounds.bottom, prompt.strokePaint);
                }
                MethodRecorder.o(11464);
            } else {
                //移出可见区域
                RectF area = prompt.textBounds;
                // With no prompt content the box is moved about two billion pixels to the left, so
                // the rounded rect drawn next lands entirely off the canvas.
                area.right = -2.1474836E09F;
                area.left = -2.1474836E09F;
                float radius = prompt.style.cornerRadius;
                canvas.drawRoundRect(area, radius, radius, prompt.strokePaint);
            }
            MethodRecorder.o(11458);
        }
        MethodRecorder.o(11398);
    }

    /**
     * 绘制刻度、柱子和提示框文字
     */
    private void drawContent(Canvas canvas) {
        // Runs after drawBackground, which filled yAxis.labelList, the column rects and the prompt
        // box position that this method reads.
        MethodRecorder.i(11399);
        //绘制x轴的刻度文字
        MethodRecorder.i(11414);
        float centerY = xAxis.textBounds.centerY();
        // The baseline adds the renderer's text center offset to the x area's vertical center,
        // then shifts down by the renderer's padding (progress) and up by 5 pixels.
        float baseline = xAxis.getTextCenterOffset() + centerY + xAxis.progress - 5.0F;
        // labelStep thins the labels: with a step of 2 only indices 0, 2, 4 and so on get text,
        // while every index still has a column.
        for (int i = 0; i < xAxis.labels.size(); i += xAxis.style.labelStep) {
            String label = (String) xAxis.labels.get(i);
            xAxis.fillPaint.getTextBounds(label, 0, label.length(), xAxis.tempRect);
            // Each label is centered on its column center and then moved 10 pixels to the left.
            canvas.drawText(label, (Integer) xAxis.items.get(i) - xAxis.tempRect.width() * 0.5F - 10.0F,
                    baseline, xAxis.fillPaint);
        }
        MethodRecorder.o(11414);
        if (!noData) {
            //绘制y轴的刻度文字
            MethodRecorder.i(11442);
            // Labels start textSize pixels right of the y area's left edge; textSize serves here
            // as a horizontal offset, not a font size.
            float labelX = yAxis.textBounds.left + yAxis.textSize;
            ArrayList visibility = yAxis.labelList;
            // labels, items and labelList all hold two entries, so one index walks all three
            // together.
            for (int i = 0; i < yAxis.labels.size(); i++) {
                if ((Boolean) visibility.get(i)) {
                    String label = yAxis.format.format(yAxis.labels.get(i));
                    float labelY = yAxis.textBounds.bottom - (Integer) yAxis.items.get(i);
                    canvas.drawText(label, labelX, yAxis.getTextCenterOffset() + labelY, yAxis.fillPaint);
                } else {
                    // A label hidden for sitting on the target line forces the target line below
                    // to be drawn, even when showTarget was false, as long as the target is
                    // positive.
                    yAxis.checked = true;
                }
            }
            float yBottom = yAxis.textBounds.bottom;
            // Zero is always drawn at the y area bottom, whatever the axis top is.
            canvas.drawText("0", labelX, yAxis.getTextCenterOffset() + yBottom, yAxis.fillPaint);
            //绘制y轴的刻度线
            MethodRecorder.i(11444);
            // Grid lines span from 60 pixels inside the chart's left edge to the left edge of the
            // label column, only for labels that are visible.
            float lineStartX = yAxis.bounds.left + 60.0F;
            float lineEndX = yAxis.textBounds.left;
            yAxis.strokePaint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i < yAxis.items.size(); i++) {
                if ((Boolean) visibility.get(i)) {
                    float lineY = yAxis.textBounds.bottom - (Integer) yAxis.items.get(i);
                    yAxis.path.reset();
                    yAxis.path.moveTo(lineStartX, lineY);
                    yAxis.path.lineTo(lineEndX, lineY);
                    canvas.drawPath(yAxis.path, yAxis.strokePaint);
                }
            }
            MethodRecorder.o(11444);
            //绘制目标线和目标值
            MethodRecorder.i(11445);
            // checked was set from showTarget by verifyValidityOfY on this draw; requiring count
            // above 0 keeps a zero or negative target from ever being drawn.
            if (yAxis.checked && yAxis.count > 0) {
                float targetStartX = yAxis.bounds.left + 60.0F;
                float targetY = yAxis.textWidth;
                float targetEndX = yAxis.textBounds.left;
                yAxis.path.reset();
                yAxis.path.moveTo(targetStartX, targetY);
                yAxis.path.lineTo(targetEndX, targetY);
                canvas.drawPath(yAxis.path, yAxis.linePaint);
                float targetTextX = yAxis.textBounds.left + yAxis.textSize;
                float targetTextY = yAxis.getTextCenterOffset() + targetY;
                canvas.drawText(yAxis.text, targetTextX, targetTextY, yAxis.textPaint);
            }
            MethodRecorder.o(11445);
            MethodRecorder.o(11442);

            //绘制柱子,低于目标值的柱子使用纯色
            MethodRecorder.i(11452);
            float radius = column.style.cornerRadius;
            // Corner radii in Path order: top-left and top-right are rounded, bottom-right and
            // bottom-left stay square, so columns sit flat on the x axis.
            float[] radii = {radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F};
            for (int i = 0; i < column.colors.size(); i++) {
                column.path.reset();
                // Resetting the paint on each pass clears the previous column's shader or color
                // before this column picks its own.
                column.strokePaint.reset();
                int value = (Integer) column.labels.get(i);
                int target = column.count;
                // Example with target 8000: a value of 7500 is filled with the unachieved color,
                // 8000 or more with the gradient; with target 0 every column uses the gradient.
                if (target > 0 && value < target) {
                    column.strokePaint.setShader(null);
                    column.strokePaint.setColor(column.style.targetUnachievedColor);
                } else {
                    column.strokePaint.setShader(column.gradient);
                }
                RectF rect = (RectF) column.colors.get(i);
                column.path.addRoundRect(rect, radii, Path.Direction.CCW);
                canvas.drawPath(column.path, column.strokePaint);
            }
            MethodRecorder.o(11452);

            //绘制提示框的文字
            MethodRecorder.i(11459);
            if (prompt.selected) {
                float top = prompt.textBounds.top;
                if (prompt.fontMetrics == null) {
                    prompt.fontMetrics = prompt.fillPaint.getFontMetrics();
                }
                Paint.FontMetrics titleMetrics = prompt.fontMetrics;
                // The title baseline sits one line height (bottom minus top) below the box top.
                float titleY = titleMetrics.bottom - titleMetrics.top + top;
                float textX = prompt.textBounds.left + prompt.style.promptPaddingLeft;
                String title = (String) prompt.labels.get(0);
                // The typeface is reset to the default for the title because the value step below
                // switches this shared paint to a custom font.
                prompt.fillPaint.setTypeface(null);
                prompt.fillPaint.setTextSize(prompt.style.titleTextSize);
                prompt.fillPaint.setColor(prompt.style.titleColor);
                canvas.drawText(title, textX, titleY, prompt.fillPaint);
                if (prompt.fontMetrics == null) {
                    prompt.fontMetrics = prompt.fillPaint.getFontMetrics();
                }
                Paint.FontMetrics valueMetrics = prompt.fontMetrics;
                float valueY = MathUtils.addScaledDifference(valueMetrics.bottom, valueMetrics.top, 0.9F, titleY);
                String value = (String) prompt.labels.get(1);
                prompt.fillPaint.setColor(prompt.style.valueColor);
                prompt.fillPaint.setTextSize(prompt.style.valueTextSize);
                Typeface font = prompt.context.getResources().getFont(R.font.mitype2018060);
                prompt.fillPaint.setTypeface(font);
                canvas.drawText(value, textX, valueY, prompt.fillPaint);
            }
            MethodRecorder.o(11459);
        }
        MethodRecorder.o(11399);
    }

    /**
     * 绘制完成后重置提示框的左右边界
     */
    private void drawForeground(Canvas canvas) {
        // Only the prompt area changes: after every draw with data its left and right are reset to
        // 60 pixels inside the chart's left edge and 20 inside its right edge, so between draws
        // promptArea, which handlePromptClick tests, spans that width rather than the drawn box.
        MethodRecorder.i(11400);
        MethodRecorder.i(11415);
        MethodRecorder.o(11415);
        if (!noData) {
            MethodRecorder.i(11443);
            MethodRecorder.o(11443);
            MethodRecorder.i(11453);
            MethodRecorder.o(11453);
            MethodRecorder.i(11460);
            RectF area = prompt.textBounds;
            RectF bounds = prompt.bounds;
            area.left = bounds.left + 60.0F;
            area.right = bounds.right - 20.0F;
            MethodRecorder.o(11460);
        }
        MethodRecorder.o(11400);
    }

    /**
     * 没有数据时在图表中间绘制文字
     */
    private void drawCenterText(Canvas canvas) {
        // Runs last, so the text lands on top of anything else; it draws only when noData is set.
        MethodRecorder.i(11382);
        if (!noData) {
            MethodRecorder.o(11382);
            return;
        }
        float centerX = chartArea.centerX();
        float centerY = chartArea.centerY();
        // The text is centered horizontally on the chart area and then moved 10 pixels left.
        float textX = centerX - centerTextBounds.width() * 0.5F - 10.0F;
        // Subtracting half of ascent plus descent centers the glyphs vertically; with ascent -30
        // and descent 8 the baseline sits 11 pixels below the center.
        float textY = centerY - (centerFontMetrics.ascent + centerFontMetrics.descent) * 0.5F;
        canvas.drawText(centerText, textX, textY, centerPaint);
        MethodRecorder.o(11382);
    }

    /**
     * Splits the column area into equal slots, one per x entry, and places each column center half
     * a column width in from its slot's left edge. Example: width 700, 7 entries and column width
     * 40 give slots of 100 and centers at left+20, left+120, left+220 and so on.
     */
    private void measureAxises() {
        MethodRecorder.i(11377);
        int count = xAxisData.size();
        // The divisor is the x entry count, which onDraw has already checked is not zero.
        float perColumnWidth = columnArea.width() / count;
        //柱子宽度不能超过每一列的宽度
        if (columnWidth > perColumnWidth) {
            columnWidth = (int) perColumnWidth;
        }
        MethodRecorder.i(11449);
        column.strokeWidth = columnWidth;
        MethodRecorder.o(11449);
        float halfColumnWidth = columnWidth * 0.5F;
        columnCenters.clear();
        for (int i = 0; i < count; i++) {
            int center = (int) (perColumnWidth * i + halfColumnWidth + columnArea.left);
            columnCenters.add(center);
        }
        //用x轴的像素坐标集合作为其同等宽度的x轴引用
        Objects.requireNonNull(columnCenters, "posList can not be null");
        xAxis.items = columnCenters;
        //柱状图用x轴的像素坐标集合作为其布局参数,并计算每个柱子的区域
        MethodRecorder.i(11447);
        Objects.requireNonNull(columnCenters, "posList can not be null");
        column.items = columnCenters;
        if (column.colors == null) {
            column.colors = new ArrayList<>();
        }
        column.colors.clear();
        float halfWidth = column.strokeWidth * 0.5F;
        // Each rect's top is the area bottom minus value times pixels per unit; with bottom 400,
        // value 2000 and 0.1 px per unit a column spans y 200 to 400.
        for (int i = 0; i < column.labels.size(); i++) {
            float center = (Integer) columnCenters.get(i);
            float bottom = column.textBounds.bottom;
            // One rect per column value. onDraw lets columnData be empty or as long as xAxisData,
            // so an empty list gives no rects.
            float top = bottom - (Integer) column.labels.get(i) * column.radius;
            RectF rect = new RectF(center - halfWidth, top, center + halfWidth, bottom);
            column.colors.add(rect);
        }
        MethodRecorder.o(11447);
        //提示框也用x轴的像素坐标集合作为其布局参数
        Objects.requireNonNull(columnCenters, "posList can not be null");
        prompt.items = columnCenters;
        MethodRecorder.o(11377);
    }

    /**
     * width and height are stored for initDrawDimension; the view's measured dimension itself is
     * the one set by super.onMeasure.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodRecorder.i(11381);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureSize(widthMeasureSpec, defaultSize);
        height = measureSize(heightMeasureSpec, defaultSize);

        MethodRecorder.o(11381);
    }

    /**
     * 获取宽高
     *
     * @param desiredSize 期望值为柱状图的默认大小
     * @param measureSpec 父亲的布局参数
     * @return 获取测量尺寸
     */
    public static int measureSize(int measureSpec, int desiredSize) {
        // Example with desiredSize 100: AT_MOST 300 gives 100 and AT_MOST 80 gives 80; EXACTLY and
        // UNSPECIFIED pass the spec size through unchanged; any other mode value falls back to
        // desiredSize.
        MethodRecorder.i(11376);
        //模式
        int mode = MeasureSpec.getMode(measureSpec);
        //宽度为父亲给的宽度
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST: //表明子控件需要的尺寸是父容器允许的最大尺寸
                MethodRecorder.o(11376);
                return Math.min(desiredSize, size);
            case MeasureSpec.UNSPECIFIED: //表明子控件可以任意大小
            case MeasureSpec.EXACTLY: //表明子控件需要确定的大小
                MethodRecorder.o(11376);
                return size;
            default:
                MethodRecorder.o(11376);
                return desiredSize;
        }
    }
    /**
     * 初始化画图区域尺寸
     */
    private void initDrawDimension() {
        // Sets the outer rectangle of every area from the padding and the measured size;
        // initPromptArea then narrows them. All renderers get the same chartArea object as their
        // bounds, so any later change to it is seen by each.
        MethodRecorder.i(11394);
        //left,top,right,bottom
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        chartArea.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);

        //初始化区域尺寸
        Objects.requireNonNull(chartArea, "char area can't be null");
        yAxis.bounds = chartArea;
        Objects.requireNonNull(chartArea, "char area can't be null");
        xAxis.bounds = chartArea;
        Objects.requireNonNull(chartArea, "char area can't be null");
        column.bounds = chartArea;

        //x轴的坐标位置在柱形图与底部的中间
        MethodRecorder.i(11410);
        Objects.requireNonNull(xAxisArea, "draw area can't be null");
        xAxis.textBounds = xAxisArea;
        if (xAxis.fontMetrics == null) {
            xAxis.fontMetrics = xAxis.fillPaint.getFontMetrics();
        }
        Paint.FontMetrics xMetrics = xAxis.fontMetrics;
        // The x area sits at the bottom of the chart. Its height is one text line plus the
        // text padding (progress).
        float xAxisHeight = xMetrics.bottom - xMetrics.top + xAxis.progress;
        // The x area starts as the whole chart and keeps only its bottom strip.
        xAxis.textBounds.set(xAxis.bounds);
        RectF xArea = xAxis.textBounds;
        xArea.top = xArea.bottom - xAxisHeight;
        MethodRecorder.o(11410);
        //y轴在右边,宽度为最大刻度文字的宽度
        MethodRecorder.i(11438);
        Objects.requireNonNull(yAxisArea, "draw area can't be null");
        yAxis.textBounds = yAxisArea;
        yAxisArea.set(yAxis.bounds);
        // The y label column is sized for the formatted value 1000000, so its width does not
        // depend on the data; it occupies the rightmost strip of the chart.
        String widestLabel = yAxis.format.format(1000000L);
        yAxis.fillPaint.getTextBounds(widestLabel, 0, widestLabel.length(), yAxis.tempRect);
        float labelWidth = yAxis.tempRect.width();
        RectF yArea = yAxis.textBounds;
        yArea.left = yArea.right - labelWidth;
        MethodRecorder.o(11438);

        MethodRecorder.i(11446);
        Objects.requireNonNull(columnArea, "draw area can't be null");
        column.textBounds = columnArea;
        // The column area starts as the whole chart; initPromptArea trims it to the space between
        // the prompt box and the x area.
        columnArea.set(column.bounds);
        MethodRecorder.o(11446);

        //提示框的高度为两行文字加上下内边距
        Objects.requireNonNull(chartArea, "char area can't be null");
        prompt.bounds = chartArea;
        MethodRecorder.i(11457);
        Objects.requireNonNull(promptArea, "draw area can't be null");
        prompt.textBounds = promptArea;
        promptArea.set(prompt.bounds);
        if (prompt.fontMetrics == null) {
            prompt.fontMetrics = prompt.fillPaint.getFontMetrics();
        }
        Paint.FontMetrics promptMetrics = prompt.fontMetrics;
        float lineHeight = promptMetrics.bottom - promptMetrics.top;
        RectF pArea = prompt.textBounds;
        // The prompt height is two text lines plus the style's top and bottom padding; only the
        // height is used later, because initPromptArea re-anchors the box at the chart top.
        float textBottom = lineHeight * 2.0F + pArea.top;
        ChartConfig promptStyle = prompt.style;
        pArea.bottom = textBottom + promptStyle.paddingTop + promptStyle.paddingBottom;
        MethodRecorder.o(11457);
        MethodRecorder.o(11394);
    }

    /**
     * Stacks the areas vertically: prompt box at the chart top, then promptGap, then the column
     * area down to the x area top. Horizontally the x and column areas start 60 pixels plus
     * labelOffset inside the chart's left edge and end smallGap before the y label column, and the
     * y area ends where the x area begins.
     */
    private void initPromptArea() {
        MethodRecorder.i(11395);
        float defaultHeight = promptArea.height(); //这个是提示框的高度
        promptArea.top = chartArea.top;
        promptArea.bottom = promptArea.top + defaultHeight;

        xAxisArea.left = chartArea.left + 60 + labelOffset;
        xAxisArea.right = yAxisArea.left - smallGap;
        yAxisArea.bottom = xAxisArea.top;

        columnArea.top = promptArea.bottom + promptGap;
        columnArea.bottom = xAxisArea.top;
        columnArea.right = xAxisArea.right;
        columnArea.left = xAxisArea.left;
        MethodRecorder.o(11395);
    }

    /**
     * 校验y轴的刻度集合
     */
    private void verifyValidityOfY() {
        // Computes the y scale from the data. Example: a maximum of 2350 gives a step of 1000; the
        // loop stops at 3000, which is 650 over, at least half a step, so the axis top falls back
        // to 2000; maxValue is then 2350, or 3000 when a target of 3000 is shown, since 3000 is
        // within 1.5 times 2350.
        MethodRecorder.i(11396);
        // Starting at -1 means an empty column list leaves it at -1, which yields a step of 200
        // and an axis top of 200, so the division below never sees a zero maxValue.
        maxColumnValue = -1;
        int scale = columnData.size();
        for (int i = 0; i < scale; i++) {
            //柱状图的柱子最大值
            if (maxColumnValue < (int) columnData.get(i)) {
                maxColumnValue = (int) columnData.get(i);
            }
        }
        if (targetValue <= 0) {
            //目标值小于等于0,不展示目标线
            showTarget = false;
        } else {
            //目标值不超过柱形图最大值1.5倍时展示目标线
            showTarget = targetValue <= maxColumnValue * 1.5F;
        }
        //默认刻度间隔为1000
        axisStep = 1000;
        // Example: a maximum of 450 gives a step of 200; the loop reaches 600, which is 150 over,
        // at least half a step, so the axis top becomes 400 and maxValue stays 450.
        if (maxColumnValue < 1000) {
            //最大值小于1000时刻度间隔为200
            axisStep = 200;
        }
        axisTop = 0;
        while (axisTop <= maxColumnValue) {
            //每一次刻度叠加一个间隔
            axisTop += axisStep;
        }
        // A maximum at or below one step, all-zero data included, pins the axis top to exactly one
        // step.
        if (maxColumnValue <= axisStep) {
            //将最大的设置为间隔
            axisTop = axisStep;
        } else if (axisTop - maxColumnValue >= axisStep / 2) {
            //超出过多时降一个间隔
            axisTop -= axisStep;
        }

        // y轴的最大值取柱形图最大值和最大刻度中的较大者
        maxValue = Math.max(maxColumnValue, axisTop);

        if (showTarget) {
            //y轴的最大值为柱形图最大值和目标线的最大值
            maxValue = Math.max(maxValue, targetValue);
        }
        //y的引用高度/最大值得到每一个单位占多少个像素点
        pixelsPerUnit = columnArea.height() / maxValue;
        //y轴每一个单位像素
        yAxis.radius = pixelsPerUnit;
        //y轴和柱形图是否需要展示目标线
        column.checked = yAxis.checked = showTarget;
        //柱形图每一个单位像素
        column.radius = pixelsPerUnit;
        measureLabelListOfY();
        MethodRecorder.o(11396);
    }

    /**
     * 校准y轴引用刻度集合
     */
    private void measureLabelListOfY() {
        // The y axis always shows two labels, half the axis top and the axis top, with positions
        // stored as pixel heights above the y area bottom. Example: axis top 2000 at 0.1 px per
        // unit gives labels 1000 and 2000 at heights 100 and 200.
        MethodRecorder.i(11397);
        //中间刻度为最大刻度的一半
        int scaleGap = axisTop / 2;
        targetValues.clear();
        //中间刻度值
        targetValues.add(scaleGap);
        //最大刻线上的值
        targetValues.add(axisTop);
        //这个是y轴刻度线
        Objects.requireNonNull(targetValues, "data list can't be null");
        yAxis.labels = targetValues;
        //这个是y轴上各个刻度线的坐标
        targetPositions.clear();
        targetPositions.add((int) (scaleGap * pixelsPerUnit));
        targetPositions.add((int) (axisTop * pixelsPerUnit));
        Objects.requireNonNull(targetPositions, "posList can not be null");
        yAxis.items = targetPositions;

        MethodRecorder.o(11397);
    }

    /**
     * 在点击位置展示提示框
     *
     * @param startX 开始的点击坐标
     * @param startY 开始的点击坐标
     * @return 是否点中柱子
     */
    public final boolean showPromptAt(float startX, float startY) {
        // Returns true whenever a column is hit, even when updatePromptAt then shows nothing
        // because no prompt data is set.
        MethodRecorder.i(11388);
        int index = findColumnIndex(startX, startY);
        if (index >= 0) {
            updatePromptAt(index);
            MethodRecorder.o(11388);
            return true;
        }
        MethodRecorder.o(11388);
        return false;
    }

    /**
     * 这个方法是用来查找手指当前所在的柱子
     *
     * @param px 按下的x坐标
     * @param py 按下的y坐标
     * @return 柱子索引，未点中时返回-1
     */
    public final int findColumnIndex(final float px, float py) {
        // Uses column.colors from the last layout, so touches before the first draw with data find
        // nothing. Each column's hit zone widens its rect by half the free space in its slot on
        // each side: a slot of 100 and a rect width of 40 add 30 pixels per side. Columns 0.1
        // pixels high or less cannot be hit, and y must lie between the column area top and the
        // column bottom, so a touch above a short column still selects it.
        MethodRecorder.i(11387);
        int index = -1;
        MethodRecorder.i(11450);
        ArrayList colorBounds = column.colors;
        MethodRecorder.o(11450);
        if (colorBounds == null || colorBounds.size() == 0) {
            MethodRecorder.o(11387);
            return index;
        }
        int cursor = 0;
        int columnCount = colorBounds.size();
        float columnSpacing = columnArea.width() / columnCount;
        while (cursor < columnCount) {
            RectF colorBound = (RectF) colorBounds.get(cursor);
            float rectWidth = colorBound.width();
            float delta = (columnSpacing - rectWidth) * 0.5F;
            delta = delta > 0 ? delta : 0;
            float minX = colorBound.left - delta;
            float maxX = colorBound.right + delta;
            if (colorBound.height() > 0.1F //柱形图的高度大于0
                    && px >= minX && px <= maxX //在柱形图半径区域内
                    && py < colorBound.bottom && py > columnArea.top) { //在上下线内
                MethodRecorder.i(11463);
                // Storing the rect list and index on the prompt lets drawBackground place the box
                // and connecting line over this column; a miss leaves both unchanged.
                prompt.values = colorBounds;
                MethodRecorder.o(11463);
                MethodRecorder.i(11462);
                prompt.index = cursor;
                MethodRecorder.o(11462);
                index = cursor;
                break;
            }
            cursor++;
        }
        MethodRecorder.o(11387);
        return index;
    }

    /**
     * 更新提示框的数据源
     *
     * @param index    点击的索引
     */
    private void updatePromptAt(int index) {
        // index comes from the column rects, so promptData and columnData must each be at least as
        // long as the column count.
        MethodRecorder.i(11390);
        //首先判断是否有提示框数据源，没有就不展示
        if (promptData == null || promptData.size() == 0) {
            MethodRecorder.o(11390);
            return;
        }
        promptShown = true;
        // Clearing first keeps exactly two entries, title then value, which drawBackground and
        // drawContent read as indices 0 and 1.
        promptValues.clear();
        String desc = (String) promptData.get(index);
        promptValues.add(desc);

        // The value line is a plural resource chosen by the column value, which also fills its
        // format argument.
        promptValues.add(String.format(Locale.getDefault(), getResources()
                .getQuantityString(R.plurals.average_step_per_minute, (Integer) columnData.get(index), columnData.get(index))));
        //刷新提示窗口的视图
        postInvalidate();
        if (promptChangeListener != null) {
            //0表示展示提示框
            promptChangeListener.onPromptChange(0, index);
        }
        MethodRecorder.o(11390);
    }

    /**
     * 隐藏提示框,点击空白处则隐藏hidePrompt
     */
    public final void hidePrompt() {
        // Does nothing unless a prompt is shown, so repeated taps on empty space notify the
        // listener only once. Emptying promptValues makes the next draw set prompt.selected false
        // and move the box off the canvas.
        MethodRecorder.i(11389);
        if (!promptShown) {
            MethodRecorder.o(11389);
            return;
        }
        if (promptChangeListener != null) {
            //1表示隐藏提示框
            promptChangeListener.onPromptChange(1, 0);
        }
        promptShown = false;
        promptArea.left = promptArea.right = 0;
        promptValues.clear();
        postInvalidate();
        MethodRecorder.o(11389);
    }

    /**
     * Returning false for a down that missed every column means Android delivers no further events
     * of that gesture to this view, so moves and ups are handled only for gestures that start on a
     * column.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        MethodRecorder.i(11379);
        boolean handled = false;
        float ex = event.getX();
        float ey = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //按下的时间
                touchDownTime = System.currentTimeMillis();
                handled = handleOnActionDown(ex, ey);
                this.downX = ex;
                this.downY = ey;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event at exactly the down position is ignored and reported as unhandled.
                boolean duringSlide = notEqualToLastTouch(ex, ey);
                if (!duringSlide) {
                    break;
                }
                handled = handleOnActionMove(ex, ey);
                break;
            case MotionEvent.ACTION_UP:
                handled = handleActionUp(ex, ey);
                break;
            default:
                break;
        }
        MethodRecorder.o(11379);
        return handled;
    }

    /**
     * 是否是按下时的坐标
     *
     * @param cx 当前触摸的坐标
     * @param cy 当前触摸的坐标
     * @return 坐标点与按下时不一样返回true
     */
    private boolean notEqualToLastTouch(float cx, float cy) {
        // Compares exactly, with no slop; because downX and downY change only on down, every later
        // move after real movement counts.
        MethodRecorder.i(11378);
        boolean result = downX != cx || downY != cy;
        MethodRecorder.o(11378);
        return result;
    }

    /**
     * 当平移活动结束后会显示提示框,如果滑动调用OnSlideListener接口
     *
     * @param cx 当前的位置
     * @param cy 当前位置
     * @return 是否点中柱子
     */
    private boolean handleActionUp(float cx, float cy) {
        // A drag calls the slide listener, then the prompt is placed at the lift point and the
        // parent may intercept again. A plain tap on a column therefore shows its prompt on
        // release, since the down only hit-tests.
        if (sliding) {
            if (slideListener != null) {
                slideListener.onSlide();
            }
        }
        MethodRecorder.i(11386);
        boolean result = showPromptAt(cx, cy);
        MethodRecorder.o(11386);
        sliding = false;
        //允许parent拦截touch事件
        getParent().requestDisallowInterceptTouchEvent(false);
        return result;
    }

    /**
     * 长按后移动则跟随手指更新提示框
     * 如果横向滑动超过触发距离则隐藏提示框并交给parent处理
     *
     * @param cx 当前坐标x
     * @param cy 当前坐标y
     * @return 是否处理成功
     */
    private boolean handleOnActionMove(float cx, float cy) {
        // Example, if the scroll delay were 100 ms: a move 150 ms after the down keeps the gesture
        // from the parent and moves the prompt to the column under the finger; a move at 50 ms
        // that has travelled at least the touch slop horizontally hides the prompt and hands the
        // gesture back; a smaller early move is left unhandled.
        boolean result = true;
        if (touchDownTime > 0 &&
                System.currentTimeMillis() - touchDownTime > ViewConfiguration.getScrollDefaultDelay() //按下的时间超过默认滚动延迟
        ) {
            getParent().requestDisallowInterceptTouchEvent(true);
            MethodRecorder.i(11385);
            result = showPromptAt(cx, cy);
            MethodRecorder.o(11385);
            sliding = true;
        } else if (Math.abs(cx - downX) >= ViewConfiguration
                .get(getContext()).getScaledTouchSlop()) { //按下的x和移动后的x的差值大于最小滚动值
            hidePrompt();
            sliding = false;
            //允许parent拦截touch事件
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            result = false;
        }
        return result;
    }


    /**
     * 设置柱状图y轴的目标线数值
     *
     * @param value 目标值
     */
    public void setTargetValue(int value) {
        // The target is copied into both renderers' count fields, which drive the target line and
        // the column colors; it takes effect on the next draw, as nothing here invalidates.
        MethodRecorder.i(11401);
        targetValue = value;
        column.count = value;
        yAxis.count = value;
        MethodRecorder.o(11401);
    }

    /**
     * 处理按下事件：点击提示框时回调，未点中柱子时隐藏提示框
     *
     * @param px x
     * @param py y
     * @return 是否点中柱子
     */
    private boolean handleOnActionDown(float px, float py) {
        // A down away from every column hides any shown prompt; the return value decides whether
        // this view receives the rest of the gesture.
        MethodRecorder.i(11383);
        handlePromptClick(px, py);
        int index = findColumnIndex(px, py);
        if (index < 0) {
            hidePrompt();
        }
        MethodRecorder.o(11383);
        return index >= 0;
    }

    /**
     * 提示框可见时点击提示框则回调
     *
     * @param px x坐标
     * @param py y坐标
     */
    private void handlePromptClick(float px, float py) {
        MethodRecorder.i(11384);
        // promptArea is the prompt renderer's textBounds, so this tests the rectangle as
        // drawForeground last left it.
        if (promptShown && promptArea.contains(px, py) && promptClickListener != null) {
            promptClickListener.onPromptClick();//展示出来的话就开始回调给
        }
        MethodRecorder.o(11384);
    }


    /**
     * 为x轴设置数据源。数据源不能为空
     *
     * @param datas 数据源
     */
    public void setXAxisDataSource(List<String> datas) {
        MethodRecorder.i(11392);
        // The list is kept by reference and shared as xAxis.labels, so later edits to it show on
        // the next draw.
        if (Objects.isNull(datas)) {
            throw new NullPointerException("XAxisData can't be null");
        }
        xAxisData = datas;
        xAxis.labels = xAxisData;
        MethodRecorder.o(11392);
    }

    /**
     * 为柱状图设置数据源。数据源不能为空
     *
     * @param datas 数据源
     */
    public void setColumnDataSource(List<Integer> datas) {
        MethodRecorder.i(11393);
        if (Objects.isNull(datas)) {
            throw new NullPointerException("ColumnData can't be null");
        }
        // Kept by reference as column.labels; measureAxises builds one rect per entry, and onDraw
        // requires its size to match the x list unless it is empty.
        columnData = datas;
        column.labels = columnData;
        MethodRecorder.o(11393);
    }

    /**
     * 设置点击提示框的数据源
     *
     * @param datas 数据源
     */
    public void setPromptDataSource(List<String> datas) {
        MethodRecorder.i(11391);
        // Null or empty is allowed and makes taps on columns show no prompt; otherwise it needs
        // one title per column.
        promptData = datas;
        MethodRecorder.o(11391);
    }

    /**
     * 为X轴设置样式
     *
     * @param xStyle 输入x轴样式
     */
    public void setXAxisStyle(ChartConfig xStyle) {
        MethodRecorder.i(11402);
        xAxis.applyStyle(xStyle);
        MethodRecorder.o(11402);
    }

    /**
     * 为Y轴设置样式
     *
     * @param yStyle 输入y轴样式
     */
    public void setYAxisStyle(ChartConfig yStyle) {
        MethodRecorder.i(11403);
        yAxis.applyStyle(yStyle);
        MethodRecorder.o(11403);
    }

    /**
     * 为柱状图设置样式
     *
     * @param columnStyle 输入柱状样式
     */
    public void setColumnStyle(ChartConfig columnStyle) {
        MethodRecorder.i(11404);
        column.applyStyle(columnStyle);
        // columnWidth is read from the style only here; measureAxises may shrink it later to fit
        // the slot width.
        columnWidth = columnStyle.columnWidth;
        MethodRecorder.o(11404);
    }

    /**
     * 设置提示信息的样式
     *
     * @param promptStyle 提示信息的样式
     */
    public void setPromptStyle(ChartConfig promptStyle) {
        MethodRecorder.i(11405);
        prompt.applyStyle(promptStyle);
        MethodRecorder.o(11405);
    }

    /**
     * 手指所在位置提示信息改变的监听器
     *
     * @param listener 提示类
     */
    public void setOnPromptChangeListener(ColumnChart.OnPromptChangeListener listener) {
        MethodRecorder.i(11406);
        promptChangeListener = listener;
        MethodRecorder.o(11406);
    }

    /**
     * 设置柱状图y轴是否显示目标线
     *
     * @param isShowTarget true为显示,其它数值不显示
     */
    public void setIsShowTarget(boolean isShowTarget) {
        MethodRecorder.i(11407);
        showTarget = isShowTarget;
        MethodRecorder.o(11407);
    }

    /**
     * 设置拖动结束时的回调
     *
     * @param listener 监听器
     */
    public void setOnSlideListener(OnSlideListener listener) {
        MethodRecorder.i(11408);
        slideListener = listener;
        MethodRecorder.o(11408);
    }

    /**
     * 设置提示框被点击时的回调
     *
     * @param listener 监听器
     */
    public void setOnPromptClickListener(ColumnChart.OnPromptClickListener listener) {
        MethodRecorder.i(11409);
        promptClickListener = listener;
        MethodRecorder.o(11409);
    }

    /**
     * Marks the type argument of onPromptChange.
     */
    public @interface PromptEventType {
    }

    /**
     * Called from updatePromptAt with type 0 and the hit column index, and from hidePrompt with
     * type 1 and index 0.
     */
    public interface OnPromptChangeListener {
        /**
         * 提示框显示和隐藏时触发回调
         *
         * @param type  类型,0为显示,1为隐藏
         * @param index 当前柱子索引
         */
        void onPromptChange(@PromptEventType int type, int index);
    }

    /**
     * Called only from handleActionUp, when a gesture that was dragging the prompt ends.
     */
    public interface OnSlideListener {
        /**
         * 拖动事件
         */
        void onSlide();
    }

    /**
     * Called from handleOnActionDown when a down lands inside promptArea while a prompt is shown.
     */
    public interface OnPromptClickListener {
        /**
         * 点击事件
         */
        void onPromptClick();
    }
}
