/*
 * Adapts a list of Game objects into match rows with one layout and one holder type, each row
 * showing a status icon, the match, the sport, start hour and day, plus a click listener carrying
 * the game.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Game
import app.search.ui.ViewClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GameListAdapter(val context: Context) : RecyclerView.Adapter<NewsViewHolder>() {

    var selectedPosition: Int? = -1
    var statusFilter: String? = null

    /**
     * Read directly by getItemCount and onBindViewHolder, so callers must notify the adapter after
     * changing it.
     */
    val gameList = ArrayList<Game>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_zerosearch_hot_news_sports_match_item_layout, parent, false)
        return MatchViewHolder(view)
    }

    override fun getItemCount() = gameList.size

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MatchViewHolder.
        val vh = holder as MatchViewHolder
        val game = gameList[position]

        // Case-sensitive match against the holder's labels; an unknown status clears the icon
        // left from the previous bind.
        val iconResId = when (game.status) {
            vh.liveLabel -> R.drawable.selletec_ui_icon_match_status_live
            vh.scheduledLabel -> R.drawable.selletec_ui_icon_match_status_scheduled
            vh.finishedLabel -> R.drawable.selletec_ui_icon_match_status_finished
            else -> -1
        }
        if (iconResId != -1) vh.statusIcon.setImageResource(iconResId) else vh.statusIcon.setImageDrawable(null)

        vh.teamVs.text = game.match
        vh.matchTerm.text = game.sport
        // A null timestamp becomes 0, the epoch, so the hour shows 08:00 on a device in a UTC+8
        // zone rather than failing.
        val startTime = game.startTimestamp ?: 0L
        val sdfH = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }
        vh.startHour.text = sdfH.format(Date(startTime))
        vh.startDay.text = SearchUtils.formatDate(game.startTimestamp?: 0L)
        // A new listener is set on every bind so a recycled row never keeps the previous row's
        // game.
        vh.itemView.setOnClickListener(ViewClickListener(8, game, this))
    }
}
