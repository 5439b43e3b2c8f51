/*
 * Shows each TranslationInfo of the given list as one row holding its origin and translation text,
 * with LanguageViewHolder2 keeping the row's views. The adapter reads the list directly, so
 * whoever changes it must notify the adapter.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.model.TranslationInfo

class TranslationAdapter(val resultList: ArrayList<TranslationInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.lib_ai_search_image_search_translate_result_item, parent, false)
        return LanguageViewHolder2(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only LanguageViewHolder2.
        val viewHolder = holder as LanguageViewHolder2
        val item = resultList[position]
        viewHolder.language1Text.text = item.origin
        viewHolder.language2Text.text = item.translation
    }

    override fun getItemCount(): Int {
        return resultList.size
    }
}
