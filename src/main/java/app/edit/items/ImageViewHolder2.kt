/*
 * Holds an item view and its image child, found once by the image id.
 */
package app.edit.items

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.miui.maml.R

class ImageViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.image)
}
