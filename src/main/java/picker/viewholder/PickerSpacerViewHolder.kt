package picker.viewholder

import android.view.View

/**
 * A blank gap row. Like EmptyViewHolder it never animates; unlike it, it keeps its space.
 */
class PickerSpacerViewHolder(itemView: View) : PickerViewHolder(itemView) {

    override fun accepts(item: Any?): Boolean = false

    override fun onBind(position: Int, item: Any?) {
        applyVisibility(View.VISIBLE)
    }
}
