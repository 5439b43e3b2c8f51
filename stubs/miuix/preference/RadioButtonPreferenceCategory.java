package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.TwoStatePreference;

/**
 * Stand-in for the radio group category of the maker's miuix library: of its two-state children
 * only one is checked.
 */
public class RadioButtonPreferenceCategory extends PreferenceCategory {

    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Checks the given child and unchecks the other two-state children. */
    public void S(Preference checked) {
        for (int i = 0; i < getPreferenceCount(); i++) {
            Preference child = getPreference(i);
            if (child instanceof TwoStatePreference) {
                ((TwoStatePreference) child).setChecked(child == checked);
            }
        }
    }
}
