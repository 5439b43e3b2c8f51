/*
 * Holds one search keyword and its time; id defaults to zero.
 */
package miui.branch.zeroPage.history

import miui.common.annotation.KeepAll

@KeepAll
data class History(
    val id: Int = 0,
    val keyword: String,
    val time: Long
)
