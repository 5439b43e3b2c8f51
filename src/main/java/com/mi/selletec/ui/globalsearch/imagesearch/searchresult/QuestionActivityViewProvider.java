/*
 * Supplies one of two search bar views on the question screen, picked by the index fixed at
 * construction. Index 0 yields the text input as an ExtendedEditText, and any other index yields
 * the clear button. Each lookup needs the activity's layout to be set.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.searchresult;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.selletec.ui.R;
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText;

import vm.ExtrasProducer;

public final class QuestionActivityViewProvider implements ExtrasProducer {
    public final int index;
    public final QuestionActivity activity;

    public QuestionActivityViewProvider(QuestionActivity questionActivity, int i) {
        this.index = i;
        this.activity = questionActivity;
    }

    @Override
    public Object invoke() {
        AppCompatActivity activity = this.activity;
        int i = this.index;
        switch (i) {
            case 0:
                int i2 = QuestionActivity.initMarker;
                return (ExtendedEditText) activity.findViewById(R.id.search_bar_input);
            // Any index other than 0 lands here, including negatives.
            default:
                int i3 = QuestionActivity.initMarker;
                return activity.findViewById(R.id.search_bar_input_clear);
        }
    }
}
