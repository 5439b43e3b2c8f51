/*
 * Binds a list of usage entries to RecyclerView rows, each showing an icon, a progress bar scaled
 * against one shared total, a title and a formatted duration. The list and total are fixed at
 * construction. onCreateViewHolder inflates item_details rows, and onBindViewHolder casts them to
 * ScreenTimeViewHolder and fills them.
 */
package com.mi.globalminusscreen.service.screentime.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import football.data.NameAndCategoryItem
import com.bumptech.glide.Glide
import com.mi.globalminusscreen.R
import app.screentime.TimeFormatter
import progress.Progress
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * itemList is indexed directly by position, and totalTime is the common maximum for every row's
 * bar.
 */
class ScreenTimeAdapter(private val itemList:ArrayList<NameAndCategoryItem>,
                        private val totalTime:Long):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        MethodRecorder.i(4152)
        // The cast holds only because onCreateViewHolder builds nothing but ScreenTimeViewHolder;
        // any other holder type would throw ClassCastException.
        val holder=viewHolder as ScreenTimeViewHolder
        val item=itemList[position]
        //设置图标
        holder.icon?.let { imageView ->
            val iconSource = item.detail.icon
            val defaultIcon = item.detail.defaultIcon
            val context = imageView.context
            // With no context, Glide is skipped and the default drawable is set directly.
            if (context == null) {
                imageView.setImageDrawable(defaultIcon)
            } else {
                // defaultIcon serves as placeholder, error and fallback, so it shows while
                // loading, on a failed load, and when iconSource is null.
                Glide.with(imageView.context).load(iconSource).placeholder(defaultIcon).error(defaultIcon)
                    .fallback(defaultIcon).into(imageView)
            }
        }
        //设置进度
         val progressData=Progress(
             valueColors= item.detail.dataType.buildColors(holder.itemView.context),
             value = 1.0f * item.detail.usage ,
             maxValue = 1.0f*totalTime,
             minValue = 20f
         )
        // The bar is usage relative to totalTime, measured from minValue as AppUsageAdapter draws it.
        holder.progressBar?.setProgress(progressData)
        //设置名称
        holder.title?.setText(item.detail.title)
        //设置使用时间的文字
        holder.summary?.setText(TimeFormatter.formatDuration(holder.itemView.context,item.detail.usage))
        MethodRecorder.o(4152)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(4151)
        // attachToRoot is false because RecyclerView attaches rows itself, while parent still
        // supplies layout params.
        val itemView= LayoutInflater.from(parent.context).inflate(R.layout.item_details,parent,false)
        val holder=ScreenTimeViewHolder(itemView)
        MethodRecorder.o(4151)
        return holder
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(4153)
        // The size is read before MethodRecorder.o, so the paired exit call runs before the
        // return.
        val size=itemList.size
        MethodRecorder.o(4153)
        return size
    }


}
