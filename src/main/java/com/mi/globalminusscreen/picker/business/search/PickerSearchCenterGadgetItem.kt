/*
 * Search result entry holding one gadget template, marked for a multi-type adapter with item type
 * 6 by default.
 */
package com.mi.globalminusscreen.picker.business.search

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate

@Keep
data class PickerSearchCenterGadgetItem(
    val template: PickerStreamTemplate,
    override val itemType: Int = 6  //item类型
) : MultiItemEntity
