package com.mi.android.globalminusscreen.ui.widget.indicator.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import pageindicator.IndicatorOptions;

/**
 * A row of page dots: pageSize dots of indicatorSize pixels, indicatorGap apart, the current page's dot drawn darker.
 * Its pager's page callback hands the page events on (androidx.viewpager2.adapter.MultiPageChangeCallback).
 */
public class BaseIndicatorView extends View {

    private static final int NORMAL_COLOR = 0x4D000000;
    private static final int CHECKED_COLOR = 0xCC000000;

    public IndicatorOptions options = new IndicatorOptions();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int indicatorSize;
    private int indicatorGap;
    private int pageSize;
    private int currentPosition;
    private float slideProgress;

    public BaseIndicatorView(Context context) {
        this(context, null);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
    }

    public void setIndicatorGap(int gap) {
        indicatorGap = gap;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    /** Takes the settings and the page count in: measures and draws again. */
    public void refresh() {
        if (currentPosition >= pageSize) {
            currentPosition = 0;
            slideProgress = 0F;
        }
        requestLayout();
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (options.scrollMode != 0 && pageSize > 0) {
            currentPosition = position % pageSize;
            slideProgress = positionOffset;
            invalidate();
        }
    }

    public void onPageSelected(int position) {
        if (pageSize > 0) {
            currentPosition = position % pageSize;
            slideProgress = 0F;
            invalidate();
        }
    }

    private int dotWidth() {
        return options.drawStyle == 0 ? indicatorSize : indicatorSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize <= 0 ? 0 : pageSize * dotWidth() + (pageSize - 1) * indicatorGap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(indicatorSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int step = dotWidth() + indicatorGap;
        float radius = indicatorSize / 2F;
        float top = getPaddingTop();
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(NORMAL_COLOR);
            drawDot(canvas, getPaddingLeft() + i * step, top, radius);
        }
        if (pageSize > 0) {
            paint.setColor(CHECKED_COLOR);
            drawDot(canvas, getPaddingLeft() + (currentPosition + slideProgress) * step, top, radius);
        }
    }

    private void drawDot(Canvas canvas, float left, float top, float radius) {
        rect.set(left, top, left + dotWidth(), top + indicatorSize);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
