/*
 * Lists swatches that each combine several colors, one taken from every ColorConfig of the group
 * at the same index. The item count comes from the first config, so every other config must hold
 * at least as many values, or binding a later position fails with an index error. setSelectedIndex
 * stores the index, rebinds the whole list and, when notify is true, posts the index to the
 * selection LiveData.
 */
package app.edit.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.maml.widget.edit.ColorConfig
import com.miui.maml.widget.edit.ColorGroupConfig
import com.miui.ixnefen.block.core.MethodRecorder

class ColorGroupAdapter(
    private val groupConfig: ColorGroupConfig,
    view: RecyclerView,
    private val selection: MutableLiveData<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(view.context)
    private var selectedIndex = -1
    private val currList = ArrayList<String>()

    /**
     * With notify = false, the highlighted swatch changes but selection receives no value.
     */
    fun setSelectedIndex(index: Int, notify: Boolean) {
        MethodRecorder.i(5689)
        if (index == selectedIndex) {
            MethodRecorder.o(5689)
            return
        }
        selectedIndex = index
        notifyDataSetChanged()
        if (notify) {
            selection.setValue(selectedIndex)
        }
        MethodRecorder.o(5689)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(5690)
        val itemView = inflater.inflate(R.layout.pa_item_circle_color, parent, false)
        val circleColorItemHolder = CircleColorItemHolder(itemView)
        MethodRecorder.o(5690)
        return circleColorItemHolder
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(5692)
        // This throws if the group holds no configs, and fails with a ClassCastException if the
        // first entry is not a ColorConfig.
        val count = (groupConfig.colors[0] as ColorConfig).values.size
        MethodRecorder.o(5692)
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CircleColorItemHolder
        MethodRecorder.i(5691)
        // Collect the color at this position from every color config of the group
        currList.clear()
        // For example, with two configs whose values are [a, b] and [c, d], position 1 fills the
        // reused currList with [b, d].
        for (config in groupConfig.colors) {
            currList.add((config as ColorConfig).values[position])
        }
        MethodRecorder.i(5679)
        val description = (position + 1).toString()
        MethodRecorder.o(5679)
        holder.colorView.apply {
            contentDescription = description
            MethodRecorder.i(5679)
            setColorList(0, currList)
            MethodRecorder.o(5679)
            MethodRecorder.i(5679)
            // The highlight comes only from selectedIndex, which is why setSelectedIndex rebinds
            // every row.
            setSelect(position == selectedIndex)
            MethodRecorder.o(5679)
            invalidate()
        }
        MethodRecorder.o(5691)
    }
}
