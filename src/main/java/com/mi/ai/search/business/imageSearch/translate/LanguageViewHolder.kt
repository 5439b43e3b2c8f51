/*
 * Looks up the row's language label and check icon once, so that each bind in LanguageAdapter
 * reuses them.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R

class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val languageText: TextView = itemView.findViewById(R.id.language)
    val checkIcon: ImageView = itemView.findViewById(R.id.language_check)

}
