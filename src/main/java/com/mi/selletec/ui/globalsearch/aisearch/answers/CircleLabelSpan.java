/*
 * Span that replaces its text range with a filled circle and draws that text centred inside it, in
 * its own colours and size. The radius and text size are converted from density-independent units
 * once, in the constructor. Drawing borrows the paint passed in and puts its colour, size and
 * style back afterwards.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

//自定义label的Span
public final class CircleLabelSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final int textColor;
    public final float textSize;
    public final float radius;
    /**
     * These 6 are raw pixels added to the span width and are not scaled by density.
     */
    public final int padding = 6;

    public CircleLabelSpan(Context context, int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // 13 is converted with scaledDensity, so the label text follows the user's font scale as
        // sp would. The 9 radius below uses plain density, as dp.
        this.textSize = 13 * context.getResources().getDisplayMetrics().scaledDensity;
        this.radius = 9 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the rest of the line, so its colour, size and style are saved
        // here and restored at the end. Without this, the label settings would leak into the text
        // that follows.
        int oldColor = paint.getColor();
        float oldTextSize = paint.getTextSize();
        Paint.Style oldStyle = paint.getStyle();

        paint.setTextSize(textSize);
        // The circle's left edge sits at x, and its centre is raised half a radius above the
        // baseline y.
        float centerX = x + radius;
        float centerY = y - radius / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 文字基线，使文字在圆内垂直居中
        float baseline = centerY - (fm.ascent + fm.descent) / 2;

        // 背景
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 文字
        paint.setColor(textColor);
        float textWidth = paint.measureText(text, start, end);
        // Half the measured width is subtracted so the text is centred horizontally on the circle.
        float textX = centerX - textWidth / 2f;
        canvas.drawText(text, start, end, textX, baseline, paint);

        // 恢复
        paint.setColor(oldColor);
        paint.setTextSize(oldTextSize);
        paint.setStyle(oldStyle);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Paint wPaint = new TextPaint(paint);
        //文字大小就是传进来的textSize大小
        wPaint.setTextSize(textSize);
        //测量出文字的宽度
        float textWidth = wPaint.measureText(text, start, end);
        // Width is the circle's diameter plus the padding. For example, a density of 3 gives a
        // radius of 27 px and a width of 60.
        return (int) (2 * radius)+padding;
    }

}
