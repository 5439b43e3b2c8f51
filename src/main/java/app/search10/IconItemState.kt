package app.search10

data class IconItemState(
    val iconUrl: String,
    val pkg: String,
    val name: String,
    val deeplink: String,
    val url: String,
    val position: Int,
    var showCount: Int = 0,
    var clicked: Boolean = false
) {
    /**
     * Valid with pkg and deeplink, or with iconUrl, name and url, or with pkg and url.
     */
    fun isValid(): Boolean {
        return (pkg.isNotEmpty() && deeplink.isNotEmpty()) ||
               (iconUrl.isNotEmpty() && name.isNotEmpty() && url.isNotEmpty()) ||
               (pkg.isNotEmpty() && url.isNotEmpty())
    }

    /**
     * Falls back to name when pkg is empty.
     */
    fun getPkgOrName(): String {
        return pkg.ifEmpty { name }
    }
}
