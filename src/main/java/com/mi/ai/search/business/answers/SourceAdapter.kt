/*
 * Lists the web pages an answer cites, numbered from 1, followed by one footer row whose
 * visibility follows expanded. Tapping a row runs ConfigRequestCallback with the owner and that
 * page, and selectedPosition picks the highlighted row. After changing expanded or
 * selectedPosition, callers must notify the adapter before the rows rebind.
 */
package com.mi.ai.search.business.answers

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.WebpageInfo
import app.altefen.util.AlteFenUtils

class SourceAdapter(val owner: AnswersBottomSheetManager) :
    ListAdapter<WebpageInfo, RecyclerView.ViewHolder>(WebpageDiffCallback()) {

    val footerViewType = 1
    var expanded = false
    /**
     * -1 highlights no row.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        val size = currentList.size
        // The footer is added only when there are pages: 3 pages give 4 rows, with the footer at
        // position 3.
        return if (size == 0) 0 else size + 1 // 多一个 footer
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) footerViewType else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SourceViewHolder -> {
                val item = getItem(position) ?: return
                val now = position + 1
                owner?.run {
                    var title = item.title
                    // An empty title or the literal text "null" falls back to the page URL.
                    title = if (TextUtils.isEmpty(title) || "null" == title) {
                        item.url
                    } else {
                        title
                    }
                    // Numbering is position + 1, so position 0 shows as "1. title".
                    holder.sourceTitle.text = "$now. ${title ?: ""}"
                    holder.sourceWebName.text = item.name ?: ""
                    val url = item.icon
                    val defaultIcon = R.drawable.lib_ai_search_answers_reference_icon_default
                    AlteFenUtils.loadImage(
                        context,
                        url,
                        holder.sourceWebIcon,
                        defaultIcon,
                        defaultIcon
                    )
                    holder.itemView.setOnClickListener(ConfigRequestCallback(1,this,item))

                    if(position==selectedPosition){
                        holder.itemView.setBackgroundColor(Color.parseColor("#1A3482FF"))
                    }else{
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }

            is SourceFooterViewHolder -> {
                holder.itemView.visibility = if (expanded) View.VISIBLE else View.GONE
                // Collapsing sets the height to 0 as well as GONE, so the footer takes no space.
                holder.itemView.layoutParams.height=if(expanded)ViewGroup.LayoutParams.WRAP_CONTENT else 0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Footer and page rows inflate different layouts, and view type 0 always yields a
        // SourceViewHolder.
        return if(viewType==footerViewType){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lib_ai_search_answers_source_footer, parent, false)
            SourceFooterViewHolder(view)
        } else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lib_ai_search_answers_source_item, parent, false)
            SourceViewHolder(view)
        }
    }
}
