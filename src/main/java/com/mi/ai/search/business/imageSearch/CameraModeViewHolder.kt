package com.mi.ai.search.business.imageSearch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One camera mode tab; CameraModeAdapter sets textView right after inflating the item.
 */
class CameraModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var textView: TextView
}
