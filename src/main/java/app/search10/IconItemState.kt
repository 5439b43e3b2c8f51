/*
 * Holds one icon entry's links, position, show count and click flag; it is valid with a package
 * plus a deeplink or url, or with icon, name and url together.
 */
package app.search10

data class IconItemState(
    @JvmField val iconUrl: String,
    @JvmField val pkg: String,
    @JvmField val name: String,
    val deeplink: String,
    @JvmField val url: String,
    @JvmField val position: Int,
    @JvmField var showCount: Int = 0,
    @JvmField var clicked: Boolean = false
) {
    fun isValid(): Boolean {
        return (pkg.isNotEmpty() && deeplink.isNotEmpty()) ||
               (iconUrl.isNotEmpty() && name.isNotEmpty() && url.isNotEmpty()) ||
               (pkg.isNotEmpty() && url.isNotEmpty())
    }

    fun getPkgOrName(): String {
        return pkg.ifEmpty { name }
    }
}
