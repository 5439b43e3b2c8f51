/*
 * Relays the callbacks of an Android dialog to the listener nodes of the CommonDialog held in
 * dialogRef. Each callback first resolves the weak reference. If that dialog has been collected,
 * the callback does nothing, and onKey reports the key as unhandled. Otherwise it walks the
 * dialog's observers list and calls the matching node method. The observers list and params fields
 * belong to CommonDialog and are only read here.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DialogEventDispatcher implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, DialogInterface.OnKeyListener, DialogInterface.OnClickListener {

    /**
     * Held weakly, so this dispatcher alone does not keep the dialog reachable. It must be set
     * before any callback arrives, because every callback calls get() on it without a null check.
     */
    public WeakReference dialogRef;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MethodRecorder.i(11678);
        CommonDialog dialog = (CommonDialog) dialogRef.get();
        if (dialog == null) {
            MethodRecorder.o(11678);
            return;
        }
        // Cancel reaches the nodes as onDismiss, since the node type has no cancel method.
        // Iterating a CopyOnWriteArrayList walks a snapshot, so observers added or removed during
        // the loop do not disturb it.
        for (DialogListenerNode dialogListenerNode : (CopyOnWriteArrayList<DialogListenerNode>) dialog.observers) {
            String tag = dialog.params.tag;
            dialogListenerNode.onDismiss();
        }
        MethodRecorder.o(11678);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MethodRecorder.i(11682);
        CommonDialog dialog = (CommonDialog) dialogRef.get();
        if (dialog == null) {
            MethodRecorder.o(11682);
            return;
        }
        for (DialogListenerNode dialogListenerNode : (CopyOnWriteArrayList<DialogListenerNode>) dialog.observers) {
            String tag = dialog.params.tag;
            dialogListenerNode.onClick();
        }
        MethodRecorder.o(11682);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MethodRecorder.i(11679);
        CommonDialog dialog = (CommonDialog) dialogRef.get();
        if (dialog == null) {
            MethodRecorder.o(11679);
            return;
        }
        for (DialogListenerNode dialogListenerNode : (CopyOnWriteArrayList<DialogListenerNode>) dialog.observers) {
            String tag = dialog.params.tag;
            dialogListenerNode.onDismiss();
        }
        MethodRecorder.o(11679);
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        MethodRecorder.i(11681);
        CommonDialog dialog = (CommonDialog) dialogRef.get();
        if (dialog == null) {
            MethodRecorder.o(11681);
            return false;
        }
        // Stops at the first node whose handleKey returns true and reports the key as consumed, so
        // later nodes are not asked. An empty observers list yields false.
        for (DialogListenerNode dialogListenerNode : (CopyOnWriteArrayList<DialogListenerNode>) dialog.observers) {
            String tag = dialog.params.tag;
            if (dialogListenerNode.handleKey()) {
                MethodRecorder.o(11681);
                return true;
            }
        }
        MethodRecorder.o(11681);
        return false;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        MethodRecorder.i(11680);
        CommonDialog dialog = (CommonDialog) dialogRef.get();
        if (dialog == null) {
            MethodRecorder.o(11680);
            return;
        }
        for (DialogListenerNode dialogListenerNode : (CopyOnWriteArrayList<DialogListenerNode>) dialog.observers) {
            String tag = dialog.params.tag;
            dialogListenerNode.onShow();
        }
        MethodRecorder.o(11680);
    }
}
