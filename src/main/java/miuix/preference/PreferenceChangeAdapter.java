/*
 * One class that serves two owners, and which owner applies depends on the method called. The
 * change listener methods treat owner as a RadioSetPreferenceCategory and forward to its internal
 * change listener. isPositionChecked treats owner as a DropDownPreference and compares its value
 * with one entry value. Calling a method meant for the other owner type throws ClassCastException.
 */
package miuix.preference;

import android.text.TextUtils;
import android.util.Log;

import selection.CheckedPositionProvider;

public final class PreferenceChangeAdapter implements OnPreferenceChangeInternalListener, CheckedPositionProvider {
    public final int index;
    public final Object owner;

    public PreferenceChangeAdapter(Object obj, int i) {
        this.index = i;
        this.owner = obj;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final boolean onPreferenceChange(BaseCheckBoxPreference baseCheckBoxPreference, Boolean bool) {
        RadioSetPreferenceCategory radioSetPreferenceCategory = (RadioSetPreferenceCategory) this.owner;
        RadioPreferenceChangeListener radioPreferenceChangeListener = radioSetPreferenceCategory.internalChangeListener;
        // With no internal listener the change is approved by returning true.
        if (radioPreferenceChangeListener != null) {
            return radioPreferenceChangeListener.onPreferenceChange(baseCheckBoxPreference, bool);
        }
        return true;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final void onCheckedChanged(BaseCheckBoxPreference baseCheckBoxPreference) {
        RadioSetPreferenceCategory radioSetPreferenceCategory = (RadioSetPreferenceCategory) this.owner;
        // Only a RadioButtonPreference's checked state is copied onto the category, and this
        // happens before forwarding, so the listener sees the updated category.
        if (baseCheckBoxPreference instanceof RadioButtonPreference) {
            radioSetPreferenceCategory.setChecked(((RadioButtonPreference) baseCheckBoxPreference).mChecked);
        }
        RadioPreferenceChangeListener radioPreferenceChangeListener = radioSetPreferenceCategory.internalChangeListener;
        if (radioPreferenceChangeListener != null) {
            radioPreferenceChangeListener.onCheckedChanged(baseCheckBoxPreference);
        }
    }

    @Override // selection.CheckedPositionProvider
    public final boolean isPositionChecked(int i) {
        DropDownPreference dropDownPreference = (DropDownPreference) this.owner;
        // Valid positions are 0 up to length minus 1: with 3 entry values, 3 or -1 log an error
        // and report unchecked.
        if (i >= dropDownPreference.entryValues.length || i < 0) {
            Log.e("DropDownPreference", "pos out of entries' length.");
            return false;
        }
        // TextUtils.equals is null-safe and treats two nulls as equal.
        return TextUtils.equals(dropDownPreference.value, dropDownPreference.entryValues[i]);
    }
}
