package com.mi.globalminusscreen.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cleanup gadget's progress ring (GadgetClearView's progress_bar): a track circle with an
 * arc of progress / max drawn clockwise from the top, over the level drawables set for it.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int max = 100;
    private int progress;
    private Drawable[] levelDrawables;
    private OnProgressChangedListener listener;
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4f * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33808080);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2E9BFF);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    // A max below 1 is taken as 1, so progress / max stays defined.
    public void setMax(int max) {
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    // Clamped to 0..max; the listener hears every change.
    public void setProgress(int value) {
        int clamped = Math.max(0, Math.min(value, max));
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged2();
        }
    }

    /**
     * Moves the progress to target over 500 ms; listener hears the animation's end. A running
     * animation is cancelled first.
     */
    public void setProgressByAnimator(int target, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(500L);
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * The drawables of resIds, each bounded by the rect at (left, top) of width x height (the
     * gadget passes 0, 0 and its icon dimension twice); a size of 0 takes the view's own.
     */
    public Drawable[] buildLevelDrawables(int[] resIds, int left, int top, int width, int height) {
        Drawable[] drawables = new Drawable[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            Drawable drawable = getContext().getDrawable(resIds[i]).mutate();
            drawable.setBounds(left, top, left + (width > 0 ? width : getWidth()), top + (height > 0 ? height : getHeight()));
            drawables[i] = drawable;
        }
        return drawables;
    }

    public void setDrawablesForLevels(Drawable[] drawables) {
        levelDrawables = drawables;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levelDrawables != null) {
            for (Drawable drawable : levelDrawables) {
                if (drawable.getBounds().isEmpty()) {
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                }
                drawable.draw(canvas);
            }
        }
        float inset = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        arcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(arcBounds, trackPaint);
        canvas.drawArc(arcBounds, -90f, 360f * progress / max, false, progressPaint);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged2();
    }
}
