/*
 * Holds one online recommended app record and fills in the Matchable properties from its own
 * fields: the title from display_name and the key from package_name.
 */
package miui.branch.searchpage.online

import match.Matchable

import miui.common.annotation.KeepAll

@KeepAll
data class OnlineRecAppInfo(
    var display_name: String = "",
    var display_name_core: String = "",
    var display_name_raw: String = "",
    var span_name: CharSequence? = null,
    var category_name: String = "",
    var package_name: String = "",
    var icon: String = "",
    var rating: String = "",
    val download_count: String = "",
    val app_from: String = "",
    val size: String = "",
    var app_id: String = "",
    var url: String = "",
    var doc_type: Int = -1,
    var adInfo: String = "",
    @Transient var adAppInfo: AppAdInfo? = null,
    var matchCore: Double = 0.0
) : Matchable {
    /**
     * Backed by matchCore, so setting the score changes a constructor property that equals,
     * hashCode and copy use.
     */
    override var matchScore: Double
        get() = matchCore
        set(value) {
            matchCore = value
        }
    override val matchTitle: String
        get() = display_name
    /**
     * Records with the same package_name give the same key, even when other fields differ.
     */
    override val uniqueString: String
        get() = package_name
}
