/*
 * Returns a view from QuestionActivity's search bar each time it is invoked: viewType 0 gives the
 * input field as an ExtendedEditText, and any other value gives the clear control. Each call runs
 * findViewById again, so it must run after the activity's layout is set, or the lookup returns
 * null.
 */
package com.mi.ai.search.business.imageSearch.searchresult;

import com.mi.ai.search.R;
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText;

public final class SearchBarViewProvider implements kotlin.jvm.functions.Function0 {

    public final int viewType;

    public final QuestionActivity activity;
    public SearchBarViewProvider(QuestionActivity activity,int viewType) {
        this.viewType = viewType;
        this.activity = activity;
    }
    @Override
    public final Object invoke() {
        QuestionActivity activity = this.activity;
        switch (viewType) {
            case 0:
                int resultCode = QuestionActivity.DEFAULT_CODE;
                // The cast throws ClassCastException if the view with this id is not an
                // ExtendedEditText.
                return (ExtendedEditText) activity.findViewById(R.id.search_bar_input);
            default:
                resultCode = QuestionActivity.DEFAULT_CODE;
                return activity.findViewById(R.id.search_bar_input_clear);
        }
    }
}
