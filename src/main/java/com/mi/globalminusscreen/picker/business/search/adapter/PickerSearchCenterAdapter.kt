/*
 * Binds picker search results into a multi-type list. The init block maps view types 2 and 5 to
 * their own layouts and 3 and 6 to one shared app item layout. convert then routes each holder by
 * its view type to the app binder or the gadget binder. Types 2 and 5 get no data bound, so they
 * show their layouts as inflated. The gadget binder sits in the companion object, so it can be
 * called without an adapter instance. Both binders finish by giving the row the same ripple
 * background.
 */
package com.mi.globalminusscreen.picker.business.search.adapter

import android.widget.ImageView
import app.search.ui.ViewClickListener
import androidx.core.content.ContextCompat
import app.util.ImageUtil
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter.PickerListViewHolder
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.search.PickerSearchCenterGadgetItem
import com.miui.ixnefen.block.core.MethodRecorder

class PickerSearchCenterAdapter : PickerListAdapter<MultiItemEntity>(), LoadMoreModule {

    init {
        // addItemType is protected in the base adapter, so the view types register here.
        addItemType(2, R.layout.pa_picker_search_center_title_item)
        addItemType(5, R.layout.pa_picker_search_center_footer_item)
        addItemType(3, R.layout.pa_picker_search_center_app_item)
        // Types 3 and 6 share one layout, so both binders must find iv_picker_icon and
        // tv_picker_name in it.
        addItemType(6, R.layout.pa_picker_search_center_app_item)
    }

    public override fun convert(holder: PickerListViewHolder, item: MultiItemEntity) {
        val viewHolder = holder
        val itemEntity = item
        MethodRecorder.i(7553)
        val itemType = viewHolder.itemViewType
        // View type 3 shows an app entry, 6 shows a gadget entry
        when (itemType) {
            3 -> {
                // If the item is not a PickerListAppData, nothing is bound for this row.
                if (itemEntity is PickerListAppData) {
                    bindAppItem(viewHolder, itemEntity)
                }
            }
            else -> {
                // Any exception from gadget binding, for example from loadInfo or icon loading, is
                // printed and swallowed instead of propagating out of convert.
                try {
                    if (itemType == 6 && itemEntity is PickerSearchCenterGadgetItem) {
                        bindGadgetItem(itemEntity, viewHolder)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        MethodRecorder.o(7553)
    }

    private fun bindAppItem(holder: PickerListViewHolder, data: PickerListAppData) {
        MethodRecorder.i(7554)
        // The installed app's drawable wins. Only when it is null is the remote appIcon loaded
        // with rounded corners, falling back to the error placeholder.
        if (data.localAppIcon != null) {
            holder.getView<ImageView>(R.id.iv_picker_icon).setImageDrawable(data.localAppIcon)
        } else {
            ImageUtil.loadWithRadius(
                data.appIcon,
                holder.getView<ImageView>(R.id.iv_picker_icon),
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.pa_picker_home_list_item_group_apps_icon_corner_radius),
                R.drawable.picker_load_error_placeholder,
                -1
            )
        }
        holder.setText(R.id.tv_picker_name, data.appName)
        holder.itemView.background =
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.ripple_backgroud_rect)
        MethodRecorder.o(7554)
    }

    companion object{
        @JvmStatic
        fun bindGadgetItem(item: PickerSearchCenterGadgetItem, holder: PickerListViewHolder) {
            MethodRecorder.i(7555)
            val infoItem = item.template
            holder.setText(R.id.tv_picker_name, infoItem.title ?: "")
            val ivIcon = holder.getView<ImageView>(R.id.iv_picker_icon)

            // Template type 53 uses a bundled drawable. Every other type takes its icon from the
            // first gadget item, and when gadgetItems is null or empty the icon view is not set at
            // all.
            when (infoItem.templateType) {
                53 ->
                    ImageUtil.loadWithRadius(
                        R.drawable.micon_basic_theme,
                        ivIcon,
                        holder.cornerSize
                    )
                else -> {
                    infoItem.gadgetItems?.getOrNull(0)?.run {
                        // Called before itemInfo.bitmap is read; that bitmap is then loaded with
                        // the holder's cornerSize.
                        loadInfo()
                        val oldBitmap = this.itemInfo.bitmap
                        ImageUtil.loadWithRadius(
                            oldBitmap,
                            ivIcon,
                            holder.cornerSize
                        )
                    }
                }
            }
            // 设置Card的点击事件
            holder.itemView.setOnClickListener(ViewClickListener(0, infoItem, holder))
            // 设置Card背景
            holder.itemView.background =
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.ripple_backgroud_rect)
            MethodRecorder.o(7555)
        }

        const val SEARCH_VIEW_TYPE = 0
    }
}
