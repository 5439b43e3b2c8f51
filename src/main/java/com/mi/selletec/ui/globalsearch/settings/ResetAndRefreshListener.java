/*
 * On a permission change, sets the given DropDownPreference to the fragment's allValue and then
 * asks the shared FileExplorerChecker to refresh. PermissionGrantRunnable's default branch calls
 * this after granting local files.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.Preference;

import localsearch.FileExplorerChecker;

import miuix.preference.DropDownPreference;

public final class ResetAndRefreshListener implements SettingSearchContentFragment.OnPermissionChangeListener {
    public final Preference preference;
    public final SettingSearchContentFragment fragment;

    public ResetAndRefreshListener(Preference preference, SettingSearchContentFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionChanged() {
        ((DropDownPreference) preference).setValue(fragment.allValue);
        FileExplorerChecker.INSTANCE.refresh();
    }
}
