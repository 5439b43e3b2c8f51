/*
 * Runs one settings action chosen by kind against an Object target and argument. Kinds 0 and 1 set
 * a drop-down preference to a string value. Kind 2 checks the SMS preference, saves its flag and
 * may enable MMS search in NLPManager. Any other kind does the same for local files and then
 * refreshes a drop-down through a DropDownRefreshListener. The casts fix which types each kind
 * needs for target and argument.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;

import androidx.preference.TwoStatePreference;

import miuix.preference.DropDownPreference;

import app.capability.NlsCapabilityUtil;
import app.capability.NLPManager;
import finder.config.SearchConfig;

public final class SettingsActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SettingsActionRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((DropDownPreference) target).setValue((String) argument);
                return;
            case 1:
                ((DropDownPreference) target).setValue((String) argument);
                return;
            case 2: {
                TwoStatePreference preference = ((SettingSearchContentFragment) target).smsPreference;
                if (preference != null) {
                    preference.setChecked(true);
                }

                SearchConfig.setPrefEnabled("sms_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(2, "allow");
                NLPManager nlpManager = NLPManager.INSTANCE;
                // MMS search is only enabled when NLPManager is initialized and has an application
                // context. NLP must also be enabled and the permission check for code 4 must
                // return a positive value; otherwise this step is skipped silently.
                if (nlpManager.inited.get()) {
                    Context context = nlpManager.application;
                    if (context != null) {
                        int permissionState = app.core.CommonUtils.checkNlpPermission(context, 4, context.getPackageName());
                        if (nlpManager.isNlpEnabled() && permissionState > 0) {
                            SearchConfig.setActivityEnabled(NlsCapabilityUtil.normalizePackageName("com.android.mms/.ui.MmsTabActivity"), true);
                            SearchConfig.setAiCorpusEnabled(NlsCapabilityUtil.normalizePackageName("com.android.mms/.ui.MmsTabActivity"), true);
                            nlpManager.enableMmsSearch();
                        }
                    }
                }

                // The listener is optional here and is notified whether or not the MMS step ran.
                SettingSearchContentFragment.OnPermissionChangeListener listener = (SettingSearchContentFragment.OnPermissionChangeListener) argument;
                if (listener != null) {
                    listener.onPermissionChanged();
                }
                return;
            }
            default: {
                // The null check only skips the checkbox update; the flag and the report still
                // happen.
                TwoStatePreference preference = ((SettingSearchContentFragment) target).localFilePreference;
                if (preference != null) {
                    preference.setChecked(true);
                }

                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(3, "allow");
                ((DropDownRefreshListener) argument).onPermissionChanged();
            }
        }
    }

}
