/*
 * Holds nullable deep, store and one-link strings; none is required.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class LinkInfo(
    val deepLink: String?,
    val storeLink: String?,
    val oneLink: String?,
)
