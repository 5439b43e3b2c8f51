/*
 * Groups SearchInAppConfig entries with a title and query; only appList can be reassigned.
 */
package miui.branch.searchpage.bean

import miui.branch.searchpage.SearchInAppHelper.SearchInAppConfig
import miui.common.annotation.KeepAll

@KeepAll
data class SearchInAppGroupBean(val title: String, var appList: List<SearchInAppConfig?>, val query: String)
