/*
 * Pairs nullable grounding info and mix-out data with a required source status.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AiAnswerSource(
    val groundingInfo: GroundingInfo?,
    val mixOutData: MixOutData?,
    val status: SourceStatus
)
