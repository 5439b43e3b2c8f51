/*
 * Holds an onEvent string and a value string, both nullable.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Beacon(
    val onEvent: String?,
    val value: String?
)
