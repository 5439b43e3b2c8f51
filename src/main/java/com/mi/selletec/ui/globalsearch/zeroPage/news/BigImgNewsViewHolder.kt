/*
 * Binds one large-image news card: a cover image, title, source, relative publish time and a
 * sponsored label. The constructor caches the child views once, clips the cover image to a rounded
 * outline and attaches a touch listener to the whole card. bind then shows or hides each part from
 * the doc. Ads show the sponsored label in place of the time. Visibility is set explicitly on
 * every branch, so a recycled holder never keeps the state of an earlier item.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import app.util4.Logger2
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import com.mi.selletec.ui.globalsearch.zeroPage.RoundCornerOutline
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.utils.SearchUtils

import app.bridge.CommonUtils

class BigImgNewsViewHolder(view: View) : ZeroPageViewHolder(view) {
    val coverImage: ImageView = view.findViewById(R.id.squid_cover_image)
    val titleView: TextView = view.findViewById(R.id.news_title)
    val sourceView: TextView = view.findViewById(R.id.pulisher)
    val timeView: TextView = view.findViewById(R.id.create_time)
    val sponsoredView: TextView = view.findViewById(R.id.sponsored_label)
    /**
     * Twelve dp in pixels as a float; at density 2.75 this is 33f.
     */
    val cornerRadius = 12f * view.context.resources.displayMetrics.density

    init {
        coverImage.apply {
            // clipToOutline makes the image draw only inside the outline that RoundCornerOutline
            // supplies.
            outlineProvider = RoundCornerOutline(this@BigImgNewsViewHolder, 1)
            clipToOutline = true
        }
        
        view.setOnTouchListener(FolmeTouchListener(view, 12))
    }

    override fun bind(info: NewsViewHolderInfo) {
        val doc = info.doc
        val title = doc.title
        val imgs = doc.imgs
        // The count is 0 when the image list is null, so the log line never dereferences null.
        val imgCount = imgs?.size ?: 0
        val source = doc.source
        Logger2.d(
            "SquidBigImgItemHolder",
            "updateView: title=$title, imgs=$imgCount, source=$source"
        )

        titleView.setText(doc.title)
        if (doc.imgs.isNullOrEmpty()) {
            coverImage.setVisibility(View.GONE)
            Logger2.d(
                "SquidBigImgItemHolder",
                "updateView: no image, hide coverImage"
            )
        } else {
            coverImage.setVisibility(View.VISIBLE)
            // Only the first image is shown; any further URLs are ignored.
            val url = doc.imgs!!.get(0)
            // The layout params are passed as they stand, so they are the negative MATCH_PARENT or
            // WRAP_CONTENT constants when the layout does not use fixed sizes.
            val imageWidth = coverImage.layoutParams.width
            val imageHeight = coverImage.layoutParams.height
            // The same placeholder drawable fills both placeholder slots of the load call.
            val bigImgId = R.drawable.selletec_ui_squid_big_img_placeholder
            CommonUtils.loadImage(
                coverImage.getContext(), url,
                coverImage, imageWidth, imageHeight,
                bigImgId, null, bigImgId, null, 0, null, null
            )
        }

        val source2 = doc.source

        // Style 622 and Columbus ads are shown as sponsored items without a publish time
        val isAd = doc.style == 622 || doc.isColumbusAd

        // The source is hidden when it is null or empty. This must run before the time block,
        // which reads sourceView's visibility.
        if (source2.isNullOrEmpty()) {
            sourceView.setVisibility(View.GONE)
        } else {
            sourceView.setVisibility(View.VISIBLE)
            sourceView.setText(doc.source)
        }

        if (isAd) {
            timeView.setVisibility(View.GONE)
        } else {
            val timeText = SearchUtils.formatRelativeTime(doc.publishTime)
            val time = timeView
            time.setVisibility(View.VISIBLE)
            time.setText(timeText)

            // The separator dot is drawn at the start of the time only when a source sits before
            // it. Otherwise the drawable is cleared, so a recycled view does not keep a stale dot.
            if (sourceView.visibility == View.VISIBLE) {
                val dotDrawable = R.drawable.selletec_ui_squid_separator_dot
                time.setCompoundDrawablesRelativeWithIntrinsicBounds(dotDrawable, 0, 0, 0)
            } else {
                time.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        
        // Ads show the source and the sponsored label with no time. Non-ads show the source and
        // the time with the label hidden.
        if (isAd) {
            sponsoredView.setVisibility(View.VISIBLE)
            sponsoredView.setText(itemView.context.getString(R.string.hot_news_taboola_sponsored))
            return
        } else {
            sponsoredView.setVisibility(View.GONE)
            return
        }
    }
}
