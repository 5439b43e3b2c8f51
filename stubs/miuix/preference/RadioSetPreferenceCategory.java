package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.TwoStatePreference;

/**
 * Stand-in for the radio set category of the maker's miuix library: a category whose children
 * count as one radio choice, shown by its first two-state child (checkablePreference), which the
 * radio wrappers check and uncheck for the whole set.
 */
public class RadioSetPreferenceCategory extends PreferenceCategory {

    public TwoStatePreference checkablePreference;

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
}
