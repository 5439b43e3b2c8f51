/*
 * Response holder whose code defaults to 200, with a nullable message and result list.
 */
package com.mi.selletec.searchable.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class TikTokResponse (
    var code:Int = 200,
    var message:String?= null,
    var result:List<TikTokEntity>?= null
)
