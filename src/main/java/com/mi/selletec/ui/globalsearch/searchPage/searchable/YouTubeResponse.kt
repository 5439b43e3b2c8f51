/*
 * Data holder for a YouTube suggestion reply: a status code defaulting to 200, a reason and a
 * result list.
 */
package com.mi.selletec.ui.globalsearch.searchPage.searchable

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class YouTubeResponse(
    var code:Int = 200,
    var reason:String? =null,
    var result:List<YouTubeEntity>? =null
)
