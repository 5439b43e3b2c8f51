/*
 * Holds one question with its answer state; result, related questions, follow-up and source sit in
 * MutableLiveData so observers see each update. Source defaults to a fresh, empty LiveData per
 * instance.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import androidx.lifecycle.MutableLiveData
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.selletec.common.annotation.KeepAll

/**
 * As a data class, equals and hashCode cover the var fields too, so changing like, selected or
 * index changes equality; the LiveData holders compare by reference, not value.
 */
@KeepAll
data class AlteFenBean(
    val question: String,
    var pickFileBean: PickFileBean?,
    val result: MutableLiveData<AlteFenResult>,
    //相关问题
    val relatedQuestions: MutableLiveData<List<String>>,
    //AI 追问
    val additionalQuestion: MutableLiveData<String>,
    var like: Boolean = false,
    var notLike: Boolean = false,
    //source显示隐藏
    var source: MutableLiveData<AiAnswerSource?> = MutableLiveData(),
    //是否上报了result的曝光
    var isReported: Boolean = false,
    //开始阅读的时间
    var startReadTime: Long = 0L,
    //当前对话所在session
    var sessionId: String? = null,
    //对话在当前session的index
    var index: Int = 0,
    var time: Long = 0L,
    var selected: Boolean = false,
)
