/*
 * Runs the follow-up work after a settings permission is granted. The type picks the branch, and
 * owner and data are cast differently in each branch, so callers must pass matching objects. Types
 * 0 and 1 select a String value on a DropDownPreference, type 2 grants message search, and any
 * other type grants local file search. Each grant branch checks the fragment's switch, saves its
 * enabled pref, logs an allow action and then calls back through data.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import androidx.camera.core.impl.utils.CommonUtils;
import finder.config.SearchConfig;
import localsearch.FileExplorerChecker;
import localsearch.NlpProvider;

import miuix.preference.DropDownPreference;

public final class PermissionGrantRunnable implements Runnable {
    public final int type;
    public final Object owner;
    public final Object data;

    public PermissionGrantRunnable(int type, Object owner, Object data) {
        this.type = type;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        Object data = this.data;
        Object owner = this.owner;
        switch (type) {
            case 0: {
                int requestCode = SettingSearchContentFragment.DEFAULT_VALUE;
                ((DropDownPreference) (Preference) owner).setValue((String) data);
                return;
            }
            // Behaves like type 0: both need owner to be a DropDownPreference and data to be a
            // String.
            case 1: {
                int requestCode = SettingSearchContentFragment.DEFAULT_VALUE;
                ((DropDownPreference) owner).setValue((String) data);
                return;
            }
            case 2: {
                // The switch is null-checked because the fragment may not hold it yet; the pref
                // below is saved either way.
                TwoStatePreference preference = ((SettingSearchContentFragment) owner).smsPreference;
                if (preference != null) {
                    preference.setChecked(true);
                }

                SearchConfig.setPrefEnabled("sms_is_open_or_not", true);
                SettingSearchContentFragment.trackPermissionAction("allow", "messages");
                FileExplorerChecker checker = FileExplorerChecker.INSTANCE;
                // The messaging activity and its AI corpus are enabled only when the checker is
                // initialized, has a context, reports isAvailable, and checkPermission2 returns a
                // positive value.
                if (checker.initialized.get()) {
                    Context context = checker.context;
                    if (context != null) {
                        int permission = CommonUtils.checkPermission2(context, 4, context.getPackageName());
                        if (checker.isAvailable() && permission > 0) {
                            SearchConfig.setActivityEnabled(NlpProvider.toComponentKey("com.android.mms/.ui.MmsTabActivity"), true);
                            SearchConfig.setAiCorpusEnabled(NlpProvider.toComponentKey("com.android.mms/.ui.MmsTabActivity"), true);
                            checker.notifyConfigChanged();
                        }
                    }
                }

                // Here data may be null, and then no callback runs, but the default branch needs
                // data to be a non-null ResetAndRefreshListener.
                SettingSearchContentFragment.OnPermissionChangeListener listener = (SettingSearchContentFragment.OnPermissionChangeListener) data;
                if (listener != null) {
                    listener.onPermissionChanged();
                }
                return;
            }
            default: {
                TwoStatePreference preference = ((SettingSearchContentFragment) owner).localFilePreference;
                if (preference != null) {
                    preference.setChecked(true);
                }

                SearchConfig.setPrefEnabled("local_file_is_open_or_not", true);
                SettingSearchContentFragment.trackPermissionAction("allow", "local_files");
                ((ResetAndRefreshListener) data).onPermissionChanged();
                return;
            }
        }

    }
}
