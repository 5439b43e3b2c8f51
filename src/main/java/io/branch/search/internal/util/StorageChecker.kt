package io.branch.search.internal.util

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class StorageChecker(private val context: Context) {
    private val minFreeBytes = 3L * 1024 * 1024 // 3MB hard-coded minimum space.
    private val flagFile = File(context.filesDir, "FLAG_BNC_INIT")

    private val availableBytes: Long
        get() {
            val stat = StatFs(Environment.getDataDirectory().absolutePath)
            // For example, 1000 free blocks of 4096 bytes give 4,096,000 bytes, which is above the
            // 3,145,728-byte minimum.
            return stat.availableBlocksLong * stat.blockSizeLong
        }

    private val isFirstLaunch: Boolean
        get() = !flagFile.exists()

    // checks to see if there is enough free space by checking available bytes.
    val hasEnoughStorage: Boolean
        get() {
            // once the flag file exists, skip the space check.
            if (!isFirstLaunch) {
                // The flag file is only written after a launch, so later launches never check
                // space.
                return true
            }
            // if space is below the free threshold, then we shouldn't write.
            return availableBytes > minFreeBytes
        }

    /**
     * A failed write is ignored; the space check then runs again on the next launch.
     */
    fun createFlagFile() = try {
        touchFile(flagFile)
    } catch (ignored: IOException) {
    }

    private fun touchFile(file: File) {
        // The data format is irrelevant! don't read, just touch for last modified.
        if (!file.exists()) {
            // Creates an empty file; only its existence and modification time matter.
            FileOutputStream(file).close()
        }
        file.setLastModified(System.currentTimeMillis())
    }

    companion object
}
