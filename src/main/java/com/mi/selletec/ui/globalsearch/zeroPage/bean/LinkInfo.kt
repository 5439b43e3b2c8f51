/*
 * Holds three link strings, any of which may be null.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class LinkInfo(
    val deepLink: String?,
    val storeLink: String?,
    val oneLink: String?
)
