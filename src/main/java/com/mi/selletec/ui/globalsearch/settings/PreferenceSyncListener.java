package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import app.config.SearchSwitchConfig;

import miuix.preference.DropDownPreference;

/**
 * On a permission change, enables the app switch for key but keeps its corpus off, then shows
 * partialValue in the drop-down.
 */
public final class PreferenceSyncListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final String key;
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public PreferenceSyncListener(String key, Preference preference, SettingSearchContentFragment fragment) {
        super();
        this.key = key;
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        String key = this.key;
        SearchSwitchConfig.setAppSwitchEnabled(key, true);
        SearchSwitchConfig.setCorpusEnabled(key, false);
        ((DropDownPreference) this.preference).M(this.fragment.partialValue);
    }
}
