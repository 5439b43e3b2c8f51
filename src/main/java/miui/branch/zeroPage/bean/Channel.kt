/*
 * One channel entry whose on/off switch can change after creation.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class Channel(
    val id: String?,
    val name: String?,
    var switch: Boolean?
)
