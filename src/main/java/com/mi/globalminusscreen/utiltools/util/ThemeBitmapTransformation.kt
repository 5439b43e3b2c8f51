/*
 * Restyles a Glide-loaded bitmap into the theme's icon style: transform wraps the input in a
 * BitmapDrawable, runs it through IconCustomizerCompat and turns the result back into a bitmap.
 * Every instance is equal, shares one hash code and writes the same ID bytes to the disk cache
 * key, so Glide caches them as one transformation.
 */
package com.mi.globalminusscreen.utiltools.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import util.AppLog
import app.util.ImageUtil
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.IconCustomizerCompat
import com.miui.ixnefen.block.core.MethodRecorder
import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * 将 bitmap 转换为主题图标风格
 */
class ThemeBitmapTransformation : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        MethodRecorder.i(8844)
        // Changing ID changes this key, so results already in the disk cache stop being reused.
        messageDigest.update(cacheKeyBytes)
        MethodRecorder.o(8844)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap? {
        MethodRecorder.i(8841)
        val drawable: BitmapDrawable? = getThemeStyleFromBitmap(
            PAApplication.instance,
            toTransform
        )
        // When theming fails, the load gets null, not the untouched input.
        if (drawable == null) {
            MethodRecorder.o(8841)
            return null
        }
        val outBitmap = ImageUtil.drawableToBitmap(drawable)
        MethodRecorder.o(8841)
        return outBitmap
    }

    override fun equals(o: Any?): Boolean {
        MethodRecorder.i(8842)
        if (o !is ThemeBitmapTransformation) {
            MethodRecorder.o(8842)
            return false
        }
        MethodRecorder.o(8842)
        return true
    }

    override fun hashCode(): Int {
        MethodRecorder.i(8843)
        MethodRecorder.o(8843)
        // The fixed value keeps hashCode consistent with equals, which accepts any instance.
        return 836137472
    }

    companion object {
        private const val ID = "com.mi.globalminusscreen.util.ThemeTransformation"

        @JvmField
        val cacheKeyBytes: ByteArray = ID.toByteArray(Key.CHARSET)

        private fun getThemeStyleFromBitmap(context: Context, srcBitmap: Bitmap?): BitmapDrawable? {
            MethodRecorder.i(8214)
            var drawable: BitmapDrawable? = null
            try {
                val res = context.resources
                // A null source makes the !! throw NullPointerException, which is caught below, so
                // the method returns null.
                drawable = IconCustomizerCompat.generateIconStyleDrawable(
                    context,
                    BitmapDrawable(res, Bitmap.createBitmap(srcBitmap!!))
                )
            } catch (e: Exception) {
                AppLog.logError("ImageUtil", "getThemeStyleFromBitmap exception")
            } catch (e: OutOfMemoryError) {
                AppLog.logError("ImageUtil", "getThemeStyleFromBitmap exception")
            }
            MethodRecorder.o(8214)
            return drawable
        }
    }
}
