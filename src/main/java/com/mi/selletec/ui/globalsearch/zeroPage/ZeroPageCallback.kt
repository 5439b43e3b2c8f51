/*
 * Serves two roles around a target object given as Any. As a channel-load listener, it hands the
 * loaded channels to a SearchZeroPage and rebuilds the shared game and TikTok sub-channel lists.
 * As an ad-click listener, it treats target as a NativeAdEntity and records the click. target is
 * cast on each call, so it must match the method used, or the cast throws.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.finder.core.AdClickListener
import columbus.NativeAdEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadChannelsCompleteListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsBuffer
import com.mi.globalminusscreen.request.core.RequestHelper
import finder.config.SearchConfig
import app.delegate.FinderAppDelegate
import app.scroll.PendingRestores
import app.startup.StartupTracer

class ZeroPageCallback(
    val target: Any, val type: Int
) : AdClickListener, LoadChannelsCompleteListener {
    fun onChannelsLoaded(result: ArrayList<Channel>) {
        (target as SearchZeroPage).refreshChannels(result)

        // Every channel is checked, so a later duplicate id overwrites what an earlier one set.
        for (channel in result) {
            if (channel.id == "game") {
                val subChannel: List<CategoryItem>? = channel.subChannels
                val gameTabSwitch = SearchConfig.getGameTabSwitch()
                val categories = PendingRestores.pendingRestores
                // With game tab switch 2, the shared list becomes popular, then recent, then the
                // channel's sub-channels. Any other switch value leaves it empty.
                if (gameTabSwitch == 2) {
                    categories.clear()
                    categories.add(CategoryItem("popular", FinderAppDelegate.application.getString(R.string.tab_game_popular)))
                    categories.add(CategoryItem("recent", FinderAppDelegate.application.getString(R.string.tab_game_recent)))
                    if (!subChannel.isNullOrEmpty()) {
                        categories.addAll(subChannel)
                    }
                } else {
                    categories.clear()
                }
            }

            if (channel.id == "tiktok_word") {
                val subChannel: List<CategoryItem>? = channel.subChannels
                // NewsBuffer.items is replaced, not merged: it is cleared, then filled with the
                // tiktok_word sub-channels if there are any.
                val newsItems = NewsBuffer.items
                newsItems.clear()
                if (!subChannel.isNullOrEmpty()) {
                    newsItems.addAll(subChannel)
                }
            }
        }

        // Passes the current wall-clock time minus ZeroPageConstants.channelRequestTime to
        // StartupTracer as the news_channel node. This runs even when no channel matched.
        StartupTracer.recordSearchNode(System.currentTimeMillis() -
                ZeroPageConstants.channelRequestTime, "news_channel")
    }

    override fun onAdClicked() {
        // Both branches set the last behavior time and record a cached ad's click as "native", as the
        // adapters report its impression. Type 0 passes 2 first; other types pass 4 last.
        when (type) {
            0 -> {
                app.kotlin.collections.SearchHelpers.recordSearchBehavior(2)
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                if ((target as NativeAdEntity).fromCache) {
                    val name = "native"
                    RequestHelper.recordClick(name)
                }
            }
            else -> {
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                if ((target as NativeAdEntity).fromCache) {
                    RequestHelper.recordClick("native")
                }
                app.kotlin.collections.SearchHelpers.recordSearchBehavior(4)
            }
        }
    }
}
