/*
 * Binds a Banner to a match-style banner item: the event slug as title, each team's key, score and
 * flag image, and a background image, all loaded with one shared corner radius.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import banner.BannerViewHolderBase
import app.bridge.CommonUtils
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Banner

class BannerViewHolder2(view: View) : BannerViewHolderBase(view) {
    val context: Context = view.context
    val bannerBg: ImageView = view.findViewById(R.id.banner_bg)
    val bannerTitle: TextView = view.findViewById(R.id.banner_title_tv)
    val leftLogo: ImageView = view.findViewById(R.id.team_left_logo_iv)
    val rightLogo: ImageView = view.findViewById(R.id.team_right_logo_iv)
    val leftName: TextView = view.findViewById(R.id.team_left_name_tv)
    val rightName: TextView = view.findViewById(R.id.team_right_name_tv)
    val leftScore: TextView = view.findViewById(R.id.team_left_score_tv)
    val rightScore: TextView = view.findViewById(R.id.team_right_score_tv)
    /**
     * Read once per holder from a dimension resource in pixels and passed to every image load.
     */
    val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.news_banner_bg_corner)

    /**
     * Text fields are overwritten on every bind, but each image is only touched when its url is
     * non-null.
     */
    override fun bind(banner: Banner) {
        bannerTitle.text = banner.optaEventSlug

        // Left Team
        loadImage(leftLogo, banner.t1Flag, R.drawable.selletec_ui_news_match_sport_default)
        leftName.text = banner.t1Key
        leftScore.text = banner.t1Score

        // Right Team
        loadImage(rightLogo, banner.t2Flag, R.drawable.selletec_ui_news_match_sport_default)
        rightName.text = banner.t2Key
        rightScore.text = banner.t2Score

        // Banner Background Image
        loadImage(bannerBg, banner.img, R.drawable.selletec_ui_news_banner_bg_placeholder)
    }

    fun loadImage(imageView: ImageView, url: String?, placeholder: Int) {
        // A null url returns before any load call, so neither the placeholder nor a new image is
        // set on this view.
        if (url == null) return
        // Passes the view's current laid-out width and height, which Android reports as 0 until
        // the view has been measured and laid out, and the same placeholder id in two argument
        // slots.
        CommonUtils.loadImage(
            imageView.context,
            url,
            imageView,
            imageView.width,
            imageView.height,
            placeholder,
            null,
            placeholder,
            null,
            cornerRadius,
            null,
            null,
        )
    }
}
