/*
 * Handles clicks on a CommonDialog's positive or negative button by recording the matching result
 * code, calling the dialog's listener if one is set, then dismissing the dialog; clicks on any
 * other view do nothing.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final CommonDialog cDialog;

    public DialogClickListener(CommonDialog cd) {
        cDialog = cd;
    }

    @Override
    public void onClick(View v) {
        if (v == cDialog.positiveButton) {
            // The result code is set before the listener call and the dismissal, so both already
            // see the chosen button.
            cDialog.resultCode = CommonDialog.RESULT_CODE_POSITIVE;
            if (cDialog.listener != null)
                cDialog.listener.onClick(cDialog.getDialog(), CommonDialog.RESULT_CODE_POSITIVE);
            cDialog.dismiss();
        } else if (v == cDialog.negativeButton) {
            cDialog.resultCode = CommonDialog.RESULT_CODE_NEGATIVE;
            if (cDialog.listener != null)
                cDialog.listener.onClick(cDialog.getDialog(), CommonDialog.RESULT_CODE_NEGATIVE);
            cDialog.dismiss();
        }
    }
}
