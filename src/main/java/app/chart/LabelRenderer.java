/*
 * Label renderer with two paints beyond the base ones: linePaint for stroked lines and textPaint
 * for label text. applyStyle sets up both from the config and caches the label text height.
 * textHeight therefore holds a value only after a style has been applied, and it is measured again
 * on each later call.
 */
package app.chart;

import android.content.Context;
import android.graphics.Paint;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class LabelRenderer extends BaseRenderer {
    public final Paint linePaint;
    public final ArrayList labelList;
    public final NumberFormat format;
    public final Paint textPaint;
    public int textSize;
    public float textWidth;
    public float textHeight;
    public String text;

    public LabelRenderer(Context context) {
        super(context);
        this.textPaint = createPaint();
        this.linePaint = createPaint();
        this.labelList = new ArrayList<>();
        this.format = NumberFormat.getInstance();
    }

    @Override
    public final void applyStyle(ChartConfig chartConfig) {
        MethodRecorder.i(11439);
        super.applyStyle(chartConfig);
        // textSize (the y labels' offset) comes from style.paddingTop, not style.textSize. The base
        // class already applied style.textSize to fillPaint.
        int value = this.style.paddingTop;
        MethodRecorder.i(11440);
        this.textSize = value;
        MethodRecorder.o(11440);
        this.linePaint.setColor(this.style.lineColor);
        this.linePaint.setStrokeWidth((float) this.style.lineStrokeWidth);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setColor(this.style.labelTextColor);
        this.textPaint.setTextSize((float) this.style.labelTextSize);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Uses the full top-to-bottom height, which is taller than ascent to descent. For example,
        // top -32 and bottom 9 give 41. It is read after setTextSize, so it matches labelTextSize.
        this.textHeight = fontMetrics.bottom - fontMetrics.top;
        MethodRecorder.o(11439);
    }
}
