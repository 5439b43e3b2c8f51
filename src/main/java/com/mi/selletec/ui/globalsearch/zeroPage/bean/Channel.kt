/*
 * Holds one channel's id, name, nullable switch flag and sub-channel categories. It extends
 * FinderEntity, passing its name and otherwise fixed constants.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.FinderEntity

@KeepAll
data class Channel(
    val id: String?,
    val name: String?,
    var switch: Boolean?,
    val subChannels: List<CategoryItem>?
) : FinderEntity(0, "", name, "", 51, 0, null)
