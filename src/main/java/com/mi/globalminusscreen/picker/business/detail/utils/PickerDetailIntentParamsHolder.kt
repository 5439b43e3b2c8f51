/*
 * Immutable value holding a detail page's title, target widget code and app package, filled from
 * either intent extras or URI query parameters.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

data class PickerDetailIntentParamsHolder(
    val mDetailTitle: String,
    val mTargetWidgetUniqueCode: PickerDetailTargetWidgetUniqueCode,
    // appPackage
    val mPackage: String,
) {
    override fun toString(): String {
        return "PickerDetailIntentParamsHolder(mDetailTitle=$mDetailTitle, mTargetWidgetUniqueCode=$mTargetWidgetUniqueCode, mPackage=$mPackage)"
    }
}
