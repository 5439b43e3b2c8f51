/*
 * Shows one group's sticker images in a row, binding each cover image, a selected or unselected
 * mark and a click listener. The mark is computed from the view model's outerIndex and innerIndex
 * values as they stand at bind time, so it changes only when rows are rebound. A click goes
 * through StickerImageClickListener, carrying this adapter's groupId and parentPosition.
 */
package app.sticker.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.maml.expand.config.bean.StickerImage
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import com.miui.ixnefen.block.core.MethodRecorder
import app.util.ImageUtil

class StickerImageAdapter(
    val context: Context,
    val parentPosition: Int,
    val groupId: String,
    val viewModel: StickerViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * StickerGroupAdapter sets this before calling notifyDataSetChanged; null counts as no images.
     */
    var images: List<StickerImage>? = null
    override fun getItemCount(): Int {
        MethodRecorder.i(3852)
        val result = images?.size ?: 0
        MethodRecorder.o(3852)
        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(3851)
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sticker_image, parent, false)
        val result = StickerImageViewHolder(layout)
        MethodRecorder.o(3851)
        return result
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only StickerImageViewHolder, so this cast holds for every
        // holder it binds.
        holder as StickerImageViewHolder
        MethodRecorder.i(3853)
        val image =  images?.get(position)
        if (image != null) {
            val imageUrl = image.url ?: ""
            setupImageLoading(holder.coverView, imageUrl)
            applySelectionState(holder.selectedView, position)
            // A missing url or id becomes an empty string, so the click id is then groupId
            // followed by an underscore.
            val imageId = image.id ?: ""
            holder.itemView.setOnClickListener(StickerImageClickListener(this, imageUrl, imageId, position))
            holder.itemView.contentDescription = image.name
        }
        MethodRecorder.o(3853)
    }

    /**
     * Loads the cover image into [coverView].
     */
    private fun setupImageLoading(coverView: ImageView, imageUrl: String) {
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.sticker_cover_size)
        ImageUtil.loadWithRadius(imageUrl, coverView, iconSize, -1, -1)
    }

    /**
     * Marks the item selected only when outerIndex equals this image's position and innerIndex
     * equals this group's parentPosition. Example: parentPosition 1, outerIndex 2 and innerIndex 1
     * select image 2; with innerIndex 0 it stays unselected.
     */
    private fun applySelectionState(selectedView: ImageView, position: Int) {
        val outerIndex = viewModel.outerIndex.value
        if (outerIndex != null && outerIndex == position) {
            val innerIndex = viewModel.innerIndex.value
            if (innerIndex != null && innerIndex == parentPosition) {
                MethodRecorder.i(3856)
                MethodRecorder.o(3856)
                selectedView.setImageDrawable(context.getDrawable(R.drawable.ic_sticker_selected))
            } else {
                MethodRecorder.i(3856)
                MethodRecorder.o(3856)
                selectedView.setImageDrawable(context.getDrawable(R.drawable.ic_sticker_unselected))
            }
        } else {
            MethodRecorder.i(3856)
            MethodRecorder.o(3856)
            selectedView.setImageDrawable(context.getDrawable(R.drawable.ic_sticker_unselected))
        }
    }
}
