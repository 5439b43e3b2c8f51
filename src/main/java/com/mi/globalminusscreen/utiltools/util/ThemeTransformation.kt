/*
 * A Glide bitmap transformation that restyles a loaded image with the current icon theme.
 * transform copies the bitmap, passes it through IconCustomizerCompat, and turns the resulting
 * drawable back into a bitmap. updateDiskCacheKey, equals and hashCode make every instance the
 * same cache key, so Glide treats all ThemeTransformation objects as one transformation.
 */
package com.mi.globalminusscreen.utiltools.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.IconCustomizerCompat
import com.miui.ixnefen.block.core.MethodRecorder
import app.option.Key2
import app.util4.Logger2
import java.security.MessageDigest

class ThemeTransformation : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        MethodRecorder.i(9911)
        // Glide folds these bytes into the disk cache key, so cached results are keyed by the
        // fixed ID string and not by instance.
        messageDigest.update(Companion.ID_BYTES)
        MethodRecorder.o(9911)
    }

    override fun transform(pool: BitmapPool, bitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        MethodRecorder.i(9908)
        val context = PAApplication.instance
        MethodRecorder.i(5137)
        // apply the current icon theme style to a copy of the bitmap
        val drawable = try {
            IconCustomizerCompat.generateIconStyleDrawable(
                context,
                BitmapDrawable(context.resources, Bitmap.createBitmap(bitmap!!))
            )
        } catch (e: Exception) {
            Logger2.error("ImageUtil", "getThemeStyleFromBitmap exception")
            null
        } catch (e: OutOfMemoryError) {
            Logger2.error("ImageUtil", "getThemeStyleFromBitmap exception")
            null
        }
        MethodRecorder.o(5137)
        if (drawable == null) {
            MethodRecorder.o(9908)
            return null
        }
        val result = app.util.ImageUtil.drawableToBitmap(drawable)
        MethodRecorder.o(9908)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(9909)
        val result =  other is ThemeTransformation
        MethodRecorder.o(9909)
        return result
    }

    /**
     * Equal objects must share a hash code; since equals holds for any two ThemeTransformation
     * objects, one constant serves all of them.
     */
    override fun hashCode(): Int {
        MethodRecorder.i(9910)
        MethodRecorder.o(9910)
        return 836137472
    }

    companion object {
        private const val ID = "com.mi.globalminusscreen.util.ThemeTransformation"
        private val ID_BYTES: ByteArray = ID.toByteArray(Key2.CHARSET)
    }
}
