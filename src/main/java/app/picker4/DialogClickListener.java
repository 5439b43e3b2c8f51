/*
 * Routes a dialog button click to a DialogCallback based on the buttonType fixed at construction.
 * Types 0 and 1 check the dialog's k() result first; when it is true, each stores the current time
 * in milliseconds under its own preference key, then calls onCancel or onSure. Type 2 calls onSure
 * without writing anything, and any other type calls onCancel.
 */
package app.picker4;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;
    public final int buttonType;

    public DialogClickListener(DialogCallback callback, int type) {
        this.buttonType = type;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (buttonType) {
            case 0:
                // Types 0 and 1 require the dialog to be an m_2 instance; any other dialog makes
                // this cast throw ClassCastException before either callback runs.
                boolean checked = ((miuix.appcompat.app.m_2) dialog).k();
                if (checked) {
                    com.bumptech.glide.PrefHelpers.putLong("key_download_maml_never_warn_wait_wlan_start_time", System.currentTimeMillis());
                }
                callback.onCancel();
                break;
            case 1:
                checked = ((miuix.appcompat.app.m_2) dialog).k();
                if (checked) {
                    com.bumptech.glide.PrefHelpers.putLong("key_download_maml_never_warn_start_time", System.currentTimeMillis());
                }
                callback.onSure();
                break;
            case 2:
                callback.onSure();
                break;

            default:
                callback.onCancel();
                break;
        }
    }
}
