/*
 * Holds one YouTube video result. viewCount is a BigInteger that defaults to zero, and every other
 * field defaults to null.
 */
package com.mi.selletec.ui.globalsearch.searchPage.searchable

import com.mi.selletec.common.annotation.KeepAll
import java.math.BigInteger

@KeepAll
data class YouTubeEntity(
    var id: String? = null,
    var title: String? = null,
    var imageUrl: String? = null,
    var channelTitle: String? = null,
    var viewCount: BigInteger? = BigInteger.ZERO,
    var duration: String? = null,
)
