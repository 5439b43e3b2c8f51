package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AnswersDao

/**
 * Persists the answer bean through AnswersDao; suspends until the save returns.
 */
internal suspend fun AlteFenViewModel.saveAnswersOnResponse(answersBean: AlteFenBean){
    AnswersDao.save(answersBean)
}
