/*
 * Adapts a radio-style Preference to Checkable so it can be checked, read and toggled through one
 * interface. isChecked reads the wrapped preference, while kind, set by the public constructors,
 * decides whether setChecked also pushes the state to a RadioSetPreferenceCategory's
 * checkablePreference, keeping the category and its inner item in step.
 */
package miuix.preference;

import android.widget.Checkable;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

/**
 * Wraps a RadioButtonPreference or a RadioSetPreferenceCategory and forwards
 * {@link #setChecked(boolean)} and {@link #isChecked()} to the wrapped Preference.
 */
public final class RadioCheckableWrapper implements Checkable {
    // 0 wraps a plain checkable, 1 wraps a RadioSetPreferenceCategory
    public int kind;
    public Preference target;
    public final Preference preference;

    @Override
    public final boolean isChecked() {
        return ((Checkable) this.preference).isChecked();
    }

    @Override
    public void setChecked(boolean z) {
        switch (this.kind) {
            case 1:
                setCheckedState(z);
                // After the category itself is updated, the same state goes to its inner checkable
                // preference; when that is null, only the category changes.
                TwoStatePreference checkable = ((RadioSetPreferenceCategory) this.target).checkablePreference;
                if (checkable != null) {
                    checkable.setChecked(z);
                    return;
                }
                return;
            default:
                setCheckedState(z);
                return;
        }
    }

    public final void setCheckedState(boolean z) {
        ((Checkable) this.preference).setChecked(z);
    }

    @Override
    public final void toggle() {
        // Goes through setChecked rather than setCheckedState so that a category wrapper also
        // flips its inner preference.
        setChecked(!((Checkable) this.preference).isChecked());
    }

    public final Preference getPreference() {
        switch (this.kind) {
            case 0:
                return (RadioButtonPreference) this.target;
            default:
                return (RadioSetPreferenceCategory) this.target;
        }
    }

    public RadioCheckableWrapper(Checkable checkable) {
        this(checkable, (byte) 0);
        this.kind = 0;
    }

    public RadioCheckableWrapper(RadioSetPreferenceCategory radioSetPreferenceCategory) {
        this(radioSetPreferenceCategory, (byte) 0);
        this.kind = 1;
        this.target = radioSetPreferenceCategory;
    }

    /**
     * Casts the argument to Preference, throwing ClassCastException if it is not one; kind and
     * target are left to the calling constructor.
     */
    public RadioCheckableWrapper(Checkable checkable, byte b) {
        this.preference = (Preference) checkable;
    }
}
