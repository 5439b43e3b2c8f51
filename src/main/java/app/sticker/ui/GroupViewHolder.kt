/*
 * Holds one sticker group row: a title text view and a nested RecyclerView for the group's images,
 * both looked up once when the holder is built. StickerGroupAdapter sets the title and installs an
 * image adapter, a layout manager and listeners on the nested list on each bind.
 */
package app.sticker.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleTextView: TextView = view.findViewById(R.id.group_title)
    val titleView: TextView get() {
        MethodRecorder.i(3869)
        val result = titleTextView
        MethodRecorder.o(3869)
        return result
    }
    private val imageListView: RecyclerView = view.findViewById(R.id.image_list)
    val imageList: RecyclerView get() {
        MethodRecorder.i(3870)
        val result = imageListView
        MethodRecorder.o(3870)
        return result
    }
}
