/*
 * One Java-serializable video card priority entry with a name, light and dark icons, an optional
 * package and a scale.
 */
package com.mi.globalminusscreen.module.model

import java.io.Serializable

data class VideoCardPriorityDataItem(
    var name: String,
    var lightIcon: String,
    var darkIcon: String,
    var isCheckPkg: Int,
    var pkg: String?,
    var scale: Int
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -19
    }
}
