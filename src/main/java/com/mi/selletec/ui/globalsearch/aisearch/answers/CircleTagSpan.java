/*
 * Replaces a run of text with a filled circle of fixed radius and draws that text centered inside
 * it, at the span's own text size. getSize reserves the circle's diameter plus padding. draw
 * changes the shared Paint's color, size and style, then restores all three.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public final class CircleTagSpan extends ReplacementSpan {
    public final int horizontalPadding;
    public final int backgroundColor;
    public final int textColor;
    public final float textSize;
    public final float radius;

    public CircleTagSpan(Context context, int backgroundColor, int textColor) {
        horizontalPadding = 6;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // Scaled density makes the 13 sp text follow the user's font scale, while the radius below
        // uses plain density and stays 9 dp.
        textSize = 13 * context.getResources().getDisplayMetrics().scaledDensity;
        radius = 9 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint tmpTextPaint = new TextPaint(paint);
        tmpTextPaint.setTextSize(textSize);
        // The width ignores the text length; at density 2 the radius is 18 px, so the span is
        // always 36 + 6 = 42 px wide.
        tmpTextPaint.measureText(text, start, end);
        int width = (int) (radius * 2);
        return width + horizontalPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        int originalColor = paint.getColor();
        float originalTextSize = paint.getTextSize();
        Paint.Style originalStyle = paint.getStyle();
        paint.setTextSize(textSize);
        // Despite the name, this is the circle's center x, one radius right of the span's start.
        float left = x + radius;
        // Putting the center half a radius above baseline y makes the circle reach from 1.5 radii
        // above the baseline to 0.5 below it.
        float cy = y - radius / 2;

        paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent puts the baseline where
        // the glyphs sit vertically centered on cy.
        float baseline = cy - (paint.ascent() + paint.descent()) / 2;

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(left, cy, radius, paint);

        paint.setColor(textColor);
        // Shifting left by half the measured width centers the text horizontally on the circle's
        // center.
        canvas.drawText(text, start, end, left - paint.measureText(text, start, end) / 2, baseline, paint);

        // Restoring is needed because the same Paint goes on to draw the rest of the line.
        paint.setColor(originalColor);
        paint.setTextSize(originalTextSize);
        paint.setStyle(originalStyle);
    }

}
