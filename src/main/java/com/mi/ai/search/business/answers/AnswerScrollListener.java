/*
 * Reports finished reads through AnswersAdapter's static reportFinishedReads on every scroll step,
 * and again when scrolling comes to rest.
 */
package com.mi.ai.search.business.answers;

import androidx.recyclerview.widget.RecyclerView;

public final class AnswerScrollListener extends RecyclerView.OnScrollListener {
    public final AnswersAdapter presenter;

    public AnswerScrollListener(AnswersAdapter answersPresenter) {
        this.presenter = answersPresenter;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the resting position is reported once more
        // after a drag or fling ends.
        if (i == 0) {
            AnswersAdapter.reportFinishedReads(this.presenter, recyclerView);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        AnswersAdapter.reportFinishedReads(this.presenter, recyclerView);
    }
}
