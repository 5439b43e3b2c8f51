/*
 * Permission-change callback that sets the drop-down to the fragment's all value and then preloads
 * NLP for the manager's current supportScope; SettingActionRunnable's default action calls it
 * directly after local file access is granted.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import miuix.preference.DropDownPreference;

import app.capability.NLPManager;

/**
 * 权限变更后同步下拉选项并刷新 NLP
 */
public final class DropDownSyncRefreshListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public DropDownSyncRefreshListener(Preference preference, SettingSearchContentFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) preference).setValue(fragment.allValue);
        NLPManager.INSTANCE.preload(NLPManager.INSTANCE.supportScope);
    }
}
