package io.branch.search.sesame_lite.internal

import android.os.Environment
import android.os.StatFs

/**
 * Returns the number of available bytes from the `dataDirectory` root.
 */
internal object AvailableDataBytes : () -> Long {
    /**
     * StatFs is created on each call, so the figure reflects current free space.
     */
    override fun invoke(): Long = StatFs(Environment.getDataDirectory().path).availableBytes
}
