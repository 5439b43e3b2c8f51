/*
 * Holds the inputs for one search report. Every field except content has a default: an empty
 * string, null or false.
 */
package app.search.config

import com.mi.selletec.common.bean.ISort

data class ReportParam(
    val content: String,
    val pkgName: String = "",
    val item: ISort? = null,
    val contextList: MutableList<*>? = null,
    val isSms: Boolean = false,
    val bestMatchType: String = "",
)
