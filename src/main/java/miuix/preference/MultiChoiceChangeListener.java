package miuix.preference;

import androidx.preference.Preference;

import java.util.HashSet;

public final class MultiChoiceChangeListener implements OnPreferenceChangeInternalListener {
    public final MultiChoicePreferenceCategory category;

    public MultiChoiceChangeListener(MultiChoicePreferenceCategory multiChoicePreferenceCategory) {
        this.category = multiChoicePreferenceCategory;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final boolean onPreferenceChangeInternal(BaseCheckBoxPreference baseCheckBoxPreference, Boolean bool) {
        Preference.OnPreferenceClickListener onPreferenceClickListener = this.category.mOnClickListener;
        if (onPreferenceClickListener != null) {
            Preference preference = baseCheckBoxPreference.mParentGroup;
            if (!(preference instanceof RadioSetPreferenceCategory)) {
                preference = baseCheckBoxPreference;
            }
            Preference.OnPreferenceChangeListener onPreferenceChangeListener = preference.mOnChangeListener;
            if (onPreferenceChangeListener == null || onPreferenceChangeListener.onPreferenceChange(preference, bool)) {
                MultiChoicePreferenceCategory.getCheckable(baseCheckBoxPreference).toggle();
            }
            onPreferenceClickListener.onPreferenceClick(this.category);
        }
        return true;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final void notifyPreferenceChangeInternal(BaseCheckBoxPreference baseCheckBoxPreference) {
        ChoicePreferenceCheckable checkable = MultiChoicePreferenceCategory.getCheckable(baseCheckBoxPreference);
        // Works on a copy of checkedValues and writes back only when the set actually changes.
        // Adding a value already present or removing one that is absent returns early.
        HashSet hashSet = new HashSet(this.category.checkedValues);
        if (((MultiChoicePreference) checkable.preference).isChecked()) {
            if (hashSet.contains(((MultiChoicePreference) checkable.secondaryPreference).value)) {
                return;
            }
            hashSet.add(((MultiChoicePreference) checkable.secondaryPreference).value);
        } else if (!hashSet.contains(((MultiChoicePreference) checkable.secondaryPreference).value)) {
            return;
        } else {
            hashSet.remove(((MultiChoicePreference) checkable.secondaryPreference).value);
        }
        this.category.restoreCheckedValues(hashSet);
    }
}
