/*
 * Holds the two text views of one translation result row, found once when the row is created so
 * that binding can reuse them.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R

internal class LanguageViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val language1Text: TextView = itemView.findViewById(R.id.language1_text)
    val language2Text: TextView = itemView.findViewById(R.id.language2_text)
}
