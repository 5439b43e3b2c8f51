/*
 * When onPermissionChanged is called, marks one component key as activity-enabled but with its AI
 * corpus off, then shows the fragment's partialValue in the drop-down. The preference must be a
 * DropDownPreference.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import finder.config.SearchConfig;

import miuix.preference.DropDownPreference;

public final class KeyedDropDownPreferenceListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final String key;
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public KeyedDropDownPreferenceListener(String key, Preference preference, SettingSearchContentFragment fragment) {
        this.key = key;
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        String key = this.key;
        SearchConfig.setActivityEnabled(key, true);
        // The key is enabled for activity search only; the AI corpus flag is set false, which
        // matches the partial state shown next.
        SearchConfig.setAiCorpusEnabled(key, false);
        ((DropDownPreference) this.preference).setValue(this.fragment.partialValue);
    }
}
