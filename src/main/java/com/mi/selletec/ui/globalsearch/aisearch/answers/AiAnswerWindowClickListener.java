/*
 * Handles the two buttons of an answer dialog, chosen by mode. Mode 0 clears the search query
 * without submitting and refreshes the search container. Any other mode switches AI mode off. Both
 * paths log a click event, typed "2" or "1" respectively, then dismiss the dialog.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;

import app.utils.CommonUtils;

import com.mi.selletec.ui.globalsearch.SearchActivity;

public final class AiAnswerWindowClickListener implements View.OnClickListener {
    public final int mode;
    public final AiDorreNexDialog window;
    public AiAnswerWindowClickListener(AiDorreNexDialog window, int mode) {
        this.mode = mode;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0:
                // The dialog's listener must hold a SearchActivity or this cast throws.
                SearchActivity activity = (SearchActivity) window.listener.activity;
                activity.searchContainer.setQuery("", false);
                activity.searchContainer.refresh();
                CommonUtils.trackEventParam("ai_answer_window_click", "type", "2");
                window.dismiss();
                return;
            default:
                ((SearchActivity) window.listener.activity).searchContainer.setAiMode(false);
                CommonUtils.trackEventParam("ai_answer_window_click", "type", "1");
                window.dismiss();
        }
    }
}
