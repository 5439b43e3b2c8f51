/*
 * Provides a checkbox preference that acts as one option in a multi-choice group and carries a
 * value string. Change events are forwarded to a MultiChoiceChangeListener, a user click animates
 * the checkbox drawable, and haptic feedback follows. The checkAnimating flag links the calls:
 * onClick sets it, a checked bind uses and clears it, and a rejected change clears it. Checkable
 * is implemented through toggle, which flips the state without the change listeners.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;

import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceViewHolder;

import miuix.view.HapticCompat;
import miuix.view.HapticConstants;

public class MultiChoicePreference extends BaseCheckBoxPreference implements Checkable {

    public View itemView;
    public boolean checkAnimating;
    public String value;

    public MultiChoiceChangeListener onCheckChangeListener;

    public MultiChoicePreference(Context context, AttributeSet attrs) {
        // Uses multiChoicePreferenceStyle as the default style attribute.
        this(context, attrs, R.attr.multiChoicePreferenceStyle);
    }

    public MultiChoicePreference(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChoicePreference, defStyles, 0);

        // Null when android:value is absent.
        value = a.getString(R.styleable.ChoicePreference_android_value);
        a.recycle();
    }

    @Override
    public final boolean callChangeListener(Object newValue) {
        // The group listener hears the proposed value before the base listener decides, so it is
        // told even about changes that are then rejected.
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onPreferenceChange(this, (Boolean) newValue);
        }
        boolean isFinished = super.callChangeListener(newValue);
        // When the change is rejected, the flag is cleared so no animation or haptic follows.
        if (!isFinished) {
            if (checkAnimating) {
                checkAnimating = false;
            }
        }

        return isFinished;
    }

    @Override
    public final void notifyChanged() {
        // onCheckedChanged runs after super.notifyChanged() returns.
        super.notifyChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckedChanged(this);
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Kept for the haptic feedback in onClick.
        itemView = holder.itemView;

        View titleView = itemView.findViewById(android.R.id.title);
        // Title and summary views that implement Checkable mirror the checked state, for example
        // for checked text styling.
        if (titleView instanceof Checkable) {
            ((Checkable) titleView).setChecked(isChecked());
        }

        View summaryView = itemView.findViewById(android.R.id.summary);
        if (summaryView instanceof Checkable) {
            ((Checkable) summaryView).setChecked(isChecked());
        }

        View checkBox = itemView.findViewById(android.R.id.checkbox);
        if (checkBox != null && checkBox instanceof CompoundButton) {
            CompoundButton checkbox = (CompoundButton) checkBox;
            // Only the checked state is handled here; an unchecked bind leaves the drawable and
            // the flag untouched.
            if (isChecked()) {
                boolean animating = checkAnimating;
                AnimatedVectorDrawable animatedDrawable = null;
                Drawable buttonDrawable = checkbox.getButtonDrawable();
                // The animated drawable is looked for as the current layer of a StateListDrawable.
                if (buttonDrawable instanceof StateListDrawable) {
                    Drawable drawable = buttonDrawable.getCurrent();
                    if (drawable instanceof AnimatedVectorDrawable) {
                        animatedDrawable = (AnimatedVectorDrawable) drawable;
                    }
                }
                if (animatedDrawable != null) {
                    if (animating) {
                        // Restart the check animation from the beginning.
                        if (animatedDrawable.isRunning()) {
                            animatedDrawable.stop();
                            animatedDrawable.reset();
                        }
                        animatedDrawable.start();
                    } else if (!animatedDrawable.isRunning()) {
                        // Settle the drawable in its end state without animating.
                        animatedDrawable.start();
                        animatedDrawable.stop();
                    }
                }
                checkAnimating = false;
            }
        }
        // Children are marked not important so the delegate on the row reports title, summary and
        // checked state as one item.
        if (accessibilityEnable) {
            if (checkBox != null) {
                checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (titleView != null) {
                titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (summaryView != null) {
                summaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            ViewCompat.setAccessibilityDelegate(itemView, new CheckableAccessibilityDelegate(this, titleView, summaryView, 0));
        }
    }

    @Override
    public final void onClick() {
        // Set before super.onClick() so a bind triggered by the click animates.
        checkAnimating = true;
        super.onClick();
        // Haptics fire only if the flag survived super.onClick(); a rejected change or a checked bind in
        // between clears it.
        if (checkAnimating && itemView != null) {
            HapticCompat.performHapticFeedbackAsync(itemView, HapticConstants.PRIMARY_FEEDBACK, HapticConstants.FALLBACK_FEEDBACK);
        }
    }

    @Override
    public final void toggle() {
        // Goes straight to setChecked without callChangeListener, so the change cannot be vetoed
        // and onPreferenceChange is not called.
        super.setChecked(!isChecked());
    }
}
