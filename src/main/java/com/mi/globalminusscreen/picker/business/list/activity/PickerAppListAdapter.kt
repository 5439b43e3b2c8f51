/*
 * Binds each PickerListAppData to a row: an icon with rounded corners, the app name, and a spoken
 * description for accessibility services. The description wording depends on mOpenSource, given at
 * construction. Sources 1 and 2 have their own plural strings, and every other source uses a
 * default set. LoadMoreModule adds the base adapter library's paging support.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import android.widget.ImageView

import app.util.ImageUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.miui.ixnefen.block.core.MethodRecorder


class PickerAppListAdapter(var mOpenSource: Int) :
    BaseQuickAdapter<PickerListAppData, PickerListAdapter.PickerListViewHolder>(R.layout.item_app_list_recycler_view),
    LoadMoreModule {

    override fun convert(holder: PickerListAdapter.PickerListViewHolder, item: PickerListAppData) {

        MethodRecorder.i(6819)
        // Items without a local icon, such as apps the repository found no installed info for, get
        // the list-item background drawable at the same corner radius.
        if (item.localAppIcon != null) {
            val localAppIcon = item.localAppIcon!!
            ImageUtil.loadWithRadius(localAppIcon, holder.getView<ImageView>(R.id.icon_iv), holder.cornerSize)
        } else {
            ImageUtil.loadWithRadius(
                R.drawable.picker_item_list_item_bg,
                holder.getView(R.id.icon_iv),
                holder.cornerSize
            )
        }
        holder.setText(R.id.name_tv, item.appName)
        // Accessibility description: list size, app name, position and widget count
        when (mOpenSource) {
            1 -> {
                // Each branch builds four parts the same way: getQuantityString picks the plural
                // form for a count, and String.format inserts that count. For a 5-item list, with
                // this row at adapterPosition 2 and 4 widgets, the counts are 5, 3 and 4; the
                // click hint takes the app name instead.
                val holderBottomApp = context.resources.getQuantityString(R.plurals.holder_bottom_app, data.size)
                // adapterPosition is zero-based, so one is added to speak a one-based place in the
                // list.
                val allAppCount = context.resources.getQuantityString(
                    R.plurals.holder_bottom_app_all_app_count,
                    holder.adapterPosition + 1
                )
                val clickForMoreTalkBack = context.resources.getString(
                    R.string.holder_bottom_app_click_for_more, item.appName
                )
                val appCount = context.resources.getQuantityString(R.plurals.holder_bottom_app_total_app_count, item.appWidgetAmount)
                val s0 = String.format(holderBottomApp, data.size)
                val s1 = String.format(allAppCount, holder.adapterPosition + 1)
                val s2 = String.format(appCount, item.appWidgetAmount)
                // The parts are joined with no separator, so any spacing must be in the string
                // resources themselves.
                holder.itemView.contentDescription = "$s0$clickForMoreTalkBack$s1$s2"
            }
            2 -> {
                // Same structure as source 1, using the Android recommendation strings.
                val androidAppRecommendations = context.resources.getQuantityString(
                    R.plurals.holder_android_app_recommendations,
                    data.size
                )
                val androidAllAppCount = context.resources.getQuantityString(
                    R.plurals.holder_android_app_all_app_count,
                    holder.adapterPosition + 1
                )
                val androidClickForMoreTalkBack = context.resources.getString(
                    R.string.holder_android_app_click_for_more, item.appName
                )
                val androidTotalAppCount = context.resources.getQuantityString(
                    R.plurals.holder_android_app_total_app_count,
                    item.appWidgetAmount
                )
                val s0 = String.format(androidAppRecommendations, data.size)
                val s1 = String.format(androidAllAppCount, holder.adapterPosition + 1)
                val s2 = String.format(androidTotalAppCount, item.appWidgetAmount)
                holder.itemView.contentDescription = "$s0$androidClickForMoreTalkBack$s1$s2"
            }
            else -> {
                // The fallback for any other source, including 0, using the tools strings.
                val appDrawerNewTag = context.resources.getQuantityString(R.plurals.holder_app_drawer_new_tag, data.size)
                val appAllAppCount = context.resources.getQuantityString(
                    R.plurals.holder_app_all_app_count,
                    holder.adapterPosition + 1
                )
                val toolsClickForMoreTalkBack = context.resources.getString(
                    R.string.holder_app_tools_click_for_more, item.appName
                )
                val toolsTotalAppCount = context.resources.getQuantityString(
                    R.plurals.holder_app_total_app_count,
                    item.appWidgetAmount
                )
                val s0 = String.format(appDrawerNewTag, data.size)
                val s1 = String.format(appAllAppCount, holder.adapterPosition + 1)
                val s2 = String.format(toolsTotalAppCount, item.appWidgetAmount)
                holder.itemView.contentDescription = "$s0$toolsClickForMoreTalkBack$s1$s2"
            }
        }
        MethodRecorder.o(6819)
    }
}
