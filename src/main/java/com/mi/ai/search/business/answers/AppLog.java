/*
 * Click handler for a pair of like and not-like views tied to one answer bean. It keeps the two
 * views mutually exclusive and copies their selected state into the bean's like and notLike flags.
 * In both modes firstView is the view being toggled: mode 0 treats it as the like view and any
 * other mode as the not-like view. Turning a view on also reports the click to the feedback
 * tracker.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

import com.mi.ai.search.business.answers.bean.AlteFenBean;

public final class AppLog implements View.OnClickListener {
    // 0: the like button was clicked, otherwise the not-like button
    public final int mode;
    public final View firstView;
    public final View secondView;
    public final AlteFenBean bean;
    public final AlteFenFeedback feedback;

    public AppLog(View tempLike, View tempNotLike, AlteFenBean tempBean, AlteFenFeedback tempFeedback, int tempMode) {
        mode = tempMode;
        firstView = tempLike;
        secondView = tempNotLike;
        bean = tempBean;
        feedback = tempFeedback;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                View firstView = this.firstView;
                // Toggle first so the checks below see the new state; a second click on an already
                // selected view clears it.
                firstView.setSelected(!firstView.isSelected());
                View secondView = this.secondView;
                // Selecting like while not-like is on deselects not-like and clears its flag, so
                // at most one of the two stays selected.
                if (secondView.isSelected() && firstView.isSelected()) {
                    secondView.setSelected(false);
                    bean.setNotLike(false);
                }
                if (firstView.isSelected()) {
                    bean.setLike(true);
                    // Code 2 is sent only when like turns on, never when it is cleared.
                    feedback.trackAnswerClick(2, AlteFenFeedback.getMixOutData(bean));
                } else {
                    bean.setLike(false);
                }
                break;
            default:
                firstView = this.firstView;
                firstView.setSelected(!firstView.isSelected());
                // This mirrors the mode-0 rule: turning not-like on clears a selected like view
                // and its flag.
                if (firstView.isSelected()) {
                    secondView = this.secondView;
                    if (secondView.isSelected()) {
                        secondView.setSelected(false);
                        bean.setLike(false);
                    }
                }
                if (firstView.isSelected()) {
                    bean.setNotLike(true);
                    // Code 3 is sent only when not-like turns on.
                    feedback.trackAnswerClick(3, AlteFenFeedback.getMixOutData(bean));
                } else {
                    bean.setNotLike(false);
                }
                break;
        }
    }
}
