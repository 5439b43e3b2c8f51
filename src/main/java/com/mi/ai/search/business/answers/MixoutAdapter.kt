/*
 * Binds VideoItem2 entries into two item layouts, one for images and one for videos, and reports
 * media clicks with the extras it was built with. convert sizes and fills the view for the
 * holder's type. It then attaches a MixoutItemClickListener that carries the item and mode 0 for
 * images or 1 for videos. That listener calls back into trackClick and reads this adapter's data
 * and activity.
 */
package com.mi.ai.search.business.answers

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mi.ai.search.R
import app.media.model.VideoItem2
import adapter.BaseMultiItemAdapter
import adapter.ItemHolder
import app.tracking2.AiSearchTracker

class MixoutAdapter(
    val activity: AlteFenMixoutActivity,
    val extras: Bundle?
) : BaseMultiItemAdapter<VideoItem2>(activity) {
    companion object {
        private const val GRID_SPACE = 12
        private const val VIEW_TYPE_PIC = 0
        private const val VIEW_TYPE_VIDEO = 1
    }

    init {
        addItemType(VIEW_TYPE_PIC, R.layout.lib_ai_search_answers_mixout_pic_stgg_item)
        addItemType(VIEW_TYPE_VIDEO, R.layout.lib_ai_search_answers_mixout_video_detail_item)
    }

    override fun convert(helper: ItemHolder?, item: VideoItem2?) {
        when (helper?.itemViewType) {
            VIEW_TYPE_PIC -> {
                val mixoutPic = helper.getView<ImageView>(R.id.answer_video_image)
                val params = mixoutPic.layoutParams
                // Without an item, the height falls back to half the screen width after three gaps
                // of 12 dp. On a 1080 px screen at density 3, space is (36 + 0.5) truncated to 36,
                // so the height is (1080 - 108) / 2 = 486.
                val itemHeight: Int = if (null != item) {
                    item.imageHeight
                } else {
                    val screenWidth = activity.resources.displayMetrics.widthPixels
                    val space = (activity.resources.displayMetrics.density * GRID_SPACE + 0.5f).toInt()
                    (screenWidth - space * 3) / 2
                }
                params.height = itemHeight
                mixoutPic.setImageDrawable(item?.imageDrawable)
                helper.itemView.setOnClickListener(MixoutItemClickListener(this, item, 0))
            }
            VIEW_TYPE_VIDEO -> {
                val videoImage = helper.getView<ImageView>(R.id.answer_video_image)
                val videoDuration = helper.getView<TextView>(R.id.answer_video_duration)
                val videoTitle = helper.getView<TextView>(R.id.answer_video_title)
                Glide.with(activity).load(item?.thumb).apply(RequestOptions()).into(videoImage)
                videoDuration.text = item?.vLength
                videoTitle.text = item?.vTitle
                helper.itemView.setOnClickListener(MixoutItemClickListener(this, item, 1))
            }
        }
    }

    fun trackClick(type: Int) {
        // Nothing is logged when the adapter has no extras. Every extras key is copied with its
        // value turned into a string, and a missing or non-string value becomes "null".
        // object_type and page_from then overwrite any keys of the same name.
        val bundle: Bundle = extras ?: return
        val bundleMap = bundle.keySet().associateWith { bundle.getString(it).toString() }.toMutableMap()
        bundleMap["object_type"] = type.toString()
        bundleMap["page_from"] = "2"
        AiSearchTracker.trackEvent("result_media_click", bundleMap)
    }
}
