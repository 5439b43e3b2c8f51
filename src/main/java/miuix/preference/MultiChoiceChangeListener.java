/*
 * Links checkbox choice items to a MultiChoicePreferenceCategory's set of checked values.
 * onPreferenceChange acts only when the category has a click listener. It asks the owning
 * preference's change listener for approval, toggles the item if allowed, and then reports a click
 * on the category. onCheckedChanged adds or removes the item's value in a copy of the checked
 * values, and stores the copy only when membership actually changes.
 */
package miuix.preference;

import androidx.preference.Preference;

import java.util.HashSet;

public final class MultiChoiceChangeListener implements OnPreferenceChangeInternalListener {
    public final MultiChoicePreferenceCategory category;

    public MultiChoiceChangeListener(MultiChoicePreferenceCategory multiChoicePreferenceCategory) {
        this.category = multiChoicePreferenceCategory;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final boolean onPreferenceChange(BaseCheckBoxPreference baseCheckBoxPreference, Boolean bool) {
        Preference.OnPreferenceClickListener onPreferenceClickListener = this.category.getOnPreferenceClickListener();
        // Without a category click listener nothing is toggled or reported, but true is still
        // returned.
        if (onPreferenceClickListener != null) {
            Preference preference = baseCheckBoxPreference.getParent();
            // A RadioSetPreferenceCategory parent stands in as the owning preference; otherwise
            // the item itself is used.
            if (!(preference instanceof RadioSetPreferenceCategory)) {
                preference = baseCheckBoxPreference;
            }
            Preference.OnPreferenceChangeListener onPreferenceChangeListener = preference.getOnPreferenceChangeListener();
            // A null change listener counts as approval, and a veto skips the toggle but still
            // reports the click.
            if (onPreferenceChangeListener == null || onPreferenceChangeListener.onPreferenceChange(preference, bool)) {
                MultiChoicePreferenceCategory.toCheckable(baseCheckBoxPreference).toggle();
            }
            onPreferenceClickListener.onPreferenceClick(this.category);
        }
        // Returns true in every case.
        return true;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final void onCheckedChanged(BaseCheckBoxPreference baseCheckBoxPreference) {
        ChoicePreferenceCheckable checkable = MultiChoicePreferenceCategory.toCheckable(baseCheckBoxPreference);
        // Working on a copy leaves the category's own set untouched until setCheckedValues is
        // called.
        HashSet hashSet = new HashSet(this.category.checkedValues);
        if (((MultiChoicePreference) checkable.preference).isChecked()) {
            // Example: a checked item with value "a" and set {"a"} returns early; with set {"b"}
            // it stores {"a","b"}.
            if (hashSet.contains(((MultiChoicePreference) checkable.secondaryPreference).value)) {
                return;
            }
            hashSet.add(((MultiChoicePreference) checkable.secondaryPreference).value);
        } else if (!hashSet.contains(((MultiChoicePreference) checkable.secondaryPreference).value)) {
            return;
        } else {
            // An unchecked item's value is removed only when present, so {"a","b"} becomes {"b"}.
            hashSet.remove(((MultiChoicePreference) checkable.secondaryPreference).value);
        }
        this.category.setCheckedValues(hashSet);
    }
}
