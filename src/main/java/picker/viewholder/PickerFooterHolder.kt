package picker.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.record.EventRecorder

/**
 * The retry row at the end of the home list (template type 101); never animates.
 */
class PickerFooterHolder(inflater: LayoutInflater, parent: ViewGroup?, layoutId: Int) :
    PickerViewHolder(inflater, parent, layoutId), View.OnClickListener {

    override fun accepts(item: Any?): Boolean {
        val template = item as PickerStreamTemplate?
        return template != null && template.templateType == 101
    }

    override fun onBind(position: Int, item: Any?) {
        applyVisibility(View.VISIBLE)
    }

    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
    }
}
