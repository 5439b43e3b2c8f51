/*
 * Immutable holder for a response header, with every field non-null.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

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
