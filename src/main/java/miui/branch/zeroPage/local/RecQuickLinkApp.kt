/*
 * Quick-link entry of five strings, each defaulting to empty when absent.
 */
package miui.branch.zeroPage.local

import miui.common.annotation.KeepAll

@KeepAll
data class RecQuickLinkApp(
    val pkg: String = "",
    val icon: String = "",
    val actionUri: String = "",
    val tag: String = "",
    val name: String = ""
)
