/*
 * Defines a generic multi-item list adapter with load-more support. Its view holders read the card
 * corner size from resources once, at construction. They also map a list status code to a
 * placeholder drawable.
 */
package com.mi.globalminusscreen.picker.business.list.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

abstract class PickerListAdapter<T : MultiItemEntity> : BaseMultiItemQuickAdapter<T, PickerListAdapter.PickerListViewHolder>(), LoadMoreModule {
    open class PickerListViewHolder(view: View) : BaseViewHolder(view) {
        val cornerSize = view.context.resources.getDimensionPixelSize(R.dimen.card_corner_size)

        fun getErrorHolderRes(status: Int): Int {
            MethodRecorder.i(6595)
            // Status 1 maps to the empty-data drawable and 2 to the data-error drawable. Any other
            // value, including 0 or a negative number, falls through to the network-error
            // drawable.
            val result = when (status) {
                1 -> {
                    R.drawable.bg_data_empty
                }
                2 -> {
                    R.drawable.bg_data_error
                }
                else -> {
                    R.drawable.bg_data_network_error
                }
            }
            MethodRecorder.o(6595)
            return result
        }
    }
}
