package com.mi.globalminusscreen.picker.business.detail.bean

/**
 * 升级与未安装时的提示语
 */
data class PickerDetailTipStr(val upgradeInfo: String, val unInstallInfo: String)
