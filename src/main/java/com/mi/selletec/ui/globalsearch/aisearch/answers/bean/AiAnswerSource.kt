/*
 * Bundles optional grounding info and mixed output data with a required status; either payload may
 * be null whatever the status.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AiAnswerSource(
    val groundingInfo: GroundingInfo?,
    val mixOutData: MixOutData?,
    val status: SourceStatus,
)
