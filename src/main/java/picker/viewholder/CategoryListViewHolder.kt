/*
 * Binds a row of category tiles for templates of type 30 into the children of a LinearLayout, one
 * tile per category item. Each bind wraps every used child in a fresh CategoryItemViewHolder,
 * whose constructor replaces the child's click listener. The bindCategoryItem extension then fills
 * the tile and fires an impression report. Rows that cannot be filled are hidden as a whole.
 */
package picker.viewholder

import android.view.View
import android.widget.LinearLayout
import app.util.ImageUtil
import app.util4.TaskExecutor
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder
import widget.WidgetTrackTask

class CategoryListViewHolder(view: View) : PickerViewHolder(view) {

    override fun accepts(data: Any?): Boolean {
        val template = data as PickerStreamTemplate?
        MethodRecorder.i(7933)
        val b = template != null && template.templateType == 30
        MethodRecorder.o(7933)
        return b
    }

    override fun onBindHidden(position: Int) {
        MethodRecorder.i(7935)
        applyVisibility(View.GONE)
        MethodRecorder.o(7935)
    }

    override fun onBind(position: Int, data: Any?) {
        val template = (data as PickerStreamTemplate?)
        MethodRecorder.i(7934)
        // Any other root view, a null template or an empty category list hides the whole row
        // through onBindHidden.
        if (itemView is LinearLayout &&
            template?.categoryItems != null &&
            template.categoryItems.isNotEmpty()
        ) {
            val container = itemView as LinearLayout
            applyVisibility(View.VISIBLE)
            // Binds min(items, children). With 5 items and 4 children, 4 are bound. With 3 items,
            // the fourth child is hidden.
            val exactedItemCount = Math.min(
                template.categoryItems.size,
                container.childCount
            )
            for (position in 0 until exactedItemCount) {
                CategoryItemViewHolder(
                    this,
                    container.getChildAt(position),
                    position + 1
                ).bindCategoryItem(
                    template.categoryItems[position]
                )
            }
            // Children past the bound count are hidden so tiles from an earlier, longer list do
            // not stay visible.
            for (index in exactedItemCount until container.childCount) {
                container.getChildAt(index).visibility = View.GONE
            }
        } else {
            onBindHidden(position)
        }
        MethodRecorder.o(7934)
    }
}

private fun CategoryItemViewHolder.bindCategoryItem(
    categoryItem: PickerStreamTemplate.CategoryTemplateInfo?
): CategoryItemViewHolder? {
    MethodRecorder.i(7948)
    // A null item clears templateInfo, so a tap sends empty extras, but it leaves the tile's
    // visibility, title and icon as they were and returns null.
    if (categoryItem == null) {
        MethodRecorder.i(7949)
        this.templateInfo = null
        MethodRecorder.o(7949)
        MethodRecorder.o(7948)
        return null
    }
    this.templateInfo = categoryItem
    this.itemView.visibility = View.VISIBLE
    this.titleView.text = categoryItem.title
    ImageUtil.loadWithRadius(
        categoryItem.icon,
        iconView,
        0,
        -1,
        -1
    )

    // category impression tracking
    MethodRecorder.i(14106)
    MethodRecorder.i(14107)
    // Runs on every bind, so rebinding the row reports the impression again. The index is
    // categoryPosition plus one, e.g. 2 for the first tile.
    TaskExecutor.execute(WidgetTrackTask(this.categoryPosition + 1, "", 5))
    MethodRecorder.o(14107)
    MethodRecorder.o(14106)
    MethodRecorder.o(7948)
    return this
}
