/*
 * Persists one answered dialogue turn from an AlteFenBean into the dialogue database. The bean's
 * live data values are read once into a new table row. Any stored row with the same session and
 * index is removed, the session timestamp is refreshed for later turns, and then the row is saved.
 * Beans without a sessionId are never stored.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenTableBean
import com.mi.selletec.ui.globalsearch.aisearch.answers.database.AlteFenDialogueDBManager

/**
 * Stores an answered dialogue entry, replacing an existing entry with the same session and index.
 */
internal fun AlteFenViewModel.saveAnswersBean(answersBean: AlteFenBean) {
    // 如果没有sessionId就不插入数据库
    val sessionId = answersBean.sessionId ?: return

    val question = answersBean.question
    val pickFileBean = answersBean.pickFileBean
    // Live data values are captured as they stand now, so an answer still arriving is stored as it
    // reads at this moment, possibly null.
    val result = answersBean.result.value
    val relatedQuestions = answersBean.relatedQuestions.value
    val additionalQuestion = answersBean.additionalQuestion.value
    val source = answersBean.source.value
    val time = answersBean.time
    val index = answersBean.index

    val newBean = AlteFenTableBean(
        0,
        question = question,
        pickFileBean = pickFileBean,
        result = result,
        relatedQuestions = relatedQuestions,
        additionalQuestion = additionalQuestion,
        source = source,
        sessionId = sessionId,
        index = index,
        time = time
    )

    // Removing before saving makes the write a replacement; when the database or DAO is null, each
    // step here is skipped and nothing is written.
    AlteFenDialogueDBManager.database?.getDialogueDao()?.let { dao ->
        if (dao.getDialogueInfo(sessionId = newBean.sessionId, index = newBean.index)) {
            dao.removeInfo(sessionId = newBean.sessionId, index = newBean.index)
        }
    }

    // Only turns with an index above 1 refresh the session's timestamp, using this bean's time.
    if (newBean.index > 1) {
        AlteFenDialogueDBManager.database?.getDialogueDao()?.let { dao ->
            dao.updateTimestamp(timestamp = answersBean.time, id = sessionId)
        }
    }

    AlteFenDialogueDBManager.database?.getDialogueDao()?.let { dao ->
        dao.saveInfo(table = newBean)
    }
}
