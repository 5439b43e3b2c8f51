/*
 * A permission-change callback that resets a drop-down preference to the fragment's allValue.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

public final class DefaultValueListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    /**
     * Must be a DropDownPreference, because onPermissionChanged casts it and throws
     * ClassCastException otherwise.
     */
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public DefaultValueListener(Preference preference, SettingSearchContentFragment settingSearchContentFragment) {
        this.preference = preference;
        this.fragment = settingSearchContentFragment;
    }

    /**
     * Reads fragment.allValue when the callback runs, not when it is built, so later changes to
     * that field are used.
     */
    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) this.preference).setValue(this.fragment.allValue);
    }
}
