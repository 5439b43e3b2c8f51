/*
 * Persists one dialogue turn from an AlteFenBean into the answer database. Wrapped values are
 * unwrapped into an AlteFenTableBean, then storage calls run in order: a lookup that may enable
 * the message at that session and index, a timestamp update for later turns, then the insert.
 */
package com.mi.ai.search.business.answers

import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.AlteFenTableBean
import com.mi.ai.search.business.answers.database.AnswerDatabase

internal fun saveAnswersDialogue(bean: AlteFenBean) {
    // Turns without a session id are dropped unsaved.
    val sessionId = bean.sessionId ?: return
    val dialogueBean = AlteFenTableBean(
        0,
        pickFileBean = bean.pickFileBean,
        question = bean.question,
        result = bean.result.value as AlteFenResult?,
        relatedQuestions = bean.relatedQuestions.value as List<String>?,
        additionalQuestion = bean.additionalQuestion.value as String?,
        source = bean.source.value as AiAnswerSource?,
        sessionId = bean.sessionId,
        index = bean.index,
        time = bean.time
    )
    val firstEntity = AnswerDatabase.instance?.alteFenStorage()?.loadDialogueMessage(sessionId, dialogueBean.index)
    // A null lookup result, such as when there is no database instance, counts as false.
    if (firstEntity == true) {
        AnswerDatabase.instance?.alteFenStorage()?.enableDialogueMessage(sessionId, dialogueBean.index)
    }
    if (dialogueBean.index > 1) {
        AnswerDatabase.instance?.alteFenStorage()?.updateDialogueTimeStamp(bean.time, sessionId)
    }
    AnswerDatabase.instance?.alteFenStorage()?.insertDialogue(dialogueBean)
}
