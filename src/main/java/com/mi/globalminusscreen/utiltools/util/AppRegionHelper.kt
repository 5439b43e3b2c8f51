/*
 * Restyles a bitmap as a themed icon for Glide and returns null when styling fails. transform
 * wraps an immutable bitmap built from the input in a BitmapDrawable with the application's
 * resources, passes it to IconCustomizerCompat, and turns the styled drawable back into a bitmap
 * through ImageUtil. equals, hashCode and updateDiskCacheKey make all instances count as one cache
 * key.
 */
package com.mi.globalminusscreen.utiltools.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.Key
import app.util5.AppLogger
import app.util.ImageUtil
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.IconCustomizerCompat
import com.miui.ixnefen.block.core.MethodRecorder
import java.security.MessageDigest

class AppRegionHelper : BitmapTransformation() {
    companion object {
        /**
         * Written into the disk cache digest, so changing this string makes Glide miss results
         * cached under the old key.
         */
        @JvmField
        val ID_BYTES: ByteArray = "com.mi.globalminusscreen.util.ThemeTransformation".toByteArray(Key.CHARSET)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        MethodRecorder.i(15723)
        val context = PAApplication.instance
        var drawable: BitmapDrawable? = null

        MethodRecorder.i(4334)
        try {
            // The pool and the requested outWidth and outHeight are not used, so the result takes
            // whatever size the styled drawable gives.
            drawable = IconCustomizerCompat.generateIconStyleDrawable(context, BitmapDrawable(context.resources, Bitmap.createBitmap(toTransform)))
            MethodRecorder.o(4334)
        } catch (e: Exception) {
            AppLogger.error("ImageUtil", "getThemeStyleFromBitmap exception")
            MethodRecorder.o(4334)
        } catch (e: OutOfMemoryError) {
            AppLogger.error("ImageUtil", "getThemeStyleFromBitmap exception")
            MethodRecorder.o(4334)
        }

        if (drawable == null) {
            MethodRecorder.o(15723)
            return null
        }
        val bit = ImageUtil.drawableToBitmap(drawable)
        MethodRecorder.o(15723)
        return bit
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(15724)
        val isEquals = other is AppRegionHelper
        MethodRecorder.o(15724)
        return isEquals
    }

    override fun hashCode(): Int {
        MethodRecorder.i(15725)
        MethodRecorder.o(15725)
        // Every instance is equal to every other, so one constant hash keeps equals and hashCode
        // consistent.
        return 836137472
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        MethodRecorder.i(15726)
        messageDigest.update(ID_BYTES)
        MethodRecorder.o(15726)
    }
}
