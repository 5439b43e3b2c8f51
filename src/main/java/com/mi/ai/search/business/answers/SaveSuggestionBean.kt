package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager

/**
 * Persists the bean with its suggestion fields through AlteFenDialogueDBManager.
 */
internal suspend fun AlteFenViewModel.saveSuggestionBean(bean: AlteFenBean){
    AlteFenDialogueDBManager.saveAnswer(bean)
}
