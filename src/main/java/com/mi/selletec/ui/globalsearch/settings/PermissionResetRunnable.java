/*
 * Runs one permission outcome chosen by kind. Kinds 0, 2, 3 and 4 only report a denial, kind 1
 * grants contact search, and any other kind grants local-file search. Kinds 0 and 4 report the
 * same (3, "deny") result.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.TwoStatePreference;

import finder.config.SearchConfig;

public final class PermissionResetRunnable implements Runnable {
    public final int kind;
    public final SettingSearchContentFragment fragment;

    public PermissionResetRunnable(SettingSearchContentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingSearchContentFragment target = this.fragment;
        TwoStatePreference preference;
        switch (kind) {
            case 0:
                // The first argument follows the allow branches here: 1 goes with contacts and 3
                // with local files.
                SettingSearchContentFragment.reportPermissionResult(3, "deny");
                return;
            case 1:
                preference = target.contactPreference;
                // If the preference field is null, only the checkbox update is skipped; the flag
                // is still saved and the result reported.
                if (preference != null) {
                    preference.setChecked(true);
                }

                SearchConfig.setPrefEnabled("contact_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(1, "allow");
                return;
            case 2:
                SettingSearchContentFragment.reportPermissionResult(1, "deny");
                return;
            case 3:
                SettingSearchContentFragment.reportPermissionResult(2, "deny");
                return;
            case 4:
                SettingSearchContentFragment.reportPermissionResult(3, "deny");
                return;
            default:
                // Reached by kind 5 and by any value outside 0 to 4, including negatives.
                preference = target.localFilePreference;
                if (preference != null) {
                    preference.setChecked(true);
                }

                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(3, "allow");
        }
    }

}
