package com.mi.ai.search.business.answers

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the footer row that SourceAdapter appends after the sources; it binds no views.
 */
class SourceFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
