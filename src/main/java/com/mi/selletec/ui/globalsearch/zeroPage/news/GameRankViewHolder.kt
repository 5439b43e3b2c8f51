/*
 * Binds one game entry into a ranked list row whose decoration depends on the constructor's type
 * and source. bind derives the display position, then a type branch chooses between rank number
 * and rank image and sets the icon's start margin; type 2 also sets padding, background and bottom
 * margin. A shared tail then sets the rank text and colour, title, description, call-to-action and
 * icon. In every type, a source of "recent" hides all rank indicators.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.impl.utils.CommonUtils.Companion.dipToPixels
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.PrefHelpers
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import app.bridge.CommonUtils

class GameRankViewHolder(
    private val context: Context,
    itemView: View,
    private val type: Int,
    private val source: String?
) : ZeroPageViewHolder(itemView) {

    private val rankView: TextView = itemView.findViewById(R.id.tv_item_search_games_rank)
    private val rankIcon: ImageView = itemView.findViewById(R.id.iv_item_search_games_rank_icon)
    private val gameIcon: ImageView = itemView.findViewById(R.id.iv_item_search_games_icon)
    private val titleView: TextView = itemView.findViewById(R.id.tv_item_search_games_title)
    private val descView: TextView = itemView.findViewById(R.id.tv_item_search_games_description)
    private val ctaView: TextView = itemView.findViewById(R.id.tv_item_search_games_cta)
    private val iconRadius: Int = dipToPixels(12f, context)

    init {
        // Attached once at construction with argument 2, so repeated binds add no listeners.
        itemView.setOnTouchListener(FolmeTouchListener(itemView, 2))
    }
    override fun bind(info: NewsViewHolderInfo) {
        val doc = info.doc
        // A non-empty bannerData shifts the index down by one. pos drives both the type branches
        // and the rank text, so info.pos 3 with banner data is shown as rank 3.
        val pos = if (info.bannerData.isNullOrEmpty()) {
            info.pos
        } else {
            info.pos - 1
        }

        // Each branch sets the rank view visibility, rank icon visibility and icon start margin
        // explicitly, because a reused row may carry the opposite state. The casts to
        // ConstraintLayout.LayoutParams require the icon to sit in a ConstraintLayout; otherwise
        // they throw ClassCastException.
        when (type) {
            2 -> {
                // The 8 dp set here is overwritten below: 8 dp for the top three rows that are not
                // "recent", 4 dp for all others.
                val params = itemView.layoutParams as? ViewGroup.MarginLayoutParams
                params?.bottomMargin = dipToPixels(8f, context)
                if (source == "recent") {
                    rankView.visibility = View.GONE
                    rankIcon.visibility = View.GONE
                    (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
                } else {
                    rankView.visibility = View.VISIBLE
                    rankIcon.visibility = View.GONE
                    (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 4.scaleIntByDensity()
                }

                // Type 2 rows get 6 dp horizontal and 9 dp vertical padding. The fallback branch
                // resets padding to zero, and type 3 leaves it as inflated.
                itemView.setPadding(
                    dipToPixels(6f, itemView.context), dipToPixels(9f, itemView.context),
                    dipToPixels(6f, itemView.context), dipToPixels(9f, itemView.context)
                )
                // the top three ranked items get a highlighted background
                if (pos < 3 && source != "recent") {
                    itemView.setBackgroundResource(R.drawable.selletec_ui_news_games_item_bg_mode2)
                    params?.bottomMargin = dipToPixels(8f, context)
                } else {
                    // Resource 0 clears any highlight left from an earlier binding of this holder.
                    itemView.setBackgroundResource(0)
                    params?.bottomMargin = dipToPixels(4f, context)
                }
            }

            3 -> {
                // Type 3 replaces the rank number with an image only for pos below 3. From pos 3
                // on, the number is shown as in the other types.
                if (pos < 3) {
                    if (source == "recent") {
                        rankView.visibility = View.GONE
                        rankIcon.visibility = View.GONE
                        (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
                    } else {
                        rankView.visibility = View.GONE
                        rankIcon.visibility = View.VISIBLE
                        (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 8.scaleIntByDensity()
                    }
                    // place the game icon after the rank icon
                    if(gameIcon.layoutParams is ConstraintLayout.LayoutParams) {
                        (gameIcon.layoutParams as ConstraintLayout.LayoutParams).startToEnd = R.id.iv_item_search_games_rank_icon
                    }

                    // A pos outside 0 to 2, such as -1 when info.pos is 0 with banner data, maps
                    // to 0 and leaves the previous image in place.
                    val iconRes = when (pos) {
                        0 -> R.drawable.selletec_ui_news_games_first_icon_list
                        1 -> R.drawable.selletec_ui_news_games_second_icon_list
                        2 -> R.drawable.selletec_ui_news_games_third_icon_list
                        else -> 0
                    }
                    if (iconRes != 0) {
                        rankIcon.setImageResource(iconRes)
                    }
                } else {
                    if (source == "recent") {
                        rankView.visibility = View.GONE
                        rankIcon.visibility = View.GONE
                        (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
                    } else {
                        rankView.visibility = View.VISIBLE
                        rankIcon.visibility = View.GONE
                        (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 8.scaleIntByDensity()
                    }
                }

            }

            else -> {
                // Types other than 2 and 3 remove any background and padding from the row itself.
                itemView.setBackgroundResource(0)
                itemView.setPadding(0, 0, 0, 0)

                if (source == "recent") {
                    rankView.visibility = View.GONE
                    rankIcon.visibility = View.GONE
                    (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
                } else {
                    rankView.visibility = View.VISIBLE
                    rankIcon.visibility = View.GONE
                    (gameIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = 8.scaleIntByDensity()
                }
            }
        }

        // The rank text is always pos + 1, even when the number view is hidden. Pos 0 to 2 each
        // have their own colour and all others use the normal colour; for example, pos 4 shows "5"
        // in the normal colour.
        rankView.text = (pos + 1).toString()
        rankView.setTextColor(
            context.getColor(
                when (pos) {
                    0 -> R.color.news_card_game_rank_text_front_first
                    1 -> R.color.news_card_game_rank_text_front_second
                    2 -> R.color.news_card_game_rank_text_front_third
                    else -> R.color.news_card_game_rank_text_normal
                }
            )
        )

        val title = doc.title
        titleView.text = title
        // Ad entries show desc and others show announce. The description view collapses when the
        // chosen text is null or empty.
        val description = if (doc.isColumbusAd) doc.desc else doc.announce
        descView.text = description
        descView.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE

        val ctaStr = if (doc.isColumbusAd) {
            context.getString(R.string.search_zero_tab_game_install)
        } else {
            context.getString(R.string.search_zero_tab_game_play)
        }
        ctaView.text = ctaStr

        val icon = doc.icon
        if (TextUtils.isEmpty(icon)) {
            gameIcon.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
        } else {
            // The image request uses the icon's inflated params size, which this holder never
            // changes.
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

        // The title also serves as the icon's accessibility label.
        gameIcon.contentDescription = doc.title

        // Only non-ad items call PrefHelpers.reportGameCategoryShown, and a null gameCategory is passed as "".
        if (!doc.isColumbusAd) {
            info.gameCategory?.let {
                PrefHelpers.reportGameCategoryShown(it)
            } ?: PrefHelpers.reportGameCategoryShown("")
        }
    }

}
