/*
 * Holds one sticker image item: the cover view, read through a getter bracketed by MethodRecorder
 * calls, and the selection mark view, both looked up once at construction.
 */
package app.sticker.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class StickerImageViewHolder(view: View): RecyclerView.ViewHolder(view) {
    private val coverImageView: ImageView = view.findViewById(R.id.image_cover)
    val coverView: ImageView get() {
        MethodRecorder.i(3855)
        val result = coverImageView
        MethodRecorder.o(3855)
        return result
    }
    val selectedView: ImageView = view.findViewById(R.id.selected_image)
}
