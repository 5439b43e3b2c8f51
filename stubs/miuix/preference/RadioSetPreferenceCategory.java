package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.TwoStatePreference;

/**
 * Stand-in for the radio set category of the maker's miuix library: a category whose children
 * count as one radio choice, shown by its first two-state child (checkablePreference), which the
 * radio wrappers check and uncheck for the whole set. The set's own checked state is the
 * Checkable that the radio wrappers hold.
 */
public class RadioSetPreferenceCategory extends PreferenceCategory implements Checkable {

    public TwoStatePreference checkablePreference;
    private boolean checked;

    public RadioSetPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean addPreference(Preference preference) {
        if (checkablePreference == null && preference instanceof TwoStatePreference) {
            checkablePreference = (TwoStatePreference) preference;
        }
        return super.addPreference(preference);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
