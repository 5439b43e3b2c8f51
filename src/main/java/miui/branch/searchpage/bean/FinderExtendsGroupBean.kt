/*
 * Generic group pairing a title and a SearchableSource with contents of any type T.
 */
package miui.branch.searchpage.bean

import miui.branch.searchpage.SearchableSource
import miui.common.annotation.KeepAll

@KeepAll
data class FinderExtendsGroupBean<T>(
    val title: String,
    val source: SearchableSource,
    val contents : T
)
