/*
 * Groups a package name, URI scheme, nullable AppEntity without a default, and integer switch in
 * one mutable data class.
 */
package com.mi.selletec.ui.globalsearch.searchPage

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.AppEntity

object SearchInAppHelper {

    @KeepAll
    data class SearchInAppConfig(
        var packageName: String = "",
        var uriScheme: String = "",
        var entity: AppEntity?,
        var switch: Int = 0,
    )
}
