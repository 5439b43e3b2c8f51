/*
 * Lists color swatches parsed from strings and tracks one selected swatch. Each swatch's selected
 * flag lives in its IntValueHolder. setSelectedIndex clears the old flag, sets the new one and
 * rebinds only those two rows, and onBindViewHolder then draws the color and the flag. The chosen
 * color value, not its index, is posted to the selection LiveData.
 */
package app.edit.items

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class ColorAdapter(colors: List<String>, view: RecyclerView,private val selection: MutableLiveData<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val colorItems = ArrayList<IntValueHolder>()
    /**
     * -1 means no swatch is selected, which stays true until setSelectedIndex is first called.
     */
    private var selectedIndex = -1
    private val inflater = LayoutInflater.from(view.context)

    init {
        colors.forEach {
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
            // construction fails on such input.
            colorItems.add(IntValueHolder(Color.parseColor(it)))
        }
    }

    fun setSelectedIndex(index: Int) {
        MethodRecorder.i(5730)
        if (index == selectedIndex) {
            MethodRecorder.o(5730)
            return
        }
        // For example, moving from 2 to 4 clears item 2's flag and rebinds it, then sets item 4's
        // flag and rebinds it.
        if (selectedIndex >= 0) {
            val oldItem = colorItems[selectedIndex]
            MethodRecorder.i(5719)
            val wasSelected = oldItem.flag
            if (wasSelected) {
                oldItem.flag = false
            }
            MethodRecorder.o(5719)
            if (wasSelected) {
                notifyItemChanged(selectedIndex)
            }
        }
        // A negative index clears the selection, and nothing is posted to selection in that case.
        if (index >= 0) {
            val newItem = colorItems[index]
            MethodRecorder.i(5719)
            val changed = !newItem.flag
            if (changed) {
                newItem.flag = true
            }
            MethodRecorder.o(5719)
            if (changed) {
                notifyItemChanged(index)
            }
        }
        selectedIndex = index
        if (selectedIndex >= 0) {
            selection.setValue(colorItems[selectedIndex].value)
        }
        MethodRecorder.o(5730)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(5732)
        val itemView = inflater.inflate(R.layout.pa_item_circle_color, parent, false)
        val circleColorViewHolder = CircleColorViewHolder(itemView)
        MethodRecorder.o(5732)
        return circleColorViewHolder
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(5734)
        val count = colorItems.size
        MethodRecorder.o(5734)
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CircleColorViewHolder
        MethodRecorder.i(5733)
        val item = colorItems[position]
        MethodRecorder.i(5735)
        // The description is one-based, so the first swatch is described as 1.
        val description = (position + 1).toString()
        MethodRecorder.o(5735)
        holder.colorView.apply {
            contentDescription = description
            MethodRecorder.i(5735)
            setColor(0, item.value)
            MethodRecorder.o(5735)
            MethodRecorder.i(5735)
            setSelect(item.flag)
            MethodRecorder.o(5735)
            invalidate()
        }
        MethodRecorder.o(5733)
    }
}
