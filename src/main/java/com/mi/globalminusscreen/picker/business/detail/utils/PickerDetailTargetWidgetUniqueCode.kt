/*
 * Bundles four strings into one immutable value, compared and hashed field by field.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

/**
 * Every argument defaults to an empty string, so any may be omitted.
 */
data class PickerDetailTargetWidgetUniqueCode(
    val mImplUnicodeId: String = "",
    val mTargetWidgetName: String = "",
    val mTargetMaMlSize: String = "",
    val mProductId: String = ""
)
