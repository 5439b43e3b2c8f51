/*
 * Result of an image search, where status and content stay mutable so later code can overwrite
 * them.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class ImageSearchContent(
    var status: Int,
    val title: String?,
    var content: String?,
    val textInfoList: ArrayList<TextInfo>?
)
