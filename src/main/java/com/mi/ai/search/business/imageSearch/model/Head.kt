/*
 * Holds read-only header fields: code, status, message, server, time and version, all non-null.
 */
package com.mi.ai.search.business.imageSearch.model

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Head
(
    val code: Int,
    val msg: String,
    val server: String,
    val status: Int,
    val time: Long,
    val version: String
)
