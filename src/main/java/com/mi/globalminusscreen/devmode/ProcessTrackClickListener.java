/*
 * Handles a dialog click in one of two ways, chosen by kind. With kind 0, it shows a "Processing"
 * progress dialog and resets Firebase Remote Config. A success then reaches a
 * ShoppingGoodsCallbackHolder, holding the fragment, context and progress dialog, through
 * FetchSuccessCallback. With no remoteConfig the holder gets FALSE at once. Any other kind
 * forwards the click to TrackSelectionDialogBuilder.b.
 */
package com.mi.globalminusscreen.devmode;

import android.content.Context;
import android.content.DialogInterface;

import app.preload.FetchSuccessCallback;
import app.config2.RemoteConfigManager;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.mi.selletec.ui.globalsearch.zeroPage.history.ShoppingGoodsCallbackHolder;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import miuix.appcompat.app.z_2;

public final class ProcessTrackClickListener implements DialogInterface.OnClickListener {

    /**
     * Context for kind 0, TrackSelectionDialogBuilder otherwise.
     */
    public final Object firstArg;
    /**
     * FirebaseConfigListFragment for kind 0, TrackSelectionView otherwise.
     */
    public final Object secondArg;
    public final int kind;

    public ProcessTrackClickListener(int kind, Object firstArg, Object secondArg) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0 -> {
                Context context = (Context) firstArg;
                FirebaseConfigListFragment fragment = (FirebaseConfigListFragment) secondArg;
                MethodRecorder.i(6656);
                z_2 progressDialog = new z_2(context);
                progressDialog.l("Processing");
                // A touch outside cannot close the progress dialog while the reset is running.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                // The progress dialog is already showing when the holder receives it, on both
                // branches below.
                ShoppingGoodsCallbackHolder callback = new ShoppingGoodsCallbackHolder(fragment, context, progressDialog);
                MethodRecorder.i(11036);
                if (remoteConfigManager.remoteConfig == null) {
                    // FALSE is delivered synchronously, still inside this click handler.
                    callback.onResult(Boolean.FALSE);
                    MethodRecorder.o(11036);
                } else {
                    // reset() returns a Task, and FetchSuccessCallback runs only once that Task
                    // succeeds, receiving the manager, the holder and 0.
                    remoteConfigManager.remoteConfig.reset().addOnSuccessListener(new FetchSuccessCallback(remoteConfigManager, callback, 0));
                    MethodRecorder.o(11036);
                }
                MethodRecorder.o(6656);
            }
            // Every kind other than 0 lands here.
            default -> {
                TrackSelectionView trackSelectionView = (TrackSelectionView) secondArg;
                // Passes the builder, the view, the dialog and the clicked button index through to
                // b.
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) firstArg, trackSelectionView, dialog, which);
            }
        }
    }
}
