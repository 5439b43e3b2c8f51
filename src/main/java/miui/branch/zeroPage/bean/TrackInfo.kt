/*
 * Pairs a nullable url with a nullable data string.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class TrackInfo(
    val url: String?,
    val data: String?
)
