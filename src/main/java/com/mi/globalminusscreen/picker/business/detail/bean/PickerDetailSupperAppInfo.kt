/*
 * Immutable holder for one app's name, package, icon and integer version.
 */
package com.mi.globalminusscreen.picker.business.detail.bean

data class PickerDetailSupperAppInfo(
    val supperAppName: String,
    val supperAppPackage: String,
    val supperAppIcon: String,
    val supperAppVersion: Int
)
