/*
 * Suit item with light and dark preview URLs and nullable group fields.
 */
package com.mi.globalminusscreen.picker.business.list.bean

data class PickerListSuitItemData @JvmOverloads constructor(
    val lightPreviewUrl: String? = null,
    val darkPreviewUrl: String? = null,
    val groupName: String? = null,
    val groupId: Int? = null
)
