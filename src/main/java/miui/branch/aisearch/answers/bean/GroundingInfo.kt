/*
 * Groups the support entries and the web page list parsed from grounding data.
 */
package miui.branch.aisearch.answers.bean

import miui.common.annotation.KeepAll

@KeepAll
data class GroundingInfo(
    val supportList: List<Support>,
    val webpageInfoList: List<WebpageInfo>
)
