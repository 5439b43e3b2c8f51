package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager

/**
 * Persists the answer bean through AlteFenDialogueDBManager; suspends until the save returns.
 */
internal suspend fun AlteFenViewModel.saveAnswersOnResponse(answersBean: AlteFenBean){
    AlteFenDialogueDBManager.saveAnswer(answersBean)
}
