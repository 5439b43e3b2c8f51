package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceGroup;

/**
 * Stand-in for the radio-button preference of the maker's miuix library: a check-box preference
 * that a click only checks; its RadioButtonPreferenceCategory then unchecks the others.
 */
public class RadioButtonPreference extends CheckBoxPreference {

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onClick() {
        if (isChecked()) {
            return;
        }
        super.onClick();
        PreferenceGroup parent = getParent();
        if (parent instanceof RadioButtonPreferenceCategory) {
            ((RadioButtonPreferenceCategory) parent).S(this);
        }
    }
}
