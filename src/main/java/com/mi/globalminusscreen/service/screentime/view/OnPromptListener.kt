/*
 * Callbacks for a chart prompt box being shown or dismissed.
 */
package com.mi.globalminusscreen.service.screentime.view

interface `ChartPromptBox$OnPromptListener` {
    fun onPromptShow()
    fun onPromptDismiss()
}
