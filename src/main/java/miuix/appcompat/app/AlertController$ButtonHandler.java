/*
 * Delivers dialog button clicks and dismiss requests through a Handler while holding the dialog
 * only weakly, so queued messages do not keep a closed dialog alive.
 */
package miuix.appcompat.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class AlertController$ButtonHandler extends Handler {
    private static final int MSG_DISMISS_DIALOG = -1651327837;
    private final WeakReference<DialogInterface> mDialog;

    public AlertController$ButtonHandler(DialogInterface dialog) {
        this.mDialog = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        DialogInterface dialog = this.mDialog.get();
        switch (msg.what) {
            case MSG_DISMISS_DIALOG /*-1651327837*/:
                // A dismiss that arrives after the dialog was garbage-collected is dropped.
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            // Any other what is taken as a button code whose obj must be a
            // DialogInterface.OnClickListener; the listener is still called if the dialog was
            // collected, and then receives null.
            default:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                return;
        }
    }
}
