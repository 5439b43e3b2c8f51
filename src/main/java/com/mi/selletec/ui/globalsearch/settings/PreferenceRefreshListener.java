package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

import app.capability.NLPManager;

/**
 * Resets the drop-down to defaultValue first, then preloads the NLP capabilities the device supports;
 * preference must be a DropDownPreference.
 */
public final class PreferenceRefreshListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public PreferenceRefreshListener(Preference preference, SettingSearchContentFragment settingSearchContentFragment) {
        this.preference = preference;
        this.fragment = settingSearchContentFragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) this.preference).setValue(this.fragment.allValue);
        NLPManager.INSTANCE.preload(NLPManager.INSTANCE.supportScope);
    }
}
