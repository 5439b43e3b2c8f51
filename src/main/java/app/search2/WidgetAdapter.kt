/*
 * Shows prebuilt widget views in a list. Each entity carries its own View, which convert moves
 * into the row's WidgetViewGroup together with the entity and its 1-based position. setNewData
 * accepts a list only when every entity has a view, then diffs it and swaps it in.
 */
package app.search2

import app.util4.Logger2
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.mi.selletec.common.bean.WidgetPreviewEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetViewGroup
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

class WidgetAdapter (context: Context, layoutResId: Int): BaseAdapter2<Any?, BaseViewHolder2>(layoutResId, context, null) {
    private val appContext = context
    private val tag = "SearchWidgetAdapter"
    override fun convert(baseViewHolder: BaseViewHolder2?, item: Any?) {
        val item = item as WidgetPreviewEntity
        Logger2.d(tag, "convert: item: $item")
        val llContainer = baseViewHolder?.getView<WidgetViewGroup>(R.id.ll_item_search_widget)
        llContainer?.apply {
            entity = item
            // indexOf compares by equality and returns the first match, so the third item gets
            // index 3. An item not found in data gets 0.
            index = this@WidgetAdapter.data.indexOf(item) +1
            val layoutParam = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            item.view?.let {
                val view = it
                // A View can have only one parent, so it is detached from any earlier row first;
                // addView would otherwise throw.
                if (it.parent != null) {
                    (view.parent as ViewGroup).removeView(it)
                }
                addView(it, layoutParam)
                Logger2.d(this@WidgetAdapter.tag, "convert: addView: item.view: ${item.view}")
            } ?: run {
                Logger2.w(this@WidgetAdapter.tag, "convert: item.view is null")
            }

        }
    }

    override fun setNewData(data: List<*>?) {
        if (data == null) {
            super.setNewData(null)
            Logger2.d(tag, "setNewData: data is null")
            return
        }

        // One entity without a view rejects the whole list: the return leaves the adapter's data
        // unchanged and skips the diff.
        for (widgetPreviewEntity in data as List<WidgetPreviewEntity>) {
            widgetPreviewEntity.view ?: run {
                Logger2.w(tag, "setNewData: item.view is null")
                return
            }
        }

        Logger2.d(tag, "setNewData: data: $data")
        // The diff is computed before replaceData changes the current data, and dispatched after
        // it.
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ListDiffCallback(this, data, 4), false)
        replaceData(data)
        diffResult.dispatchUpdatesTo(this)
    }


}
