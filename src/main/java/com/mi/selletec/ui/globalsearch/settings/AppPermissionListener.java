/*
 * Permission-change callback for one component key: when fired, it marks that key's activity as
 * enabled but keeps its AI corpus disabled, then sets the drop-down to the fragment's partial
 * value so the UI matches the stored config.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

import finder.config.SearchConfig;

/**
 * 应用权限变更后更新配置与下拉选项
 */
public final class AppPermissionListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    /**
     * Component key passed unchanged to both SearchConfig setters.
     */
    public final String key;
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public AppPermissionListener(String key, Preference preference, SettingSearchContentFragment fragment) {
        this.key = key;
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        String key = this.key;
        SearchConfig.setActivityEnabled(key, true);
        SearchConfig.setAiCorpusEnabled(key, false);
        ((DropDownPreference) preference).setValue(fragment.partialValue);
    }
}
