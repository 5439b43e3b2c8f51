/*
 * On a permission change, sets the drop-down preference to the fragment's allValue and then asks
 * NLPManager to preload with argument 1.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

import app.capability.NLPManager;

public final class DropDownRefreshListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public DropDownRefreshListener(Preference preference, SettingSearchContentFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) preference).setValue(fragment.allValue);
        NLPManager.INSTANCE.preload(1);
    }
}
