/*
 * Adapts a preference that implements Checkable to android.widget.Checkable, passing isChecked and
 * setChecked through to the wrapped preference. For the radio-set type, setChecked also pushes the
 * state to the category's checkablePreference when one is set. toggle inverts the current state by
 * going through setChecked, so the extra step for that type also runs.
 */
package miuix.preference;

import android.widget.Checkable;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

// type 0 wraps a radio button preference, type 1 a radio set category.
public final class RadioCheckable implements Checkable {
    public int type;
    public final Preference wrapped;
    /**
     * Set only by the RadioSetPreferenceCategory constructor; the Checkable constructor leaves it
     * null.
     */
    public Preference owner;

    /**
     * The delegated constructor casts the argument to Preference, so a Checkable that is not a
     * Preference throws ClassCastException.
     */
    public RadioCheckable(Checkable checkable) {
        this(checkable, (byte) 0);
        type = 0;
    }

    public RadioCheckable(RadioSetPreferenceCategory radioSetPreferenceCategory) {
        this(radioSetPreferenceCategory, (byte) 0);
        type = 1;
        this.owner = radioSetPreferenceCategory;
    }

    /**
     * Stores the wrapped object; type stays 0 until the one-argument constructors set it.
     */
    public RadioCheckable(Checkable checkable, byte flag) {
        this.wrapped = (Preference) checkable;
    }

    public final Preference getTarget() {
        switch (this.type) {
            case 0:
                return (RadioButtonPreference) this.owner;
            default:
                return (RadioSetPreferenceCategory) this.owner;
        }
    }

    public final void applyChecked(boolean z) {
        ((Checkable) this.wrapped).setChecked(z);
    }

    @Override // android.widget.Checkable
    public final boolean isChecked() {
        return ((Checkable) this.wrapped).isChecked();
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean z) {
        switch (this.type) {
            case 1: {
                applyChecked(z);
                TwoStatePreference twoStatePreference = ((RadioSetPreferenceCategory) this.owner).checkablePreference;
                // A category without a checkablePreference only updates the wrapped preference.
                if (twoStatePreference != null) {
                    twoStatePreference.setChecked(z);
                }
                return;
            }
            default:
                applyChecked(z);
                return;
        }
    }

    @Override // android.widget.Checkable
    public final void toggle() {
        // Going through setChecked means toggling a radio-set wrapper also updates the category's
        // checkablePreference.
        setChecked(!isChecked());
    }
}
