/*
 * Shows a picker stream template cell whose binding depends on a status held in data2. accepts
 * admits any data once data2 is set. onBind then does nothing further for code 0 and writes the
 * network error text into the description view for any other code. The MethodRecorder.i and o
 * calls bracket each method and branch with matching numbers.
 */
package app.picker.holder

import android.view.View
import android.widget.TextView
import app.status.StatusCode
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder
import recyclerview.holder.AbstractCellHolder

class StreamTemplateViewHolder(view: View) : AbstractCellHolder(view) {

    /**
     * Set from outside before binding; while it is null, accepts returns false and onBind only
     * records.
     */
    @JvmField var data2: StatusCode? = null

    override fun onBind(position: Int, data: Any?) {
        MethodRecorder.i(16855)
        data2?.let {
            when (it.code) {
                0 -> {
                    // The cast throws for data that is neither a PickerStreamTemplate nor null;
                    // the result itself is not used.
                    data as PickerStreamTemplate?
                    MethodRecorder.i(7895)
                    MethodRecorder.o(7895)
                }
                else -> {
                    data as PickerStreamTemplate?
                    MethodRecorder.i(7898)
                    itemView?.let {
                        val text = it.resources.getText(R.string.network_error_toast_text)
                        it.findViewById<TextView>(R.id.description)?.let {
                            it.text = text
                        }
                    }
                    MethodRecorder.o(7898)
                }
            }
        }
        MethodRecorder.o(16855)
    }

    override fun accepts(data: Any?): Boolean {
        MethodRecorder.i(16854)
        val bool = data2 != null
        MethodRecorder.o(16854)
        return bool
    }
}
