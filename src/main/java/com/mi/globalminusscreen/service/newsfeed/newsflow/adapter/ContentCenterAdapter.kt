package com.mi.globalminusscreen.service.newsfeed.newsflow.adapter

import android.content.Context
import android.widget.TextView
import app.util4.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedMultiItem
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.ArrayList
import java.util.TimeZone

class ContentCenterAdapter(context: Context, list: ArrayList<NewsFeedMultiItem>?, newsTabLayout: AssistNewsTabLayout) : NewsFeedTabAdapter(context, list, newsTabLayout) {

    override fun initItemTypes() {
        MethodRecorder.i(3290)
        // Each item type maps to its own layout. Type 4 gets extra duration binding in convert.
        addItemType(1, 2131624219)
        addItemType(12, 2131624216)
        addItemType(99, 2131624218)
        addItemType(4, 2131624220)
        addItemType(35, 2131624217)
        MethodRecorder.o(3290)
    }

    override fun initDimensions() {
        MethodRecorder.i(3291)
        // the adapter's own context, as the base's initDimensions reads it: the init block runs before any RecyclerView
        val context = mContext
        cornerRadius = context.resources.getDimensionPixelOffset(2131165491)
        largeWidth = context.resources.getDimensionPixelOffset(2131165495)
        largeHeight = context.resources.getDimensionPixelOffset(2131165494)
        smallWidth = context.resources.getDimensionPixelOffset(2131165493)
        smallHeight = context.resources.getDimensionPixelOffset(2131165492)
        MethodRecorder.o(3291)
    }

    override fun convert(baseViewHolder: BaseViewHolder, newsFeedMultiItem: NewsFeedMultiItem) {
        MethodRecorder.i(3292)
        // A null item throws here, before the holder is checked.
        val newsFeedItemBean = newsFeedMultiItem!!.content
        // Only type 4 holders are bound here. Every other type, and a null holder, goes to the
        // base convert.
        if (baseViewHolder != null && baseViewHolder.itemViewType == 4) {
            bindNewsItem(baseViewHolder, newsFeedMultiItem, newsFeedItemBean)
            val durationView = baseViewHolder.getView<TextView>(2131430058)
            val duration = newsFeedItemBean.duration.toLong()
            MethodRecorder.i(15499)
            // For example, a duration of 3600 gives 3,600,000, which reaches the hours threshold
            // below.
            val durationMillis = duration * 1000L
            val durationText: String
            // hours are only shown for durations of at least one hour
            if (durationMillis >= 3600000L) {
                val format = TimeUtils.fullTimeFormat
                // The formatters are shared objects, so the zone is set before each use. GMT keeps
                // the device's UTC offset out of the formatted duration.
                format.timeZone = TimeZone.getTimeZone("GMT+00:00:00")
                durationText = format.format(durationMillis)
                MethodRecorder.o(15499)
            } else {
                val format = TimeUtils.shortTimeFormat
                format.timeZone = TimeZone.getTimeZone("GMT+00:00")
                durationText = format.format(durationMillis)
                MethodRecorder.o(15499)
            }
            durationView.text = durationText
        } else {
            super.convert(baseViewHolder, newsFeedMultiItem)
        }
        MethodRecorder.o(3292)
    }

    override fun getIconPlaceholderRes(): Int {
        MethodRecorder.i(3293)
        MethodRecorder.o(3293)
        // The same placeholder drawable is returned for every icon.
        return 2131232006
    }
}
