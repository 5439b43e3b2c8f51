/*
 * Returns free bytes on mounted external storage, or null when unmounted, computed as block size
 * times available blocks.
 */
package io.branch.search.internal.health

import android.os.Environment
import android.os.StatFs

fun isExternalStorageMounted() =
    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())

fun getAvailableBytes(): Long? {
    return if (isExternalStorageMounted()) {
        val file = Environment.getExternalStorageDirectory()
        val stat = StatFs(file.path)
        stat.blockSizeLong * stat.availableBlocksLong
    } else {
        null
    }
}
