/*
 * Describes one app row for the picker list, with a mutable display name and an optional locally
 * loaded icon drawable.
 */
package com.mi.globalminusscreen.picker.business.list.bean

import android.graphics.drawable.Drawable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class PickerListAppData(
    val suitId: String?,
    val expansionType: String,
    val appPackage: String,
    var appName: String,
    val appVersionCode: Int,
    val appVersionName: String?,
    val appIcon: String,
    val appWidgetAmount: Int,
    val appNamePinyin: String,
    var localAppIcon: Drawable?,
    override var itemType: Int = 1000
) : MultiItemEntity {
}
