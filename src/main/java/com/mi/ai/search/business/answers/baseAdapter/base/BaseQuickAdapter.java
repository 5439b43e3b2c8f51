package com.mi.ai.search.business.answers.baseAdapter.base;

import listadapter.OptionAdapter;

/**
 * Callback types of the answers' list adapters.
 */
public abstract class BaseQuickAdapter {
    /**
     * Click callback that receives the owning OptionAdapter and position rather than the clicked
     * view.
     */
    public interface OnItemClickListener {
        void onItemClick(OptionAdapter adapter, int position);
    }
}
