/*
 * Single-method callback that code implements to react once history is cleared.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

interface HistoryClearListener {
    fun onHistoryCleared()
}
