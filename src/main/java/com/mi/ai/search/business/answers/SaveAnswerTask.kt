/*
 * Stores the given answer bean through AlteFenDialogueDBManager.saveAnswer on whatever thread
 * calls run.
 */
package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager

class SaveAnswerTask(private val answersBean: AlteFenBean) {
    fun run() {
        AlteFenDialogueDBManager.saveAnswer(answersBean)
    }
}
