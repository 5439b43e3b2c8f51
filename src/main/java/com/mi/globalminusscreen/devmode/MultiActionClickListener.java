/*
 * Dispatches dialog button clicks on an integer type, so one listener class serves two dialogs.
 * Type 0 shows a non-cancelable "Processing" dialog and resets the Firebase remote config, passing
 * the outcome to a callback built from the fragment, the context and that dialog. Any other type
 * forwards the click to TrackSelectionDialogBuilder.b. The two stored objects are cast according
 * to the type, so callers must pair each type with matching objects.
 */
package com.mi.globalminusscreen.devmode;

import android.content.Context;
import android.content.DialogInterface;

import app.support2.RetryReportLogger;

import com.miui.ixnefen.block.core.MethodRecorder;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import miuix.appcompat.app.z_2;

import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigSuccessListener;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch: 0 resets the remote config, and every other value handles track
     * selection.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public MultiActionClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                Context context = (Context) first;
                FirebaseConfigListFragment firebaseConfigListFragment = (FirebaseConfigListFragment) second;
                MethodRecorder.i(1778);
                z_2 dialog = new z_2(context);
                dialog.l("Processing");
                // Touches outside the progress dialog cannot dismiss it while the reset runs.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                RetryReportLogger callback = new RetryReportLogger(firebaseConfigListFragment, context, dialog);
                MethodRecorder.i(11338);
                // Without a Firebase instance the callback gets false at once and no reset is
                // attempted.
                if (remoteConfig.firebaseRemoteConfig == null) {
                    callback.onResult(Boolean.FALSE);
                    MethodRecorder.o(11338);
                } else {
                    remoteConfig.firebaseRemoteConfig.reset()
                            .addOnSuccessListener(new RemoteConfigSuccessListener(remoteConfig, callback, 0));
                    MethodRecorder.o(11338);
                }
                MethodRecorder.o(1778);
                return;
            default:
                // Here first and second must be the builder and its view, or the casts throw
                // ClassCastException.
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) first, (TrackSelectionView) second,
                        dialogInterface, which);
                return;
        }
    }
}
