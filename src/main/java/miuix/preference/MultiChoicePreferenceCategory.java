/*
 * Builds a category of multi-choice rows from the entries, entryValues and optional summaries in
 * its attributes, and keeps the set of checked values for those rows. onAttached() creates one
 * MultiChoicePreference per entry. addPreference() then attaches the shared choiceListener to each
 * row and checks the row if its value is in checkedValues. The checked set is loaded from
 * persisted storage in onSetInitialValue() and written back by setCheckedValues(). When the
 * category is not persistent, the set travels in SavedState instead and is applied to every row
 * again on restore.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.Preference;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MultiChoicePreferenceCategory extends androidx.preference.PreferenceCategory {
    /**
     * Holds the values of the checked rows, not their titles; rows are matched against it by their
     * value field.
     */
    public final HashSet checkedValues;
    public final Context context;
    public final CharSequence[] entries;
    public final CharSequence[] entryValues;
    public final MultiChoiceChangeListener choiceListener;
    public final CharSequence[] summaries;
    public final boolean cardGroupEnabled;

    public MultiChoicePreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.choiceCategoryPreferenceStyle);
    }

    public MultiChoicePreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        this.checkedValues = new HashSet();
        // One listener instance is shared by every row, and it exists before any row can be added.
        this.choiceListener = new MultiChoiceChangeListener(this);
        this.context = context;
        // entries and entryValues are read here and used by onAttached(). Every entry needs a value at the
        // same index. Summaries are optional, but when present they need the same length.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChoicePreferenceCategory, defStyle, 0);
        this.entries = ta.getTextArray(R.styleable.ChoicePreferenceCategory_android_entries);
        this.entryValues = ta.getTextArray(R.styleable.ChoicePreferenceCategory_android_entryValues);
        this.summaries = ta.getTextArray(R.styleable.ChoicePreferenceCategory_summaries);
        // Card grouping is on when the attribute is absent.
        this.cardGroupEnabled = ta.getBoolean(R.styleable.ChoicePreferenceCategory_cardGroupEnabled, true);
        ta.recycle();
    }

    /**
     * Any preference that is not a MultiChoicePreference is rejected with
     * IllegalArgumentException. A valid row is wrapped so that both slots of the checkable point
     * at the same row.
     */
    public static ChoicePreferenceCheckable toCheckable(Preference preference) {
        if (!(preference instanceof MultiChoicePreference)) {
            throw new IllegalArgumentException("Only MultiChoicePreference can be added to MultiChoicePreferenceCategory");
        }
        MultiChoicePreference me = (MultiChoicePreference) preference;
        ChoicePreferenceCheckable c = new ChoicePreferenceCheckable(0);
        c.secondaryPreference = me;
        c.preference = me;
        return c;
    }

    @Override
    public final boolean addPreference(Preference preference) {
        ChoicePreferenceCheckable c = toCheckable(preference);
        super.addPreference(preference);
        ((MultiChoicePreference) c.preference).onCheckChangeListener = this.choiceListener;
        // A row whose value is already in the checked set starts checked. A row whose value is not
        // in the set keeps its default state.
        if (this.checkedValues.contains(((MultiChoicePreference) preference).value)) {
            c.setChecked(true);
        }
        return true;
    }

    /**
     * Replaces the whole set instead of merging, persists the same set, then notifyChanged() asks
     * for the category to be rebound. For example, a checked set {a, b} followed by
     * setCheckedValues({c}) leaves only {c}.
     */
    public final void setCheckedValues(Set valueSet) {
        this.checkedValues.clear();
        this.checkedValues.addAll(valueSet);
        persistStringSet(valueSet);
        notifyChanged();
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        // With three entries, rows for indices 0, 1 and 2 are added in that order. Each goes
        // through addPreference(), so it gets the listener and its starting check state like any
        // other row.
        int size = this.entries.length;
        int i = 0;
        while (i < size) {
            String entryTitle = (String) this.entries[i];
            String entryValue = (String) this.entryValues[i];
            MultiChoicePreference me = new MultiChoicePreference(this.context, null);
            me.setTitle(entryTitle);
            me.value = entryValue;
            if (this.summaries != null) {
                me.setSummary((String) this.summaries[i]);
            }
            addPreference(me);
            i++;
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a SavedState of exactly this class is unpacked; any other state goes to the
        // superclass unchanged.
        if (state.getClass().equals(SavedState.class)) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Restoring through setCheckedValues() also persists the restored set.
            setCheckedValues(ss.checkedValues);
            // The rows were built before the restore, so each one takes the restored selection.
            for (int i = 0; i < getPreferenceCount(); i++) {
                MultiChoicePreference me = (MultiChoicePreference) getPreference(i);
                me.setChecked(this.checkedValues.contains(me.value));
            }
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent category saves only the superclass state.
        if (isPersistent()) {
            return superState;
        }
        SavedState ss = new SavedState(superState);
        // The live set is stored by reference. It is copied into a string array only when the
        // state is written to a parcel.
        ss.checkedValues = this.checkedValues;
        return ss;
    }

    @Override
    public final void onSetInitialValue(Object defaultObjValue) {
        // A stored set takes priority over the default; the default set is used only when nothing
        // was persisted.
        Set defaultValues = getPersistedStringSet((Set) defaultObjValue);
        setCheckedValues(defaultValues);
    }

    public static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<MultiChoicePreferenceCategory.SavedState> CREATOR = new SavedStateCreator2();
        public HashSet checkedValues;

        public SavedState(Parcel source) {
            super(source);
            // Reads the count first and then an array of that size, the same order writeToParcel()
            // uses. An empty set writes 0 and restores as an empty set.
            int len = source.readInt();
            this.checkedValues = new HashSet();
            String[] items = new String[len];
            source.readStringArray(items);
            Collections.addAll(this.checkedValues, items);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.checkedValues.size());
            dest.writeStringArray((String[]) this.checkedValues.toArray(new String[this.checkedValues.size()]));
        }
    }
}
