/*
 * Pairs a nullable url string with a nullable data string.
 */
package com.mi.selletec.searchable.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class TrackInfo(
    val url:String?,
    val data:String?
)
