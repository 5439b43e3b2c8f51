/*
 * A FrameLayout that wraps one LinearLayout of buttons, taken as its first child after inflation.
 * Each measure pass limits the button area to a maximum width. It also shrinks every button's text
 * from 17sp to 14sp when any visible button's text overflows its share of the width. For a
 * horizontal row with spare width, the container is measured again, narrower by twice
 * centerOffset. Padding is captured once at construction, and a posted Runnable is removed on
 * detach.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import miuix.appcompat.R;

import uiutil.DisplayUtils;

public class GroupButtonsPanel extends FrameLayout {
    public static final int INITIAL_VALUE = 0;
    public LinearLayout buttonContainer;
    /**
     * Half of the spare width beyond maxButtonWidth; 0 when the layout is vertical or there is no
     * spare width.
     */
    public int centerOffset = INITIAL_VALUE;
    public int contentPaddingBottom;
    public int contentPaddingLeft;
    public int contentPaddingRight;
    public int dividerSize;
    public Analytics relayoutTask;
    public int maxButtonWidth;

    public GroupButtonsPanel(Context context) {
        super(context);
        this.initialize(context);
    }

    public GroupButtonsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    public GroupButtonsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context);
    }

    public final void initialize(Context context) {
        this.maxButtonWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_button_max_width);
        this.dividerSize = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_group_buttons_divider_size);
        // Padding is read once here, so later setPadding calls do not change the widths worked out
        // in onMeasure.
        this.contentPaddingBottom = this.getPaddingBottom();
        this.contentPaddingLeft = this.getPaddingLeft();
        this.contentPaddingRight = this.getPaddingRight();
        // removeCallbacks takes it, so this is a Runnable, kept so it can be removed from the
        // queue on detach.
        this.relayoutTask = new Analytics(this, 4);
        DisplayUtils.registerViewCallback(this, new ConfigRequestCallback(this));
    }

    // Shrinks the text of all buttons when any visible button's text does not fit.
    public final void fitButtonTextSize(int maxTextWidth) {
        // Each visible button is first reset to 17sp (unit 2 is SP), which undoes an earlier
        // shrink once the text fits again. The end result is either every visible button at 17sp
        // or every button at 14sp.
        for(int index = 0; index < this.buttonContainer.getChildCount(); ++index) {
            View child = this.buttonContainer.getChildAt(index);
            if (child instanceof Button && child.getVisibility() == 0) {
                Button button = (Button)child;
                button.setTextSize(2, 17.0F);
                // The budget is the smaller of the given share and the button's max width minus
                // its padding, never below 0. A 400px max width with 40px of padding on each side
                // and a 250px share gives 250.
                int availableWidth = button.getMaxWidth() - button.getPaddingStart() - button.getPaddingEnd();
                availableWidth = Math.max(0, availableWidth);
                availableWidth = Math.min(maxTextWidth, availableWidth);
                String text = button.getText().toString();
                if ((int)button.getPaint().measureText(text) > availableWidth) {
                    // The parameter is reused as the loop index; that is harmless because the
                    // method returns straight afterward.
                    for(maxTextWidth = 0; maxTextWidth < this.buttonContainer.getChildCount(); ++maxTextWidth) {
                        child = this.buttonContainer.getChildAt(maxTextWidth);
                        if (child instanceof Button) {
                            ((Button)child).setTextSize(2, 14.0F);
                        }
                    }

                    return;
                }
            }
        }

    }

    public int getContentVisibleChildCount() {
        int count = 0;

        for(int index = 0; index < this.buttonContainer.getChildCount(); ++index) {
            // 8 is View.GONE, so INVISIBLE children still count toward the split.
            if (this.buttonContainer.getChildAt(index).getVisibility() != 8) {
                ++count;
            }
        }

        return count;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Analytics task = this.relayoutTask;
        // Cleared after the first detach and not recreated, so later detaches skip this step.
        if (task != null) {
            this.removeCallbacks(task);
            this.relayoutTask = null;
        }

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // This is the only place the container is set, so onMeasure needs the panel inflated with
        // a LinearLayout as its first child.
        this.buttonContainer = (LinearLayout)this.getChildAt(0);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical;
        // 1 is LinearLayout.VERTICAL.
        if (this.buttonContainer.getOrientation() == 1) {
            vertical = true;
        } else {
            vertical = false;
        }

        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - this.contentPaddingLeft - this.contentPaddingRight;
        int maxWidth = Math.min(this.maxButtonWidth, availableWidth);
        // Only positive for a wide horizontal row; otherwise reset to the initial value. Available
        // 1000 with max 600 gives 200.
        if (this.maxButtonWidth < availableWidth && !vertical) {
            this.centerOffset = (availableWidth - this.maxButtonWidth) / 2;
        } else {
            this.centerOffset = INITIAL_VALUE;
        }

        if (vertical) {
            this.fitButtonTextSize(maxWidth);
        } else {
            int visibleCount = this.getContentVisibleChildCount();
            if (visibleCount >= 1) {
                // Each button gets an equal share after the dividers are taken out. A 600px width
                // with 3 visible buttons and 12px dividers gives (600 - 24) / 3 = 192.
                this.fitButtonTextSize((maxWidth - (visibleCount - 1) * this.dividerSize) / visibleCount);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.centerOffset > 0) {
            // The padding is added back because measureChild subtracts the panel's padding. With
            // 1000px available, a 600px maximum and 16px padding on each side, the spec is 632 and
            // the container gets 600.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth - 2 * this.centerOffset + this.contentPaddingLeft + this.contentPaddingRight, MeasureSpec.getMode(widthMeasureSpec));
            this.measureChild(this.buttonContainer, widthMeasureSpec, heightMeasureSpec);
        }

    }
}
