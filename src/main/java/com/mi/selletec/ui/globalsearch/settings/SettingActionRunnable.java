/*
 * Runs a settings action chosen by action, where target and data change type per case: for 0 a
 * DropDownPreference and its String value, for 1 the fragment and an optional permission listener,
 * otherwise the fragment and a DropDownSyncRefreshListener. The permission cases check the
 * matching switch, store its flag, report allow and then notify the listener.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;

import androidx.preference.TwoStatePreference;

import miuix.preference.DropDownPreference;

import finder.config.SearchConfig;

import nlp.ComponentKeys;
import app.capability.NLPManager;
import permission.PermissionUtils;

/**
 * 设置项动作：0 更新下拉选项，1 短信权限已授予，其他 本地文件权限已授予
 */
public final class SettingActionRunnable implements Runnable {
    public final Object data;
    public final Object target;
    public final int action;


    public SettingActionRunnable(int action, Object target, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                ((DropDownPreference) target).setValue((String) data);
                break;
            case 1: {
                TwoStatePreference preference = ((SettingSearchContentFragment) target).smsPreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("sms_is_open_or_not", true);
                SettingSearchContentFragment.reportPermissionResult(2, "allow");
                NLPManager manager = NLPManager.INSTANCE;
                // SMS messages are synced only when the NLP manager is initialized, has a context,
                // is enabled and the permission state returned for 4 is above zero; failing any
                // check skips only the sync, not the listener call.
                if (manager.initialized.get()) {
                    Context context = manager.context;
                    if (context != null) {
                        int state = PermissionUtils.getPermissionState(context, 4, context.getPackageName());
                        if (manager.isEnabled() && state > 0) {
                            // The messaging component's key is enabled for both activity and AI
                            // corpus before the sync starts.
                            SearchConfig.setActivityEnabled(ComponentKeys.toKey("com.android.mms/.ui.MmsTabActivity"), true);
                            SearchConfig.setAiCorpusEnabled(ComponentKeys.toKey("com.android.mms/.ui.MmsTabActivity"), true);
                            manager.syncMessages();
                        }
                    }
                }
                // data may be null here, in which case no listener is notified.
                SettingSearchContentFragment.OnPermissionChangeListener listener = (SettingSearchContentFragment.OnPermissionChangeListener) data;
                if (listener != null) {
                    listener.onPermissionChanged();
                }
                break;
            }
            default: {
                TwoStatePreference preference = ((SettingSearchContentFragment) target).localFilePreference;
                if (preference != null) {
                    preference.setChecked(true);
                }
                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                // data must be a non-null DropDownSyncRefreshListener for this action, since it is
                // cast and called without a check.
                SettingSearchContentFragment.reportPermissionResult(3, "allow");
                ((DropDownSyncRefreshListener) data).onPermissionChanged();
            }
        }
    }
}
