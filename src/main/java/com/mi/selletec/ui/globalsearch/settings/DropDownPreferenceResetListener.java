/*
 * When onPermissionChanged is called, sets the drop-down preference to the fragment's allValue and
 * then turns on gallery search through NLPManager. The Preference passed in must be a
 * DropDownPreference for the cast to succeed.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import app.capability.NLPManager;

import miuix.preference.DropDownPreference;

public final class DropDownPreferenceResetListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public DropDownPreferenceResetListener(Preference preference, SettingSearchContentFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) this.preference).setValue(this.fragment.allValue);
        // Runs after setValue, so the drop-down already shows allValue when gallery search is
        // enabled.
        NLPManager.INSTANCE.enableGallerySearch();
    }
}
