/*
 * Handles the outcome of a permission prompt for one fragment, with the type picking the branch.
 * Types 0, 2, 3 and 4 only log a deny action for local files, contacts or messages. Type 1 and
 * every type above 4 mark the contacts or local-file switch checked, save its enabled pref and log
 * an allow action.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.TwoStatePreference;

import finder.config.SearchConfig;

public final class PermissionStateRunnable implements Runnable {
    public final int type;
    public final SettingSearchContentFragment fragment;

    public PermissionStateRunnable(SettingSearchContentFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingSearchContentFragment fragment = this.fragment;
        switch (type) {
            // Types 0 and 4 log the same deny event for local files.
            case 0: {
                int requestCode = SettingSearchContentFragment.DEFAULT_VALUE;
                SettingSearchContentFragment.trackPermissionAction("deny", "local_files");
                break;
            }

            case 1: {
                // contactPreference may be null if the fragment has not bound it yet; the pref is
                // still saved and the allow action still logged.
                TwoStatePreference preference = fragment.contactPreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("contact_is_open_or_not", true);
                SettingSearchContentFragment.trackPermissionAction("allow", "contacts");
                break;
            }

            case 2: {
                int requestCode = SettingSearchContentFragment.DEFAULT_VALUE;
                SettingSearchContentFragment.trackPermissionAction("deny", "contacts");
                break;
            }

            case 3: {
                int requestCode = SettingSearchContentFragment.DEFAULT_VALUE;
                SettingSearchContentFragment.trackPermissionAction("deny", "messages");
                break;
            }

            case 4: {
                int requestCode = SettingSearchContentFragment.DEFAULT_VALUE;
                SettingSearchContentFragment.trackPermissionAction("deny", "local_files");
                break;
            }

            default: {
                // Any type above 4 lands here. It grants local files as PermissionGrantRunnable's
                // default branch does, but calls no listener afterwards.
                TwoStatePreference preference = fragment.localFilePreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.trackPermissionAction("allow", "local_files");
            }
        }
    }
}
