package io.branch.search.sesame_lite.internal

import android.os.Environment
import android.os.StatFs

/**
 * A simple function for checking the available storage left in the data directory.
 */
internal object AvailableStorageProvider : () -> Long {
    /**
     * Reports the bytes available to apps, not the total size, and reads them again on every call.
     */
    override fun invoke(): Long = Environment.getDataDirectory().run { StatFs(path).availableBytes }
}
