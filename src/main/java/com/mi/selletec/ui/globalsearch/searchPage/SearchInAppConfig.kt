/*
 * Holds one app's package name, URI scheme, optional app entity and integer switch.
 */
package com.mi.selletec.ui.globalsearch.searchPage

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.AppEntity

@KeepAll
data class SearchInAppConfig(
    var packageName: String = "",
    var uriScheme: String = "",
    var entity: AppEntity?,
    var switch: Int = 0,
)
