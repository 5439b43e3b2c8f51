/*
 * Immutable holder for six required header values; the data class generates equality, hashing and
 * copy from all of them.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Head(
    val code: Int,
    val msg: String,
    val server: String,
    val status: Int,
    val time: Long,
    val version: String
)
