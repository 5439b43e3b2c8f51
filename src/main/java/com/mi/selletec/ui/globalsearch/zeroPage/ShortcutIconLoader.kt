/*
 * Loads an icon URL into an ImageView with Glide, taking corner rounding from the owning adapter
 * or view holder. a picks one of three loaders by type. All three share the same cache,
 * placeholder and RGB_565 options and differ only in where the corner radius comes from. Each
 * reports true once the request is started.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.SearchRequestResult
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mi.selletec.ui.R

class ShortcutIconLoader : SearchRequestResult {
    val type: Int
    val icon: ImageView
    val holder: Any

    constructor(
        icon: ImageView,
        holder: SearchZeroPageAdapter,
        loadId: Int,
        type: Int
    ) : super(icon, loadId) {
        this.type = type
        this.icon = icon
        this.holder = holder
    }

    /**
     * Always type 2, so a routes to loadAppIcon, which needs this FinderItemViewHolder; view goes
     * to the superclass while icon is the view that is loaded into.
     */
    constructor(holder: FinderItemViewHolder, view: ImageView, loadId: Int, icon: ImageView) : super(
        view,
        loadId
    ) {
        this.type = 2
        this.holder = holder
        this.icon = icon
    }

    /**
     * Types 0 and 1 need a SearchZeroPageAdapter holder; any other type, including one given to
     * the first constructor, casts the holder to FinderItemViewHolder.
     */
    override fun a(iconUrl: String?): Boolean {
        when (type) {
            0 -> return loadCardIcon(holder, icon, iconUrl)
            1 -> return loadVideoIcon(holder, icon, iconUrl)
        }
        return loadAppIcon(holder, icon, iconUrl)
    }

    private fun loadCardIcon(
        holder: Any,
        icon: ImageView,
        path: String?
    ): Boolean {
        // RESOURCE caches the transformed result on disk, and RGB_565 drops alpha to use two bytes
        // per pixel instead of four.
        var options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.selletec_ui_shortcuts_default_image).format(DecodeFormat.PREFER_RGB_565)
        var glide = Glide.with(icon.context).load(path).apply(options)
        val controller = holder as SearchZeroPageAdapter
        // Both radii must be positive: with 24 and 16, modeOne gives 24 and any other mode 16,
        // while a small radius of 0 skips rounding even in modeOne.
        if (controller.iconCornerRadius > 0 && controller.iconCornerRadiusSmall > 0) {
            val iconCornerRadius = if (controller.nativeMode == controller.modeOne) {
                controller.iconCornerRadius
            } else {
                controller.iconCornerRadiusSmall
            }
            val roundedCorners = RoundedCorners(iconCornerRadius)
            // CenterCrop runs before RoundedCorners, so the corners are cut on the image already
            // cropped to the view.
            glide = glide.transform(MultiTransformation(CenterCrop(), roundedCorners))
        }
        glide.into(icon)
        return true
    }

    private fun loadVideoIcon(
        holder: Any,
        icon: ImageView,
        path: String?
    ): Boolean {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.selletec_ui_shortcuts_default_image).format(DecodeFormat.PREFER_RGB_565)
        var glide = Glide.with(icon.context).load(path).apply(options)
        val controller = holder as SearchZeroPageAdapter

        // A radius of 0 or less applies no crop or rounding to the video cover.
        if (controller.coverCornerRadius > 0) {
            val roundedCorners = RoundedCorners(controller.coverCornerRadius)
            glide = glide.transform(MultiTransformation(CenterCrop(), roundedCorners))
        }
        glide.into(icon)
        return true
    }

    private fun loadAppIcon(
        holder: Any,
        icon: ImageView,
        path: String?
    ): Boolean {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
            .format(DecodeFormat.PREFER_RGB_565)
        var glide = Glide.with(icon.context).load(path).apply(options)
        val viewHolder = holder as FinderItemViewHolder
        if (viewHolder.adapter.cornerRadius > 0) {
            val roundedCorners = RoundedCorners(viewHolder.adapter.cornerRadius)
            glide = glide.transform(MultiTransformation(CenterCrop(), roundedCorners))
        }
        glide.into(icon)
        return true
    }
}
