/*
 * Handles the revoke-related dialog buttons in GDPRSettingFrag, chosen by action id. Id 0 starts a
 * full revoke: with network it shows a dialog titled from gdpr_withdraw_title and runs
 * PrivacyDialogRunnable on the task executor. Id 1 turns personalised services off, and any other
 * id keeps them on by re-checking the preference. Without network, ids 0 and 1 show a no-network
 * message instead.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.DialogInterface;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.dispatch2.ActionTask;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.appcompat.app.h0_2;

import app.util4.Logger2;
import app.util4.TaskExecutor;
import com.mi.globalminusscreen.R;

public final class RevokeDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final GDPRSettingFrag fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        final GDPRSettingFrag gDPRSettingFrag = this.fragment;
        switch (this.actionId) {
            case 0:
                MethodRecorder.i(9598);
                PAApplication.getInstance();
                if (!AppUtils.isNetworkConnected()) {
                    androidx.camera.core.impl.utils.executor.i.x(R.string.gdpr_revoke_no_network, PAApplication.getInstance());
                    Logger2.debug("PrivacyHelper", " revoke with out network !!! ");
                    MethodRecorder.o(9598);
                    return;
                }
                FragmentActivity activity = gDPRSettingFrag.getActivity();
                String string = gDPRSettingFrag.getActivity().getResources().getString(R.string.gdpr_withdraw_title);
                h0_2 dialog = new h0_2(activity);
                dialog.setTitle("");
                dialog.v(string);
                ProgressBar progressBar = dialog.k;
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }
                // Cancelable is off while show runs and on right after, with outside touches still
                // ignored, so once shown the back key can close the dialog but a tap outside
                // cannot; no cancel listener is set.
                dialog.setCancelable(false);
                dialog.setOnCancelListener(null);
                dialog.show();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog is handed to PrivacyDialogRunnable with id 1, and this handler
                // returns without waiting for that work.
                TaskExecutor.execute(new PrivacyDialogRunnable(dialog, 1));
                MethodRecorder.o(9598);
                return;
            case 1:
                MethodRecorder.i(9425);
                PAApplication.getInstance();
                if (!AppUtils.isNetworkConnected()) {
                    Logger2.debug("GDPRSettingFrag", "mAuthRevokeDialog  setNegativeButton: isNetworkConnected = false");
                    androidx.camera.core.impl.utils.executor.i.x(R.string.gdpr_revoke_no_network, PAApplication.getInstance());
                    // The preference is set back to checked because the service stays enabled when
                    // there is no network.
                    gDPRSettingFrag.personaliseServicesPreference.setChecked(true);
                    gDPRSettingFrag.dismissDialog();
                    MethodRecorder.o(9425);
                    return;
                }
                Logger2.debug("GDPRSettingFrag", "mAuthRevokeDialog  setNegativeButton: setPersonalizedServiceEnabled");
                // The flag is turned off locally before ActionTask(25) is queued, so the stored
                // state changes whatever that task later does.
                PrivacyConsent.setPersonalizedServiceEnabled(false);
                TaskExecutor.execute(new ActionTask(25));
                int clickCount = GDPRSettingFrag.clickCount;
                gDPRSettingFrag.dismissDialog();
                MethodRecorder.o(9425);
                return;
            default:
                MethodRecorder.i(9413);
                Logger2.debug("GDPRSettingFrag", "mAuthRevokeDialog setPositiveButton: onClick ");
                gDPRSettingFrag.personaliseServicesPreference.setChecked(true);
                gDPRSettingFrag.dismissDialog();
                MethodRecorder.o(9413);
                return;
        }
    }

    public RevokeDialogClickListener(GDPRSettingFrag gDPRSettingFrag, int actionId) {
        this.actionId = actionId;
        this.fragment = gDPRSettingFrag;
    }
}
