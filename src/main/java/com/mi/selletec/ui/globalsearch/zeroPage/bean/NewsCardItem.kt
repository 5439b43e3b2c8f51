/*
 * Tracks, for a card of channel tabs, which channels' content has already loaded.
 * markChannelLoaded records a channel id, and isSelectedTabContentLoaded checks the channel at
 * curSelectedPager against those ids. So a tab reads as loaded only after its id was marked.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.FinderEntity

@KeepAll
open class NewsCardItem(
    var channels : List<Channel>?,
    var titles : List<String>?,
    type : Int,
    var curSelectedPager : Int,
) : BranchMaskListItem<FinderEntity>(type, channels){
    private val loadedChannelIds = LinkedHashSet<String>()

    override fun getItemType(): Int {
        // A null type maps to -1.
        return type ?: -1
    }

    fun isSelectedTabContentLoaded() : Boolean {
        // An index outside channels, a null list or a null id all yield false; marking the same id
        // twice changes nothing.
        return channels?.getOrNull(curSelectedPager)?.id?.let(loadedChannelIds::contains) == true
    }

    fun markChannelLoaded(channelId: String) {
        loadedChannelIds.add(channelId)
    }
}
