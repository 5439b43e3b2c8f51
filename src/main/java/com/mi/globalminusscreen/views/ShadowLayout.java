/*
 * A FrameLayout that can clip its children to a rounded outline and paint a border over them. The
 * constructor reads corner radius, stroke width, colour and position from XML. It turns these into
 * an outline provider and a stroke Paint, and each is created only when its values make it
 * visible. dispatchDraw draws the children first and the stroke last, so the border sits on top.
 * onMeasure caps the radius at half the measured height, for both the stored value and the outline
 * provider.
 */
package com.mi.globalminusscreen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.RoundRectOutlineProvider;

public class ShadowLayout extends FrameLayout {

    /**
     * Default for missing dimensions. A negative value fails the later "> 0" checks, so an absent
     * attribute disables the outline or stroke.
     */
    private static final int INVALID_RES = -1;

    /**
     * With 0 the stroke is centred on the view edge, so half of its width falls outside the
     * canvas. With 1 the rectangle is inset by half the width, so the whole band shows.
     */
    private static final int STROKE_POSITION_CENTER = 0;
    private static final int STROKE_POSITION_INSIDE = 1;

    /**
     * May be lowered by onMeasure after construction.
     */
    private float mCornerRadius;

    private float mStrokeWidth;
    private int mStrokeColor;
    private int mStrokePosition;

    /**
     * Captured at the end of the constructor, once any XML elevation has been applied, so callers
     * can restore the starting Z later.
     */
    private float mInitialTranslationZ;

    private RoundRectOutlineProvider mOutlineProvider;

    /**
     * Stays null unless a visible stroke was configured; dispatchDraw skips the border while it is
     * null.
     */
    private Paint mStrokePaint;

    public ShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodRecorder.i(15983);

        // The numeric indices follow the attribute order of the ShadowLayout styleable array.
        // Reordering that declaration changes which value each read gets.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        mCornerRadius = attributes.getDimension(0, INVALID_RES);
        mStrokeWidth = attributes.getDimension(3, INVALID_RES);
        mStrokeColor = attributes.getColor(1, Color.TRANSPARENT);
        mStrokePosition = attributes.getInt(2, STROKE_POSITION_CENTER);
        attributes.recycle();

        MethodRecorder.o(15983);

        MethodRecorder.i(15985);
        // Clipping to the outline also clips child content to the rounded shape. A zero or
        // negative radius leaves the default outline untouched.
        if (mCornerRadius > 0) {
            mOutlineProvider = new RoundRectOutlineProvider(mCornerRadius);
            setOutlineProvider(mOutlineProvider);
            setClipToOutline(true);
        }

        MethodRecorder.o(15985);

        MethodRecorder.i(15984);
        // A stroke is built only when the width is positive and the colour is not fully
        // transparent.
        if (mStrokeWidth <= 0 || mStrokeColor == Color.TRANSPARENT) {
            MethodRecorder.o(15984);
        } else {
            mStrokePaint = new Paint();
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setDither(true);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setColor(mStrokeColor);

            MethodRecorder.o(15984);
        }
        mInitialTranslationZ = getTranslationZ();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        MethodRecorder.i(15987);
        // A failing child draw must not prevent the stroke from being drawn
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MethodRecorder.i(15988);
        if (mStrokePaint == null) {
            MethodRecorder.o(15988);
            MethodRecorder.o(15987);
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Example for the inside position: a stroke width of 4 gives a padding of 2. The rectangle
        // then runs from 2 to width-2, so the 4-px band covers pixels 0–4 within the canvas.
        float padding = 0;
        if (mStrokePosition == STROKE_POSITION_INSIDE) {
            padding = mStrokeWidth / 2;
        }

        float left = 0 + padding;
        float top = 0 + padding;
        float right = width - padding;
        float bottom = height - padding;
        // The border corner shrinks by the stroke width to sit inside the clipped outline. Radius
        // 16 with stroke 4 draws at 12; a radius of 4 or less falls back to a square rectangle.
        float radius = Math.max(0, mCornerRadius - mStrokeWidth);
        if (radius <= 0) {
            canvas.drawRect(left, top, right, bottom, mStrokePaint);
        } else {
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, mStrokePaint);
        }
        MethodRecorder.o(15988);
        MethodRecorder.o(15987);
    }

    public float getCornerRadius() {
        MethodRecorder.i(15989);
        float f = mCornerRadius;
        MethodRecorder.o(15989);
        return f;
    }

    public float getInitialTranslationZ() {
        MethodRecorder.i(15992);
        float f = mInitialTranslationZ;
        MethodRecorder.o(15992);
        return f;
    }

    public int getStrokeColor() {
        MethodRecorder.i(15991);
        int i = mStrokeColor;
        MethodRecorder.o(15991);
        return i;
    }

    public float getStrokeWidth() {
        MethodRecorder.i(15990);
        float f = mStrokeWidth;
        MethodRecorder.o(15990);
        return f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodRecorder.i(15986);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the measured height is known. Example: a height of 40 caps
        // the radius at 20, so a 30 from XML becomes 20. The cap is never raised again if the
        // height later grows.
        float maxCornerRadius = getMeasuredHeight() / 2.0f;
        if (Float.compare(mCornerRadius, maxCornerRadius) > 0) {
            mCornerRadius = maxCornerRadius;
            if (mOutlineProvider != null) {
                MethodRecorder.i(15795);
                mOutlineProvider.overrideRadius = maxCornerRadius;
                MethodRecorder.o(15795);
            }
        }
        MethodRecorder.o(15986);
    }
}
