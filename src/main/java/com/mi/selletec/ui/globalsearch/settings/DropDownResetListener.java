/*
 * On a permission change, sets the drop-down preference to the fragment's allValue; unlike
 * DropDownRefreshListener it triggers no NLP preload.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

public final class DropDownResetListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public DropDownResetListener(Preference preference, SettingSearchContentFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) preference).setValue(fragment.allValue);
    }
}
