/*
 * Draws a horizontal row of oval dots, one per pager page, and marks the page a ViewPager is on.
 * setViewPager builds the dots and registers a listener that sends scroll progress to updateScroll
 * and page selections to selectItem; each sets scrollOffset and invalidates. In non-SCALE modes
 * dispatchDraw paints a rounded rect, sized in onLayout from the first dot, shifted right by
 * scrollOffset. In SCALE mode that rect is never drawn, and the selected dot is animated larger
 * and recolored instead. onLayout supplies itemSpacing and reapplies the pager's current item, so
 * offsets stay zero until the first layout.
 */
package com.xiaomi.miglobaladsdk.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.R;
import androidx.viewpager.widget.ViewPager;
import com.xiaomi.miglobaladsdk.internal.views.TransitionMode;


/**
 * Row of dot indicators driven by a ViewPager. Dots are child ImageViews. The selected one is
 * either a rounded rect drawn on top and slid by scrollOffset, or, in SCALE mode, the dot itself
 * scaled and recolored.
 */
public class CircleIndicator extends LinearLayout {
    /**
     * Pixel shift of the highlight rect from dot 0, derived from the dot index times itemSpacing
     * plus any scroll fraction.
     */
    private int scrollOffset;
    private int horizonMargin;
    private int itemSize;
    private int normalColor;
    private int selectedColor;
    private ViewPager viewPager;
    /**
     * Child index of the dot last scaled up in SCALE mode, so the next selection can shrink it
     * back; starts at dot 0.
     */
    private int lastSelectedPosition = 0;
    private int itemCount;
    /**
     * Distance between the left edges of neighbouring dots (itemSize plus horizonMargin), set in
     * onLayout and zero before it.
     */
    private int itemSpacing;
    /**
     * When true the rect follows every scroll frame and onPageSelected is ignored; when false only
     * discrete selections move it.
     */
    private boolean canMove;
    /**
     * Target scale for the selected dot in SCALE mode; the default of 1.0 changes only the color.
     */
    private float scaleFactor;
    private Paint paint;
    private TransitionMode transitionMode;
    /**
     * Highlight bounds at dot 0 in this view's coordinates; it stays empty until onLayout finds a
     * first dot.
     */
    private RectF rectF;
    /**
     * Rect width used only in CIRTORECT mode; defaults to itemSize.
     */
    private int rectWidth;

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
            // Called for every scroll frame; updateScroll returns without effect unless canMove is
            // set.
            CircleIndicator.this.updateScroll(i, f);
        }

        @Override
        public void onPageSelected(int i) {
            // With canMove the scroll callbacks already track the pager, so a discrete jump is
            // needed only without it.
            if (!CircleIndicator.this.canMove) {
                CircleIndicator.this.selectItem(i);
            }
        }
    }

    // Interpolates colors in HSV space, going the shorter way round the hue circle.
    public class ColorEvaluator implements TypeEvaluator {
        float[] startHsv;
        float[] endHsv;
        float[] resultHsv;

        private ColorEvaluator() {
            this.startHsv = new float[3];
            this.endHsv = new float[3];
            this.resultHsv = new float[3];
        }

        public Integer evaluateColor(float f, Integer num, Integer num2) {
            Color.colorToHSV(num.intValue(), this.startHsv);
            Color.colorToHSV(num2.intValue(), this.endHsv);
            float[] fArr = this.endHsv;
            // Hue difference decides the direction: start 350, end 10 gives -340, so end becomes
            // 370 and the hue passes through 360 instead of going back through 180.
            float f2 = fArr[0] - this.startHsv[0];
            if (f2 > 180.0f) {
                fArr[0] = fArr[0] - 360.0f;
            } else if (f2 < -180.0f) {
                fArr[0] = fArr[0] + 360.0f;
            }
            float[] fArr2 = this.resultHsv;
            float[] fArr3 = this.startHsv;
            fArr2[0] = (fArr[0] - fArr3[0]) * f + fArr3[0];

            float[] fArr5 = this.resultHsv;
            // Wraps the interpolated hue back into range, e.g. halfway from 350 toward 370 is 360
            // and stays, three quarters is 365 and becomes 5.
            if (((double) fArr5[0]) > 360.0d) {
                fArr5[0] = fArr5[0] - 360.0f;
            } else if (((double) fArr5[0]) < 0.0d) {
                fArr5[0] = fArr5[0] + 360.0f;
            }


            float[] fArr6 = this.resultHsv;
            float[] fArr7 = this.startHsv;
            fArr6[1] = (fArr[1] - fArr7[1]) * f + fArr7[1];
            float[] fArr8 = this.resultHsv;
            float[] fArr9 = this.startHsv;
            fArr8[2] = (fArr[2] - fArr9[2]) * f + fArr9[2];
            // Alpha is taken unsigned from the top 8 bits of each color, interpolated linearly and
            // passed separately from the HSV values.
            return Integer.valueOf(Color.HSVToColor((num.intValue() >>> 24) + (((int) (((float) ((num2.intValue() >>> 24) - (num.intValue() >>> 24))) * f))), this.resultHsv));
        }

        @Override
        public Object evaluate(float f, Object obj, Object obj2) {
            // The casts hold because the evaluator is only attached to ObjectAnimator.ofInt, whose
            // values are Integers.
            return evaluateColor(f, (Integer) obj, (Integer) obj2);
        }
    }


    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Missing attributes fall back to a 20 px margin, 100 px dots, gray and white, canMove
        // true and scale 1.0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        int transitionVal = typedArray.getInteger(R.styleable.CircleIndicator_cir_type, 0);
        this.horizonMargin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_cir_horizon_margin, 20);
        this.itemSize = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_cir_size, 100);
        this.normalColor = typedArray.getColor(R.styleable.CircleIndicator_cir_normalColor, Color.GRAY);
        this.selectedColor = typedArray.getColor(R.styleable.CircleIndicator_cir_selectedColor, Color.WHITE);
        this.canMove = typedArray.getBoolean(R.styleable.CircleIndicator_cir_canMove, true);
        this.rectWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_cir_rect_width, this.itemSize);
        this.scaleFactor = typedArray.getFloat(R.styleable.CircleIndicator_cir_scale_factor, 1.0f);
        typedArray.recycle();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.selectedColor);
        this.rectF = new RectF();
        // cir_type must be a valid index into the TransitionMode constants.
        this.transitionMode = TransitionMode.values()[transitionVal];
        if (this.transitionMode == TransitionMode.SCALE) {
            // SCALE mode reacts to selections by animating dots, so continuous scroll tracking is
            // switched off.
            this.canMove = false;
        }
    }


    public void setViewPager(int i, ViewPager viewPager) {
        this.viewPager = viewPager;
        // The argument is the page count; with zero pages no dots are built and no listener is
        // added.
        if (!createItems(i) && viewPager != null) {
            viewPager.addOnPageChangeListener(new PageChangeListener());
        }
    }

    // Returns true when there is nothing to show.
    private boolean createItems(int i) {
        // Clears earlier dots and the offset so a rebuild starts at dot 0.
        removeAllViews();
        this.scrollOffset = 0;
        if (i == 0) {
            return true;
        } else {
            this.itemCount = i;
            // One oval drawable is shared by every dot; animateIndicator gives an animated dot its
            // own drawable so recoloring it leaves the others gray.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setSize(this.itemSize, this.itemSize);
            gradientDrawable.setColor(this.normalColor);
            for (int i2 = 0; i2 < this.itemCount; i2++) {
                LayoutParams layoutParams = new LayoutParams(-2, -2);
                // Each dot gets a left margin and the last also a right one, so with three dots
                // and a 20 px margin the row reads 20, dot, 20, dot, 20, dot, 20.
                if (i2 == this.itemCount - 1) {
                    layoutParams.setMargins(this.horizonMargin, 0, this.horizonMargin, 0);
                } else {
                    layoutParams.setMargins(this.horizonMargin, 0, 0, 0);
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setBackground(gradientDrawable);
                imageView.setLayoutParams(layoutParams);
                addView(imageView);
            }
            return false;
        }
    }

    private void updateScroll(int i, float f) {
        if (this.canMove) {
            int i2 = this.itemCount;
            // Looping pagers report positions past the dot count, so they are folded onto a dot
            // index; itemCount must be nonzero here.
            i %= i2;
            // While scrolling off the last dot toward the first, the rect snaps to dot 0 instead
            // of sliding past the row; otherwise, e.g. spacing 120, position 1, fraction 0.5,
            // gives 180.
            if (i != i2 - 1 || f <= 0.0f) {
                int i4 = this.itemSpacing;
                this.scrollOffset = (int) ((((float) (i * i4)) + (((float) i4) * f)));
            } else {
                this.scrollOffset = 0;
            }
            invalidate();
        }
    }

    // 4098 animates an item into the selected state, any other value back to normal.
    private void animateIndicator(final ImageView imageView, final int i) {
        AnimatorSet animatorSet = new AnimatorSet();
        // A fresh drawable per call keeps this dot's color apart from the shared one.
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(this.itemSize, this.itemSize);
        ObjectAnimator ofFloat;
        ObjectAnimator ofFloat2;
        ObjectAnimator ofInt;
        // 4098 grows the dot from 1.0 to scaleFactor and turns it to selectedColor over 400 ms;
        // other values reverse both over 300 ms.
        if (i == 4098) {
            ofFloat = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, this.scaleFactor);
            ofFloat2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, this.scaleFactor);
            animatorSet.setDuration(400);
            ofInt = ObjectAnimator.ofInt(imageView, "color", this.normalColor, this.selectedColor);
        } else {
            ofFloat = ObjectAnimator.ofFloat(imageView, "scaleX", this.scaleFactor, 1.0f);
            ofFloat2 = ObjectAnimator.ofFloat(imageView, "scaleY", this.scaleFactor, 1.0f);
            ofInt = ObjectAnimator.ofInt(imageView, "color", this.selectedColor, this.normalColor);
            animatorSet.setDuration(300);
        }
        // HSV evaluation makes the hue take the shorter way between the two colors.
        ofInt.setEvaluator(new ColorEvaluator());
        animatorSet.play(ofFloat).with(ofFloat2).with(ofInt);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        // The animated color reaches the dot only through this listener, which sets it on the
        // per-call drawable and reinstalls it as the background.
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                gradientDrawable.setColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                imageView.setBackground(gradientDrawable);
            }
        });
    }

    private void selectItem(int i) {
        int i2 = this.itemCount;
        // Folds a pager position onto a dot index.
        i = i % i2 % i2;
        // Snaps the rect straight to the chosen dot with no scroll fraction.
        this.scrollOffset = this.itemSpacing * i;
        if (this.transitionMode == TransitionMode.SCALE) {
            // The old dot is shrunk before the new one grows; when both indices match, both
            // animations start on the same dot.
            if (this.lastSelectedPosition >= 0) {
                ImageView imageView = (ImageView) getChildAt(this.lastSelectedPosition);
                if (imageView != null) {
                    imageView.setSelected(false);
                    animateIndicator(imageView, 4097);
                }
            }
            ImageView imageView2 = (ImageView) getChildAt(i);
            if (imageView2 != null) {
                imageView2.setSelected(true);
                animateIndicator(imageView2, 4098);
            }
            this.lastSelectedPosition = i;
        }
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn before onLayout fills rectF, and SCALE mode never draws the rect.
        if (!this.rectF.isEmpty() && this.transitionMode != TransitionMode.SCALE) {
            canvas.save();
            // The translation moves the dot-0 rect to the selected position; save and restore keep
            // it from affecting later drawing.
            canvas.translate((float) this.scrollOffset, 0.0f);
            // Corner radii of itemSize, at least half the rect height, make both ends fully round.
            canvas.drawRoundRect(this.rectF, (float) this.itemSize, (float) this.itemSize, this.paint);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        ImageView imageView = (ImageView) getChildAt(0);
        if (imageView != null) {
            float left;
            float measuredWidth;
            if (this.transitionMode == TransitionMode.CIRTORECT) {
                // CIRTORECT centres a wider rect on the first dot: itemSize 100 and rectWidth 160
                // put the left edge 30 px before the dot and the right edge 160 px after that.
                int i5 = (this.rectWidth - this.itemSize) / 2;
                left = (float) (imageView.getLeft() - i5);
                measuredWidth = left + (float) this.rectWidth;
            } else {
                left = (float) imageView.getLeft();
                measuredWidth = left + ((float) imageView.getMeasuredWidth());
            }
            float top = (float) imageView.getTop();
            float measuredHeight = top + ((float) imageView.getMeasuredHeight());
            this.rectF.set(left, top, measuredWidth, measuredHeight);
            this.itemSpacing = this.itemSize + this.horizonMargin;
            // Once any dot exists, setViewPager must already have been given a pager, since it is
            // read here on each layout pass.
            int currentItem = this.viewPager.getCurrentItem();
            ImageView currentView = (ImageView) getChildAt(currentItem % this.itemCount);
            // onLayout runs on every layout pass, so in SCALE mode the selection animations run only
            // while the current dot is not yet selected.
            if (this.transitionMode != TransitionMode.SCALE || currentView == null || !currentView.isSelected()) {
                // When the current page maps to the first dot, that dot is animated selected here
                // before selectItem runs.
                if (this.transitionMode == TransitionMode.SCALE && currentItem % this.itemCount == 0) {
                    animateIndicator(imageView, 4098);
                }
                selectItem(currentItem);
            }
        }
    }
}
