/*
 * Runs the outcome of a search-content permission request, picked by action. Allowed cases check
 * the matching switch if it exists, store its enabled flag and report allow, while denied cases
 * only report deny.
 */
package com.mi.selletec.ui.globalsearch.settings;

import androidx.preference.TwoStatePreference;

import finder.config.SearchConfig;

/**
 * 搜索内容权限结果处理：1 联系人，2 短信，3 本地文件
 */
public final class SearchContentRunnable implements Runnable {
    public final SettingSearchContentFragment fragment;

    public final int action;

    public SearchContentRunnable(SettingSearchContentFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action){
            // Actions 0 and 2 both report a local file denial.
            case 0:
                SettingSearchContentFragment.reportPermissionResult(3, "deny");
                break;
            // Example: action 1 checks localFilePreference, stores local_file_is_open_or_not as
            // true and reports (3, allow).
            case 1: {
                TwoStatePreference preference = fragment.localFilePreference;
                // The switch may be null, but the stored flag and the report are still written.
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(3, "allow");
                break;
            }
            case 2:
                SettingSearchContentFragment.reportPermissionResult(3, "deny");
                break;
            case 3: {
                TwoStatePreference preference = fragment.contactPreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("contact_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(1, "allow");
                break;
            }
            case 4:
                SettingSearchContentFragment.reportPermissionResult(1, "deny");
                break;
            // Every action other than 0 to 4 reports an SMS denial.
            default:
                SettingSearchContentFragment.reportPermissionResult(2, "deny");
        }
    }
}
