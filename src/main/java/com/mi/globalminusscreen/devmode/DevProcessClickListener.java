/*
 * Handles a dialog button press, with the kind choosing how the untyped target and extra objects
 * are read. For kind 0 it shows a progress dialog, resets the Firebase remote config and reports
 * the outcome through an AppRecommendConfigManager callback. Any other kind hands the press to
 * TrackSelectionDialogBuilder together with a TrackSelectionView.
 */
package com.mi.globalminusscreen.devmode;

import android.content.Context;
import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import miuix.appcompat.app.z_2;

import recommend.AppRecommendConfigManager;

import com.mi.selletec.ui.config.remote.RemoteConfig;
import app.remoteconfig.RemoteConfigSuccessListener;

public final class DevProcessClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The meaning depends on the kind: a Context for kind 0, and the TrackSelectionDialogBuilder
     * otherwise.
     */
    public final Object target;
    public final Object extra;

    public DevProcessClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Context context = (Context) target;
                FirebaseConfigListFragment firebaseConfigListFragment = (FirebaseConfigListFragment) extra;
                MethodRecorder.i(971);
                z_2 progressDialog = new z_2(context);
                progressDialog.m("Processing");
                // The progress dialog cannot be dismissed by tapping outside it while the reset is
                // pending.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                // The callback is given the fragment, the context and the open progress dialog, so
                // the code that finishes the reset has access to all three.
                AppRecommendConfigManager callback = new AppRecommendConfigManager(firebaseConfigListFragment, context, progressDialog);
                MethodRecorder.i(11739);
                // Without a config instance the failure is delivered at once on this thread, after
                // the progress dialog has already been shown.
                if (remoteConfig.firebaseConfig == null) {
                    callback.onComplete(Boolean.FALSE);
                    MethodRecorder.o(11739);
                } else {
                    // reset() runs asynchronously and this method returns before it finishes. The
                    // callback is reached through RemoteConfigSuccessListener only when the reset
                    // task reports success.
                    remoteConfig.firebaseConfig.reset().addOnSuccessListener(new RemoteConfigSuccessListener(remoteConfig, callback, 0));
                    MethodRecorder.o(11739);
                }
                MethodRecorder.o(971);
                break;
            default:
                TrackSelectionView trackSelectionView = (TrackSelectionView) extra;
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) target, trackSelectionView, dialog, which);
                break;
        }
    }
}
