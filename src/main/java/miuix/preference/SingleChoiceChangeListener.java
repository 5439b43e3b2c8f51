/*
 * Keeps a SingleChoicePreferenceCategory's single selection and value in step with its choice
 * items. onPreferenceChange handles a pick only when the category has a click listener, and skips
 * the item that is already selected. It asks for approval, checks the item, unchecks the previous
 * selection, and updates the category value. onCheckedChanged applies the same selection and value
 * steps when an item's checked state changes. Both paths call z with the new value, and call n
 * only when the value string actually changed.
 */
package miuix.preference;

import android.text.TextUtils;
import android.widget.Checkable;

import androidx.preference.Preference;

public final class SingleChoiceChangeListener implements OnPreferenceChangeInternalListener {
    public final SingleChoicePreferenceCategory category;

    public SingleChoiceChangeListener(SingleChoicePreferenceCategory singleChoicePreferenceCategory) {
        this.category = singleChoicePreferenceCategory;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final boolean onPreferenceChange(BaseCheckBoxPreference baseCheckBoxPreference, Boolean bool) {
        // Read before anything changes; the method returns its negation, so an item that was
        // already checked reports false and an unchecked one reports true.
        boolean isChecked = ((Checkable) baseCheckBoxPreference).isChecked();
        Preference.OnPreferenceClickListener onPreferenceClickListener = this.category.getOnPreferenceClickListener();
        if (onPreferenceClickListener != null) {
            Preference preference = baseCheckBoxPreference.getParent();
            // A RadioSetPreferenceCategory parent acts as the owning preference; otherwise the
            // item itself is used.
            if (!(preference instanceof RadioSetPreferenceCategory)) {
                preference = baseCheckBoxPreference;
            }
            ChoicePreferenceCheckable choicePreferenceCheckable = this.category.selectedCheckable;
            // Picking the current selection skips approval and every update, but the click is
            // still reported below.
            if (choicePreferenceCheckable == null || preference != ((SingleChoicePreference) choicePreferenceCheckable.secondaryPreference)) {
                Preference.OnPreferenceChangeListener onPreferenceChangeListener = preference.getOnPreferenceChangeListener();
                // A null change listener counts as approval; a veto leaves every checked state as
                // it was.
                if (onPreferenceChangeListener == null || onPreferenceChangeListener.onPreferenceChange(preference, bool)) {
                    ChoicePreferenceCheckable checkable = SingleChoicePreferenceCategory.getCheckable(baseCheckBoxPreference);
                    // An item that is already checked needs no change.
                    if (!((SingleChoicePreference) checkable.preference).isChecked()) {
                        checkable.setChecked(true);
                        // Checked again after setChecked(true): only an item that is checked after
                        // the call becomes the selection and unchecks the previous one.
                        if (((SingleChoicePreference) checkable.preference).isChecked()) {
                            ChoicePreferenceCheckable choicePreferenceCheckable2 = this.category.selectedCheckable;
                            // Secondary preferences are compared by identity, so only a different
                            // item is unchecked.
                            if (choicePreferenceCheckable2 != null && (SingleChoicePreference) choicePreferenceCheckable2.secondaryPreference != (SingleChoicePreference) checkable.secondaryPreference) {
                                choicePreferenceCheckable2.setChecked(false);
                            }
                            this.category.selectedCheckable = checkable;
                        }
                        // The category is notified even when the check did not take.
                        this.category.notifyCheckedChanged(checkable);
                        SingleChoicePreferenceCategory singleChoicePreferenceCategory = this.category;
                        if (((SingleChoicePreference) checkable.preference).isChecked()) {
                            String str = ((SingleChoicePreference) checkable.secondaryPreference).value;
                            boolean equals = TextUtils.equals(singleChoicePreferenceCategory.value, str);
                            // Example: value "a", valueSet true, pick "b" gives value "b", z("b")
                            // and n(). With value "a", valueSet false and pick "a", only valueSet
                            // and z("a") change, and n is skipped.
                            if (!equals || !singleChoicePreferenceCategory.valueSet) {
                                singleChoicePreferenceCategory.value = str;
                                singleChoicePreferenceCategory.valueSet = true;
                                singleChoicePreferenceCategory.z(str);
                                if (!equals) {
                                    singleChoicePreferenceCategory.n();
                                }
                            }
                        }
                    }
                }
            }
            // The category click listener runs after a veto and after a re-pick as well.
            onPreferenceClickListener.onPreferenceClick(this.category);
        }
        return !isChecked;
    }

    @Override // miuix.preference.OnPreferenceChangeInternalListener
    public final void onCheckedChanged(BaseCheckBoxPreference baseCheckBoxPreference) {
        ChoicePreferenceCheckable checkable = SingleChoicePreferenceCategory.getCheckable(baseCheckBoxPreference);
        // An item that became unchecked only triggers the notification; the selection and the
        // value stay as they were.
        if (((SingleChoicePreference) checkable.preference).isChecked()) {
            ChoicePreferenceCheckable choicePreferenceCheckable = this.category.selectedCheckable;
            // Unchecks the old selection only when it is a different item, and then records this
            // one.
            if (choicePreferenceCheckable != null && (SingleChoicePreference) choicePreferenceCheckable.secondaryPreference != (SingleChoicePreference) checkable.secondaryPreference) {
                choicePreferenceCheckable.setChecked(false);
            }
            this.category.selectedCheckable = checkable;
        }
        this.category.notifyCheckedChanged(checkable);
        SingleChoicePreferenceCategory singleChoicePreferenceCategory = this.category;
        if (((SingleChoicePreference) checkable.preference).isChecked()) {
            String str = ((SingleChoicePreference) checkable.secondaryPreference).value;
            boolean equals = TextUtils.equals(singleChoicePreferenceCategory.value, str);
            // The same value already set ends here without calling z or n.
            if (equals && singleChoicePreferenceCategory.valueSet) {
                return;
            }
            singleChoicePreferenceCategory.value = str;
            singleChoicePreferenceCategory.valueSet = true;
            singleChoicePreferenceCategory.z(str);
            // A value that is equal but was not yet marked as set calls z but skips n.
            if (equals) {
                return;
            }
            singleChoicePreferenceCategory.n();
        }
    }
}
