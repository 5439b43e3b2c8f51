package com.mi.ai.search.business.answers.bean

import androidx.lifecycle.f0

import com.mi.selletec.common.annotation.KeepAll

/**
 * Equality and hash change whenever a var field such as like, selected or index is reassigned;
 * source defaults to a new f0 per instance.
 */
@KeepAll
data class AlteFenBean(
    val question: String,
    var pickFileBean: PickFileBean?,
    val result: f0<AlteFenResult>,
    val relatedQuestions: f0<List<String>>,
    val additionalQuestion: f0<String>,
    var like: Boolean = false,
    var notLike: Boolean = false,
    var source: f0<List<AiAnswerSource>?> = f0(),
    var isReported: Boolean = false,
    var startReadTime: Long = 0,
    var sessionId: String? = null,
    var index: Int = 0,
    var time: Long = 0,
    var selected: Boolean = false
)
