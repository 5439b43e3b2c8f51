/*
 * A Runnable whose kind picks one of four settings actions, with target and value read differently
 * for each kind. Kinds 0 and 1 set a drop-down's value. Kind 2 turns on message search, saves its
 * flag, logs the allow action, may enable the message corpus, and then notifies an optional
 * listener. Any other kind does the same switch, flag and logging steps for local files, then
 * refreshes through a PreferenceRefreshListener.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.core.CommonUtils;

import miuix.preference.DropDownPreference;

import app.capability.NLPManager;
import app.capability.NlsCapabilityUtil;

import finder.config.SearchConfig;

public final class PermissionSwitchRunnable implements Runnable {
    /**
     * For kinds 0 and 1, target is the DropDownPreference and value is its String. For kind 2,
     * target is the fragment and value is an optional OnPermissionChangeListener. Otherwise target
     * is the fragment and value is a required PreferenceRefreshListener.
     */
    public final int kind;
    public final Object target;
    public final Object value;

    public PermissionSwitchRunnable(int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.target = obj;
        this.value = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int i2 = SettingSearchContentFragment.DEFAULT_VALUE;
                ((DropDownPreference) ((Preference) this.target)).setValue((String) this.value);
                return;
            case 1:
                int i5 = SettingSearchContentFragment.DEFAULT_VALUE;
                ((DropDownPreference) this.target).setValue((String) this.value);
                return;
            case 2:
                SettingSearchContentFragment settingSearchContentFragment = (SettingSearchContentFragment) this.target;
                TwoStatePreference twoStatePreference = settingSearchContentFragment.smsPreference;
                // The fragment's switch may not be set yet; when it is null, the saved flag below
                // is still written.
                if (twoStatePreference != null) {
                    twoStatePreference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("sms_is_open_or_not", true);
                SettingSearchContentFragment.trackPermissionAction("allow", "messages");
                NLPManager nlpPermissionManager = NLPManager.INSTANCE;
                // The message corpus is enabled only if the manager is initialized, has a context,
                // has NLP search enabled and the check returns a positive value; otherwise only the
                // switch and flag change.
                if (nlpPermissionManager.inited.get()) {
                    Context context = nlpPermissionManager.application;
                    if (context != null) {
                        // The permission is checked against the application's own package name.
                        int permissionState = CommonUtils.checkNlpPermission(context, 4, context.getPackageName());
                        if (nlpPermissionManager.isNlpEnabled() && permissionState > 0) {
                            // The activity entry and the AI corpus entry use the same normalized
                            // component name of the message screen.
                            SearchConfig.setActivityEnabled(NlsCapabilityUtil.normalizePackageName("com.android.mms/.ui.MmsTabActivity"), true);
                            SearchConfig.setAiCorpusEnabled(NlsCapabilityUtil.normalizePackageName("com.android.mms/.ui.MmsTabActivity"), true);
                            nlpPermissionManager.enableMmsSearch();
                        }
                    }
                }
                SettingSearchContentFragment.OnPermissionChangeListener onPermissionChangeListener = (SettingSearchContentFragment.OnPermissionChangeListener) this.value;
                // A null listener is allowed here, so the branch simply ends without notifying.
                if (onPermissionChangeListener != null) {
                    onPermissionChangeListener.onPermissionChanged();
                    return;
                }
                return;
            default:
                TwoStatePreference twoStatePreference2 = ((SettingSearchContentFragment) this.target).localFilePreference;
                if (twoStatePreference2 != null) {
                    twoStatePreference2.setChecked(true);
                }
                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.trackPermissionAction("allow", "local_files");
                ((PreferenceRefreshListener) this.value).onPermissionChanged();
                return;
        }
    }
}
