/*
 * Fills a news banner row: bind copies the document's banners into the BannerAdapter, passes the
 * adapter the channel id and rank, and rebuilds one indicator dot per banner. The fields context,
 * indicatorContainer and mAdapter are lateinit, so they must be assigned before bind runs.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.banner.BannerAdapter
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Banner
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo

/**
 * 资讯 Banner 的 ViewHolder
 */
class NewsBannerViewHolder(
    view: View
) : ZeroPageViewHolder(view) {

    /**
     * 指示器圆点的左右间距, 单位: px
     */
    var dotPadding = 0

    /**
     * 用于创建指示器圆点的 Context
     */
    lateinit var context: Context

    /**
     * Banner 指示器容器
     */
    lateinit var indicatorContainer: LinearLayout

    /**
     * Banner 适配器
     */
    lateinit var mAdapter: BannerAdapter

    /**
     * A null or empty banner list changes nothing, so the previous banners and dots stay as they
     * were.
     */
    override fun bind(bean: NewsViewHolderInfo) {
        val imgNewsBanner: List<Banner>? = bean.doc.sportBanners
        if (!imgNewsBanner.isNullOrEmpty()) {
            // 更新 banner 数据
            mAdapter.apply {
                banners.clear()
                banners.addAll(imgNewsBanner)
                bean.seeMoreUrl
                searchQuery = bean.channelId
                selectedPosition = bean.channelRank
                notifyDataSetChanged()
            }
            // 更新小圆点指示器
            indicatorContainer.let {
                // Old dots are removed first, so three banners always leave exactly three dots,
                // each padded by dotPadding px on its left and right.
                it.removeAllViews()
                for (i in imgNewsBanner.indices) {
                    val dotView = ImageView(context).apply {
                        setImageResource(R.drawable.selletec_ui_news_banner_dot_indicator_selector)
                        setPadding(dotPadding, 0, dotPadding, 0)
                    }
                    it.addView(dotView)
                }
            }
        }
    }
}
