/*
 * Lists images named by strings, draws each one from the picker's ResourceManager and marks one as
 * selected. Items are sized from the picker's config, with a margin of itemSize on each side of
 * the image. Selection flags live in each StringFlagHolder. setSelectedIndex flips the old and new
 * flags and rebinds those two rows with a payload, so only their backgrounds are redrawn and no
 * bitmap is reloaded. The selected image name is posted to the selection LiveData.
 */
package app.edit.items

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.camera.core.impl.utils.p_2
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class ImageAdapter(
    private val picker: ImageSelectPicker,
    images: List<String?>, view: RecyclerView,
    private val selection: MutableLiveData<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val imageItems = ArrayList<StringFlagHolder>()
    private var selectedIndex = -1
    private val inflater = LayoutInflater.from(view.context)
    /**
     * This margin is added on both sides of the image, so it counts twice in each item dimension.
     */
    private val itemSize = view.resources.getDimensionPixelSize(R.dimen.pa_mm_14)

    init {
        images.forEach {
            // Null names are dropped, so positions index only the non-null names: [a, null, b]
            // gives two items, with b at position 1.
            if (it != null) {
                imageItems.add(StringFlagHolder(it))
            }
        }
    }

    fun setSelectedIndex(index: Int) {
        MethodRecorder.i(5724)
        if (index == selectedIndex) {
            MethodRecorder.o(5724)
            return
        }
        if (selectedIndex >= 0) {
            val oldItem = imageItems[selectedIndex]
            MethodRecorder.i(5723)
            val wasSelected = oldItem.flag
            if (wasSelected) {
                oldItem.flag = false
            }
            MethodRecorder.o(5723)
            if (wasSelected) {
                // Payload 1 sends this rebind to the background-only branch of the payload
                // onBindViewHolder.
                notifyItemChanged(selectedIndex, 1)
            }
        }
        // Unlike ColorAdapter, index must be a valid position here: imageItems[index] throws for
        // -1 or anything past the end.
        val newItem = imageItems[index]
        MethodRecorder.i(5723)
        val changed = !newItem.flag
        if (changed) {
            newItem.flag = true
        }
        MethodRecorder.o(5723)
        if (changed) {
            notifyItemChanged(index, 1)
        }
        selectedIndex = index
        selection.setValue(imageItems[selectedIndex].text)
        MethodRecorder.o(5724)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(5726)
        val itemView = inflater.inflate(R.layout.pa_maml_edit_image_item, parent, false)

        // For example, with itemSize 10 and a config height of 80, the item height becomes
        // p_2.K(100) and the image height p_2.K(80).
        val remValue = itemSize * 2
        val c = picker.config

        itemView.layoutParams.height = p_2.K(c.height + remValue)
        itemView.layoutParams.width = p_2.K(c.width + remValue)

        val imageViewHolder2 = ImageViewHolder2(itemView)

        imageViewHolder2.imageView.layoutParams.height = p_2.K(c.height)
        imageViewHolder2.imageView.layoutParams.width = p_2.K(c.width)
        MethodRecorder.o(5726)
        return imageViewHolder2
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(5729)
        val count = imageItems.size
        MethodRecorder.o(5729)
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindImage(holder as ImageViewHolder2, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        MethodRecorder.i(5728)
        holder as ImageViewHolder2
        // A payload only signals a change of the selection state
        if(payloads.isEmpty()){
            bindImage(holder,position)
        }else{
            // This uses the same background rule as bindImage: the selection drawable when
            // flagged, and resource 0 to clear it.
            holder.itemView.setBackgroundResource(if (imageItems[position].flag) R.drawable.image_adapter_art_0a39 else 0)
        }

        MethodRecorder.o(5728)
    }


    private fun bindImage(holder:ImageViewHolder2, position: Int){
        MethodRecorder.i(5727)
        val item = imageItems[position]
        holder.itemView.setBackgroundResource(if (item.flag) R.drawable.image_adapter_art_0a39 else 0)
        holder.itemView.contentDescription = (position + 1).toString()

        // A missing bitmap is shown as a plain gray fill, so a recycled view never keeps the
        // previous item's image.
        val resourceBitmap = picker.resourceManager.getBitmap(item.text)
        holder.imageView.apply {
            if (resourceBitmap != null) {
                setImageBitmap(resourceBitmap)
            } else {
                setImageDrawable(ColorDrawable(Color.GRAY))
            }
        }

        MethodRecorder.o(5727)
    }
}
