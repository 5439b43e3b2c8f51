package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.SuggestInfo

/**
 * The suggestion list's click callbacks: a guide entry or a suggestion was tapped.
 */
interface OnItemClickListener {
    fun onGuideClick(suggestInfo: SuggestInfo)

    fun onSuggestionClick(suggestInfo: SuggestInfo)
}
