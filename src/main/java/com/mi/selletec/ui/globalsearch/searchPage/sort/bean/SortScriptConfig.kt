/*
 * A list of Config entries plus a path, where either may be null.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class SortScriptConfig(
    val config: List<Config>?,
    val path: String?
)
