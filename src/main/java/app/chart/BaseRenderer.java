/*
 * Base for chart renderers. It keeps a text fill paint and a stroke paint, both anti-aliased and
 * dithered, plus layout fields that subclasses and callers fill in. applyStyle moves a ChartConfig
 * into the paints. Subclasses override it, call it first, then read their own fields from the
 * stored style. getTextCenterOffset depends on that order, since it caches font metrics that
 * applyStyle drops each time it sets the text size.
 */
package app.chart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;
import java.util.Objects;

public abstract class BaseRenderer {
    public int count;
    public final Paint fillPaint;
    public Paint.FontMetrics fontMetrics;
    public final Context context;

    public boolean checked;
    public RectF bounds;
    public RectF textBounds;
    public List labels;
    public List items;
    public final Rect tempRect = new Rect();
    public final Path path = new Path();
    public float radius;
    public ChartConfig style;
    /**
     * Field initializers run before the constructor body, so this paint already exists when the
     * constructor sets its STROKE style.
     */
    public final Paint strokePaint = createPaint();

    public static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    public BaseRenderer(Context context) {
        this.context = context;
        this.fillPaint = createPaint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Offset that centres text vertically on a baseline. With ascent -30 and descent 8 it gives
     * 11. Metrics are cached on the first call and are measured again after applyStyle changes
     * the text size.
     */
    public final float getTextCenterOffset() {
        if (this.fontMetrics == null) {
            this.fontMetrics = this.fillPaint.getFontMetrics();
        }
        return (-(this.fontMetrics.ascent + this.fontMetrics.descent)) * 0.5f;
    }

    public void applyStyle(ChartConfig chartConfig) {
        // A null config throws NullPointerException before any paint or field is changed.
        this.style = Objects.requireNonNull(chartConfig, "style can not be null");
        this.fillPaint.setTextSize(this.style.textSize);
        // Cleared after the new text size is set, so the next getTextCenterOffset call measures
        // again instead of returning the offset for the old size.
        this.fontMetrics = null;
        this.fillPaint.setColor(this.style.textColor);
        this.strokePaint.setColor(this.style.strokeColor);
        this.strokePaint.setStrokeWidth(this.style.strokeWidth);
    }
}
