package miui.branch.aisearch.answers.bean

import miui.common.annotation.KeepAll

import adapter.ItemTypeProvider

/**
 * reference web page info
 * @param description Web page source
 * @param icon      web icon
 * @param name      web name
 * @param title     refid
 * @param url       jump link
 */
@KeepAll
data class WebpageInfo(
    val description: String,
    val icon: String,
    val name: String,
    val title: String,
    val url: String,
    var type:Int = 0
) : ItemTypeProvider {
    /**
     * This follows the mutable type, which defaults to 0. Changing type after binding changes the
     * item type the list sees.
     */
    override val itemType: Int
        get() = type
}
