package ui.popup;

import android.view.Window;

import miuix.appcompat.app.AlertDialog;

import app.dispatch.DeferredAction;

/**
 * Forwards the show animation events of the controller's dialog.
 */
public final class DialogShowAnimListener implements AlertDialog.OnDialogShowAnimListener {

    /**
     * The controller whose dialog is shown.
     */
    public final ActionSheetController dialogHolder;

    public DialogShowAnimListener(ActionSheetController dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    /**
     * The end listener of showing animation of the dialog.
     */
    @Override
    public final void onShowAnimComplete() {
        // The flag is cleared before forwarding, so the forwarded listener already sees the
        // animation as finished.
        dialogHolder.showAnimating = false;
        if (dialogHolder.dialogShowAnimListener != null)
            dialogHolder.dialogShowAnimListener.onShowAnimComplete();

        // A dismiss requested during the show animation runs now. It is posted to the decor view
        // so it happens after this callback returns, and it is dropped when the dialog or window
        // is null.
        if (dialogHolder.pendingDismiss) {
            miuix.appcompat.app.m_2 mAlertDialog = dialogHolder.dialog;
            if(mAlertDialog != null) {
                Window window = dialogHolder.window;
                if(window != null) {
                    window.getDecorView().post(new DeferredAction(mAlertDialog, 3));
                }
            }
        }
    }

    /**
     * The start listener of showing animation of the dialog.
     */
    @Override
    public final void onShowAnimStart() {
        // The flag is set before forwarding, so the listener sees the animation as running.
        dialogHolder.showAnimating = true;
        if (dialogHolder.dialogShowAnimListener != null)
            dialogHolder.dialogShowAnimListener.onShowAnimStart();
    }
}
