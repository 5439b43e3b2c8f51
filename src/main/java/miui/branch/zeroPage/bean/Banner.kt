/*
 * Holds one banner's two-sided keys, flags and scores, plus link, image, style and tracking URLs.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

/**
 * Every field except style is nullable, as are entries in both tracking lists.
 */
@KeepAll
data class Banner(
    val optaEventSlug: String?,
    val status: String?,
    val t1Key: String?,
    val t2Key: String?,
    val t1Flag: String?,
    val t2Flag: String?,
    val t1Score: String?,
    val t2Score: String?,
    val url: String?,
    val style: Int,
    val img: String?,
    val impTrackUrl: List<String?>?,
    val clickTrackUrl: List<String?>?
)
