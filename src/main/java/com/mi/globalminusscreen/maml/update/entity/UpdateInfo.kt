/*
 * A product id and version pair, with data-class equality on both fields.
 */
package com.mi.globalminusscreen.maml.update.entity

import app.widget.RecorderUtils
import com.miui.ixnefen.block.core.MethodRecorder

data class UpdateInfo(
    var productId: String? = "",
    var mamlVersion: Int = 0
) {

    /**
     * Builds the hash from the version, 31 times the id's hash (0 for a null id) and 5527 via
     * hashWithRecord. It uses the same two fields as equals, so equal pairs get the same inputs.
     */
    override fun hashCode(): Int {
        MethodRecorder.i(5527)
        return RecorderUtils.hashWithRecord(mamlVersion,
            31 * (productId?.hashCode() ?: 0),
            5527)
    }
}
