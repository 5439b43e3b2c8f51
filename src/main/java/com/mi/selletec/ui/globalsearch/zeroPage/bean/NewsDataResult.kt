/*
 * Holds a response's data and head parts, either of which may be null.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class NewsDataResult(
    val data: Data?,
    val head: Head?
)
