/*
 * A Glide request listener whose behaviour depends on resType and on two untyped extras that must
 * match it. For RES_TYPE_APP, a successful load also sets extra1, a Drawable, as the foreground of
 * extra0, an ImageView. For any other type, a failed load falls back to loading the
 * SearchableItemBean's own entity icon into the AppCompatImageView. Both callbacks return false,
 * so Glide continues its normal handling.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import selletec.core.TypedWrapper
import app.search3.SearchableItemBean

class GlideImageListener(
    private val resType : Int,
    private val extra0: Any?,
    private val extra1: Any?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return when (resType) {
            RES_TYPE_APP -> {
                false
            }
            else -> {
                // These casts throw ClassCastException if the caller passed extras of other types
                // for a non-app request.
                val extra0 = extra0 as SearchableItemBean
                val extra1 = extra1 as AppCompatImageView
                val searchableEntity = extra0.searchableEntity
                searchableEntity.loadIcon(TypedWrapper(extra1))
                false
            }

        }
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when (resType) {
            RES_TYPE_APP -> {
                val extra0 = extra0 as ImageView
                val extra1 = extra1 as Drawable
                extra0.foreground = extra1
            }
            else -> {
            }
        }
        // false lets Glide set the resource on the target as usual.
        return false
    }

    companion object {
        const val RES_TYPE_APP = 0x0
    }
}
