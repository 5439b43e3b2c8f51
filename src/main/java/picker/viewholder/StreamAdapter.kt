/*
 * Adapts the host's list of general templates into GridItemViewHolder cards for the carousel. The
 * template style doubles as the view type, so onCreateViewHolder can choose a vertical layout for
 * style 6 and a horizontal one for the rest. The card then sizes itself by the same style when
 * bound.
 */
package picker.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import java.util.concurrent.CopyOnWriteArrayList

class StreamAdapter(private val host: PickerCarouselViewHolder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A plain property with no setter logic: assigning a new list does not notify the adapter, and
     * null counts as zero items.
     */
    var templates: CopyOnWriteArrayList<PickerStreamTemplate.GeneralTemplateInfo>? = null

    override fun getItemCount(): Int {
        MethodRecorder.i(7978)
        val itemCount = templates?.size ?: 0
        MethodRecorder.o(7978)
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(7979)
        // A position outside the list falls back to type 2, which gets the horizontal layout.
        val int = templates?.getOrNull(position)?.style ?: 2
        MethodRecorder.o(7979)
        return int
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        MethodRecorder.i(7980)
        // The cast holds because onCreateViewHolder only creates GridItemViewHolder.
        val holder = (viewHolder as GridItemViewHolder)
        val template: PickerStreamTemplate.GeneralTemplateInfo? = templates?.getOrNull(position)
        if (template == null) {
            holder.unbind()
        } else {
            holder.bind(template)
        }
        MethodRecorder.o(7980)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(7977)
        val layout = if (viewType == 6) {
            LayoutInflater.from(host.context).inflate(R.layout.item_grid_preview_vertical, parent, false)
        } else {
            LayoutInflater.from(host.context).inflate(R.layout.item_grid_preview_horizontal, parent, false)
        }
        val holder = GridItemViewHolder(host, layout)
        MethodRecorder.o(7977)
        return holder
    }
}
