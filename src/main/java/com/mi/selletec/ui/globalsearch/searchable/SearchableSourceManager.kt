/*
 * Declares a per-app configuration record; its enclosing class cannot be constructed from outside.
 */
package com.mi.selletec.ui.globalsearch.searchable

import com.mi.selletec.common.annotation.KeepAll

class SearchableSourceManager private constructor() {

    /**
     * Every property has a default, so Kotlin also generates a no-arg constructor, and values that
     * are never set keep these defaults.
     */
    @KeepAll
    data class AppConfig (
        var packageName: String = "",
        var appName: String = "",
        var switch: Int = 0,
        var isForceRemoteConfig: Boolean = false,
        var queryThreshold: Int = 0,
        var queryAfterZeroResults: Boolean = false
    )
}
