/*
 * A SwitchCompat subclass that hands drawing, measuring, touch, hover and alpha to a
 * SlidingDelegate. The superclass keeps the checked state and click dispatch. The constructor
 * creates the delegate, calls init, then applies the SlidingButton styled attributes; the
 * overrides pass events and state changes on to it. The final delegate field is assigned only
 * after super() returns, so overrides reached from the superclass constructor must check it for
 * null.
 */
package miuix.slidingwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import slidingbutton.SlidingDelegate;

import miuix.slidingwidget.R;

public class SlidingSwitchCompat extends SwitchCompat {
    public final SlidingDelegate slidingDelegate;

    public SlidingSwitchCompat(Context context) {
        this(context, null);
    }

    public SlidingSwitchCompat(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.slidingButtonStyle);
    }

    public SlidingSwitchCompat(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        slidingDelegate = new SlidingDelegate(this);

        slidingDelegate.init();

        // Attributes come from the layout first, then defStyleAttr (slidingButtonStyle by
        // default), then Widget_SlidingButton_DayNight.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SlidingButton, defStyleAttr, R.style.Widget_SlidingButton_DayNight);
        slidingDelegate.applyAttributes(context, typedArray);
        typedArray.recycle();
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        if (slidingDelegate != null) {
            // Passes each drawable-state change on to the delegate after super has updated its own
            // drawables.
            slidingDelegate.refreshDrawableState();
        }
    }

    @Override
    public float getAlpha() {
        // Returns the alpha that setAlpha stored in the delegate, since onSetAlpha makes the
        // delegate apply alpha.
        SlidingDelegate delegate = slidingDelegate;
        if (delegate != null) {
            return delegate.alpha;
        }
        return super.getAlpha();
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // Tells the framework the content does not overlap, so alpha needs no offscreen buffer.
        return false;
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (slidingDelegate != null) {
            Drawable drawable = slidingDelegate.drawable;
            if (drawable != null) {
                // Jumps the delegate's drawable to its current state without animating, as super
                // does for its own drawables.
                drawable.jumpToCurrentState();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        SlidingDelegate delegate = slidingDelegate;
        if (delegate == null) {
            super.onDraw(canvas);
        } else {
            delegate.onDraw(canvas);
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent motionEvent) {
        SlidingDelegate delegate = slidingDelegate;
        if (delegate != null) {
            delegate.onHover(motionEvent);
        }
        return super.onHoverEvent(motionEvent);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setCheckable(true);
        accessibilityNodeInfo.setChecked(isChecked());
        accessibilityNodeInfo.setClickable(true);
        // Reported as a platform Switch so accessibility services treat it as a toggle, with
        // on/off text from string resources.
        accessibilityNodeInfo.setClassName(Switch.class.getName());
        accessibilityNodeInfo.setStateDescription(
                isChecked() ? getContext().getResources().getString(R.string.accessibility_sliding_button_state_description_on) : getContext().getResources().getString(R.string.accessibility_sliding_button_state_description_off));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SlidingDelegate delegate = slidingDelegate;
        // Both measure specs are ignored: the size always comes from the delegate, and
        // finishMeasure runs after it is set.
        setMeasuredDimension(delegate.measuredWidth, delegate.measuredHeight);
        delegate.finishMeasure();
    }

    @Override
    public final boolean onSetAlpha(int alpha) {
        // Returning true means the view applies alpha itself instead of the framework fading it.
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled switch consumes no touches, so they reach the parent. An enabled one consumes
        // every event.
        if (!isEnabled()) {
            return false;
        }
        SlidingDelegate delegate = slidingDelegate;
        if (delegate != null) {
            delegate.onTouch(motionEvent);
        }
        return true;
    }

    @Override
    public final boolean performClick() {
        // Super dispatches the click before the delegate's performClick; true is returned in every
        // case.
        super.performClick();
        SlidingDelegate delegate = slidingDelegate;
        if (delegate == null) {
            return true;
        }
        delegate.performClick();
        return true;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        SlidingDelegate delegate = slidingDelegate;
        if (delegate != null) {
            delegate.alpha = alpha;
        }
        // Redraws because the delegate draws with the stored alpha.
        invalidate();
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change reaches super and the delegate, so setting the same value again does
        // nothing.
        if (isChecked() != checked) {
            super.setChecked(checked);
            // The delegate gets the state as super left it.
            boolean isChecked = isChecked();
            SlidingDelegate delegate = slidingDelegate;
            if (delegate != null) {
                delegate.setCheckedState(isChecked);
            }
        }
    }

    @Override
    public void setLayerType(int layerType, @Nullable Paint paint) {
        super.setLayerType(layerType, paint);
        SlidingDelegate delegate = slidingDelegate;
        if (delegate != null) {
            delegate.setLayerType(layerType);
        }
    }

    public void setOnPerformCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        SlidingDelegate delegate = slidingDelegate;
        if (delegate != null) {
            // Held by the delegate, apart from SwitchCompat's own OnCheckedChangeListener.
            delegate.onCheckedChangeListener = onCheckedChangeListener;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Forces a redraw because the delegate, not super, draws the switch.
        invalidate();
    }

    @Override
    public final boolean verifyDrawable(Drawable drawable) {
        if (super.verifyDrawable(drawable)) {
            return true;
        }
        SlidingDelegate delegate = this.slidingDelegate;
        // Accepting the delegate's drawable lets its invalidation and scheduled callbacks reach
        // this view.
        if (delegate == null || drawable != delegate.drawable) {
            return false;
        }
        return true;
    }
}
