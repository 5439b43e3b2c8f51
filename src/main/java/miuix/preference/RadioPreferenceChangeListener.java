/*
 * Handles check changes for the rows of a radio-button category. onPreferenceChange() lets the
 * category's click listener, when one is set, drive the selection. onCheckedChanged() passes a
 * row's new state back to the category, which updates it and then dispatches it.
 */
package miuix.preference;

import android.widget.Checkable;

import androidx.preference.Preference;

public final class RadioPreferenceChangeListener implements OnPreferenceChangeInternalListener {

    public final RadioButtonPreferenceCategory category;

    public RadioPreferenceChangeListener(RadioButtonPreferenceCategory category) {
        this.category = category;
    }

    @Override
    public final boolean onPreferenceChange(BaseCheckBoxPreference preference, Boolean newValue) {
        boolean selectedState = ((Checkable) preference).isChecked();
        Preference.OnPreferenceClickListener listener = category.getOnPreferenceClickListener();

        if (listener != null) {
            Preference realPreferenceWrapper = preference;
            // A row inside a RadioSetPreferenceCategory is stood for by that set. The comparison
            // with the checked item and the change-listener call both use the set, not the row.
            Preference preferenceOwnerWrapper = preference.getParent();
            if (preferenceOwnerWrapper instanceof RadioSetPreferenceCategory) {
                realPreferenceWrapper = preferenceOwnerWrapper;
            }

            RadioCheckable checkable = category.checkedItem;
            // Choosing the target that is already checked changes nothing. For any other target,
            // its own change listener can veto the switch.
            if (checkable == null || realPreferenceWrapper != checkable.getTarget()) {
                Preference.OnPreferenceChangeListener changeListener = realPreferenceWrapper.getOnPreferenceChangeListener();
                if (changeListener == null ||
                        changeListener.onPreferenceChange(realPreferenceWrapper, newValue)) {
                    category.setCheckedPreference(preference);
                }
            }

            // The category's click listener fires after the selection step, whether or not the
            // selection changed.
            listener.onPreferenceClick(category);
        }

        // Returns the opposite of the row's state as read before any change; for example, an
        // unchecked row returns true.
        return !selectedState;
    }

    @Override
    public final void onCheckedChanged(BaseCheckBoxPreference preference) {
        RadioCheckable checkable = RadioButtonPreferenceCategory.toCheckable(preference);
        // The category's stored state is updated before it is dispatched.
        category.updateCheckedState(checkable);
        category.dispatchCheckedState(checkable);
    }
}
