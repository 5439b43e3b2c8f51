/*
 * Handles the NLP permission dialog, where any action other than 0 counts as a refusal. Both paths
 * dismiss the dialog, store the answer under nlp_permission_dialog_agree and ask the fragment to
 * refresh its NLP state.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.DialogInterface;

import java.util.Map;

import finder.config.SearchConfig;

import app.capability.NLPManager;

/**
 * NLP 权限弹窗的同意 / 拒绝回调
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingSearchContentFragment fragment;

    public final int action;

    public PermissionDialogClickListener(SettingSearchContentFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        switch (action) {
            // Action 0 is agree: NLP is enabled and every key in componentMap is marked configured
            // and enabled; only the keys are used.
            case 0:
                d.dismiss();
                // The setting switch is turned on before any per-key config is written.
                NLPManager.INSTANCE.enableSettingSwitch();
                for (Map.Entry<String, String> entry : fragment.componentMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    SearchConfig.setActivityEnabled(key, true);
                    SearchConfig.setAiCorpusEnabled(key, true);
                }
                // On agree, the flag is stored after every key has been updated and before
                // refreshNlpState runs.
                SearchConfig.getPrefs().putBoolean("nlp_permission_dialog_agree", true);
                fragment.refreshNlpState();
                break;
            default:
                d.dismiss();
                // Here the refresh runs before false is stored, the reverse of the agree order.
                fragment.refreshNlpState();
                SearchConfig.getPrefs().putBoolean("nlp_permission_dialog_agree", false);
        }
    }
}
