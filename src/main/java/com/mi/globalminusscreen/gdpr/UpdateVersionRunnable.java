/*
 * Applies a fetched latest version code on the main thread by comparing it with the built-in code
 * 20260722; a larger value means an update exists. VersionCheckRunnable posts kind 0 after its
 * passive check and kind 1 after a forced check; other kinds serve a settings fragment reached
 * through a HolderWrapper. Kind 0 only restyles the version text and installs an
 * UpdateClickListener carrying the result. Kind 1 and the fragment branch end the progress
 * indication and then show either an update dialog or a no-new-version toast.
 */
package com.mi.globalminusscreen.gdpr;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.settings.PASettingFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.dispatch6.HolderWrapper;
import miuix.appcompat.app.m_2;
import miuix.appcompat.app.k_2;
import app.settings2.SettingsDialogClickListener;

/**
 * Applies the result of a version check on the main thread; {@code kind} selects the receiver.
 */
public final class UpdateVersionRunnable implements Runnable {

    // Selects the body of run().
    public final int kind;

    // The enclosing runnable or holder, depending on kind.
    public final Object owner;

    // Latest version code available.
    public final long latestVersion;

    /**
     * owner is not type-checked here; a mismatch with kind shows up as a ClassCastException in
     * run.
     */
    public UpdateVersionRunnable(Object owner, long latestVersion, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.latestVersion = latestVersion;
    }

    @Override
    public final void run() {
        // owner must match kind. Kinds 0 and 1 need a VersionCheckRunnable, and any other kind a
        // HolderWrapper whose holder is a PASettingFragment.
        switch (kind) {
            case 0: {
                MethodRecorder.i(9606);
                // The comparison is strict: 20260723 counts as an update, while an equal 20260722
                // or any lower value does not.
                boolean hasUpdate = latestVersion > 20260722;
                AboutIxbeNoActivity activity = ((VersionCheckRunnable) owner).activity;
                if (hasUpdate) {
                    activity.mVersionText.setBackgroundResource(R.drawable.bg_vault_update_button);
                    activity.mVersionText.setText(R.string.utility_update);
                    activity.mVersionText.setContentDescription(activity.getResources().getString(R.string.talkback_update));
                    TextView textView = activity.mVersionText;
                    MethodRecorder.i(9574);
                    // The update state uses white text on the update background; the other branch
                    // uses the functional text color.
                    int color = activity.getResources().getColor(R.color.white);
                    MethodRecorder.o(9574);
                    textView.setTextColor(color);
                } else {
                    activity.mVersionText.setBackgroundResource(R.drawable.bg_vault_update_button_normal);
                    // Without an update the text shows the fixed version name "13.73.0" instead of
                    // the update label.
                    activity.mVersionText.setText("13.73.0");
                    activity.mVersionText.setContentDescription("13.73.0");
                    TextView textView2 = activity.mVersionText;
                    MethodRecorder.i(9574);
                    int color2 = activity.getResources().getColor(R.color.color_vault_settings_functional_text);
                    MethodRecorder.o(9574);
                    textView2.setTextColor(color2);
                }
                MethodRecorder.i(9575);
                // The new listener replaces any earlier one, so the click behaviour follows this
                // latest result.
                activity.mVersionText.setOnClickListener(new UpdateClickListener(activity, hasUpdate));
                MethodRecorder.o(9575);
                MethodRecorder.o(9606);
                break;
            }

            case 1: {
                MethodRecorder.i(9488);
                AboutIxbeNoActivity activity = ((VersionCheckRunnable) owner).activity;
                // Re-enables the version text that UpdateClickListener disabled before starting
                // this forced check, and hides its progress bar.
                activity.mVersionText.setEnabled(true);
                int updateFlag = latestVersion > 20260722 ? 1 : 0;
                activity.mProgressBar.setVisibility(View.GONE);
                if (updateFlag != 0) {
                    MethodRecorder.i(9582);
                    k_2 builder = new k_2(activity);
                    builder.w(activity.getString(R.string.update_dialog_title));
                    builder.j(activity.getString(R.string.update_dialog_content));
                    // The positive and negative buttons both use AboutIxbeNoClickListener, told
                    // apart by kind 1 and 0.
                    builder.s(activity.getString(R.string.update_now), new AboutIxbeNoClickListener(activity, 1));
                    builder.m(activity.getString(R.string.update_not_now), new AboutIxbeNoClickListener(activity, 0));
                    m_2 dialog = builder.a();
                    // The dialog is stored on the activity before it is shown.
                    activity.mExitDialog = dialog;
                    dialog.show();
                    MethodRecorder.o(9582);
                } else {
                    androidx.camera.core.impl.utils.executor.i.x(R.string.toast_no_new_version, PAApplication.getInstance());
                }
                MethodRecorder.o(9488);
                break;
            }

            default: {
                MethodRecorder.i(10850);
                boolean hasUpdate = latestVersion > 20260722;
                PASettingFragment pASettingFragment = (PASettingFragment) ((HolderWrapper) owner).holder;
                // The progress preference is hidden before the branch, so both outcomes end the
                // loading state.
                pASettingFragment.progressBarPreference.setVisible(false);
                if (hasUpdate) {
                    pASettingFragment.getClass();
                    MethodRecorder.i(10843);
                    k_2 builder = new k_2(pASettingFragment.getActivity());
                    builder.w(pASettingFragment.getString(R.string.update_dialog_title));
                    builder.j(pASettingFragment.getString(R.string.update_dialog_content));
                    builder.s(pASettingFragment.getString(R.string.update_now), new SettingsDialogClickListener(pASettingFragment, 1));
                    builder.m(pASettingFragment.getString(R.string.update_not_now), new SettingsDialogClickListener(pASettingFragment, 0));
                    m_2 dialog = builder.a();
                    // The dialog is kept in progressDialog before show, replacing any previous
                    // reference.
                    pASettingFragment.progressDialog = dialog;
                    dialog.show();
                    MethodRecorder.o(10843);
                } else {
                    androidx.camera.core.impl.utils.executor.i.x(R.string.toast_no_new_version, PAApplication.getInstance());
                }
                // Runs on both outcomes, so the new-version marker is shown even when the toast
                // reports no new version.
                pASettingFragment.newVersionPreference.setShowNewVersion(true);
                MethodRecorder.o(10850);
                break;
            }
        }
    }
}
