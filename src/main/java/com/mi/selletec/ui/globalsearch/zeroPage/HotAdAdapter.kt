/*
 * Drives a RecyclerView of hot items that first shows five skeleton placeholders. Once
 * showSkeleton is false it binds mData, where each entry is either a game or a native ad.
 * showSkeleton decides the count, the view type and whether binding happens, so these three always
 * agree. mData must be assigned before showSkeleton turns false, or reading it throws.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import columbus.NativeAdEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity
import com.tiktok.appevents.SingleSlotBase

class HotAdAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val skeletonCount = 5
    lateinit var mData: List<FinderEntity>
    var showSkeleton = true

    override fun getItemCount(): Int {
        return if (showSkeleton) {
            skeletonCount
        } else {
            mData.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (showSkeleton) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val baseHolder = holder as BaseAppViewHolder
        if (showSkeleton){
            // Skeleton rows stay as inflated, with no data bound.
            return
        }
        val item = mData[position]
        baseHolder.bind(item,position)
        if (item is GameEntity){
            // Game rows get a click listener, and returning here limits impression tracking to
            // ads.
            holder.itemView.setOnClickListener(ZeroPageActionClickListener(0, item, this))
            return
        }
        // Any entry that is not a GameEntity must be a NativeAdEntity, or this cast throws.
        item as NativeAdEntity
        // Clears any listener a recycled holder still carries from an earlier game row.
        holder.itemView.setOnClickListener(null)
        if (item.fromCache){
            // Ads served from cache are reported as shown before impression tracking starts.
            SingleSlotBase.reportCachedAdShown("native")
        }
        item.trackImpressions(holder.itemView, ZeroPageCallback(item, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout follows viewType, which reflects showSkeleton.
        if (viewType == 1) {
            val layoutSkeletonView = LayoutInflater.from(context)
                .inflate(R.layout.selletec_ui_all_apps_search_hot_ad_skeleton_item, parent, false)
            return BaseAppViewHolder(layoutSkeletonView)
        }
        val layoutView = LayoutInflater.from(context)
            .inflate(R.layout.selletec_ui_all_apps_search_hot_ad_item, parent, false)
        val homeViewHolder = AdViewHolder(layoutView)

        homeViewHolder.iconView = layoutView.findViewById(R.id.item_icon)
        homeViewHolder.tagView = layoutView.findViewById(R.id.iv_download)
        homeViewHolder.titleView = layoutView.findViewById(R.id.item_name)
        homeViewHolder.hotView = layoutView.findViewById(R.id.iv_ad_tag)
        homeViewHolder.context = layoutView.context
        layoutView.context.resources.getDimensionPixelSize(R.dimen.all_app_item_icon_corner)


        layoutView.setOnTouchListener(ItemIconTouchListener(layoutView, 0))
        return homeViewHolder
    }


}
