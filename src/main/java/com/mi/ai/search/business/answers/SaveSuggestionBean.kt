package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AnswersDao

/**
 * Persists the bean with its suggestion fields through AnswersDao.
 */
internal suspend fun AlteFenViewModel.saveSuggestionBean(bean: AlteFenBean){
    AnswersDao.save(bean)
}
