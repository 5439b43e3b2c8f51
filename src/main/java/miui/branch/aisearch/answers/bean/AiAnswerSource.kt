package miui.branch.aisearch.answers.bean

import miui.common.annotation.KeepAll

/**
 * Ai source json
 */
@KeepAll
data class AiAnswerSource(
    val groundingInfo: GroundingInfo?,
    val status: SourceStatus
)
