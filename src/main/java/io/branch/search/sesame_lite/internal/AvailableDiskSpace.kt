package io.branch.search.sesame_lite.internal

import android.os.Environment
import android.os.StatFs

/**
 * Returns the number of bytes available on the data partition.
 */
internal object AvailableDiskSpace : () -> Long {

    /**
     * Measures the partition that holds Environment.getDataDirectory(), not external storage.
     */
    override fun invoke(): Long = Environment.getDataDirectory().let { StatFs(it.path).availableBytes }
}
