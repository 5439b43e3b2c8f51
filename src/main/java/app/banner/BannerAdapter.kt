/*
 * Turns the banners list into RecyclerView rows whose layout depends on each banner's style.
 * getItemViewType hands the style value to RecyclerView, onCreateViewHolder maps it to
 * BannerViewHolder2 or BannerViewHolder3 with a matching layout, and onBindViewHolder fills the
 * holder and wires clicks. Callers fill banners directly, so RecyclerView picks up changes only
 * after the usual adapter notify calls.
 */
package app.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.ui.ViewClickListener
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Banner
import banner.BannerViewHolderBase
import com.mi.selletec.ui.globalsearch.zeroPage.news.BannerViewHolder2
import com.mi.selletec.ui.globalsearch.zeroPage.news.BannerViewHolder3
import java.util.ArrayList

class BannerAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list that every adapter callback reads by position; its size is the row count.
     */
    val banners: ArrayList<Banner> = ArrayList()
    var selectedPosition: Int? = -1
    var searchQuery: String? = null
    override fun getItemCount(): Int {
        return banners.size
    }

    /**
     * The raw style is used as the view type, so any style other than 606 or 607 ends up in the
     * fallback branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val banner = banners[position]
        return banner.style
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Assumes every holder from onCreateViewHolder is a BannerViewHolderBase; any other type
        // throws ClassCastException here.
        val bannerViewHolder = holder as BannerViewHolderBase
        val banner = banners[position]
        bannerViewHolder.bind(banner)
        // A new listener is set on each bind, so a recycled row always reports the banner it
        // currently shows, together with this adapter.
        bannerViewHolder.itemView.setOnClickListener(ViewClickListener(27, banner, this))
        // The banner URL serves as the row's accessibility description.
        bannerViewHolder.itemView.contentDescription =
            banner.url
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = this.context
        var holder: RecyclerView.ViewHolder
        // 606：匹配样式，607：带预览图的匹配样式
        when (viewType) {
            606 -> {
                val view: View = LayoutInflater.from(
                    context
                )
                    .inflate(
                        R.layout.selletec_ui_zerosearch_banner_match_item_layout,
                        parent,
                        false
                    )
                holder = BannerViewHolder2(
                    view
                )
            }
            607 -> {
                val view: View = LayoutInflater.from(
                    context
                )
                    .inflate(
                        R.layout.selletec_ui_zerosearch_banner_match_preview_item_layout,
                        parent,
                        false
                    )
                holder = BannerViewHolder3(
                    view
                )
                // The image view, context and corner radius of BannerViewHolder3 are assigned
                // here, right after construction and before any bind; the radius is read in pixels
                // from news_banner_bg_corner.
                holder.imageView = view.findViewById(R.id.banner_match_preview_iv)
                holder.context = view.context
                holder.radius = holder.context!!.resources
                    .getDimensionPixelSize(R.dimen.news_banner_bg_corner)
            }
            else -> {
                val view: View = LayoutInflater.from(
                    context
                )
                    .inflate(
                        R.layout.selletec_ui_zerosearch_banner_match_item_layout,
                        parent,
                        false
                    )
                holder = BannerViewHolder2(
                    view
                )
            }
        }
        return holder
    }
}
