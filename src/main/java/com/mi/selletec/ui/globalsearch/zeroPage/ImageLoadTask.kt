/*
 * Starts a Glide load of a URL string into an ImageView, with settings chosen by the search mode.
 * The first constructor keeps the view and list adapter directly and takes mode 0 or 1 from the
 * caller. The second fixes mode 2 and reaches the view only through a WeakReference.
 * isPackageInstalled returns false when no load can start, and true once a load is queued rather
 * than when the image arrives.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.app.Activity
import android.widget.ImageView
import selletec.core.TypedWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.mi.selletec.ui.R
import java.lang.ref.WeakReference

/**
 * Loads an image URL into an ImageView with Glide. The search mode decides the corner radius
 * source: 0 uses iconCornerSmall, 1 uses coverImageCorner, 2 uses the holder adapter's
 * iconCornerRadius.
 */
class ImageLoadTask : TypedWrapper {

    private val search: Int
    private val originObject: Any
    private val otherObject: Any

    /**
     * search must be 0 or 1 with this constructor, because any other value reaches the branch that
     * casts originObject to WeakReference.
     */
    constructor(
        originObject: ImageView, otherObject: SearchZeroPageListAdapter, shortCornerRadius: Int,
        search: Int
    ) : super(originObject, shortCornerRadius) {
        this.search = search
        this.originObject = originObject
        this.otherObject = otherObject
    }

    constructor(
        otherObject: ZeroPageViewHolder2, view: ImageView, shortCornerRadius: Int,
        originObject: WeakReference<ImageView>
    ) : super(view, shortCornerRadius) {
        // Setting mode 2 here sends isPackageInstalled down the weak-reference branch.
        this.search = 2
        this.otherObject = otherObject
        this.originObject = originObject
    }


    override fun isPackageInstalled(name: String): Boolean {
        when (this.search) {
            1 -> {
                val adapter = otherObject as SearchZeroPageListAdapter
                val view = originObject as ImageView
                val context = adapter.context
                if (context is Activity) {
                    // Glide refuses loads for a destroyed Activity, so a finishing or destroyed
                    // one ends the call with false.
                    if (context.isFinishing || (adapter.context as Activity).isDestroyed) return false
                }
                // RGB_565 decoding uses two bytes per pixel instead of four, and RESOURCE caching
                // stores the decoded, transformed result on disk.
                val options = RequestOptions().override(
                    view.layoutParams.width,
                    view.layoutParams.height
                )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
                    .format(DecodeFormat.PREFER_RGB_565)
                var request = Glide.with(view)
                    .load(name)
                    .apply(options)
                // CenterCrop runs before RoundedCorners so the corners are cut from a bitmap
                // already cropped to fill the view; a radius of 0 or less skips both.
                if (adapter.coverImageCorner > 0) {
                    request = request.transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(adapter.coverImageCorner)
                    ))
                }
                request.into(view)
            }
            0 -> {
                val adapter = otherObject as SearchZeroPageListAdapter
                val view = originObject as ImageView
                val context = adapter.context
                if (context is Activity) {
                    if (context.isFinishing || (adapter.context as Activity).isDestroyed) return false
                }
                val options = RequestOptions().override(
                    view.layoutParams.width,
                    view.layoutParams.height
                )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
                    .format(DecodeFormat.PREFER_RGB_565)
                var request = Glide.with(view)
                    .load(name)
                    .apply(options)
                if (adapter.iconCornerSmall > 0) {
                    request = request.transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(adapter.iconCornerSmall)
                    ))
                }
                request.into(view)
            }
            else -> {
                // A cleared reference means the view is gone, and the elvis operator below then
                // returns false.
                val adapter = (originObject as WeakReference<*>).get() as ImageView?
                adapter?.run {
                    // Inside run, context is the ImageView's own context, not an adapter's.
                    val context = context
                    if (context is Activity) {
                        // This return is non-local: because run is inline, it leaves
                        // isPackageInstalled itself.
                        if (context.isFinishing || context.isDestroyed) return false
                    }
                    // Unlike modes 0 and 1, no override size is set, so Glide sizes the load from
                    // the target view.
                    val options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
                        .format(DecodeFormat.PREFER_RGB_565)
                    var request = Glide.with(context)
                        .load(name)
                        .apply(options)
                    // The radius is read from the holder's adapter at each call, so its current
                    // value applies to this load.
                    if ((otherObject as ZeroPageViewHolder2).adapter.iconCornerRadius > 0) {
                        request = request.transform(MultiTransformation(
                            CenterCrop(),
                            RoundedCorners((otherObject).adapter.iconCornerRadius)
                        ))
                    }
                    request.into(this)
                } ?: return false
            }
        }

        // Modes 0 and 1, and mode 2 with a live weak reference, all end here.
        return true
    }
}
