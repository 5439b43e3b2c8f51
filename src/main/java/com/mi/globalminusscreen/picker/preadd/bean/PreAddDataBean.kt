/*
 * Holds a pending pre-add request: product, widget item info, start time and retry count.
 */
package com.mi.globalminusscreen.picker.preadd.bean

import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo

data class PreAddDataBean(
    var productId: String? = null,
    var itemInfo: MaMlItemInfo? = null,
    var startTime: Long = 0L,
    var retryTime: Int = 0
) {
    /**
     * Leaves retryTime out of the text.
     */
    override fun toString(): String {
        return "PreAddDataBean(productId = $productId, itemInfo = $itemInfo, startTime = $startTime)"
    }
}
