/*
 * Copies a news doc's medal table into a nested MedalsAdapter, copies the see-more URL, channel id
 * and channel rank onto it, and redraws the whole list.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.View
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo

/**
 * 新闻列表中的奖牌榜
 */
class MedalNewsViewHolder(view: View) : ZeroPageViewHolder(view) {
    lateinit var adapter: com.mi.selletec.ui.globalsearch.zeroPage.news.MedalsAdapter
    lateinit var context: Context
    override fun bind(info: NewsViewHolderInfo) {
        val medals = info.doc.olympicMedalsInfo

        // Null or empty data leaves the adapter's previous rows in place.
        if (medals == null || medals.isEmpty()) {
            return
        }
        val updateMedals = info.doc.olympicMedalsInfo
        val list = adapter.medals
        list.clear()
        list.addAll(updateMedals)
        adapter.seeMoreUrl = info.seeMoreUrl
        adapter.channelId = info.channelId
        adapter.channelRank = info.channelRank
        adapter.notifyDataSetChanged()
    }
}
