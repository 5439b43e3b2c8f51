/*
 * Handles a tap on one category tile by opening the category screen and reporting the click. The
 * tile's templateInfo is set by bindCategoryItem. Its categoryPosition is already one-based,
 * because CategoryListViewHolder passes the child index plus one.
 */
package picker.viewholder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util4.TaskExecutor
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterCategoryActivity
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import widget.WidgetTrackTask

class CategoryItemViewHolder(
    val parent: CategoryListViewHolder,
    itemView: View,
    val categoryPosition: Int
) : BaseViewHolder(itemView), View.OnClickListener {
    val titleView = itemView.findViewById<TextView>(R.id.category_title)
    val iconView = itemView.findViewById<ImageView>(R.id.category_icon)
    var templateInfo: PickerStreamTemplate.CategoryTemplateInfo? = null
    init {
        itemView.setOnClickListener(this)
        PickerViewHolder.applyTouchStyle(itemView)
    }
    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(7950)
        val intent =
            Intent(v.context, MainWidgetCenterCategoryActivity::class.java)
        // A null templateInfo still opens the screen, with an empty title and empty tags; tags are
        // sent as one comma-joined string.
        intent.putExtra("titleName", templateInfo?.title ?: "")
        intent.putExtra("position", categoryPosition)
        intent.putExtra("tags", templateInfo?.tags?.joinToString(",") ?: "")
        intent.putExtra("caller", parent.caller)
        intent.putExtra("openSource", 22)
        // The view's context need not be an Activity, and starting an Activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        v.context.startActivity(intent)
        // category click tracking
        MethodRecorder.i(14108)
        MethodRecorder.i(14109)
        // categoryPosition is already one-based, so adding one again reports 2 for the first tile.
        TaskExecutor.execute(WidgetTrackTask(categoryPosition + 1, "", 2))
        MethodRecorder.o(14109)
        MethodRecorder.o(14108)
        MethodRecorder.o(7950)
    }
}
