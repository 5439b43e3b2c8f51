/*
 * Holds the views of one match row and the status strings that GameListAdapter compares against
 * game.status.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mi.selletec.ui.R

/**
 * 比赛item
 */
class MatchViewHolder(view: View) : NewsViewHolder(view) {
    val statusIcon: ImageView = view.findViewById(R.id.matchStatus)
    val startHour: TextView = view.findViewById(R.id.matchStartTimeHour)
    val teamVs: TextView = view.findViewById(R.id.teamVs)
    val startDay: TextView = view.findViewById(R.id.matchStartTimeDay)
    val matchTerm: TextView = view.findViewById(R.id.matchTerm)
    val liveLabel = "LIVE"
    val scheduledLabel = "SCHEDULED"
    val finishedLabel = "FINISHED"
    val context: Context = view.context

    /**
     * Attached once when the holder is created, so the touch listener persists across every rebind
     * of this view.
     */
    init {
        view.setOnTouchListener(
            FolmeTouchListener(view, 6)
        )
    }
}
