/*
 * Binds ShortcutEntity items into shortcut rows with a title, the owning app's main icon and a
 * smaller sub icon. Its list is replaced through DiffUtil so that only changed rows are notified.
 */
package app.search2

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import selletec.core.TypedWrapper
import com.chad.library.adapter.base.MergedClickListener
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.view.RoundImageView
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

class ShortcutItemProvider(context: Context, layoutResId: Int, private val showDate: Boolean) : BaseAdapter2<Any?, BaseViewHolder2>(layoutResId, context, null) {

    private val ctx: Context = context

    override fun convert(holder: BaseViewHolder2?, item: Any?) {
        val itemData = item as ShortcutEntity
        val mTvAppName = holder?.getView<TextView>(R.id.tv_item_shortcuts_app_name)
        // spanTitle is preferred over title. Wrapping it in a SpannableStringBuilder keeps any
        // spans it carries.
        mTvAppName?.text = SpannableStringBuilder(itemData.spanTitle ?: itemData.title)
        val iconAppMain = holder?.getView<ImageView>(R.id.iv_item_shortcuts_icon)
        // Both icons pass the default shortcut image to the wrapper alongside the view, and the
        // actual loading is left to the entity.
        iconAppMain?.let { imageView ->
            itemData.loadAppIcon(
                selletec.core.TypedWrapper(
                    imageView,
                    R.drawable.selletec_ui_shortcuts_default_image
                )
            )
        }
        val imageIcon = holder?.getView<RoundImageView>(R.id.iv_item_shortcuts_icon_sub)
        imageIcon?.let {
            itemData.loadIcon(TypedWrapper(it, R.drawable.selletec_ui_shortcuts_default_image))
        }
        holder?.itemView?.setOnClickListener(MergedClickListener(holder, 16, itemData, this))
    }

    override fun setNewData(data: List<*>?) {
        if (data == null) {
            super.setNewData(null)
            return
        }
        // The diff is computed before replaceData and dispatched after it, with move detection
        // turned off, so the notifications describe the list the adapter now holds.
        val cb = ListDiffCallback(this, data, 3)
        val result = DiffUtil.calculateDiff(cb, false)
        replaceData(data)
        result.dispatchUpdatesTo(this)
    }
}
