/*
 * Groups a status, optional title, content and TextInfo list; only status and content can be
 * reassigned.
 */
package com.mi.ai.search.business.imageSearch.model

import com.mi.selletec.common.annotation.KeepAll
import java.util.ArrayList

@KeepAll
data class ImageSearchContent (
    var status: Int,
    val title: String?,
    var content: String?,
    val textInfoList: ArrayList<TextInfo>?
)
