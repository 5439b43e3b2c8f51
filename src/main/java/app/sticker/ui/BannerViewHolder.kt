/*
 * Holds the banner row's image view, looked up once from R.id.banner_image when the holder is
 * built; StickerGroupAdapter binds the banner config into it.
 */
package app.sticker.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val bannerImageView: ImageView = itemView.findViewById(R.id.banner_image)
    val bannerImage: ImageView get() {
        MethodRecorder.i(3858)
        val result = bannerImageView
        MethodRecorder.o(3858)
        return result
    }
}
