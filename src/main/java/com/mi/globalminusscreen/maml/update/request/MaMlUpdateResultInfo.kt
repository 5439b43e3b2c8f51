/*
 * Describes one product's update entry and checks whether it is usable.
 */
package com.mi.globalminusscreen.maml.update.request

import android.text.TextUtils

data class MaMlUpdateResultInfo (
    var productId: String?,
    var type: String,
    var mamlVersion: Int,
    var title: String?,
    var mamlDownloadUrl: String?,
    var mtzSizeInKb: Long,
    var verifyCode: Int
) {

    // 是否是 content:// 地址
    fun isContentUrl(): Boolean {
        // TextUtils.isEmpty covers both null and empty, so such URLs count as non-content.
        return if (TextUtils.isEmpty(mamlDownloadUrl)) {
            false
        } else mamlDownloadUrl?.startsWith("content://") == true
    }

    fun isValid(): Boolean {
        // Needs a product id, a download URL and a version above zero, so version 0 fails.
        return !TextUtils.isEmpty(productId) && mamlVersion > 0 && !TextUtils.isEmpty(mamlDownloadUrl)
    }
}
