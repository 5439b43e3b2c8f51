package com.mi.ai.search.business.answers.bean

import androidx.lifecycle.MutableLiveData

import com.mi.selletec.common.annotation.KeepAll

/**
 * Equality and hash change whenever a var field such as like, selected or index is reassigned;
 * source defaults to a new MutableLiveData per instance.
 */
@KeepAll
data class AlteFenBean(
    val question: String,
    var pickFileBean: PickFileBean?,
    val result: MutableLiveData<AlteFenResult>,
    val relatedQuestions: MutableLiveData<List<String>>,
    val additionalQuestion: MutableLiveData<String>,
    var like: Boolean = false,
    var notLike: Boolean = false,
    var source: MutableLiveData<AiAnswerSource?> = MutableLiveData(),
    var isReported: Boolean = false,
    var startReadTime: Long = 0,
    var sessionId: String? = null,
    var index: Int = 0,
    var time: Long = 0,
    var selected: Boolean = false
)
