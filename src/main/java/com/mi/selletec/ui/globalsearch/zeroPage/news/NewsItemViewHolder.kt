/*
 * Binds a news card or a goods card, and the type passed at construction chooses the layout. For
 * type 1, init looks up the title, icon, price, discounted-price and rank views, and adds touch
 * feedback and an outline clip. bind for type 1 then shows a top-three rank badge, the prices and
 * the icon. Type 0 shows a heat count and the first image instead. For type 0, the lateinit views
 * and rankView must be assigned before bind.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.bridge.CommonUtils
import com.mi.ai.search.business.answers.view.ShadowOutlineProvider
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import kotlin.math.abs

/**
 * 新闻 Item 的 ViewHolder
 */
class NewsItemViewHolder(
    view: View,
    private val type: Int
) : ZeroPageViewHolder(view) {

    /**
     * 新闻标题
     */
    lateinit var titleView: TextView

    /**
     * 新闻图标
     */
    lateinit var iconView: ImageView

    /**
     * 新闻价格
     */
    lateinit var priceView: TextView

    /**
     * 新闻折扣价
     */
    lateinit var discountPriceView: View

    /**
     * 商品排名图标，类型 0 时为 Context
     */
    var rankView: Any? = null

    init {
        if (type == 1) {
            titleView = view.findViewById(R.id.goods_title)
            iconView = view.findViewById(R.id.goods_icon)
            priceView = view.findViewById(R.id.goods_price)
            discountPriceView = view.findViewById<TextView>(R.id.goods_dcprice)
            rankView = view.findViewById<AppCompatImageView>(R.id.goods_top_rank)
            // 设置卡片触摸监听
            view.setOnTouchListener(FolmeTouchListener(view, 4))
            view.outlineProvider = ShadowOutlineProvider(1)
            view.clipToOutline = true
        }
    }

    override fun bind(bean: NewsViewHolderInfo) {
        if (TextUtils.equals(type.toString(), "0")) {
            val doc = bean.doc
            titleView.text = doc.title

            val heats = doc.heats
            val rawNumber = heats?.toIntOrNull()

            val context = rankView as Context
            // Counts above 1000 are rounded down to whole thousands and use the long string, so
            // 2500 gives multiple 2 and shows 2000. Exactly 1000, or a value that is not a number,
            // goes to the short string with the raw value, and that value may be null.
            if (rawNumber !== null && rawNumber > 1000) {
                val multiple = Math.floorDiv(rawNumber, 1000)
                priceView.text = String.format(
                    context.resources.getString(R.string.bigo_online_number_long),
                    multiple * 1000
                )
            } else {
                priceView.text = String.format(
                    context.resources.getString(R.string.bigo_online_number),
                    rawNumber
                )
            }

            priceView.maxWidth = Int.MAX_VALUE
            val imgs = doc.imgs
            // Only the first image is loaded, requested at the screen width for both width and
            // height. In this branch the discount view is handled as an ImageView and made
            // visible.
            if (!imgs.isNullOrEmpty()) {
                iconView.visibility = View.VISIBLE
                val imageUrl = imgs?.get(0)
                if (TextUtils.isEmpty(imageUrl)) {
                    iconView.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
                } else {
                    val width = iconView.context.resources.displayMetrics.widthPixels
                    val default = R.drawable.selletec_ui_all_apps_search_bigo_default_icon
                    CommonUtils.loadImage(
                        iconView.context, imageUrl, iconView, width, width,
                        default, null, default, null, 0, null, null
                    )
                }
                (discountPriceView as ImageView).visibility = View.VISIBLE
            } else {
                // With no images, the icon keeps its current visibility and only switches to the
                // default drawable.
                iconView.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
            }
        } else {
            // 设置新闻标题
            val doc = bean.doc
            titleView.text = doc.title
            // 设置商品排名图标
            val rankIcon: Int = if (AdGoodsLoader.loadEnabled) {
                when (bean.pos) {
                    0 -> R.drawable.selletec_ui_news_card_goods_rank_first
                    1 -> R.drawable.selletec_ui_news_card_goods_rank_second
                    2 -> R.drawable.selletec_ui_news_card_goods_rank_third
                    else -> -1
                }
            } else {
                -1
            }
            val topRank = rankView as AppCompatImageView
            topRank.let {
                if (rankIcon != -1) {
                    it.setImageResource(rankIcon)
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
            // 设置商品价格信息
            val isPriceEquals = abs(doc.price - doc.dcprice) < 0.01f
            val actualPrice = if (!isPriceEquals && doc.dcprice > 0 && doc.dcprice < doc.price) {
                priceView.visibility = View.VISIBLE
                priceView.text = doc.currency + doc.price
                // setFlags replaces every paint flag with these two. The other branch never clears
                // them; it hides priceView instead.
                priceView.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                doc.currency + doc.dcprice
            } else {
                priceView.visibility = View.GONE
                doc.currency + doc.price
            }
            (discountPriceView as TextView).text = actualPrice
            // 商品图标加载
            val imageUrl = doc.icon
            if (TextUtils.isEmpty(imageUrl)) {
                iconView.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
            } else {
                // The image is requested at the icon view's current size, which is 0 before its
                // first layout. The call passes -1 where the type 0 call passes its default
                // drawable.
                CommonUtils.loadImage(
                    iconView.context, imageUrl, iconView, iconView.width, iconView.height,
                    -1, null, -1, null, 0, null, null
                )
            }
        }
    }
}
