/*
 * Permission-change callback that resets the given drop-down to the fragment's all value, read
 * when the callback fires rather than when it is built; the preference must be a
 * DropDownPreference or the cast fails.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

/**
 * 权限变更后同步下拉选项
 */
public final class DropDownSyncListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public DropDownSyncListener(Preference preference, SettingSearchContentFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) preference).setValue(fragment.allValue);
    }
}
