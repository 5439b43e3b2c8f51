/*
 * Holds an optional title, null by default, used as a suit entry's head.
 */
package com.mi.globalminusscreen.picker.business.list.bean

data class PickerListSuitHead @JvmOverloads constructor(
    val title: String? = null
)
