/*
 * Binds one Banner to an image view by passing its image URL to CommonUtils.loadImage at the
 * view's current measured width and height, with the same placeholder drawable in both drawable
 * slots. The context and imageView fields must be set before bind runs, and radius is forwarded
 * unchanged.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.view.View
import android.widget.ImageView
import banner.BannerViewHolderBase
import app.bridge.CommonUtils
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Banner

/**
 * Banner的ViewHolder
 */
class BannerViewHolder3(itemView: View) : BannerViewHolderBase(itemView) {
    lateinit var context: Context
    lateinit var imageView: ImageView

    var radius: Int = 0

    override fun bind(banner: Banner) {
        val img = banner.img
        // With a null img nothing is loaded or cleared, so the view keeps whatever it showed
        // before.
        if (img != null) {
            val w = imageView.width
            val h = imageView.height

            CommonUtils.loadImage(
                imageView.context,
                img,
                imageView,
                w,
                h,
                R.drawable.selletec_ui_news_banner_bg_placeholder,
                null,
                R.drawable.selletec_ui_news_banner_bg_placeholder,
                null,
                radius,
                null,
                null,
            )
        }
    }
}
