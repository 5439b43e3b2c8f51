/*
 * News list adapter for the content center. It keeps NewsFeedTabAdapter's binding but swaps in
 * content center layouts, dimensions and an icon placeholder. Video items, view type 4, are bound
 * by bindNewsItem and then get a duration label built from seconds. Every other type goes to the
 * base convert.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.adapter

import android.content.Context
import android.widget.TextView
import app.util4.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedMultiItem
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.ArrayList
import java.util.TimeZone

class ContentCenterAdapter(context: Context, list: ArrayList<NewsFeedMultiItem>?, newsTabLayout: AssistNewsTabLayout) : NewsFeedTabAdapter(context, list, newsTabLayout) {

    override fun initItemTypes() {
        MethodRecorder.i(3290)
        // Each key is a view type that the adapter matches against the item's reported type to
        // pick the layout for that row.
        addItemType(1, R.layout.content_center_item_small_image_left)
        addItemType(12, R.layout.content_center_item_large_image)
        addItemType(99, R.layout.content_center_item_msn_ad)
        addItemType(4, R.layout.content_center_item_video)
        addItemType(35, R.layout.content_center_item_mailru_ad)
        MethodRecorder.o(3290)
    }

    override fun initDimensions() {
        MethodRecorder.i(3291)
        // the adapter's own context, as the base's initDimensions reads it: the init block runs before any RecyclerView
        val context = mContext
        cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.content_center_item_news_feed_image_corner)
        largeWidth = context.resources.getDimensionPixelOffset(R.dimen.content_center_news_feed_small_image_width)
        largeHeight = context.resources.getDimensionPixelOffset(R.dimen.content_center_news_feed_small_image_height)
        smallWidth = context.resources.getDimensionPixelOffset(R.dimen.content_center_news_feed_large_image_width)
        smallHeight = context.resources.getDimensionPixelOffset(R.dimen.content_center_news_feed_large_image_height)
        MethodRecorder.o(3291)
    }

    /**
     * Only view type 4 is handled here; the formatting below runs once per bind of a video row.
     */
    override fun convert(baseViewHolder: BaseViewHolder, newsFeedMultiItem: NewsFeedMultiItem) {
        MethodRecorder.i(3292)
        val newsFeedItemBean = newsFeedMultiItem!!.content
        if (baseViewHolder != null && baseViewHolder.itemViewType == 4) {
            bindNewsItem(baseViewHolder, newsFeedMultiItem, newsFeedItemBean)
            val durationView = baseViewHolder.getView<TextView>(R.id.content_center_video_duration)
            // The duration is treated as seconds, as the multiply by 1000 below shows.
            val duration = newsFeedItemBean.duration.toLong()
            MethodRecorder.i(15499)
            // For example, a duration of 3600 gives 3,600,000, which reaches the hours threshold
            // below.
            val durationMillis = duration * 1000L
            val durationText: String
            // hours are only shown for durations of at least one hour
            if (durationMillis >= 3600000L) {
                val format = TimeUtils.fullTimeFormat
                // The millisecond count is formatted as a moment after the epoch in GMT, so the
                // date's fields read as elapsed hours, minutes and seconds. A local zone would
                // shift the hours by its offset.
                format.timeZone = TimeZone.getTimeZone("GMT+00:00:00")
                durationText = format.format(durationMillis)
                MethodRecorder.o(15499)
            } else {
                val format = TimeUtils.shortTimeFormat
                // The same GMT reasoning applies to the short format.
                format.timeZone = TimeZone.getTimeZone("GMT+00:00")
                durationText = format.format(durationMillis)
                MethodRecorder.o(15499)
            }
            durationView.text = durationText
        } else {
            // All other types, including the ad layouts registered in initItemTypes, use the base
            // binding.
            super.convert(baseViewHolder, newsFeedMultiItem)
        }
        MethodRecorder.o(3292)
    }

    /**
     * This overrides the base placeholder with the content center drawable. The recorder ids open
     * and close at once, since there is no work to measure.
     */
    override fun getIconPlaceholderRes(): Int {
        MethodRecorder.i(3293)
        MethodRecorder.o(3293)
        return R.drawable.content_center_icon_placeholder
    }
}
