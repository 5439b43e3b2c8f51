/*
 * Pager adapter for AlteFenMixoutDetailActivity whose page count is the size of the fragment list.
 * The fragment and title lists are the references passed in, not copies.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import java.util.ArrayList;

public final class AnswersPagerAdapter extends androidx.viewpager2.adapter.f_2 {
    public final ArrayList fragments;
    public final ArrayList titles;
    public AnswersPagerAdapter(AlteFenMixoutDetailActivity fragmentActivity, ArrayList fragments, ArrayList titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
