/*
 * Styles the status-bar placeholder view once, at construction: fills it with the intent's status
 * bar color and sets its height to the system status bar height.
 */
package com.dalrero.instantweb

import android.view.View

import com.dalrero.utils.ColorUtils
import com.dalrero.utils.SystemUtil

/**
 * Handles the customization of the status bar.
 */
class StatusBarController internal constructor(private val customTabActivity: CustomTabActivity, private val statusBar: View, private val intentDataProvider: CustomTabIntentDataProvider) {



    init {
        val color = intentDataProvider.statusBarColor
        statusBar.setBackgroundColor(color)
        val layoutParams = statusBar.layoutParams
        layoutParams.height = SystemUtil.getStatusBarHeight(customTabActivity)
        statusBar.layoutParams = layoutParams
        // A light background color turns on dark status bar mode.
        SystemUtil.setStatusBarDarkMode(customTabActivity, ColorUtils.isColorLight(color))
    }
}
