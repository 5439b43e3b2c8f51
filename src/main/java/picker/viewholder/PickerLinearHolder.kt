package picker.viewholder

import android.view.View
import android.widget.TextView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate

/**
 * The title row of the recommended section (template type 31): shows the template's title and
 * hides itself when there is none.
 */
class PickerLinearHolder(itemView: View) : PickerViewHolder(itemView) {

    override fun accepts(item: Any?): Boolean {
        val template = item as PickerStreamTemplate?
        return template != null && template.templateType == 31
    }

    override fun onBind(position: Int, item: Any?) {
        val title = (item as PickerStreamTemplate).title
        if (title.isNullOrEmpty()) {
            onBindHidden(position)
            return
        }
        applyVisibility(View.VISIBLE)
        itemView.findViewById<TextView>(R.id.tv_title).text = title
    }
}
