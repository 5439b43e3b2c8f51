/*
 * Loads images into the zero-page list by package name, and what it loads into depends on which
 * constructor built it. The adapter constructor takes its mode from type and holds the ImageView
 * directly; the view-holder constructor fixes mode 2 and holds the view through a WeakReference.
 * isPackageAllowed returns false and loads nothing when the host Activity is finishing or
 * destroyed, or when the weakly held view is gone. Otherwise it starts the load and returns true.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.i
import com.bumptech.glide.load.resource.bitmap.z_2
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.k_2
import com.bumptech.glide.c_2
import com.mi.selletec.ui.R
import imageload.ImageLoader
import transform.CombinedTransformation
import java.lang.ref.WeakReference

class ZeroPageImageLoader : ImageLoader {
    /**
     * source is the adapter in modes 0 and 1 and the AppItemViewHolder in mode 2. target is either
     * an ImageView or a WeakReference to one, and the casts in isPackageAllowed rely on this
     * pairing.
     */
    private val source: Any
    private val target: Any
    private val mode: Int

    constructor(imageView: ImageView, adapter: SearchZeroPageListAdapter, maxSize: Int, type: Int): super(imageView, maxSize) {
        mode = type
        target = imageView
        source = adapter
    }

    /**
     * In mode 2 the image goes into the view taken from weakRef, not into the imageView handed to
     * the base class.
     */
    constructor(holder: AppItemViewHolder, imageView: ImageView, maxSize: Int, weakRef: WeakReference<ImageView>) : super(imageView, maxSize) {
        mode = 2
        source = holder
        target = weakRef
    }

    override fun isPackageAllowed(pkgName: String?): Boolean = when (mode) {
        // Modes 0 and 1 differ only in the corner value read from the adapter: smallIconCorner
        // here and coverImageCorner in mode 1.
        0 -> {
            val adapter = source as SearchZeroPageListAdapter
            val context = adapter.context
            // Stops before loading if the adapter's Activity is finishing or destroyed. A context
            // that is not an Activity skips this check.
            if (context is Activity && (context.isFinishing || (adapter.context as Activity).isDestroyed)) {
                false
            } else {
                // The request is sized to the view's layout width and height. RGB_565 decoding
                // uses two bytes per pixel instead of four and drops alpha.
                val requestOptions = RequestOptions()
                    .override(
                        (target as ImageView).layoutParams.width,
                        (target as ImageView).layoutParams.height
                    )
                    .diskCacheStrategy(com.bumptech.glide.load.engine.l_2.d)
                    .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
                    .format(DecodeFormat.PREFER_RGB_565)

                var requestBuilder = c_2.e(target).g(pkgName).P_2(requestOptions)

                val smallIconCorner = adapter.smallIconCorner
                // A corner of 0 or less loads the image without the CombinedTransformation.
                if (smallIconCorner > 0) {
                    requestBuilder =
                        requestBuilder.K(CombinedTransformation(i(), z_2(smallIconCorner))) as k_2
                }
                requestBuilder.S(target)

                true
            }
        }
        1 -> {
            val adapter = source as SearchZeroPageListAdapter
            val context = adapter.context
            if (context is Activity && (context.isFinishing || (adapter.context as Activity).isDestroyed)) {
                false
            } else {
                val requestOptions = RequestOptions()
                    .override(
                        (target as ImageView).layoutParams.width,
                        (target as ImageView).layoutParams.height
                    )
                    .diskCacheStrategy(com.bumptech.glide.load.engine.l_2.d)
                    .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
                    .format(DecodeFormat.PREFER_RGB_565)

                var requestBuilder = c_2.e(target).g(pkgName).P_2(requestOptions)

                val coverImageCorner = adapter.coverImageCorner
                if (coverImageCorner > 0) {
                    requestBuilder =
                        requestBuilder.K(CombinedTransformation(i(), z_2(coverImageCorner))) as k_2
                }
                requestBuilder.S(target)

                true
            }
        }
        else -> {
            // If the view has already been collected, nothing is loaded and false is returned.
            val imageView = (target as WeakReference<ImageView>).get()
            if (imageView == null) {
                false
            } else {
                val context = imageView.context
                if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                    false
                } else {
                    // Unlike modes 0 and 1, no override size is set here, and the context comes
                    // from the view itself rather than from an adapter.
                    val requestOptions = RequestOptions()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.l_2.d)
                        .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
                        .format(DecodeFormat.PREFER_RGB_565)

                    var requestBuilder = c_2.d(context).g(pkgName).P_2(requestOptions)

                    val itemViewHolder = source as AppItemViewHolder
                    // The corner is read from the holder's adapter, and a value of 0 or less skips
                    // the transformation.
                    if (itemViewHolder.adapter.iconCorner > 0) {
                        val iconCorner = itemViewHolder.adapter.iconCorner
                        requestBuilder =
                            requestBuilder.K(CombinedTransformation(i(), z_2(iconCorner))) as k_2
                    }
                    requestBuilder.S(imageView)

                    true
                }
            }
        }
    }
}
