/*
 * Runs one deferred settings action chosen by the type code. target and arg are untyped and cast
 * per type. Type 0 takes a DropDownPreference and a String value. Type 1 takes the fragment and an
 * optional permission-change listener. Every other type takes the fragment and a
 * DropDownPreferenceResetListener. Types 1 and up tick the matching switch, store its enabled
 * preference and report an allow result before calling the listener.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;

import androidx.preference.TwoStatePreference;

import app.capability.NLPManager;
import app.capability.NlsCapabilityUtil;
import app.core.CommonUtils;
import finder.config.SearchConfig;

import miuix.preference.DropDownPreference;

public final class PermissionActionRunnable implements Runnable {
    public final Object arg;
    public final Object target;
    public final int type;

    public PermissionActionRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        Object arg = this.arg;
        Object target = this.target;
        switch(this.type) {
            // Sets the drop-down to the String passed as arg.
            case 0: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                ((DropDownPreference) target).setValue((String) arg);
                return;
            }
            // Turns on SMS search: ticks the switch if it exists, stores the preference and
            // reports allow with code 2.
            case 1: {
                TwoStatePreference preference = ((SettingSearchContentFragment) target).smsPreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("sms_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(2, "allow");
                NLPManager manager = NLPManager.INSTANCE;
                // MMS search is enabled only when the manager is initialised, has an application
                // context, NLP is enabled and the permission check returns a value above 0;
                // otherwise this step is skipped.
                if(manager.inited.get()) {
                    Context application = manager.application;
                    if(application != null) {
                        int permission = CommonUtils.checkNlpPermission(application, 4, application.getPackageName());
                        if(manager.isNlpEnabled() && permission > 0) {
                            // Both flags use the same normalized component name as their key.
                            SearchConfig.setActivityEnabled(NlsCapabilityUtil.normalizePackageName("com.android.mms/.ui.MmsTabActivity"), true);
                            SearchConfig.setAiCorpusEnabled(NlsCapabilityUtil.normalizePackageName("com.android.mms/.ui.MmsTabActivity"), true);
                            manager.enableMmsSearch();
                        }
                    }
                }

                // The listener runs last, after the preference and NLP state are updated; a null
                // arg skips it.
                SettingSearchContentFragment.OnPermissionChangeListener listener = (SettingSearchContentFragment.OnPermissionChangeListener) arg;
                if(listener != null) {
                    listener.onPermissionChanged();
                }

                return;
            }
            // arg must be a non-null DropDownPreferenceResetListener here; unlike type 1, there is
            // no null check.
            default: {
                TwoStatePreference preference = ((SettingSearchContentFragment) target).localFilePreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(3, "allow");
                ((DropDownPreferenceResetListener) arg).onPermissionChanged();
                return;
            }
        }
    }
}
