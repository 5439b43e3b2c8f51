/*
 * Draws a filled circle, optionally ringed by a 2-pixel stroke, centred in its bounds and sized by
 * a mutable scale. Alpha goes to the fill paint. The stroke's alpha switches between two preset
 * values only when the fill alpha equals one of two marker values. CheckBoxAnimator's springs set
 * scale and alpha from outside.
 */
package app.widget.anim;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CircleDrawable extends Drawable {
    public final int alphaEnd;
    public final int alphaStart;
    public final Paint fillPaint;
    public final boolean hasStroke;
    public float scale;
    public final Paint strokePaint;
    public final int strokeAlphaEnd;
    public final int strokeAlphaStart;

    /**
     * A strokeColor of 0 means no stroke; the three-argument constructor relies on this.
     */
    public CircleDrawable(int fillColor, int alphaStart, int alphaEnd, int strokeColor, int strokeAlphaStart, int strokeAlphaEnd) {
        Paint paint = new Paint();
        this.fillPaint = paint;
        Paint paint2 = new Paint();
        this.strokePaint = paint2;
        this.scale = 1.0f;
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        this.alphaStart = alphaStart;
        this.alphaEnd = alphaEnd;
        boolean z = strokeColor != 0;
        this.hasStroke = z;
        if (z) {
            paint2.setAntiAlias(true);
            paint2.setColor(strokeColor);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(2.0f);
        }
        this.strokeAlphaStart = strokeAlphaStart;
        this.strokeAlphaEnd = strokeAlphaEnd;
    }

    public CircleDrawable(int fillColor, int alphaStart, int alphaEnd) {
        this(fillColor, alphaStart, alphaEnd, 0, 0, 0);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Integer division centres the circle on whole pixels. For bounds 0,0,40,30 the centre is
        // (20,15) and rr is 15, so at scale 0.85 the fill radius is 11.75 and the stroke radius
        // 9.75.
        int x1 = (bounds.right + bounds.left) / 2;
        int y1 = (bounds.top + bounds.bottom) / 2;
        int rr = Math.min(bounds.right - bounds.left, bounds.bottom - bounds.top) / 2;
        canvas.drawCircle(x1, y1, (this.scale * rr) - 1.0f, this.fillPaint);
        if (this.hasStroke) {
            // the stroke sits just inside the filled circle
            canvas.drawCircle(x1, y1, ((rr * this.scale) - 1.0f) - 2.0f, this.strokePaint);
        }
    }

    @Override
    public final int getAlpha() {
        return this.fillPaint.getAlpha();
    }

    @Override
    public final int getOpacity() {
        // PixelFormat.TRANSLUCENT
        return -3;
    }

    @Override
    public final void setAlpha(int value) {
        this.fillPaint.setAlpha(value);
        if (this.hasStroke) {
            // Only exact matches update the stroke; any other alpha, such as a mid-fade value,
            // leaves the stroke alpha as last set.
            if (value == this.alphaStart) {
                this.strokePaint.setAlpha(this.strokeAlphaStart);
            } else if (value == this.alphaEnd) {
                this.strokePaint.setAlpha(this.strokeAlphaEnd);
            }
        }
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        // Only the fill is filtered; the stroke paint is left as it was.
        this.fillPaint.setColorFilter(cf);
    }
}
