/*
 * Multi-type list entry holding an optional head and nested item lists; item type defaults to
 * 1000.
 */
package com.mi.globalminusscreen.picker.business.list.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PickerListSuitData @JvmOverloads constructor(
    val head: PickerListSuitHead? = null,
    val dataList: List<List<PickerListSuitItemData>>? = null,
    override val itemType: Int = 1000
) : MultiItemEntity
