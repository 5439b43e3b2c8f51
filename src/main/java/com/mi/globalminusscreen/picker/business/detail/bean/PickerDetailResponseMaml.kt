/*
 * Holds one picker detail entry: fixed metadata alongside var fields that can be updated in place
 * after construction.
 */
package com.mi.globalminusscreen.picker.business.detail.bean

data class PickerDetailResponseMaml @JvmOverloads constructor(
        val tag: String,
        val tagName: String,
        val productId: String,
        var mamlTitle: String,
        var desc: String,
        val mamlSize: String,
        val mamlWidth: Int,
        val mamlHeight: Int,
        var lightPreviewUrl: String?,
        var darkPreviewUrl: String?,
        val mamlVersion: Int,
        var mamlDownloadUrl: String,
        var canEdit: Int,
        val mtzSizeInKb: Long,
        val customEditLink: Int,

        //extra info
        var mamlFileStatus: Int = 4,
        var appInstallStatus: Int = 1,
        var gadgetId: Int = -1,
        var mamlConfigPath: String = "",
        var mamlResPath: String = "",
        var customEditUri: String? = null,
        var autoDownload: Int = 0
)
