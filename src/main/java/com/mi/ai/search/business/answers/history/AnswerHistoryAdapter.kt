/*
 * Declares a listener that is told the new count whenever the number of selected items changes.
 */
package com.mi.ai.search.business.answers.history

interface AnswerHistoryAdapter {
    interface OnItemSelectedListener {
        fun onSelectedCountChanged(num: Int)
    }
}
