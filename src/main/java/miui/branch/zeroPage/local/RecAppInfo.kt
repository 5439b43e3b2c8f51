/*
 * One recommended package with a score and an extra string map.
 */
package miui.branch.zeroPage.local

import miui.common.annotation.KeepAll

@KeepAll
data class RecAppInfo(
    val packageName: String = "",
    val score: Double = 0.0,
    val extra: Map<String, String>,
)
