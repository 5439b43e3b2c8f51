/*
 * On a permission change for one package, enables its activity in SearchConfig, turns its AI
 * corpus off, and sets the drop-down to the fragment's partialValue.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

import finder.config.SearchConfig;

public final class PackagePermissionListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final String packageName;
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public PackagePermissionListener(String packageName, Preference preference, SettingSearchContentFragment fragment) {
        this.packageName = packageName;
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        String packageName = this.packageName;
        // Both config writes use the captured package name and run before the preference is
        // updated.
        SearchConfig.setActivityEnabled(packageName, true);
        SearchConfig.setAiCorpusEnabled(packageName, false);
        ((DropDownPreference) preference).setValue(fragment.partialValue);
    }
}
