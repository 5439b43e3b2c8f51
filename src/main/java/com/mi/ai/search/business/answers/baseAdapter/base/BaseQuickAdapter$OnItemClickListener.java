package com.mi.ai.search.business.answers.baseAdapter.base;

import adapter.OptionAdapter;

/**
 * Click callback that receives the owning OptionAdapter and position rather than the clicked view.
 */
public interface BaseQuickAdapter$OnItemClickListener {

    /**
     * Called when the item at the given position is clicked.
     *
     * @param adapter  The adapter that holds the item.
     * @param position The position of the clicked item.
     */
    void onItemClick(OptionAdapter adapter, final int position);
}
