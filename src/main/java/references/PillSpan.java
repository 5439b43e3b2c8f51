/*
 * Replaces its text range with a fixed-size rounded pill. getSize reports the pill width plus
 * padding on both sides and centers the line's font metrics on the pill. draw fills the pill
 * around the text's vertical center and then draws the text centered horizontally inside it. Sizes
 * are density-scaled once in the constructor, and draw restores the shared Paint afterward.
 */
package references;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public final class PillSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final float padding;
    public final float pillHeight;
    public final float pillWidth;
    public final float radius;
    public final int textColor;
    public final float textSize;

    /**
     * Text is 13sp, the pill is 20dp square with 6dp corners, and padding is 4dp. Example: at
     * density 2, the pill is 40px, the radius 12px and the padding 8px.
     */
    public PillSpan(Context context, int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = 13 * context.getResources().getDisplayMetrics().scaledDensity;
        this.pillWidth = context.getResources().getDisplayMetrics().density * 20;
        this.pillHeight = 20 * context.getResources().getDisplayMetrics().density;
        this.radius = 6 * context.getResources().getDisplayMetrics().density;
        this.padding = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence sequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The caller's color, size and style are saved so the shared Paint is left as it was
        // found.
        int colorUnderPaint = paint.getColor();
        float textSizeUnderPaint = paint.getTextSize();
        Paint.Style styleUnderPaint = paint.getStyle();
        paint.setTextSize(this.textSize);
        // The pill starts after the left padding.
        float baselineX = x + this.padding;
        float width = this.pillWidth;
        float baselineY = y;
        // Vertical center of the text around the baseline
        float centerY = baselineY + ((paint.descent() + paint.ascent()) / 2.0f);
        float height = this.pillHeight;
        int bgColor = this.backgroundColor;
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        // The pill spans its full height evenly above and below centerY.
        canvas.drawRoundRect(baselineX, centerY - (height / 2.0f), baselineX + width, (height / 2.0f) + centerY, this.radius, this.radius, paint);
        paint.setColor(this.textColor);
        // The text is measured at this span's size and offset by half the leftover width; text
        // wider than the pill gets a negative offset and overflows both sides.
        canvas.drawText(sequence, start, end, baselineX + ((width - paint.measureText(sequence, start, end)) / 2.0f), baselineY, paint);
        paint.setColor(colorUnderPaint);
        paint.setTextSize(textSizeUnderPaint);
        paint.setStyle(styleUnderPaint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        new TextPaint(paint).setTextSize(this.textSize);
        if (fontMetricsInt != null) {
            // Half the pill height, rounded up. Example: 20dp at density 2.625 is 52.5px, half is
            // 26.25, and the ceiling gives ascent and top -27, descent and bottom 27.
            int halfHeight = (int) Math.ceil(this.pillHeight / 2.0f);
            fontMetricsInt.ascent = -halfHeight;
            fontMetricsInt.top = -halfHeight;
            fontMetricsInt.bottom = halfHeight;
            fontMetricsInt.descent = halfHeight;
        }
        // Width is the pill plus padding on both sides, truncated to int; at density 2 that is 40
        // + 16 = 56.
        return (int) (this.pillWidth + 0.0f + (this.padding * 2.0f));
    }
}
