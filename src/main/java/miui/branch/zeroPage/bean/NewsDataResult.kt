/*
 * Holds nullable Data and Head parts of one result.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class NewsDataResult(
    val data: Data?,
    val head: Head?
)
