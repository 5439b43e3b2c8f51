/*
 * Binds an app row that shows the app's icon and name, followed by up to four shortcut slots.
 * convert fills the app part from the item, then fills the slots from shortcutList, which the
 * adapter holds and every row shares instead of taking it from the item. Each bind builds a new
 * outline drawable sized for the app's package. setNewData swaps the list in through a DiffUtil
 * pass, and convertPayloads only refreshes the title.
 */
package app.search2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import animation.IconInsetCalculator
import com.mi.selletec.ui.globalsearch.zeroPage.news.FolmeTouchListener
import selletec.core.TypedWrapper
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ItemClickHandler
import com.mi.selletec.ui.globalsearch.widget.adapter.entity.PayLoads
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageDiffCallback
import androidx.core.content.ContextCompat
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

class ShortcutAdapter(
        layoutResId: Int,
        context: Context,
        shortcutList: List<Any>
) : BaseAdapter2<Any?, BaseViewHolder2>(layoutResId, context, null) {

    val appContext: Context = context
    /**
     * Read on every convert, so replacing it changes a row only when that row is bound again.
     */
    var shortcutList: List<Any> = shortcutList

    override fun convert(baseViewHolder: BaseViewHolder2?, item: Any?) {
        // A null item matches no branch of the when and leaves the row as it was.
        val item = item as AppEntity?
        when {
            item != null -> {
                val appRootView = baseViewHolder?.getView<ViewGroup>(R.id.app_item)
                if (appRootView != null) {
                    val ivIcon = appRootView.findViewById<ImageView>(R.id.item_icon)
                    val tvName = appRootView.findViewById<TextView>(R.id.item_name)
                    tvName.text = item.spanTitle ?: item.title
                    (tvName.layoutParams as ViewGroup.MarginLayoutParams).let {
                        // The bottom margin is forced to 0 on each bind, overriding whatever the
                        // layout declares.
                        it.bottomMargin = 0
                        tvName.layoutParams = it
                    }
                    val packageName: String = item.packageName
                    baseViewHolder?.getView<View>(R.id.item_icon_bg)?.let {
                        it.run {
                            visibility = View.VISIBLE
                            val iconSize = context.resources.getDimensionPixelSize(R.dimen.all_app_item_icon_size)
                            // A new drawable per bind lets each row use the corner radius computed
                            // for its own package.
                            background = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                setColor(Color.TRANSPARENT)
                                setStroke(
                                        context.resources.getDimensionPixelSize(R.dimen.dp3),
                                        ContextCompat.getColor(context, R.color.alpha50white)
                                )
                                cornerRadius = IconInsetCalculator.getIconInset(
                                        context,
                                        iconSize,
                                        packageName
                                )
                            }
                        }
                    }

                    appRootView.setOnTouchListener(FolmeTouchListener(appRootView, 5))
                    item.loadIcon(TypedWrapper(ivIcon, R.drawable.selletec_ui_shortcuts_default_image))
                    appRootView.setOnClickListener(com.chad.library.adapter.base.MergedClickListener(item, 12, appRootView, this))
                    (appRootView.layoutParams as LinearLayout.LayoutParams).run {
                        gravity = Gravity.TOP
                        appRootView.layoutParams = this
                    }
                }
                // itemView is cast to ViewGroup because the slots are found by child index.
                val parentView = baseViewHolder?.itemView as ViewGroup
                shortcutList.forEachIndexed { index, data ->
                    data as ShortcutEntity
                    // This return leaves convert, so at most four slots, indexes 0 to 3, are
                    // filled. Slots beyond the list's size keep their current visibility.
                    if (index >= 4) return
                    // Shortcut slots follow the first two children of the row
                    val shortcutView = parentView.getChildAt(2 + index).apply {
                        visibility = View.VISIBLE
                    }
                    val shortcutIcon = shortcutView.findViewById<ImageView>(R.id.shortcut_icon)
                    shortcutView.findViewById<TextView>(R.id.shortcut_name).text = data.title
                    data.loadIcon(TypedWrapper(shortcutIcon,
                                    R.drawable.selletec_ui_shortcuts_default_image))

                    // Each slot's handler receives the shortcut, its index and the app entity that
                    // owns the row.
                    shortcutView.setOnClickListener(ItemClickHandler(data, index, shortcutView, item, this, 3))
                }
            }
        }

    }




    /**
     * Only the title changes on a partial bind. The icons, outline and slots stay as bound.
     */
    override fun convertPayloads(baseViewHolder: BaseViewHolder2?, item: Any?, payloads: List<Any?>) {
        val container = item as AppEntity
        payloads.forEach { payload ->
            if (payload === PayLoads.TITLE) {
                baseViewHolder?.getView<TextView>(R.id.item_name)?.text =
                    container.spanTitle ?: container.title
            }
        }
    }

    override fun setNewData(data: List<*>?) {
        if (data == null) {
            super.setNewData(null)
            return
        }


        val oldData = this.data.toMutableList()
        // The diff is taken before replaceData and dispatched after it, so the notifications match
        // the new item count.
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ZeroPageDiffCallback(3, oldData, data), false)
        replaceData(data)
        diffResult.dispatchUpdatesTo(this)
    }



}
