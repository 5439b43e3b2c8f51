/*
 * When onPermissionChanged is called, sets a drop-down preference to the fragment's allValue. The
 * Preference passed in must be a DropDownPreference, or the cast throws ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

public final class DropDownPreferenceListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public DropDownPreferenceListener(Preference preference, SettingSearchContentFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) this.preference).setValue(this.fragment.allValue);
    }
}
