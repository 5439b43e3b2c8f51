/*
 * Describes one recommended app by nullable text, media and tag fields; its item type is read from
 * the type field, and adMediationItem may be omitted because it defaults to null.
 */
package miui.branch.zeroPage.bean

import item.ItemTypeProvider
import miui.common.annotation.KeepAll

@KeepAll
data class RecommendAppItem(
    val displayName: String?,
    val packageName: String?,
    val icon: String?,
    val rating: String?,
    val type: Int?,
    val videoImg: String?,
    val videoUrl: String?,
    val screenshot: List<String>?,
    val tags: List<String>?,
    val adMediationItem: AdMediationItem? = null,
) : ItemTypeProvider {
    // -1 when no type was delivered
    override fun getItemType(): Int {
        return this.type ?: -1
    }
}
