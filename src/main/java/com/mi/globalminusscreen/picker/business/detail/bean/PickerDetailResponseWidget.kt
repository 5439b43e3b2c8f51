/*
 * Holds one widget entry of a picker detail response, with its preview URLs, sort order, size,
 * install status and where it runs.
 */
package com.mi.globalminusscreen.picker.business.detail.bean

import android.os.Process
import android.os.UserHandle

/**
 * Equality and hashCode cover every constructor field, including the var ones, so changing
 * installStatus or userHandle changes the hash; userHandle defaults to the calling process's user.
 */
data class PickerDetailResponseWidget(
        val widgetProviderName: String,
        val widgetTitle: String,
        val desc: String,
        val lightPreviewUrl: String?,
        val darkPreviewUrl: String?,
        val sort: Int,
        val appWidgetWidth: Int,
        val appWidgetHeight: Int,
        var installStatus: Int,
        var isIndependentProcessWidget: Boolean = false,
        var isMiuiWidget: Boolean = true,
        var userHandle: UserHandle = Process.myUserHandle()
)
