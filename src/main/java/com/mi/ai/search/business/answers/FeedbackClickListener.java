/*
 * Handles the like and dislike buttons of one answer. Each click toggles primaryButton and clears
 * the opposite button when both would be selected. It then stores the flags on the AlteFenBean and
 * reports to AnswersAdapter only when a choice becomes selected. Type 0 is the like button with
 * secondaryButton as dislike; any other type swaps the two roles.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

import com.mi.ai.search.business.answers.bean.AlteFenBean;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int actionType;
    public final View primaryButton;
    public final View secondaryButton;
    public final AlteFenBean answer;
    public final AnswersAdapter presenter;

    public FeedbackClickListener(View view, View view2, AlteFenBean answerBean, AnswersAdapter answersPresenter, int i) {
        this.actionType = i;
        this.primaryButton = view;
        this.secondaryButton = view2;
        this.answer = answerBean;
        this.presenter = answersPresenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                View view2 = this.primaryButton;
                view2.setSelected(!view2.isSelected());
                View view3 = this.secondaryButton;
                // Keeps like and dislike exclusive. For example, with dislike selected, a click on
                // like turns like on, dislike off and notLike false, then reports click 2.
                if (view3.isSelected() && view2.isSelected()) {
                    view3.setSelected(false);
                    this.answer.setNotLike(false);
                }
                if (view2.isSelected()) {
                    this.answer.setLike(true);
                    this.presenter.reportAnswerClick(2, AnswersAdapter.extractMixOutData(this.answer));
                    return;
                } else {
                    this.answer.setLike(false);
                    return;
                }
            default:
                View view4 = this.primaryButton;
                view4.setSelected(!view4.isSelected());
                boolean isSelected = view4.isSelected();
                AlteFenBean answerBean = this.answer;
                if (isSelected) {
                    View view5 = this.secondaryButton;
                    if (view5.isSelected()) {
                        view5.setSelected(false);
                        answerBean.setLike(false);
                    }
                }
                if (view4.isSelected()) {
                    answerBean.setNotLike(true);
                    // Dislike reports click 3, where like reports click 2.
                    this.presenter.reportAnswerClick(3, AnswersAdapter.extractMixOutData(answerBean));
                    return;
                } else {
                    answerBean.setNotLike(false);
                    return;
                }
        }
    }
}
