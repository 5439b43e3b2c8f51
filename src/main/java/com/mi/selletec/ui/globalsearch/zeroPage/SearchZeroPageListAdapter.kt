package com.mi.selletec.ui.globalsearch.zeroPage

class SearchZeroPageListAdapter {
    /**
     * Implemented by whoever must react once the history is cleared.
     */
    interface HistoryClearListener {
        fun onHistoryClear()
    }
}
