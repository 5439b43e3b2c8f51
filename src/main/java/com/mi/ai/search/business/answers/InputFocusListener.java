/*
 * Passes each focus change of the watched view to the presenter's updateLayoutForFocus, together
 * with the new focus flag.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

public final class InputFocusListener implements View.OnFocusChangeListener {
    public final AnswersPresenter presenter;

    public InputFocusListener(AnswersPresenter answersPresenter) {
        this.presenter = answersPresenter;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        this.presenter.updateLayoutForFocus(hasFocus);
    }
}
