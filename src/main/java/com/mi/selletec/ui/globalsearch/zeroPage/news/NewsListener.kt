package com.mi.selletec.ui.globalsearch.zeroPage.news

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel

/**
 * Takes the news channel list once it is loaded (the zero page rebuilds its channel tabs from it).
 */
interface NewsListener {
    fun refreshChannels(channelInfos: List<Channel>?)
}
