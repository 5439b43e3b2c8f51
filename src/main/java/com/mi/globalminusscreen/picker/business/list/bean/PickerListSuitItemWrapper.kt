package com.mi.globalminusscreen.picker.business.list.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * wrap a left and a right PickerListSuitItemData
 */
data class PickerListSuitItemWrapper @JvmOverloads constructor(
    val leftData: PickerListSuitItemData? = null,
    val rightData: PickerListSuitItemData? = null,
    override val itemType: Int = 1000
) : MultiItemEntity
