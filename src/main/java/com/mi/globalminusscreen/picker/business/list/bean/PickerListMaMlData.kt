/*
 * Holds one picker list entry for a MaML widget, with its light and dark preview URLs, download
 * details, size and dimensions; only maMlItemInfo is var, so it can be attached after
 * construction.
 */
package com.mi.globalminusscreen.picker.business.list.bean

import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo

data class PickerListMaMlData @JvmOverloads constructor(
    val expansionType: String,
    val tag: String,
    val tagName: String,
    val productName: String,
    val productId: String,
    val style: Int,
    val size: String,
    val score: Float,
    val lightPreviewUrl: String,
    val darkPreviewUrl: String,
    val implUniqueCode: String = "",
    val version: Int,
    val downloadUrl:String,
    val width: Int,
    val height: Int,
    val mtzSizeInKb: Long,
    val canEdit: Int,

    val appIcon: String? = null,
    val appName: String? = null,

    var maMlItemInfo: MaMlItemInfo? = null
)
