/*
 * Returns bytes available to the app on the data partition, freshly queried through StatFs per
 * call.
 */
package io.branch.search.sesame_lite.internal

import android.os.Environment
import android.os.StatFs

internal object AvailableBytesProvider : () -> Long {

    override fun invoke(): Long {
        val dataDir = Environment.getDataDirectory()
        val statFs = StatFs(dataDir.path)

        return statFs.availableBytes
    }
}
