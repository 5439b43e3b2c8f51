/*
 * Click listener for a bottom sheet's scrim. Mode 0 always hides the sheet. Any other mode hides
 * it only while the sheet manager's cancelable flag is set.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

public final class ScrimClickListener implements View.OnClickListener {
    public final int type;
    public final AnswersBottomSheetManager sheetManager;

    public ScrimClickListener(AnswersBottomSheetManager sheetManager, int type) {
        this.type = type;
        this.sheetManager = sheetManager;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                sheetManager.hide();
                return;
            default:
                if (sheetManager.cancelable) {
                    sheetManager.hide();
                }
                return;
        }
    }
}
