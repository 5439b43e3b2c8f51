package com.mi.globalminusscreen.picker.business.list.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * wrap a left and a right PickerListMaMlData
 */
data class PickerListMaMlDataWrapper @JvmOverloads constructor(
    val leftData: PickerListMaMlData? = null,
    val rightData: PickerListMaMlData? = null,
    override val itemType: Int = 1000
) : MultiItemEntity
