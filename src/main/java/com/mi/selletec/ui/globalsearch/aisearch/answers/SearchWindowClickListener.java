/*
 * Handles the two buttons of an answer-window dialog. Type 0 sets the host search panel's query to
 * an empty string, and any other type deactivates the panel. Both record which button was pressed
 * as type "2" or "1", then dismiss the dialog.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;

import com.mi.selletec.ui.globalsearch.SearchActivity;

import app.util.AppUtils;

public final class SearchWindowClickListener implements View.OnClickListener {

    public final int type;
    public final AiDorreNexDialog dialog;

    public SearchWindowClickListener(AiDorreNexDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                ((SearchActivity) dialog.listener.host).searchPanel.setQuery("", false);
                AppUtils.trackEventWithParam("ai_answer_window_click", "type", "2");
                // The panel is updated before dismiss, while the dialog and its listener are still
                // in place.
                dialog.dismiss();
                break;
            default:
                ((SearchActivity) dialog.listener.host).searchPanel.setActive(false);
                AppUtils.trackEventWithParam("ai_answer_window_click", "type", "1");
                dialog.dismiss();
                break;
        }
    }
}
