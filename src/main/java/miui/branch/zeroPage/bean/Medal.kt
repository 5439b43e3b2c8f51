/*
 * One country's gold, silver, bronze and total medal counts, all nullable.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class Medal(
    val country: String?,
    val gold: Int?,
    val silver: Int?,
    val bronze: Int?,
    val total: Int?,
)
