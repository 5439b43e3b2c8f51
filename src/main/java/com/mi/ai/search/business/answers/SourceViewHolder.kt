/*
 * Holds the title, site icon and site name views of one cited-page row, looked up once at creation
 * so each bind reuses them.
 */
package com.mi.ai.search.business.answers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R

class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val sourceTitle: TextView = view.findViewById(R.id.source_title)
    val sourceWebIcon: ImageView = view.findViewById(R.id.source_web_icon)
    val sourceWebName: TextView = view.findViewById(R.id.source_web_name)
}
