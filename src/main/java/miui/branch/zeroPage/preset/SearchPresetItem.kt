/*
 * Immutable pair of an integer type and the words of one preset search entry.
 */
package miui.branch.zeroPage.preset

import miui.common.annotation.KeepAll

@KeepAll
data class SearchPresetItem(
    val type: Int,
    val words: String
)
