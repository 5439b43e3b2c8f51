/*
 * Loads an image into the given ImageView through Glide, with a placeholder, 16-bit decoding and,
 * when a radius is set, a centre crop with rounded corners.
 */
package app.search2

import android.widget.ImageView
import selletec.core.TypedWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.mi.selletec.ui.R
import com.bumptech.glide.load.MultiTransformation

class AppIconTarget(
    val imageView: ImageView,
    val cornerRadius: Int,
    mode: Int
) : TypedWrapper(imageView, mode) {

    /**
     * The argument is passed straight to Glide as the load source. The method returns true at
     * once, while the image loads asynchronously.
     */
    override fun isPackageInstalled(s: String): Boolean {
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
            .format(DecodeFormat.PREFER_RGB_565)
        // RESOURCE caches the decoded and transformed result on disk, and RGB_565 asks for 16-bit
        // bitmaps with no alpha to save memory.
        var request = Glide.with(imageView.context).load(s).apply(options)
        // The crop runs before the rounding so the corners are cut on the final bitmap. A radius
        // of 0 or less leaves the image untransformed.
        if (cornerRadius > 0) {
            request = request.transform(
                MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius))
            )
        }
        request.into(imageView)
        return true
    }
}
