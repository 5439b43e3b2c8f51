/*
 * Holds a picker detail response list together with one app's package, icon, name, version,
 * download URL, install info and a list of mamls still to download.
 */
package com.mi.globalminusscreen.picker.business.detail.bean

/**
 * Every parameter has a default, so JvmOverloads also gives Java callers a no-argument
 * constructor; only isStartMaMlDownload can change after construction.
 */
data class PickerDetailResponseWrapper @JvmOverloads constructor(
    val pickerDetailResponses: ArrayList<PickerDetailResponse> = arrayListOf(),
    val appPackage: String = "",
    val appIcon: String = "",
    val appName: String = "",
    val appVersionCode: Int = 0,
    val appDownloadUrl: String = "",
    val installInfo: PickerDetailTipStr = PickerDetailTipStr("", ""),
    val mamlsNeedDownload: ArrayList<String> = arrayListOf(),
    var isStartMaMlDownload: Boolean = false,
    val responseCode: Int = 0
)
