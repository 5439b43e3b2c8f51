/*
 * On each invoke call, looks up one of two search bar views in a QuestionActivity, chosen by the
 * index fixed at construction. Index 0 yields the input field and any other index yields the clear
 * control.
 */
package com.mi.ai.search.business.imageSearch.searchresult;

import com.mi.ai.search.R;
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText;

public final class QuestionViewProvider implements kotlin.jvm.functions.Function0 {
    public QuestionViewProvider(QuestionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ExtendedEditText) activity
                        .findViewById(R.id.search_bar_input);
            default:
                return activity
                        .findViewById(R.id.search_bar_input_clear);
        }
    }

    public final int index;
    public final QuestionActivity activity;
}
