/*
 * Shows a medal table as RecyclerView rows, one per Medal in medals, which the owning holder
 * refills before notifying. Each row is inflated from the medal item layout into a
 * NewsCardViewHolder whose generic news fields are reused. The image shows a rank badge, and the
 * text views show the country and the gold, silver, bronze and total counts. seeMoreUrl, channelId
 * and channelRank are kept on the adapter, which is handed to every row's click listener.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Medal

class MedalsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers clear and refill this list and then call notifyDataSetChanged, since nothing here
     * tracks individual changes.
     */
    val medals = ArrayList<Medal>()
    var seeMoreUrl: String? = null
    var channelId: String? = null
    var channelRank: Int? = -1 // 用来记录，当前在频道中的顺序

    override fun getItemCount(): Int = medals.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseNewsViewHolder
        val item = medals[position]

        // Both casts throw ClassCastException for any holder not created by onCreateViewHolder
        // below.
        holder as com.mi.selletec.ui.globalsearch.zeroPage.news.NewsCardViewHolder

        // Only positions 0 to 2 get a rank drawable. -1 means no drawable, and the image view is
        // then cleared.
        val medalImgResId =
            if (position == 0) {
                R.drawable.selletec_ui_zerosearch_hot_news_sports_medals_rank1
            } else if (position == 1) {
                R.drawable.selletec_ui_zerosearch_hot_news_sports_medals_rank2
            } else if (position == 2) {
                R.drawable.selletec_ui_zerosearch_hot_news_sports_medals_rank3
            } else {
                -1
            }

        // Holders are recycled, so clearing matters: a row at position 3 or later would otherwise
        // keep the badge of an earlier row.
        if (medalImgResId != -1) {
            holder.imageView.setImageResource(medalImgResId)
        } else {
            holder.imageView.setImageDrawable(null)
        }

        holder.titleView.text = item.country
        holder.sourceView.text = item.gold.toString()
        holder.timeView.text = item.silver.toString()
        holder.countView.text = item.bronze.toString()
        holder.tagView.text = item.total.toString()

        // A new listener is created on every bind, carrying this adapter and the constant 2.
        holder.itemView.setOnClickListener(NewsClickListener(this, 2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.selletec_ui_zerosearch_hot_news_medal_item_layout,
                    parent,
                    false,
                )
        val viewHolder = com.mi.selletec.ui.globalsearch.zeroPage.news.NewsCardViewHolder(view)

        // The generic fields are mapped to the medal views here: sourceView is gold, timeView is
        // silver, countView is bronze and tagView is total. onBindViewHolder relies on this same
        // mapping.
        viewHolder.imageView = view.findViewById(R.id.rank)
        viewHolder.titleView = view.findViewById(R.id.rankCountry)
        viewHolder.sourceView = view.findViewById(R.id.goldCountTV)
        viewHolder.timeView = view.findViewById(R.id.silverCountTV)
        viewHolder.countView = view.findViewById(R.id.bronzeCountTV)
        viewHolder.tagView = view.findViewById(R.id.totalCountTV)
        viewHolder.context = view.context

        val cornerRadius = viewHolder.context
            .resources
            .getDimensionPixelSize(R.dimen.hot_news_item_icon_corner)

        // The touch listener is attached once for each created view, not on every bind.
        view.setOnTouchListener(
            com.mi.selletec.ui.globalsearch.zeroPage.news.FolmeTouchListener(
                view,
                7,
            ),
        )
        return viewHolder
    }
}
