/*
 * Draws a round color swatch and a ring that shows whether it is selected. onMeasure fixes a
 * square size from the radius, stroke width, gap and padding, and it also lays out the two
 * rectangles that onDraw uses. Only the first entry in colors is filled. When the view is not
 * selected, a thin ring outlines the swatch, and when it is selected, a wider ring is drawn near
 * the view's edge. The setters only change fields and do not call invalidate, so the caller must
 * request a redraw.
 */
package com.mi.globalminusscreen.maml.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

public class CircleColorView extends View {
    public int radius;
    public final int gap = getResources().getDimensionPixelSize(R.dimen.pa_large);
    public int strokeWidth;
    public int selectedColor = getResources().getColor(R.color.color_ff333333);
    public int unselectedColor = getResources().getColor(R.color.color_1f000000);
    public final int unselectedStrokeWidth = getResources().getDimensionPixelSize(R.dimen.pa_dwon_slide_height_unselected);
    public final ArrayList<Integer> colors = new ArrayList<>();

    public final Paint paint;
    public final RectF outerRect = new RectF();
    public final RectF selectRect = new RectF();

    public boolean selected = false;

    public CircleColorView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Resource defaults come first, so any attribute missing from the XML keeps them.
        radius = getResources().getDimensionPixelSize(R.dimen.pa_circular_color_radius);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.pa_large);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.PaCircleColorView, defStyleAttr, 0);
        radius = a.getDimensionPixelSize(R.styleable.PaCircleColorView_radius, radius);
        strokeWidth = a.getDimensionPixelSize(R.styleable.PaCircleColorView_strokeWidth, strokeWidth);
        selectedColor = a.getColor(R.styleable.PaCircleColorView_selectedColor, selectedColor);
        unselectedColor = a.getColor(R.styleable.PaCircleColorView_unselectedColor, unselectedColor);
        // The TypedArray must be recycled once its values are read.
        a.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        MethodRecorder.i(16005);
        // The measure specs are ignored and the size is always fixed. Example: radius 20,
        // strokeWidth 4, gap 8 and no padding give 2 × 32 = 64 for both width and height.
        int h = getPaddingTop() + getPaddingBottom() + 2 * (radius + strokeWidth + gap);
        int w = getPaddingLeft() + getPaddingRight() + 2 * (radius + strokeWidth + gap);
        setMeasuredDimension(w, h);
        // Bounds of the swatch circle, inset by padding, stroke and gap. In the 64 px example this
        // is 12 to 52 on both axes.
        outerRect.set(getPaddingLeft() + strokeWidth + gap,
                getPaddingTop() + strokeWidth + gap,
                getPaddingLeft() + strokeWidth + gap + 2 * radius,
                getPaddingTop() + strokeWidth + gap + 2 * radius);
        // The selected ring is inset only by unselectedStrokeWidth from the measured edges, and
        // padding is ignored. With a width of 1 in the 64 px example, this is 1 to 63.
        selectRect.set(unselectedStrokeWidth, unselectedStrokeWidth,
                w - unselectedStrokeWidth, h - unselectedStrokeWidth);
        MethodRecorder.o(16005);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        MethodRecorder.i(16006);
        super.onDraw(canvas);
        int y = radius + strokeWidth + gap + getPaddingTop();
        int x = radius + strokeWidth + gap + getPaddingLeft();

        // The selected ring is drawn even when colors is empty.
        if (selected) {
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawArc(selectRect, 0, 360, false, paint);
        }
        if (colors.size() >= 1) {
            if (!selected) {
                paint.setColor(unselectedColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(unselectedStrokeWidth);
                // A stroke is centred on the path, so half of this ring lies inside the circle,
                // and the fill drawn next covers that inner half.
                canvas.drawArc(outerRect, 0, 360, false, paint);
            }
            // The single Paint is shared, so its style must be set back to FILL before the circle
            // is drawn.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(0));
            canvas.drawCircle(x, y, radius, paint);
        }
        MethodRecorder.o(16006);
    }

    public void setSelect(boolean selected) {
        MethodRecorder.i(16007);
        this.selected = selected;
        MethodRecorder.o(16007);
    }

    public void setColor(int selColor, int color) {
        MethodRecorder.i(16008);
        // Passing 0 keeps the current selectedColor, so fully transparent black can't be chosen
        // this way.
        if (selColor != 0) {
            selectedColor = selColor;
        }
        colors.clear();
        colors.add(color);
        MethodRecorder.o(16008);
    }

    public void setColorList(int selColor, List<String> colorList) {
        MethodRecorder.i(16009);
        if (selColor != 0) {
            selectedColor = selColor;
        }
        colors.clear();
        for (String color : colorList) {
            // parseColor throws on an unrecognized string, and because the list was already
            // cleared, only the colors parsed before that one remain.
            colors.add(Color.parseColor(color));
        }
        MethodRecorder.o(16009);
    }
}
