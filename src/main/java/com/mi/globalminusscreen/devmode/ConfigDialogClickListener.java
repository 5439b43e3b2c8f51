/*
 * Handles a dialog button click in one of two ways, chosen by the mode fixed at construction. In
 * mode 0, owner is a Context and payload the config list fragment: it shows a non-cancelable
 * dialog, asks RemoteConfigManager to reset its remote config, and reports the Boolean outcome
 * through a PageController built from the fragment, context and dialog. In every other mode, owner
 * and payload are cast to the track selection builder and view, and the click is forwarded to
 * TrackSelectionDialogBuilder.b.
 */
package com.mi.globalminusscreen.devmode;

import android.content.Context;
import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import app.config2.RemoteConfigFetchCallback;
import app.config2.RemoteConfigManager;
import app.toggle.PageController;

import miuix.appcompat.app.h0_2;

public final class ConfigDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public ConfigDialogClickListener(int mode, Object owner, Object payload) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Every mode other than 0 takes the default branch, so the types passed as owner and
        // payload must match the mode, or the casts throw ClassCastException.
        switch (this.mode) {
            case 0:
                Context context = (Context) this.owner;
                FirebaseConfigListFragment firebaseConfigListFragment = (FirebaseConfigListFragment) this.payload;
                MethodRecorder.i(3948);
                h0_2 progressDialog = new h0_2(context);
                progressDialog.w("Processing");
                // The progress dialog stays up during the reset and cannot be closed by an outside
                // touch. The result callback receives it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                RemoteConfigManager configManager = RemoteConfigManager.getInstance();
                PageController resetCallback = new PageController(firebaseConfigListFragment, context, progressDialog);
                MethodRecorder.i(14045);
                // With no remote config instance, no reset is started and failure is reported
                // straight away.
                if (configManager.remoteConfig == null) {
                    resetCallback.showResult(Boolean.FALSE);
                    MethodRecorder.o(14045);
                } else {
                    // The reset runs asynchronously, and resetCallback is reached through
                    // RemoteConfigFetchCallback.
                    configManager.remoteConfig.reset().addOnSuccessListener(new RemoteConfigFetchCallback(configManager, resetCallback, 0))
                            .addOnFailureListener(e -> resetCallback.showResult(Boolean.FALSE));
                    // This runs as soon as both listeners are attached, before the asynchronous
                    // reset finishes.
                    MethodRecorder.o(14045);
                }
                MethodRecorder.o(3948);
                return;
            default:
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.payload;
                // Passes the dialog and the clicked button index through unchanged.
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) this.owner, trackSelectionView, dialogInterface, which);
                return;
        }
    }
}
