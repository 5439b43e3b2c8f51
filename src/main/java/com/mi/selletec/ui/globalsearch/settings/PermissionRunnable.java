/*
 * Runs a permission outcome chosen by the type code. Each code reports a result to
 * SettingSearchContentFragment.reportPermissionResult, whose first argument here means 1 for
 * contacts, 2 for SMS and 3 for local files, going by which switch the allow cases tick. Codes 0
 * and 2 deny local files, 1 allows local files, 3 allows contacts, 4 denies contacts, and any
 * other code denies SMS. Only the allow codes change state: they tick the switch if it exists and
 * store its enabled preference.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.TwoStatePreference;

import finder.config.SearchConfig;

public final class PermissionRunnable implements Runnable {
    public final SettingSearchContentFragment fragment;
    public final int type;

    public PermissionRunnable(SettingSearchContentFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingSearchContentFragment fragment = this.fragment;
        switch (this.type) {
            case 0: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                // The deny cases leave the switch and stored preferences unchanged and only
                // report.
                SettingSearchContentFragment.reportPermissionResult(3, "deny");
                return;
            }
            case 1: {
                // The switch may be null when the preference is not on screen, so only the stored
                // flag and the report are certain.
                TwoStatePreference preference = fragment.localFilePreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(3, "allow");
                return;
            }
            case 2: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                SettingSearchContentFragment.reportPermissionResult(3, "deny");
                return;
            }
            case 3: {
                TwoStatePreference preference = fragment.contactPreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                // Stored even when the switch is null, so the setting holds after the screen is
                // rebuilt.
                SearchConfig.setPrefEnabled("contact_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(1, "allow");
                return;
            }
            case 4: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                SettingSearchContentFragment.reportPermissionResult(1, "deny");
                return;
            }
            default: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                // Codes 5 and above all reach this SMS deny report.
                SettingSearchContentFragment.reportPermissionResult(2, "deny");
                return;
            }
        }
    }
}
