/*
 * Shows one row per usage item: its icon, a progress bar scaled against one shared maximum, its
 * title and its usage formatted as a duration. onCreateViewHolder inflates each row as a
 * ScreenTimeViewHolder, onBindViewHolder fills it from itemList by position, and getItemCount
 * reports the list size, each wrapped in MethodRecorder.i and o calls with one id.
 */
package com.mi.globalminusscreen.service.screentime.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import progress.Progress
import app.screentime.TimeFormatter
import football.data.NameAndCategoryItem

class AppUsageAdapter(
    val itemList: ArrayList<NameAndCategoryItem>,
    val maxValue: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodRecorder.i(2426)
        // The cast holds because onCreateViewHolder only ever builds ScreenTimeViewHolder; any of
        // its views that is null is simply skipped below.
        with(holder as ScreenTimeViewHolder) {
            val item = itemList[position]
            icon?.apply {
                val drawable = item.detail.icon
                if (context == null) {
                    setImageDrawable(drawable)
                } else {
                    // Loading a null model with the item's drawable as placeholder, error and
                    // fallback makes Glide show that drawable while still managing this view as
                    // its target.
                    Glide.with(context).load(null as Any?).placeholder(drawable).error(drawable).fallback(drawable).into(this)
                }
            }
            // Long values become Float; with usage 30 and maxValue 120 the bar gets 30f of 120f,
            // and minValue is fixed at 20f for every row.
            val progress = Progress(
                item.detail.dataType.buildColors(itemView.context),
                item.detail.usage * 1f,
                maxValue = maxValue * 1f,
                minValue = 20f
            )
            progressBar?.setProgress(progress)
            title?.text = item.detail.title
            summary?.text = TimeFormatter.formatDuration(itemView.context, item.detail.usage)
        }
        MethodRecorder.o(2426)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(2425)
        val viewHolder = ScreenTimeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_service_screen_time, parent, false)
        )
        MethodRecorder.o(2425)
        return viewHolder
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(2427)
        val size = itemList.size
        MethodRecorder.o(2427)
        return size
    }
}
