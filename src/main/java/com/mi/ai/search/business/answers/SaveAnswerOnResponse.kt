package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager

/**
 * Saves the answer to the database once the answer request has its response.
 */
internal fun saveAnswerOnResponse(answersBean: AlteFenBean) {
    // Hands the bean to the dialogue database manager unchanged.
    AlteFenDialogueDBManager.saveAnswer(answersBean)
}
