/*
 * Handles clicks on the NLP permission dialog, with the constructor's type code choosing the
 * action. Type 0 accepts: it enables the setting switch, turns on activity and AI corpus for every
 * entry in the fragment's componentMap, stores agree as true and refreshes. Any other type
 * declines: it refreshes first and then stores agree as false.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.DialogInterface;

import app.capability.NLPManager;
import finder.config.SearchConfig;

import java.util.Map;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final SettingSearchContentFragment fragment;
    public final int type;

    public PermissionDialogListener(SettingSearchContentFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingSearchContentFragment fragment = this.fragment;
        switch(this.type) {
            case 0: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                dialog.dismiss();
                NLPManager.INSTANCE.enableSettingSwitch();
                // Each entry's key receives both flags.
                for (Object item : fragment.componentMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    SearchConfig.setActivityEnabled(key, true);
                    SearchConfig.setAiCorpusEnabled(key, true);
                }
                SearchConfig.getPrefs().putBoolean("nlp_permission_dialog_agree", true);
                // Shown after the keys are stored, so the app drop-downs show the new state.
                fragment.refreshNlpState();
                return;
            }
            // refreshNlpState runs here before the flag is written false, so anything it reads
            // from that flag still has the previous value.
            default: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                dialog.dismiss();
                fragment.refreshNlpState();
                SearchConfig.getPrefs().putBoolean("nlp_permission_dialog_agree", false);
                return;
            }
        }
    }
}
