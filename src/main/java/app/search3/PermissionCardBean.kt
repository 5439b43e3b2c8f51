/*
 * Describes a permission card for search results. It is empty when either title is blank.
 */
package app.search3

import android.text.TextUtils
import com.mi.selletec.common.bean.IFinderEntity

data class PermissionCardBean(
    val icon: Int,
    val cardTitle: String,
    val contactType: Int,
    val title: String,
    val description: String
): IFinderEntity {
    /**
     * Both fields are non-null, so this is true only when a title string has length zero.
     */
    override fun isEmpty() = TextUtils.isEmpty(title) || TextUtils.isEmpty(cardTitle)

    // 字段顺序：cardTitle, title, icon, description, contactType
    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding the next field, so the same values placed in
        // different fields give different hashes.
        var result = cardTitle.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + contactType.hashCode()
        return result
    }

    override fun toString() =
        "PermissionCardBean(cardTitle=$cardTitle, title=$title, icon=$icon, description=$description, contactType=$contactType)"
}
