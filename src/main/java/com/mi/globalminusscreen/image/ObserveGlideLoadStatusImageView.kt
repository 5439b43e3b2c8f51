/*
 * Turns an ImageView into its own Glide bitmap RequestListener, so it can be passed as the
 * listener and record in resourceLoadSuccess whether a bitmap arrived. Callers may also set the
 * flag directly.
 */
package com.mi.globalminusscreen.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import app.util4.Logger2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.miui.ixnefen.block.core.MethodRecorder

@SuppressLint("AppCompatCustomView")
class ObserveGlideLoadStatusImageView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : ImageView(context, attributeSet), RequestListener<Bitmap> {
    /**
     * Readable as a plain field from Java. It stays false until a successful load or an explicit
     * set.
     */
    @JvmField
    var resourceLoadSuccess: Boolean = false

    fun setGlideResourceLoadSuccess(successLoad: Boolean) {
        MethodRecorder.i(9)
        resourceLoadSuccess = successLoad
        MethodRecorder.o(9)
    }

    override fun onResourceReady(
        resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        MethodRecorder.i(11)
        Logger2.debug("ObserveGlideLoadStatusImageView", "onResourceReady")
        resourceLoadSuccess = true
        MethodRecorder.o(11)
        // Returning false lets Glide go on and deliver the bitmap to the target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        MethodRecorder.i(10)
        MethodRecorder.o(10)
        // A failure leaves the flag untouched, so an earlier true survives a later failed load.
        return false
    }
}
