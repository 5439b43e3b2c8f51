/*
 * Copies the schedule entries of a news doc into a nested GameListAdapter, passes the channel id
 * and rank to it as status filter and selected position, and redraws the whole list.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.View
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo

/**
 * 新闻列表中的赛程信息
 */
class GameNewsViewHolder(view: View) : ZeroPageViewHolder(view) {
    lateinit var context: Context
    lateinit var adapter: com.mi.selletec.ui.globalsearch.zeroPage.news.GameListAdapter
    override fun bind(info: NewsViewHolderInfo) {
        val games = info.doc.olympicGameInfo
        // A null or empty list returns early, so the adapter keeps the games from the previous
        // bind.
        if (games == null || games.isEmpty()) {
            return
        }

        val updateGames = info.doc.olympicGameInfo
        val list = adapter.gameList
        list.clear()
        list.addAll(updateGames)
        info.seeMoreUrl //- 子项没有查看更多了
        adapter.statusFilter = info.channelId
        adapter.selectedPosition = info.channelRank
        adapter.notifyDataSetChanged()
    }
}
