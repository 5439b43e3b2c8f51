/*
 * Shows a fixed set of align-style icons in a RecyclerView and keeps one of them marked as
 * selected. The item count comes from the config's from..to range, and the first selection is the
 * config's default shifted by from. When setSelectedIndex gets a new index, it stores it, asks the
 * list to rebind, and posts the index (not the style value) to the shared selection LiveData that
 * the adapter's owner observes.
 */
package app.edit.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.maml.widget.edit.AlignStyleConfig
import com.miui.ixnefen.block.core.MethodRecorder

class AlignStyleAdapter(
    private val styleConfig: AlignStyleConfig,
    private val inflater: LayoutInflater,
    private val selection: MutableLiveData<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Zero-based index into the range: with from = 1 and def = 3, the third item starts selected.
     * This starting value is never posted to selection.
     */
    private var selectedIndex = styleConfig.def - styleConfig.from
    // Content description string of each align style, by position
    private val descriptionIds = arrayOf(
        R.string.align_style_desc_1,
        R.string.align_style_desc_2,
        R.string.align_style_desc_3,
        R.string.align_style_desc_4,
        R.string.align_style_desc_5,
        R.string.align_style_desc_6
    )

    fun setSelectedIndex(index: Int) {
        MethodRecorder.i(5707)
        // Repeating the current index does nothing, so no rebind or LiveData update happens.
        if (index == selectedIndex) {
            MethodRecorder.o(5707)
            return
        }
        notifyDataSetChanged()
        selectedIndex = index
        selection.setValue(selectedIndex)
        MethodRecorder.o(5707)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(5709)
        val itemView = inflater.inflate(R.layout.pa_item_slect_align, parent, false)
        val imageViewHolder = ImageViewHolder(itemView)
        MethodRecorder.o(5709)
        return imageViewHolder
    }

    override fun getItemCount(): Int {
        //alignStyleCount
        MethodRecorder.i(5711)
        // The range is inclusive, so from = 1 and to = 6 gives 6 items.
        val count = styleConfig.to - styleConfig.from + 1
        MethodRecorder.o(5711)
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageViewHolder
        MethodRecorder.i(5710)
        MethodRecorder.i(5741)
        // Icon drawable of the align style at this position
        val resId = when(position){
            0->R.drawable.align_style_adapter_art_00f8
            1->R.drawable.align_style_adapter_art_00f2
            2->R.drawable.align_style_adapter_art_00fe
            3->R.drawable.align_style_adapter_art_00fb
            4->R.drawable.align_style_adapter_art_00f5
            5->R.drawable.align_style_adapter_art_0101
            else->R.drawable.align_style_adapter_art_00f8
        }
        MethodRecorder.o(5741)
        holder.imageView.setImageResource(resId)
        MethodRecorder.i(5741)
        // The highlight follows selectedIndex, so rows rebound after setSelectedIndex show the new
        // choice.
        holder.imageView.isSelected = selectedIndex == position
        MethodRecorder.o(5741)
        // Keeps a lookup in the six-entry descriptionIds array from going out of bounds when the
        // range holds more items than it does.
        if (position < descriptionIds.size) {
            holder.itemView.contentDescription =
                inflater.context.getString(descriptionIds[position])
        }
        MethodRecorder.o(5710)
    }
}
