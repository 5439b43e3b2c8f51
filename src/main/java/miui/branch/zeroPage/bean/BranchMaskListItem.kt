/*
 * Supplies an adapter item type taken from a nullable constructor type.
 */
package miui.branch.zeroPage.bean

import adapter.ItemTypeProvider
import miui.common.annotation.KeepAll

@KeepAll
open class BranchMaskListItem(val type: Int?): ItemTypeProvider {
    override val itemType: Int
        get() {
            // A null type yields -1, so itemType is never null.
            return type ?: -1
        }
}
