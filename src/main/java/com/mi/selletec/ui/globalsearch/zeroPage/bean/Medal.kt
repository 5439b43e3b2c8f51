/*
 * Holds one country's gold, silver, bronze and total counts, every one nullable.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Medal(
    val country: String?,
    val gold: Int?,
    val silver: Int?,
    val bronze: Int?,
    val total: Int?
)
