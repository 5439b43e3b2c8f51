/*
 * Non-nullable response header: code, message, status, server, time and version.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class Head(
    val code: Int,
    val msg: String,
    val server: String,
    val status: Int,
    val time: Long,
    val version: String,
)
