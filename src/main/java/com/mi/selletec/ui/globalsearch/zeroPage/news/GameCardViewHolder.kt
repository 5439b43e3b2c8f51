/*
 * Binds one game entry from a NewsViewHolderInfo into a ranked game card and styles the card by
 * its position. The constructor finds the child views and records their inflated sizes and
 * margins. bind first calls resetSizes to restore those values. It then applies the position's
 * backgrounds, rank image and, for position 1, larger dimensions, and finally fills the title,
 * call-to-action text and icon. Holders are reused across positions, so this reset-then-style
 * order stops one card's enlarged layout from carrying over into the next binding.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.impl.utils.CommonUtils.Companion.dipToPixels
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.PrefHelpers
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import app.bridge.CommonUtils

class GameCardViewHolder(
    private val context: Context,
    itemView: View
) : ZeroPageViewHolder(itemView) {

    private val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rectangle_1)
    private val rankIcon: ImageView = itemView.findViewById(R.id.iv_item_search_games_rank_icon)
    private val gameIcon: ImageView = itemView.findViewById(R.id.iv_item_search_games_icon)
    private val titleView: TextView = itemView.findViewById(R.id.tv_item_search_games_title)
    private val titleSurround: View = itemView.findViewById(R.id.view_item_search_games_title_surrounding)
    private val ctaView: TextView = itemView.findViewById(R.id.tv_item_search_games_cta)
    /**
     * Computed once from 12 dp and passed as iconRadius to every CommonUtils.loadImage call.
     */
    private val iconRadius: Int = dipToPixels(12f, context)
    /**
     * The default fields are read from the inflated layout params at construction, before any bind
     * changes them. A missing or non-margin params object yields 0 for that field.
     */
    private val defaultRootTopMargin = (rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    private val defaultRootHeight = rootLayout.layoutParams?.height ?: 0
    private val defaultIconWidth = gameIcon.layoutParams?.width ?: 0
    private val defaultIconHeight = gameIcon.layoutParams?.height ?: 0
    private val defaultRankTopMargin = (rankIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    private val defaultTitleTopMargin = (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    private val defaultTitleBottomMargin = (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    private val defaultCtaTopMargin = (ctaView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

    /**
     * Writes the recorded defaults back and reassigns each params object. Only the position-1
     * branch of bind changes these values, so without this call a holder once bound at position 1
     * would keep its 177 dp height and 54 dp icon when rebound elsewhere. Views whose params are
     * null, or not MarginLayoutParams where margins are restored, are skipped.
     */
    private fun resetSizes() {
        (rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = defaultRootTopMargin
            it.height = defaultRootHeight
            rootLayout.layoutParams = it
        }
        gameIcon.layoutParams?.let {
            it.width = defaultIconWidth
            it.height = defaultIconHeight
            gameIcon.layoutParams = it
        }
        (rankIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = defaultRankTopMargin
            rankIcon.layoutParams = it
        }
        (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = defaultTitleTopMargin
            it.bottomMargin = defaultTitleBottomMargin
            titleView.layoutParams = it
        }
        (ctaView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = defaultCtaTopMargin
            ctaView.layoutParams = it
        }
    }

    init {
        // The listener is attached once per holder rather than per bind, so rebinding adds no
        // listeners.
        itemView.setOnTouchListener(FolmeTouchListener(itemView, 3))
    }
    override fun bind(info: NewsViewHolderInfo) {
        val doc = info.doc
        // A non-empty bannerData shifts the index down by one. With banner data, info.pos 2
        // becomes 1 and gets the enlarged styling; without it, info.pos 2 stays 2 and gets the
        // third-style drawables.
        val pos = if (info.bannerData.isNullOrEmpty()) {
            info.pos
        } else {
            info.pos - 1
        }
        //set different style base on pos
        resetSizes()
        // Only 0, 1 and 2 have branches. Any other pos gets just the reset sizes and keeps
        // whatever backgrounds and rank image the view already had, because resetSizes does not
        // touch drawables.
        when (pos) {
            2 -> {
                gameIcon.setBackgroundResource(R.drawable.selletec_ui_news_games_third_icon_border)
                rootLayout.setBackgroundResource(R.drawable.selletec_ui_news_games_third_bg)
                titleSurround.setBackgroundResource(R.drawable.selletec_ui_news_games_third_title_surrounding)
                rankIcon.setImageResource(R.drawable.selletec_ui_news_games_third_icon)
            }
            1 -> {
                // Position 1 is the only enlarged card: zero top margin, 177 dp height, a 54 dp
                // icon, and moved rank, title and CTA margins. resetSizes undoes all of these on
                // the next bind.
                rootLayout.layoutParams = (rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = dipToPixels(0f, context)
                    height = dipToPixels(177f, context)
                }
                rootLayout.setBackgroundResource(R.drawable.selletec_ui_news_games_first_bg)
                gameIcon.setBackgroundResource(R.drawable.selletec_ui_news_games_first_icon_border)
                // The icon params are changed in place, so the width and height read later for the
                // image request come out at 54 dp.
                val layoutParams = gameIcon.layoutParams
                layoutParams.width = dipToPixels(54f, gameIcon.context)
                layoutParams.height = dipToPixels(54f, gameIcon.context)

                rankIcon.layoutParams = (rankIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = dipToPixels(35f, context)
                }
                rankIcon.setImageResource(R.drawable.selletec_ui_news_games_first_icon)

                titleView.layoutParams = (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = dipToPixels(21f, context)
                    bottomMargin = dipToPixels(14f, context)
                }
                titleSurround.setBackgroundResource(R.drawable.selletec_ui_news_games_first_title_surrounding)

                ctaView.layoutParams = (ctaView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = dipToPixels(137f, context)
                }
            }

            0 -> {
                gameIcon.setBackgroundResource(R.drawable.selletec_ui_news_games_second_icon_border)
                rootLayout.setBackgroundResource(R.drawable.selletec_ui_news_games_second_bg)
                titleSurround.setBackgroundResource(R.drawable.selletec_ui_news_games_second_title_surrounding)
                rankIcon.setImageResource(R.drawable.selletec_ui_news_games_second_icon)
            }
        }

        // Title and CTA text are set on every bind, so a reused holder never shows an earlier
        // entry's text. Ad entries get the install string and others get the play string.
        titleView.text = doc.title
        //CTA text
        ctaView.text =
            if (doc.isColumbusAd) context.getString(R.string.search_zero_tab_game_install)
            else context.getString(R.string.search_zero_tab_game_play)

        val icon = doc.icon
        // A null or empty icon URL shows the bundled default drawable instead of starting a load.
        if (TextUtils.isEmpty(icon)) {
            gameIcon.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
        } else {
            // Width and height are read after the position branch, so the load is sized for the
            // current card: 54 dp at position 1 and the layout default elsewhere.
            val width = gameIcon.layoutParams.width
            val height = gameIcon.layoutParams.height
            CommonUtils.loadImage(
                gameIcon.context,
                icon,
                gameIcon,
                width,
                height,
                -1, null, -1, null, iconRadius, null, null
            )
        }

        gameIcon.contentDescription = doc.title

        // Only non-ad items call PrefHelpers.reportGameCategoryShown, and a null gameCategory is passed as "".
        if (!doc.isColumbusAd) {
            info.gameCategory?.let {
                PrefHelpers.reportGameCategoryShown(it)
            } ?: PrefHelpers.reportGameCategoryShown("")
        }
    }
}
