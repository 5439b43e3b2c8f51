/*
 * When a permission change is reported, enables the activity named by key, turns its AI corpus
 * off, and sets the given DropDownPreference to the fragment's partialValue.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import finder.config.SearchConfig;

import miuix.preference.DropDownPreference;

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
        SearchConfig.setActivityEnabled(key, true);
        // The message-grant branch of PermissionGrantRunnable turns both the activity and the
        // corpus on, but this listener leaves the activity on and the corpus off.
        SearchConfig.setAiCorpusEnabled(key, false);
        ((DropDownPreference) this.preference).setValue(this.fragment.partialValue);
    }
}
