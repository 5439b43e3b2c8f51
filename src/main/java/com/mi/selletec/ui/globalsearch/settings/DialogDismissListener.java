/*
 * Handles dismissal of several dialogs, with the constructor's type code choosing the action.
 * Codes 0, 1 and 2 do nothing when the dialog closes. Any other code stores false for
 * hint_guide_dialog_need_show, marking the hint guide dialog as not needing to be shown again.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.DialogInterface;

import com.mi.selletec.ui.globalsearch.SearchContainerView;

import finder.config.SearchConfig;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;

    public DialogDismissListener(int i) {
        this.type = i;
    }

    private final void onDismissIgnored(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch(this.type) {
            case 0: {
                int defaultValue = SettingSearchContentFragment.DEFAULT_VALUE;
                return;
            }
            case 1: {
                int defaultValue = SearchContainerView.STATE_DEFAULT;
                return;
            }
            case 2:
                break;
            default:
                // Every code other than 0, 1 and 2 reaches this branch, so the value written is
                // always false.
                SearchConfig.getPrefs().putBoolean("hint_guide_dialog_need_show", false);
                break;
        }
    }
}
