/*
 * Groups nullable text suggestions under a title; the list itself is non-null.
 */
package miui.branch.searchpage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class SuggestionsGroupBean(val title: String, val contents: List<CharSequence?>)
