/*
 * Adapts a choice preference to Android's Checkable interface so it can be checked, unchecked or
 * toggled through that interface. Each call picks its cast by kind: kind 0 treats the preference
 * as a MultiChoicePreference, and any other kind treats it as a SingleChoicePreference.
 */
package miuix.preference;

import android.widget.Checkable;

public final class ChoicePreferenceCheckable implements Checkable {
    public BaseCheckBoxPreference preference;
    public BaseCheckBoxPreference secondaryPreference;
    /**
     * Fixed at construction, so every call on one instance uses the same cast, and a preference of
     * the other type fails only when a method is called.
     */
    public final int kind;

    public ChoicePreferenceCheckable(int p) {
        this.kind = p;
    }

    @Override
    public final boolean isChecked() {
        switch (kind) {
            case 0: return ((MultiChoicePreference) this.preference).isChecked();
            default: return ((SingleChoicePreference) this.preference).isChecked();
        }
    }

    @Override
    public final void setChecked(boolean checked) {
        switch (kind) {
            case 0: ((MultiChoicePreference) this.preference).setChecked(checked); return;
            default: ((SingleChoicePreference) this.preference).setChecked(checked); return;
        }
    }

    @Override
    public final void toggle() {
        switch (kind) {
            // Reads the current state, then goes through setChecked so that toggling uses the same
            // setter path as a direct set.
            case 0: setChecked(!((MultiChoicePreference) this.preference).isChecked()); return;
            default: setChecked(!((SingleChoicePreference) this.preference).isChecked()); return;
        }
    }
}
