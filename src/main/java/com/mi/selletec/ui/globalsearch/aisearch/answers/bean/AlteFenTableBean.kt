/*
 * One Room table row storing a question with its answer result, related and follow-up questions,
 * like, dislike and report flags, source, session and timing fields.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.selletec.common.annotation.KeepAll

@Entity
@KeepAll
data class AlteFenTableBean(
    @PrimaryKey
    val id: Int = 0,

    val question: String,
    @Embedded
    var pickFileBean: PickFileBean?,

    val result: AlteFenResult?,

    @ColumnInfo
    val relatedQuestions: List<String>?,

    val additionalQuestion: String?,

    var like: Boolean = false,
    var notLike: Boolean = false,

    @ColumnInfo
    var source: AiAnswerSource? = null,

    var isReported: Boolean = false,

    var startReadTime: Long = 0,

    var sessionId: String? = null,

    var index: Int = 0,

    var time: Long = 0,
)
