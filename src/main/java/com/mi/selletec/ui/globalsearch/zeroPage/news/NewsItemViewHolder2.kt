/*
 * Binds one news or ad entry to a row with an optional icon, a title, a publisher line and a time
 * line, all looked up once in init. bind uses the ad layout when the doc is a Columbus ad whose
 * desc is exactly "AD", and the news layout otherwise. In the news layout, style 609 shows the
 * announce text in place of source and time. Icons go through loadIcon, which uses a default
 * drawable for an empty URL and otherwise loads the image at the view's layout-param size with
 * cornerRadius.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.bridge.CommonUtils
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo

/**
 * 新闻列表中单条新闻的ViewHolder
 */
class NewsItemViewHolder2(view: View) : ZeroPageViewHolder(view) {
    private val icon: ImageView
    private val title: TextView
    private val publisher: TextView
    private val time: TextView
    private val context: Context
    private val cornerRadius: Int

    init {
        icon = view.findViewById<ImageView>(R.id.item_icon)
        title = view.findViewById<TextView>(R.id.news_title)
        publisher = view.findViewById<TextView>(R.id.pulisher)
        time = view.findViewById<TextView>(R.id.create_time)

        this.context = view.context
        cornerRadius = context
            .resources
            .getDimensionPixelSize(R.dimen.hot_news_item_icon_corner)

        view.setOnTouchListener(
            com.mi.selletec.ui.globalsearch.zeroPage.news.FolmeTouchListener(
                view,
                10,
            ),
        )
    }

    override fun bind(info: NewsViewHolderInfo) {
        val news = info.doc

        //判断是  新闻 还是 广告
        val columbusAd = news.isColumbusAd

        // Both conditions are needed, because a Columbus ad with any other desc is shown as
        // ordinary news.
        if (columbusAd && "AD" == news.desc) {
            title.text = news.title

            publisher.text = "AD"
            publisher.visibility = View.VISIBLE
            time.visibility = View.GONE

            val icon2 = news.icon
            if (icon2 != null && icon2.isNotEmpty()) {
                icon.visibility = View.VISIBLE
                loadIcon(icon, news.icon)
            } else {
                icon.visibility = View.GONE
            }
        } else {
            title.text = news.title

            // 默认的newsCard的样式
            if (news.style != 609) {
                // source + 时间
                val source: StringBuilder = StringBuilder()
                // This local builder shadows the time field, which is why the field is written
                // through this.time below.
                val time: StringBuilder = StringBuilder()
                val s = news.source
                if (!s.isNullOrEmpty()) {
                    source.append(s)
                    time.append(" · ")
                }

                time.append(SearchUtils.formatRelativeTime(news.publishTime))

                if (source.isEmpty()) {
                    publisher.visibility = View.GONE
                } else {
                    publisher.text = source
                    publisher.visibility = View.VISIBLE
                }

                this.time.text = time
                this.time.visibility = View.VISIBLE
            } else {
                publisher.visibility = View.VISIBLE
                publisher.text = news.announce
                // 移除 maxWidth 限制
                publisher.maxWidth = Integer.MAX_VALUE

                time.visibility = View.GONE
            }

            val imgs = news.imgs
            if (imgs != null && imgs.isNotEmpty()) {
                icon.visibility = View.VISIBLE
                // Only the first image URL is used.
                loadIcon(icon, news.imgs?.get(0))
            } else {
                icon.visibility = View.GONE
            }
        }
    }

    private fun loadIcon(view: ImageView, url: String?) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
            return
        }

        // Layout params give a size before layout happens, but MATCH_PARENT or WRAP_CONTENT would
        // come through as the negative values -1 or -2.
        val w = view.layoutParams.width
        val h = view.layoutParams.height

        CommonUtils.loadImage(
            view.context,
            url,
            view,
            w,
            h,
            R.drawable.selletec_ui_image_load_default_icon,
            null,
            R.drawable.selletec_ui_image_load_default_icon,
            null,
            cornerRadius,
            null,
            null,
        )
    }
}
