/*
 * Groups nullable ExtendsBean entries under a title, with an integer contactType.
 */
package miui.branch.searchpage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class ExtendsGroupBean(
    val title: String,
    val contactType: Int,
    val contents: List<ExtendsBean?>?
)
