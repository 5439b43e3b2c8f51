package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * Stand-in for the drop-down preference of the maker's miuix library: the settings screens set and
 * read its value like the androidx ListPreference that it extends.
 */
public class DropDownPreference extends ListPreference {

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
