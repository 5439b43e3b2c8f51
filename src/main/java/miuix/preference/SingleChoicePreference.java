/*
 * A checkable row for single-choice lists. It reports check changes to an optional
 * SingleChoiceChangeListener and plays a check animation and haptic feedback on selection.
 * onClick() raises hapticPending before the inherited click handling, and callChangeListener()
 * clears it when the listener or the superclass rejects the change, so feedback follows only
 * accepted clicks. onBindViewHolder() applies non-card styling, copies the checked state into the
 * title and summary views when they are Checkable, and starts the checkbox animation. onDetached()
 * drops the pending animation callback.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceViewHolder;

import miuix.core.util.DeviceCapabilityUtils;
import miuix.view.HapticCompat;
import miuix.view.HapticConstants;
import app.background.DispatchRunnable;
import theme.ThemeAttrResolver;

public class SingleChoicePreference extends BaseCheckBoxPreference implements Checkable, Selectable {
    /**
     * When this is null, only the superclass decides whether a change is accepted.
     */
    public SingleChoiceChangeListener changeListener;
    public final int cardStyleEnable;
    public final boolean cardStyled;
    public final Context context;
    public CompoundButton checkBox;
    public DispatchRunnable animationRunnable;
    public boolean hapticPending;
    /**
     * Holds the view from the last bind, which onClick() reuses for haptic feedback; it is null
     * until the first bind.
     */
    public View itemView;
    public String value;

    public SingleChoicePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.singleChoicePreferenceStyle);
    }

    public SingleChoicePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChoicePreference, defStyle, 0);
        this.value = ta.getString(R.styleable.ChoicePreference_android_value);
        int cardStyleEnable1 = ThemeAttrResolver.getInt(context, R.attr.preferenceCardStyleEnable, 1);
        this.cardStyleEnable = cardStyleEnable1;
        boolean z = true;
        // For example, flag 2 gives cardStyled true at any API level, flag 1 needs a level above
        // 1, and flags -1 or 0 give false.
        if (cardStyleEnable1 != 2 && (DeviceCapabilityUtils.getApiLevel() <= 1 || cardStyleEnable1 != 1)) {
            z = false;
        }
        this.cardStyled = z;
        ta.recycle();
    }

    @Override // miuix.preference.Selectable
    public final boolean canSelect() {
        // A flag of -1 allows selection even though cardStyled is false for that flag.
        if (-1 == this.cardStyleEnable || this.cardStyled) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean callChangeListener(Object newValue) {
        boolean z = true;
        // The listener is asked first. If it rejects, the superclass listener is never asked
        // because of the short-circuit. A null listener counts as acceptance.
        if ((this.changeListener != null ? !this.changeListener.onPreferenceChange(this, (Boolean) newValue) : false) || !super.callChangeListener(newValue)) {
            z = false;
        }
        // A rejected change clears hapticPending, which onClick() checks after super.onClick() before giving
        // haptic feedback.
        if (!z && this.hapticPending) {
            this.hapticPending = false;
        }
        return z;
    }

    @Override
    public final void notifyChanged() {
        // The listener hears every change notification, not only checked toggles, and always after
        // the superclass has notified.
        super.notifyChanged();
        SingleChoiceChangeListener singleChoiceChangeListener = this.changeListener;
        if (singleChoiceChangeListener != null) {
            singleChoiceChangeListener.onCheckedChanged(this);
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.itemView = holder.itemView;
        boolean z = false;
        // Without card styling, the row gets its own background, a foreground chosen by light or
        // dark theme, a top margin of zero and a bottom margin of 12dp. At density 2.75, that
        // margin is (int) 33.0, which is 33 pixels.
        if (-1 == this.cardStyleEnable) {
            z = true;
        }
        if (!z && !this.cardStyled) {
            int light = R.drawable.miuix_preference_single_choice_foregorund_dark;
            // The theme counts as light when the attribute is unset.
            if (ThemeAttrResolver.getBoolean(getContext(), miuix.appcompat.R.attr.isLightTheme, true)) {
                light = R.drawable.miuix_preference_single_choice_foregorund_light;
            }
            Resources res = getContext().getResources();
            int bkgRes = R.drawable.miuix_preference_single_choice_background;
            Resources.Theme theme = getContext().getTheme();
            Drawable bkg = androidx.core.content.res.ResourcesCompat.getDrawable(res, bkgRes, theme);
            Drawable fore = getContext().getResources().getDrawable(light, getContext().getTheme());
            View view = this.itemView;
            view.setBackground(bkg);
            view.setForeground(fore);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, (int) (getContext().getResources().getDisplayMetrics().density * 12.0f));
        }
        View titleView = this.itemView.findViewById(16908310);
        // The title and summary views take the checked state only when they implement Checkable;
        // plain views are left unchanged.
        if (titleView instanceof Checkable) {
            ((Checkable) titleView).setChecked(mChecked);
        }
        View summaryView = this.itemView.findViewById(16908304);
        if (summaryView instanceof Checkable) {
            ((Checkable) summaryView).setChecked(mChecked);
        }
        View checkBox2 = this.itemView.findViewById(16908289);
        // The animation runs only for a checked row whose checkbox is a CompoundButton with an
        // animated vector drawable as the current state of its button drawable.
        if (checkBox2 != null && (checkBox2 instanceof CompoundButton) && mChecked) {
            this.checkBox = (CompoundButton) checkBox2;
            boolean hapticPending1 = this.hapticPending;
            Drawable button = ((CompoundButton) checkBox2).getButtonDrawable();
            if (button instanceof StateListDrawable) {
                Drawable current = button.getCurrent();
                if (current instanceof AnimatedVectorDrawable) {
                    AnimatedVectorDrawable d2 = (AnimatedVectorDrawable) current;
                    // After a click, the animation restarts from the beginning even if it is
                    // already running. On a plain rebind it starts only when idle, and a runnable
                    // built on the drawable is posted to the checkbox to run later.
                    if (hapticPending1) {
                        if (d2.isRunning()) {
                            d2.stop();
                            d2.reset();
                        }
                        d2.start();
                    } else if (!d2.isRunning()) {
                        d2.start();
                        this.animationRunnable = new DispatchRunnable(d2, 17);
                        checkBox2.post(this.animationRunnable);
                    }
                }
            }
            // The flag is cleared once the checked row's checkbox has been handled, so a later
            // rebind restarts the animation only if it is idle.
            this.hapticPending = false;
        }
        if (this.accessibilityEnable) {
            if (checkBox2 != null) {
                checkBox2.setImportantForAccessibility(2);
            }
            // A new delegate is created on every bind while accessibilityEnable is set, using this
            // preference and the title and summary views found above.
            ViewCompat.setAccessibilityDelegate(this.itemView, new CheckableAccessibilityDelegate(this, titleView, summaryView, 1));
        }
    }

    @Override
    public final void onClick() {
        // Set before super.onClick() so that a rejection inside it can clear the flag.
        this.hapticPending = true;
        super.onClick();
        // itemView is null until the first bind, and in that case no feedback is given.
        if (this.hapticPending && this.itemView != null) {
            HapticCompat.performHapticFeedbackAsync(this.itemView, HapticConstants.FEEDBACK, HapticConstants.FALLBACK_FEEDBACK);
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        View view = this.checkBox;
        if (view != null) {
            // The pending animation callback is removed from the same checkbox it was posted to,
            // and then both references are dropped.
            view.removeCallbacks(this.animationRunnable);
            this.checkBox = null;
        }
        this.animationRunnable = null;
    }

    @Override
    public final void toggle() {
        // Flips mChecked through the superclass setter, so a checked row becomes unchecked, and
        // callChangeListener() is not called here.
        super.setChecked(!mChecked);
    }
}
