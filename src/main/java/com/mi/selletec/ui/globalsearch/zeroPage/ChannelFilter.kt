/*
 * Filters Channel objects: invoke returns true for a channel to drop and false to keep, and keeps
 * channelNames in step by removing dropped names and appending kept ones. It also records empty
 * state in NewsChannelManager and, for the shopping id and one other special id, decides with the
 * shopping flag or ZeroPageReporter.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.util4.Logger2
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsChannelManager
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import finder.config.SearchConfig

class ChannelFilter(
    val page: SearchZeroPage,
    val channelNames: ArrayList<String>,
    val shoppingEnabled: Boolean
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val channel = o as Channel
        // A channel with no name, no id, or switch set to false is dropped; a null switch counts
        // as on.
        if (channel.name.isNullOrEmpty() || channel.id.isNullOrEmpty() || channel.switch == false) {
            Logger2.i(page.TAG, "remove channel: " + channel.name)
            // Channels dropped for a missing name or id are marked empty, under an empty-string
            // key when the id is null, while switched-off ones are unmarked.
            if (channel.switch != false) {
                NewsChannelManager.markChannelEmpty(channel.id ?: "")
            } else {
                NewsChannelManager.unmarkChannelEmpty(channel.id ?: "")
            }
            channelNames.remove(channel.name)
            return true
        }
        if ("shopping" == channel.id) {
            return if (!shoppingEnabled) {
                        AdGoodsLoader.goods = emptyList()
                        if (channel.switch != false) {
                            NewsChannelManager.markChannelEmpty(channel.id)
                        } else {
                            NewsChannelManager.unmarkChannelEmpty(channel.id)
                        }
                        channelNames.remove(channel.name)
                        true
                    } else {
                        // Names are appended without a check, so a channel kept twice appears
                        // twice, and remove takes out only the first match.
                        channelNames.add(channel.name)
                        NewsChannelManager.unmarkChannelEmpty(channel.id)
                        false
                    }
        }
        if ("tiktok_word" == channel.id) {
            val userConfig = SearchConfig.getTiktokUserConfig()
            ZeroPageReporter.tiktokInstalledCache = -1
            val ttInstalled = ZeroPageReporter.isTiktokInstalled() == 1
            val shown = ZeroPageReporter.resolveTiktokShown(
                userConfig,
                ttInstalled
            )
            if (!shown) {
                NewsChannelManager.unmarkChannelEmpty(channel.id)
                channelNames.remove(channel.name)
                return true
            }
            // User config 3 stores a shown flag in prefs, only on the path where the channel is
            // kept.
            if (userConfig == 3) {
                SearchConfig.getPrefs().putBoolean("tiktok_ever_shown", true)
            }
        }
        channelNames.add(channel.name)
        return false
    }
}
