/*
 * Persisted record of one product's preview image: source URL, final and temp paths, content URI,
 * version and download status.
 */
package com.mi.globalminusscreen.picker.preadd.bean

data class PreAddImgBean(
    var productId: String = "",
    var url: String = "",
    var filePath: String = "",
    var tempFilePath: String = "",
    var fileUri: String="",
    var mamlVersion: Int = 0,
    var downloadStatus: Boolean = false
)
